/*
 * Holds one firmware page as a start address, a data array and a one-byte checksum. The
 * two-argument constructor derives the checksum through recalculateChecksum, while the
 * three-argument one keeps whatever checksum it is given without checking it. The setters for
 * address and data leave the checksum as it was, so callers needing a matching checksum call
 * recalculateChecksum after changing them. Equality and hashing use the address, the checksum and
 * the data contents.
 */
package com.garrafen.proscript;

import java.util.Arrays;

/**
 * A page of firmware.
 * 
 * Only slight checksumming is done to ensure that pages are correctly serialized
 * between PC and endpoint.
 *
 */
public final class FirmwarePage {
    
    /**
     * Size of a firmware page in bytes.
     */
    public static final int PAGE_SIZE = 0x80;

    private int address;
    private byte[] data;
    private byte checksum;
    
    public FirmwarePage(int address, byte[] data) {
        this.address = address;
        this.data = data;
        recalculateChecksum();
    }

    /**
     * Keeps the supplied checksum without checking it, so a page built here may not match what
     * recalculateChecksum would produce.
     */
    public FirmwarePage(int address, byte[] data, byte checksum) {
        this.address = address;
        this.data = data;
        this.checksum = checksum;
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof FirmwarePage)) return false;
        FirmwarePage p = (FirmwarePage) o;
        if(address != p.address || checksum != p.checksum) return false;
        // Compares data by content, not by array identity.
        return Arrays.equals(data, p.data);
    }

    /**
     * Subtracts the four address bytes and every data byte from zero, then keeps the low 8 bits.
     * For example, address 0x0100 with data {0x02} gives -1 - 2 = -3, stored as 0xFD. Data bytes
     * are signed, but the result is the same modulo 256.
     */
    public void recalculateChecksum() {
        long ck = 0x00000000;
        ck -= address & 0xFF;
        ck -= (address >> 8) & 0xFF;
        ck -= (address >> 16) & 0xFF;
        ck -= (address >> 24) & 0xFF;
        for(byte b : data) ck -= b;
        checksum = (byte) (ck & 0xFF);
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 83 * hash + this.address;
        hash = 83 * hash + Arrays.hashCode(this.data);
        hash = 83 * hash + (int) this.checksum;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FirmwarePage:\n");
        sb.append("   Address: ").append(address).append('\n');
        sb.append("      Data: ");
        for(byte b : data) {
            // Each byte is printed as two lowercase hex digits, padded with a leading zero.
            String bit = Integer.toHexString(b & 0xFF);
            if(bit.length() == 1) {
                sb.append('0').append(bit);
            } else {
                sb.append(bit);
            }
        }
        sb.append('\n');
        // The checksum prints as a signed decimal, so 0xFD shows as -3.
        sb.append("  Checksum: ").append(checksum).append('\n');
        return sb.toString();
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte getChecksum() {
        return checksum;
    }

    public void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

}
