package com.garrafen.proscript;

/**
 * The calibration state of a device.
 */
public final class CalibrationState {

    /** True while a calibration is running. */
    private final boolean calibrating;

    /** True when the device holds a completed calibration. */
    private final boolean calibrated;

    /**
     * The constructor is private; only native code creates instances.
     * @param calibrating   True while a calibration is running
     * @param calibrated    True when the device holds a completed calibration
     */
    private CalibrationState(boolean calibrating, boolean calibrated) {
        this.calibrating = calibrating;
        this.calibrated = calibrated;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CalibrationState: \n");
        sb.append("     calibrating: ").append(calibrating).append('\n');
        sb.append("      calibrated: ").append(calibrated).append('\n');
        return sb.toString();
    }

    /**
     * Returns whether a calibration is running.
     * @return True while a calibration is running
     */
    public boolean isCalibrating() {
        return calibrating;
    }

    /**
     * Returns whether the device holds a completed calibration.
     * @return True when calibrated
     */
    public boolean isCalibrated() {
        return calibrated;
    }
}
