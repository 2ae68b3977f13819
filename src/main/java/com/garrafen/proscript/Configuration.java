package com.garrafen.proscript;

/**
 * The device configuration as raw bytes, as read by {@link Device#getConfiguration()} and written
 * back by {@link Device#setDeviceConfiguration(Configuration)}.
 */
public final class Configuration {

    /** The raw configuration bytes. */
    private final byte[] data;

    /**
     * The constructor is private; only native code creates instances.
     * @param data      The raw configuration bytes
     */
    private Configuration(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Configuration: \n");
        sb.append("          data: ");
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        sb.append('\n');
        return sb.toString();
    }

    /**
     * Returns the raw configuration bytes.
     * @return the configuration data
     */
    public byte[] getData() {
        return data;
    }
}
