/*
 * Parses one Motorola S-record text line into its type digit, address and data bytes, and refuses
 * any line whose shape, hex digits or checksum do not fit. The constructor does all the work in a
 * fixed order: it checks the prefix and length, reads the byte count, takes the address width from
 * the type, cuts out the data, verifies the checksum, and only then decodes the address. The
 * private helpers turn character pairs into bytes and byte arrays into a big-endian number.
 */
package com.garrafen.proscript.firmware;

public class SRECRecord {
    public static final byte TYPE_BLOCK_HEADER = 0;
    public static final byte TYPE_DATA_SEQ_16_BIT = 1;
    public static final byte TYPE_DATA_SEQ_24_BIT = 2;
    public static final byte TYPE_DATA_SEQ_32_BIT = 3;

    public static final byte TYPE_RECORD_COUNT = 5;
    public static final byte TYPE_END_OF_BLOCK_32_BIT = 7;
    public static final byte TYPE_END_OF_BLOCK_24_BIT = 8;
    public static final byte TYPE_END_OF_BLOCK_16_BIT = 9;

    private byte type;
    private byte[] data;
    private long address;


    public SRECRecord(String line) throws SRECParseException {
        // Five characters is the least that lets the checks below read positions 0 to 3 without
        // going out of range.
        if (line.length() < 5) {
            throw new SRECParseException(("Line presented is not a valid SREC record: line too short " + line.length()));
        } else if (line.charAt(0) != 'S') {
            throw new SRECParseException("Line presented is not a valid SREC record: " + line);
        } else if (line.charAt(1) < '0' || line.charAt(1) > '9') {
            throw new SRECParseException("Record type not recognized: " + line.charAt(1) + " ("
                    + (line.charAt(1) * 1) + ")");
        } else {
            // An 'S', a type digit and two characters per byte always add up to an even length, so
            // an odd length cannot be a whole record.
            if (line.length() % 2 == 1) {
                throw new SRECParseException("Invalid line length: " + line.length());
            } else {
                // The two characters after the type hold the count of bytes that follow; masking
                // with 0xFF reads it as 0 to 255 rather than as a negative byte.
                int lineLen = (convertByte(line.charAt(2), line.charAt(3))) & 0xFF;

                // Each counted byte takes two characters after the four for 'S', type and count,
                // so "S1030000FC" with count 3 must be 3*2+4 = 10 characters long.
                if (line.length() != (lineLen * 2) + 4) {
                    throw new SRECParseException(
                            "Was expecting a string of length " + (lineLen * 2 + 4) + " but got a string of length " + line.length());
                }

                this.type = (byte)((line.charAt(1) - '0') & 0xFF);

                int addrLen = getAddressLength();

                // One counted byte is the checksum. Whatever follows the address is data, and a
                // count too small to hold the address and checksum is refused.
                int dataLen = lineLen - addrLen - 1;
                if (dataLen < 0) {
                    throw new SRECParseException("Record count too small for its address: " + lineLen);
                }
                int addrStart = 4;
                int dataStart = addrStart + (addrLen * 2);
                int checksumStart = line.length() - 2;

                // Data is cut out before the checksum is checked, but the object is only usable if
                // the constructor returns.
                this.data = convertBytes(line, dataStart, dataLen);

                int checksum = convertBytes(line, checksumStart, 1)[0] & 0xFF;
                int calc = calculateChecksum(line) & 0xFF;

                if (checksum != calc) {
                    throw new SRECParseException("Incorrect checksum, was expecting " + calc + " and got " + checksum);
                }

                // The address is decoded only after the checksum matches, so "123456" in an S2
                // record becomes 0x123456.
                this.address = convertBytes(convertBytes(line, addrStart, addrLen));
            }
        }
    }

    /**
     * Width in bytes of the address field for each type; any other digit gives -1.
     */
    private int getAddressLength() {
        switch (getType()) {
            case TYPE_BLOCK_HEADER:
            case TYPE_DATA_SEQ_16_BIT:
            case TYPE_RECORD_COUNT:
            case TYPE_END_OF_BLOCK_16_BIT:
                return 2;
            case TYPE_DATA_SEQ_24_BIT:
            case TYPE_END_OF_BLOCK_24_BIT:
                return 3;
            case TYPE_DATA_SEQ_32_BIT:
            case TYPE_END_OF_BLOCK_32_BIT:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * Folds bytes into one number, most significant first; {0x12, 0x34} gives 0x1234.
     */
    private long convertBytes(byte[] bytes) {
        long num = 0;


        for (int x = 0; x < bytes.length; x++) {
            // Big-endian: the first byte is the most significant one.
            int shift = ((bytes.length - 1) - x) * 8; // 8 == one byte

            num |= ((long) (bytes[x] & 0xFF)) << shift;
        }

        return num;
    }

    /**
     * Reads len bytes of two hex characters each from start onward; a len of zero or less gives an
     * empty array, which is how records with no data bytes come out.
     */
    private byte[] convertBytes(String source, int start, int len) throws SRECParseException {
        if (len <= 0) {
            return new byte[0];
        } else {
            byte[] retr = new byte[len];

            for (int x = 0; x < len; x++) {
                int idx = start + (x * 2);

                retr[x] = convertByte(source.charAt(idx), source.charAt(idx + 1));
            }

            return retr;
        }

    }

    /**
     * Only digits and uppercase A to F are accepted, so lowercase hex throws. Subtracting 0x30
     * maps '0'-'9' to 0-9 and subtracting 0x37 maps 'A'-'F' to 10-15, so "A5" gives 0xA5.
     */
    private byte convertByte(char c1, char c2) throws SRECParseException {
        if ((c1 < '0' || c1 > '9') && (c1 < 'A' || c1 > 'F')) {
            throw new SRECParseException("Character at position 1 isn't in the valid range 0-9 or A-F: '"
                    + c1 + "' (" + (c1 * 1) + ")");
        } else if ((c2 < '0' || c2 > '9') && (c2 < 'A' || c2 > 'F')) {
            throw new SRECParseException("Character at position 2 isn't in the valid range 0-9 or A-F: '"
                    + c2 + "' (" + (c2 * 1) + ")");
        } else {
            byte retr = 0;

            retr |= ((c1 <= '9' ? (c1 - 0x30) : (c1 - 0x37)) << 4);
            retr |= (c2 <= '9' ? (c2 - 0x30) : (c2 - 0x37));

            return retr;
        }
    }

    private String getTypeName() {
        switch (getType()) {
            case TYPE_BLOCK_HEADER:
                return "TYPE_BLOCK_HEADER";
            case TYPE_DATA_SEQ_16_BIT:
                return "TYPE_DATA_SEQ_16_BIT";
            case TYPE_DATA_SEQ_24_BIT:
                return "TYPE_DATA_SEQ_24_BIT";
            case TYPE_DATA_SEQ_32_BIT:
                return "TYPE_DATA_SEQ_32_BIT";
            case TYPE_RECORD_COUNT:
                return "TYPE_RECORD_COUNT";
            case TYPE_END_OF_BLOCK_32_BIT:
                return "TYPE_END_OF_BLOCK_32_BIT";
            case TYPE_END_OF_BLOCK_24_BIT:
                return "TYPE_END_OF_BLOCK_24_BIT";
            case TYPE_END_OF_BLOCK_16_BIT:
                return "TYPE_END_OF_BLOCK_16_BIT";
            default:
                return "Unknown";
        }
    }

    /**
     * Sums the count, address and data bytes, which are every byte but the last. Byte addition
     * wraps modulo 256, and 0xFF minus the sum is its ones' complement. For "S1030000FC" the sum
     * is 3, giving 0xFC.
     */
    private byte calculateChecksum(String line) throws SRECParseException {
        byte[] bytes = convertBytes(line, 2, (line.length() / 2) - 2);
        byte retr = 0;

        for (int x = 0; x < bytes.length; x++) {
            retr += bytes[x];
        }

        retr = (byte)(0xFF - retr);

        return retr;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("SREC Record:\n");
        sb.append("Type: ").append(getTypeName()).append('\n');
        sb.append("Address: ").append(getAddress()).append('\n');
        sb.append("Data (len: ").append(getData().length).append("): ");

        for (int x = 0; x < getData().length; x++) {
            // Bytes are printed in hex without zero padding, so 0x05 appears as "5".
            sb.append(Integer.toHexString(getData()[x] & 0xFF));

            if (x + 1 < getData().length) {
                sb.append(",");
            }
        }

        sb.append('\n');

        return sb.toString();
    }

    public byte getType() {
        return type;
    }

    /**
     * The setters store the value as given, with no re-check against the checksum or the address
     * width.
     */
    public void setType(byte type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getAddress() {
        return address;
    }

    public void setAddress(long address) {
        this.address = address;
    }
}
