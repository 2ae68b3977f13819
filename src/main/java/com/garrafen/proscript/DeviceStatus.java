package com.garrafen.proscript;

/**
 * Immutable snapshot of the device state flags, command-group locks and last error. Every field is
 * final and set once in the constructor.
 */
public class DeviceStatus {

    /** Indicates if the device is busy starting up. */
    private final boolean isInitializing;

    /** Indicates if the device is ready to perform a command. */
    private final boolean isIdle;

    /** Indicates if the device is in the middle of a calibration process. */
    private final boolean isCalibrating;

    /** Indicates if the device has not been calibrated or needs to be recalibrated. */
    private final boolean isCalibrationRequired;

    // The following flags describe which command groups are locked.
    /** Indicates that all commands which produce output should be disregarded. */
    private final boolean allOutputCommandsLocked;

    /** Indicates that all operating mode commands should be disregarded. */
    private final boolean operatingModeCommandsLocked;

    /** Indicates that all region definition commands should be disregarded. */
    private final boolean regionCommandsLocked;

    /** Indicates that all screen mode commands should be disregarded. */
    private final boolean screenCommandsLocked;

    /** Indicates that all display commands should be disregarded. */
    private final boolean displayCommandsLocked;

    /** Indicates that all calibration commands should be disregarded. */
    private final boolean calibrationCommandsLocked;

    /** Reserved. */
    private final int reserved1;

    /** Reserved. */
    private final int reserved2;

    /** The last error reported by the device. */
    private final int lastError;

    /** Additional information about the last error. */
    private final String errorInfo;

    /**
     * The constructor is private, so code outside this class cannot create an instance with new.
     * Values are stored exactly as passed, with no range checks.
     */
    private DeviceStatus(boolean isInitializing, boolean isIdle,
            boolean isCalibrating, boolean isCalibrationRequired,
            boolean allOutputCommandsLocked, boolean operatingModeCommandsLocked,
            boolean regionCommandsLocked, boolean screenCommandsLocked,
            boolean displayCommandsLocked, boolean calibrationCommandsLocked,
            int reserved1, int reserved2, int lastError, String errorInfo) {
        this.isInitializing = isInitializing;
        this.isIdle = isIdle;
        this.isCalibrating = isCalibrating;
        this.isCalibrationRequired = isCalibrationRequired;
        this.allOutputCommandsLocked = allOutputCommandsLocked;
        this.operatingModeCommandsLocked = operatingModeCommandsLocked;
        this.regionCommandsLocked = regionCommandsLocked;
        this.screenCommandsLocked = screenCommandsLocked;
        this.displayCommandsLocked = displayCommandsLocked;
        this.calibrationCommandsLocked = calibrationCommandsLocked;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
        this.lastError = lastError;
        this.errorInfo = errorInfo;
    }

    /**
     * Prints one line per field, using the getters. Labels are left-padded to 27 characters, the
     * length of "operatingModeCommandsLocked", so the colons line up. A null errorInfo prints as
     * "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DeviceStatus:\n");
        sb.append("             isInitializing: ").append(isInitializing()).append('\n');
        sb.append("                     isIdle: ").append(isIdle()).append('\n');
        sb.append("              isCalibrating: ").append(isCalibrating()).append('\n');
        sb.append("      isCalibrationRequired: ").append(isCalibrationRequired()).append('\n');
        sb.append("    allOutputCommandsLocked: ").append(isAllOutputCommandsLocked()).append('\n');
        sb.append("operatingModeCommandsLocked: ").append(isOperatingModeCommandsLocked()).append('\n');
        sb.append("       regionCommandsLocked: ").append(isRegionCommandsLocked()).append('\n');
        sb.append("       screenCommandsLocked: ").append(isScreenCommandsLocked()).append('\n');
        sb.append("      displayCommandsLocked: ").append(isDisplayCommandsLocked()).append('\n');
        sb.append("  calibrationCommandsLocked: ").append(isCalibrationCommandsLocked()).append('\n');
        // The reserved values are printed raw and have no meaning assigned in this class.
        sb.append("                  reserved1: ").append(getReserved1()).append('\n');
        sb.append("                  reserved2: ").append(getReserved2()).append('\n');
        // lastError is the raw integer code and is not translated into a message here.
        sb.append("                  lastError: ").append(getLastError()).append('\n');
        sb.append("                  errorInfo: ").append(getErrorInfo()).append('\n');
        return sb.toString();
    }

    /**
     * Indicates if the device is busy starting up.
     * @return true if the device is busy starting up
     */
    public boolean isInitializing() {
        return isInitializing;
    }

    /**
     * Indicates if the device is ready to perform a command.
     * @return true if the device is ready to perform a command
     */
    public boolean isIdle() {
        return isIdle;
    }

    /**
     * Indicates if the device is in the middle of a calibration process.
     * @return true if the device is in the middle of a calibration process
     */
    public boolean isCalibrating() {
        return isCalibrating;
    }

    /**
     * Indicates if the device has not been calibrated or needs to be recalibrated.
     * @return true if the device has not been calibrated or needs to be recalibrated
     */
    public boolean isCalibrationRequired() {
        return isCalibrationRequired;
    }

    /**
     * Indicates that all commands which produce output should be disregarded.
     * @return true if all commands which produce output should be disregarded
     */
    public boolean isAllOutputCommandsLocked() {
        return allOutputCommandsLocked;
    }

    /**
     * Indicates that all operating mode commands should be disregarded.
     * @return true if all operating mode commands should be disregarded
     */
    public boolean isOperatingModeCommandsLocked() {
        return operatingModeCommandsLocked;
    }

    /**
     * Indicates that all region definition commands should be disregarded.
     * @return true if all region definition commands should be disregarded
     */
    public boolean isRegionCommandsLocked() {
        return regionCommandsLocked;
    }

    /**
     * Indicates that all screen mode commands should be disregarded.
     * @return true if all screen mode commands should be disregarded
     */
    public boolean isScreenCommandsLocked() {
        return screenCommandsLocked;
    }

    /**
     * Indicates that all display commands should be disregarded.
     * @return true if all display commands should be disregarded
     */
    public boolean isDisplayCommandsLocked() {
        return displayCommandsLocked;
    }

    /**
     * Indicates that all calibration commands should be disregarded.
     * @return true if all calibration commands should be disregarded
     */
    public boolean isCalibrationCommandsLocked() {
        return calibrationCommandsLocked;
    }

    /**
     * Returns the first reserved field.
     * @return the reserved value
     */
    public int getReserved1() {
        return reserved1;
    }

    /**
     * Returns the second reserved field.
     * @return the reserved value
     */
    public int getReserved2() {
        return reserved2;
    }

    /**
     * Returns the last error the device encountered.
     * @return the last error
     */
    public int getLastError() {
        return lastError;
    }

    /**
     * Returns the informational value associated with the last error.
     * @return the informational value
     */
    public String getErrorInfo() {
        return errorInfo;
    }

}
