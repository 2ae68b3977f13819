package com.garrafen.proscript;

import com.garrafen.proscript.firmware.SRECRecord;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents the information returned by the ECT? command.
 * It extracts information from the final error correction table image
 * used internally by the firmware.
 */
public class ErrorCorrectionTable {

    private static final Logger LOGGER = Logger.getLogger(ErrorCorrectionTable.class.getName());

    private final byte[] table;
    
    private final int xMin;
    
    private final int xDelta;
    
    private final int yMin;
    
    private final int yDelta;
    
    private final int xOffset;
    
    private final int yOffset;
    
    private byte checksum;
    
    private boolean valid;

    /** Contains the ECT samples in table order. */
    private final List<ErrorCorrectionSample> samples = new ArrayList<ErrorCorrectionSample>();

    // Bounds of the sample coordinates.
    private int boundX1 = Integer.MAX_VALUE, boundX2 = Integer.MIN_VALUE;

    private int boundY1 = Integer.MAX_VALUE, boundY2 = Integer.MIN_VALUE;

    /**
     * Parses a raw table image. Byte 0 is a marker and bytes 1 to 8 hold four big-endian 16-bit
     * values. Bytes 17 and 18 are single-byte offsets. Three-byte samples run up to, but not
     * including, the last byte, which is the checksum.
     * A table with a bad marker or checksum does not throw. It is only flagged through isValid(),
     * so callers must check it.
     */
    public ErrorCorrectionTable(byte[] table) {
        if (table == null || table.length < 21) {
            throw new IllegalArgumentException("Error correction "
                    + "table is either null or is too short.");
        }

        this.table = table;

        // Initialize table parameters.
        xMin = ((table[1] & 0xFF) << 8) + (table[2] & 0xFF);
        // Big-endian: table[3] = 0x01 and table[4] = 0x2C give an xDelta of 300.
        xDelta = ((table[3] & 0xFF) << 8) + (table[4] & 0xFF);
        yMin = ((table[5] & 0xFF) << 8) + (table[6] & 0xFF);
        yDelta = ((table[7] & 0xFF) << 8) + (table[8] & 0xFF);
        xOffset = (table[17] & 0xFF);
        yOffset = (table[18] & 0xFF);

        // Initialize table points.
        for (int i = 19; i + 2 < table.length - 1; i += 3) {
            // Each sample packs a 12-bit x and y into three bytes; the middle
            // byte holds the low nibble of x (high half) and of y (low half).
            int x = ((table[i] & 0xFF) << 4) + ((table[i + 1] & 0xF0) >> 4);
            // Example: the bytes 0x12, 0x34, 0x56 give x = 0x123 and y = 0x564.
            int y = ((table[i + 2] & 0xFF) << 4) + (table[i + 1] & 0x0F);

            // Determine bounds.
            if (x < boundX1) {
                boundX1 = x;
            }
            if (x > boundX2) {
                boundX2 = x;
            }
            if (y < boundY1) {
                boundY1 = y;
            }
            if (y > boundY2) {
                boundY2 = y;
            }

            samples.add(new ErrorCorrectionSample(x, y));
        }

        // Compute checksum.
        checksum = 0;
        // Adds every byte except the last, letting the byte wrap around. The result is then
        // subtracted from 0xA5. Example: bytes summing to 0x10 give 0xA5 - 0x10 = 0x95.
        for (int i = 0; i < table.length - 1; i++) {
            checksum = (byte) (checksum + table[i]);
        }
        checksum = (byte) (0xA5 - checksum);

        // Now, is table valid?
        valid = checksum == table[table.length - 1] && (table[0] & 0xFF) == 0xFE;
    }
    
    /**
     * Writes the table as S1 records of 32 data bytes (the last may hold fewer), starting at address
     * 28672 (0x7000), and ends with a fixed S9 record. The count field covers the record's data, the
     * two address bytes and the checksum byte.
     */
    public void toSrecord(Writer writer) throws IOException {
        final int startAddress = 28672;
        final int pageSize = 32;
    	for (int x = 0; x < getTable().length; x += pageSize) {
            final int count = Math.min(pageSize, getTable().length - x) + 3;
            writer.write("S1");
            writer.write(toHex(count, 2));
            writer.write(toHex(startAddress+x, 4));
            byte sum = 0;
            sum += count;
            sum += (startAddress + x) >> 8;
            sum += (startAddress + x) & 0xFF;
            for (int i = x, j=0; i < getTable().length && j < pageSize; i++, j++) {
                writer.write(toHex(getTable()[i] & 0xFF, 2));
                sum += getTable()[i];
            }
            // Record checksum: 0xFF minus the byte-wrapped sum of the count, address and data
            // bytes.
            sum = (byte) (0xFF - sum);
            writer.write(toHex(sum & 0xFF, 2));
            writer.write("\r\n");
    	}
        writer.write("S9030000FC\r\n");
        writer.flush();
    }
    
    /**
     * Expects only S1 records with exactly 32 data bytes at consecutive addresses from 28672. S9
     * records are skipped and any other type throws. The table's own checksum is not enforced
     * here, so use isValid() on the result.
     */
    public static ErrorCorrectionTable fromSrecord(BufferedReader reader) throws IOException {
    	final int startAddress = 28672;
    	int address = startAddress;
    	String line;
    	SRECRecord record;
    	ByteArrayOutputStream bos = null;
    	try {
    		bos = new ByteArrayOutputStream();
	    	while ((line = reader.readLine()) != null) {
	    		record = new SRECRecord(line);
	    		if (record.getType() == SRECRecord.TYPE_DATA_SEQ_16_BIT) {
	    			byte[] data = record.getData();
	    			if (data.length != 32) throw new IOException("Unexpected data length: " + data.length);
	    			if (record.getAddress() != address) throw new IOException("Unexpected address: " + record.getAddress());
	    			bos.write(data);
	    			address += 32;
	    		} else if (record.getType() == SRECRecord.TYPE_END_OF_BLOCK_16_BIT) {
	    			continue;
	    		} else throw new IOException("Unexpected SRecord type in error correction table: S" + record.getType());
	    	}
	    	return new ErrorCorrectionTable(bos.toByteArray());
    	} finally {
    		// ByteArrayOutputStream holds no system resource, so a failure to close it is only
    		// logged.
    		if (bos != null) try { bos.close(); } catch (IOException e) {
                LOGGER.log(Level.INFO, "Unable to close output stream.", e);
            }
    	}
    }
    
    /**
     * Uppercase hex, left-padded with zeros to len. Longer values are not truncated. Example:
     * toHex(28672, 4) gives "7000" and toHex(35, 2) gives "23".
     */
    private String toHex(int num, int len) {
    	StringBuilder hex = new StringBuilder(len);
    	hex.append(Integer.toHexString(num).toUpperCase());
    	while(hex.length() < len) hex.insert(0,'0');
    	return hex.toString();
    }
    
    /**
     * Compares the parsed header values, the computed checksum, the validity flag and the samples.
     * Raw bytes beyond these are ignored. The bounds are not compared because they follow from the
     * samples.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof ErrorCorrectionTable)) {
            return false;
        }
        ErrorCorrectionTable e = (ErrorCorrectionTable) o;
        
        if(xMin != e.xMin || xDelta != e.xDelta ||
                yMin != e.yMin || yDelta != e.yDelta ||
                xOffset != e.xOffset || yOffset != e.yOffset ||
                checksum != e.checksum || valid != e.valid) {
            return false;
        }
        
        return samples.equals(e.samples);
    }
    
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 53 * hash + this.xMin;
        hash = 53 * hash + this.xDelta;
        hash = 53 * hash + this.yMin;
        hash = 53 * hash + this.yDelta;
        hash = 53 * hash + this.xOffset;
        hash = 53 * hash + this.yOffset;
        hash = 53 * hash + (int) this.checksum;
        hash = 53 * hash + (this.valid ? 1 : 0);
        hash = 53 * hash + (this.samples != null ? this.samples.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Error Correction Table:\n");
        sb.append("     xMin: ").append(xMin).append('\n');
        sb.append("   xDelta: ").append(xDelta).append('\n');
        sb.append("     yMin: ").append(yMin).append('\n');
        sb.append("   yDelta: ").append(yDelta).append('\n');
        sb.append("  xOffset: ").append(xOffset).append('\n');
        sb.append("  yOffset: ").append(yOffset).append('\n');
        sb.append(" checksum: ").append(checksum & 0xFF).append('\n');
        sb.append("    valid: ").append(valid).append('\n');
        sb.append("  boundX1: ").append(boundX1).append('\n');
        sb.append("  boundY1: ").append(boundY1).append('\n');
        sb.append("  boundX2: ").append(boundX2).append('\n');
        sb.append("  boundY2: ").append(boundY2).append('\n');

        for(ErrorCorrectionSample sample : samples) {
            sb.append(sample);
        }
        
        return sb.toString();
    }

    public int getxMin() {
        return xMin;
    }

    public int getxDelta() {
        return xDelta;
    }

    public int getyMin() {
        return yMin;
    }

    public int getyDelta() {
        return yDelta;
    }

    public int getxOffset() {
        return xOffset;
    }

    public int getyOffset() {
        return yOffset;
    }

    /**
     * Returns the checksum computed from the table, not the stored last byte. The byte is
     * sign-extended, so values of 0x80 and above come back negative.
     */
    public int getChecksum() {
        return checksum;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this table and its
     * equals result.
     */
    public List<ErrorCorrectionSample> getSamples() {
        return samples;
    }

    public int getBoundX1() {
        return boundX1;
    }

    public int getBoundX2() {
        return boundX2;
    }

    public int getBoundY1() {
        return boundY1;
    }

    public int getBoundY2() {
        return boundY2;
    }

	/**
	 * Returns the internal array. Writes to it are not reflected in the parsed fields.
	 */
	public byte[] getTable() {
		return table;
	}
    
}
