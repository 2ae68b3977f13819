package com.garrafen.proscript;

/**
 * Raw information about device calibration, as read by {@link Device#getCalibrationData()} and
 * written back by {@link Device#setCalibrationData(CalibrationData)}.
 */
public final class CalibrationData {

    /** The raw calibration bytes. */
    private final byte[] data;

    /**
     * The constructor is private; only native code creates instances.
     * @param data      The raw calibration bytes
     */
    private CalibrationData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CalibrationData: \n");
        sb.append("            data: ");
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        sb.append('\n');
        return sb.toString();
    }

    /**
     * Returns the raw calibration bytes.
     * @return the calibration data
     */
    public byte[] getData() {
        return data;
    }
}
