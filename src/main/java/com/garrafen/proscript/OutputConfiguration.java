package com.garrafen.proscript;

/**
 * Mutable holder for output settings. The compression mode is stored as two flags and rebuilt on
 * request, so callers can use either the flags or the COMPRESSION_MODE_* number.
 */
public class OutputConfiguration {

    /**
     * Data is transmitted asynchronously to the host as soon as it is generated.
     */
    public static final int OUTPUT_MODE_REALTIME = 0;

    /**
     * Data is sent to the host only upon confirmation (blink).
     */
    public static final int OUTPUT_MODE_ON_CONFIRM = 1;

    /**
     * Data is output only upon command from the host.
     */
    public static final int OUTPUT_MODE_ON_HOST_COMMAND = 2;

    /**
     * Low Resolution Uncompressed Data:
     * x_coordinates and y_coordinates are transmitted in low resolution format,
     * occupying one byte each. Generally this format is convenient for display panels below 256 pixels on any axis.
     */
    public static final int COMPRESSION_MODE_LORES_UNCOMPRESSED = 0;

    /**
     * Low Resolution Compressed Data:
     * x_coordinates and y_coordinates are sent in low resolution format. However,
     * the data is not sent if the x_coordinate and y_coordinate are the same consecutive values as the previous one.
     * This option reduces data transmission at the expense of increased computational overhead on the host.
     * As with the uncompressed option (above), x_coords and y_coords are 1 byte each.
     */
    public static final int COMPRESSION_MODE_LORES_COMPRESSED = 1;

    /**
     * High Resolution Uncompressed Data:
     * x_coordinates and y_coordinates are transmitted in high resolution format,
     * occupying two bytes each. Generally this format is convenient for display panels above 256 pixels on any axis.
     */
    public static final int COMPRESSION_MODE_HIRES_UNCOMPRESSED = 2;

    /**
     * High Resolution Compressed Data:
     * x_coordinates and y_coordinates are sent in high resolution format.
     * However, the data is not sent if the x_coordinate and y_coordinate are the same consecutive values 
     * as the previous one. This option reduces data transmission at the expense of increased computational overhead on the host.
     * As with the uncompressed option (above), x_coords and y_coords are 2 bytes each.
     */
    public static final int COMPRESSION_MODE_HIRES_COMPRESSED = 3;

    /**
     * OEM Report
     */
    public static final long OUTPUT_CONFIGURATION_OEM = 0x00000001;

    /**
     * OEM Extended Report
     */
    public static final long OUTPUT_CONFIGURATION_OEM_EXTENDED = 0x00000002;

    /**
     * Mouse Emulation Report
     */
    public static final long OUTPUT_CONFIGURATION_MOUSE = 0x00000100;

    /**
     * Pen Digitizer Report
     */
    public static final long OUTPUT_CONFIGURATION_PEN_DIGITIZER = 0x00000200;

    /**
     * Touch Digitizer Report
     */
    public static final long OUTPUT_CONFIGURATION_TOUCH = 0x00000400;

    /**
     * Keyboard Emulation Report
     */
    public static final long OUTPUT_CONFIGURATION_KEYBOARD = 0x00010000;

    /**
     * Raw Data
     */
    public static final long OUTPUT_CONFIGURATION_RAW_DATA = 0x40000000;

    /**
     * Debug Data
     */
    public static final long OUTPUT_CONFIGURATION_DEBUG_DATA = 0x80000000L;

    /**
     * A bit mask of OUTPUT_CONFIGURATION_* values. It is a long so an unsigned 32-bit value up to
     * 0xFFFFFFFF stays non-negative.
     */
    private long outputReport; // ScrP_UInt32

    /**
     * This byte defines the output mode as follows:
     * @see #OUTPUT_MODE_REALTIME
     * @see #OUTPUT_MODE_ON_CONFIRM
     * @see #OUTPUT_MODE_ON_HOST_COMMAND
     */
    private int outputMode; // ScrP_UByte

    /**
     * Get Compression Mode:
     * Returns whether compression is enabled or disabled and whether low resolution or high resolution
     */
    private boolean compressionEnable; // ScrP_UByte
    /**
     * Bit 1 of the compression mode, kept apart from compressionEnable (bit 0).
     */
    private boolean compressionHiRes;

    /**
     * Report Rate: 
     * Sets the rate at which reports will be sent. If a new report is generated and 
     * must be sent before this time elapses, the new report will be queued to be sent. If 
     * a report is generated, but nothing new to send, no report will be sent.
     */
    private int packetsPerSecond; // ScrP_UByte
    
    /**
     * If true, Acknowledgement byte is returned and the output configuration settings are saved as the 
     * default settings. 
     */
    private boolean saveAsDefault; // ScrP_UByte
    /**
     * If true, Acknowledgement byte is returned and the factory settings are loaded. 
     */
    private boolean loadFactorySettings; // ScrP_UByte

    /**
     * Stores the values as given and splits compressionMode into its two bits.
     */
    private OutputConfiguration(long outputReport, int outputMode, int compressionMode, int packetsPerSecond, boolean saveAsDefault, boolean loadFactorySettings) {
        this.outputReport = outputReport;
        this.outputMode = outputMode;
        // Bit 0 means compressed and bit 1 means high resolution. Mode 3 sets both, matching
        // COMPRESSION_MODE_HIRES_COMPRESSED; bits above 1 are dropped.
        this.compressionEnable = (compressionMode & 1) == 1;
        this.compressionHiRes  = (compressionMode & 2) == 2;
        this.packetsPerSecond = packetsPerSecond;
        this.saveAsDefault = saveAsDefault;
        this.loadFactorySettings = loadFactorySettings;
    }

    /**
     * Everything starts at zero or false. That gives OUTPUT_MODE_REALTIME,
     * COMPRESSION_MODE_LORES_UNCOMPRESSED, no reports selected, and neither save nor factory load
     * requested.
     */
    public OutputConfiguration() {
        this.outputReport = 0;
        this.outputMode = 0;
        this.compressionEnable = false;
        this.compressionHiRes = false;
        this.packetsPerSecond = 0;
        this.saveAsDefault = false;
        this.loadFactorySettings = false;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("OutputConfiguration:\n");

        // Hex keeps the individual report flags readable. For example, 0x301 is OEM plus mouse
        // plus pen digitizer.
        sb.append("           outputReport: ").append("0x").append(Long.toHexString(getOutputReport())).append('\n');
        sb.append("             outputMode: ").append(getOutputMode()).append('\n');
        sb.append("     compresseionEnable: ").append(isCompressionEnabled()).append('\n');
        sb.append("       compressionHiRes: ").append(isCompressionHiRes()).append('\n');
        sb.append("       packetsPerSecond: ").append(getPacketsPerSecond()).append('\n');
        sb.append("          saveAsDefault: ").append(getSaveAsDefault()).append('\n');
        sb.append("    loadFactorySettings: ").append(getLoadFactorySettings()).append('\n');

        return sb.toString();
    }

    public long getOutputReport() {
        return this.outputReport;
    }

    public void setOutputReport(long outputReport) {
        this.outputReport = outputReport;
    }

    public int getOutputMode() {
        return this.outputMode;
    }

    public void setOutputMode(int outputMode) {
        this.outputMode = outputMode;
    }

    public boolean isCompressionEnabled() {
        return this.compressionEnable;
    }

    public void setCompressionEnabled(boolean compressionEnabled) {
        this.compressionEnable = compressionEnabled;
    }

    public boolean isCompressionHiRes() {
        return this.compressionHiRes;
    }

    public void setCompressionHiRes(boolean hiRes) {
        this.compressionHiRes = hiRes;
    }

    /**
     * Inverse of setCompressionMode for 0 to 3. For example, enabled with low resolution gives 1
     * (COMPRESSION_MODE_LORES_COMPRESSED).
     */
    public int getCompressionMode() {
        int mode = 0;
        mode |= (this.isCompressionEnabled() ? 1 : 0);
        mode |= (this.isCompressionHiRes() ? 2 : 0);
        return mode;
    }

    /**
     * Only the low two bits are kept. For example, mode 6 becomes high-resolution uncompressed,
     * and getCompressionMode then returns 2.
     */
    public void setCompressionMode(int mode) {
        this.compressionEnable = (mode & 1) == 1;
        this.compressionHiRes = (mode & 2) == 2;
    }

    public int getPacketsPerSecond() {
        return this.packetsPerSecond;
    }

    public void setPacketsPerSecond(int packetsPerSecond) {
        this.packetsPerSecond = packetsPerSecond;
    }

    /**
     * Private; only toString reads this flag.
     */
    private boolean getSaveAsDefault() {
        return this.saveAsDefault;
    }

    /**
     * One-way: once set, the flag cannot be cleared on this instance.
     */
    public void setSaveAsDefault() {
        this.saveAsDefault = true;
    }

    private boolean getLoadFactorySettings() {
        return this.loadFactorySettings;
    }

    /**
     * One-way like setSaveAsDefault; nothing here resets it to false.
     */
    public void setLoadFactorySettings() {
        this.loadFactorySettings = true;
    }

}
