/*
 * Mutable holder for touch-panel tuning and calibration values, with a getter and a setter for
 * each one. Its only constructor is private and takes every field in declaration order, so only
 * code within this class can create instances. No setter checks ranges, and toString reports each
 * value through its getter, one per line.
 */
package com.garrafen.proscript;

/**
 * Class to hold touch settings as written to the terminal.
 *
 */
public class TouchParameters {
    /**
     * The averaging and threshold values are plain ints with no range checks; whatever a caller
     * stores is returned unchanged.
     */
    private int adcAverage;
    private int coordinateAverage;
    /**
     * The two slope values are held as signed 16-bit shorts, so they range from -32768 to 32767;
     * an int such as 40000 cast to short becomes -25536.
     */
    private short slopeDown;
    private short slopeLiftoff;
    private int slopeMinimum;
    private int pressureSingle;
    private int pressureMultiple;
    private int gain;
    private boolean errorCorrectionEnabled;
    /**
     * Kept and printed like the other fields, although nothing in this class interprets it.
     */
    private int reserved;
    /**
     * Each axis pairs an int scale with a short offset; the offset is limited to -32768..32767,
     * while the scale may take any int.
     */
    private int scaleX;
    private short offsetX;
    private int scaleY;
    private short offsetY;

    /**
     * Arguments map one-to-one onto the fields in the same order; swapping two adjacent ints such
     * as pressureSingle and pressureMultiple still compiles and silently swaps the values.
     */
    private TouchParameters(int adcAverage, int coordinateAverage, short slopeDown, short slopeLiftoff, int slopeMinimum,
            int pressureSingle, int pressureMultiple, int gain, boolean errorCorrectionEnabled, int reserved, int scaleX,
            short offsetX, int scaleY, short offsetY) {
        this.adcAverage = adcAverage;
        this.coordinateAverage = coordinateAverage;
        this.slopeDown = slopeDown;
        this.slopeLiftoff = slopeLiftoff;
        this.slopeMinimum = slopeMinimum;
        this.pressureSingle = pressureSingle;
        this.pressureMultiple = pressureMultiple;
        this.gain = gain;
        this.errorCorrectionEnabled = errorCorrectionEnabled;
        this.reserved = reserved;
        this.scaleX = scaleX;
        this.offsetX = offsetX;
        this.scaleY = scaleY;
        this.offsetY = offsetY;
    }

    @Override
    public String toString() {
        // Values are read through the getters rather than the fields; each line ends in '\n', and
        // the labels are right-aligned to the longest name, errorCorrectionEnabled.
        StringBuilder sb = new StringBuilder();
        sb.append("TouchParameters:\n");
        sb.append("            adcAverage: ").append(getAdcAverage()).append('\n');
        sb.append("     coordinateAverage: ").append(getCoordinateAverage()).append('\n');
        sb.append("             slopeDown: ").append(getSlopeDown()).append('\n');
        sb.append("          slopeLiftoff: ").append(getSlopeLiftoff()).append('\n');
        sb.append("          slopeMinimum: ").append(getSlopeMinimum()).append('\n');
        sb.append("        pressureSingle: ").append(getPressureSingle()).append('\n');
        sb.append("      pressureMultiple: ").append(getPressureMultiple()).append('\n');
        sb.append("                  gain: ").append(getGain()).append('\n');
        sb.append("errorCorrectionEnabled: ").append(isErrorCorrectionEnabled()).append('\n');
        // reserved is a single int here, so it prints as a plain number.
        sb.append("              reserved: ").append(getReserved()).append('\n');
        sb.append("                scaleX: ").append(getScaleX()).append('\n');
        sb.append("               offsetX: ").append(getOffsetX()).append('\n');
        sb.append("                scaleY: ").append(getScaleY()).append('\n');
        sb.append("               offsetY: ").append(getOffsetY()).append('\n');
        return sb.toString();
    }

    /**
     * A.D. average factor
     *
     * @return average
     */
    public int getAdcAverage() {
        return adcAverage;
    }

    /**
     * Coordinate average factor
     *
     * @return int
     */
    public int getCoordinateAverage() {
        return coordinateAverage;
    }

    /**
     * Finger down tap sensitivity.
     *
     * @return short
     */
    public short getSlopeDown() {
        // Returned as a short; widening it to int keeps the sign, so a stored -1 stays -1 rather
        // than 65535.
        return slopeDown;
    }

    /**
     * Finger lift-off tap sensitivity.
     *
     * @return short
     */
    public short getSlopeLiftoff() {
        return slopeLiftoff;
    }

    /**
     * Finger down maximum move limit before repeat.
     *
     * @return int
     */
    public int getSlopeMinimum() {
        return slopeMinimum;
    }

    /**
     * Threshold for finger down with a single A/D sample
     *
     * @return int
     */
    public int getPressureSingle() {
        return pressureSingle;
    }

    /**
     * Threshold for finger down with multiple A/D sample averaging
     *
     * @return int
     */
    public int getPressureMultiple() {
        return pressureMultiple;
    }

    /**
     * Amplifier gain factor.
     *
     * @return gain
     */
    public int getGain() {
        return gain;
    }

    /**
     * Error correction enable, lifted finger check
     *
     * @return true = on, false = off
     */
    public boolean isErrorCorrectionEnabled() {
        return errorCorrectionEnabled;
    }

    /**
     * Reserved.
     *
     * @return int
     */
    public int getReserved() {
        return reserved;
    }

    /**
     * X position calibration scale.
     *
     * @return int
     */
    public int getScaleX() {
        return scaleX;
    }

    /**
     * X position calibration offset.
     *
     * @return short
     */
    public short getOffsetX() {
        // A negative offset such as (short) -100 comes back as -100; masking it with 0xFFFF gives
        // the unsigned form, 65436.
        return offsetX;
    }

    /**
     * Y position calibration scale.
     *
     * @return int
     */
    public int getScaleY() {
        return scaleY;
    }

    /**
     * Y position calibration offset.
     *
     * @return short
     */
    public short getOffsetY() {
        return offsetY;
    }

    /**
     * No setter validates its argument; negative or oversized values are stored as given.
     */
    public void setAdcAverage(int adcAverage) {
        this.adcAverage = adcAverage;
    }

    public void setCoordinateAverage(int coordinateAverage) {
        this.coordinateAverage = coordinateAverage;
    }

    /**
     * Takes a short, so an int literal or variable must be cast, e.g. setSlopeDown((short) 300).
     */
    public void setSlopeDown(short slopeDown) {
        this.slopeDown = slopeDown;
    }

    public void setSlopeLiftoff(short slopeLiftoff) {
        this.slopeLiftoff = slopeLiftoff;
    }

    public void setSlopeMinimum(int slopeMinimum) {
        this.slopeMinimum = slopeMinimum;
    }

    public void setPressureSingle(int pressureSingle) {
        this.pressureSingle = pressureSingle;
    }

    public void setPressureMultiple(int pressureMultiple) {
        this.pressureMultiple = pressureMultiple;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void setErrorCorrectionEnabled(boolean errorCorrectionEnabled) {
        this.errorCorrectionEnabled = errorCorrectionEnabled;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public void setScaleX(int scaleX) {
        this.scaleX = scaleX;
    }

    /**
     * Narrowing happens at the call site: setOffsetX((short) 70000) stores 4464, since 70000 -
     * 65536 = 4464.
     */
    public void setOffsetX(short offsetX) {
        this.offsetX = offsetX;
    }

    public void setScaleY(int scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * The same short rule applies as for offsetX; the Y scale and offset are set independently, so
     * setting one leaves the other unchanged.
     */
    public void setOffsetY(short offsetY) {
        this.offsetY = offsetY;
    }

}
