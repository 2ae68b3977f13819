/*
 * Holds one set of pen-sensing settings as mutable values: thresholds, averaging counts, debounce
 * intervals, a packed flag byte split into booleans and reserved bit groups, and a 16-bit
 * interrupt rate. Each field has a plain getter and setter that return or store the value exactly
 * as given. toString lists every field, reserved ones included, one per line in declaration order.
 * The only constructor is private and takes all seventeen values by position, in field order.
 */
package com.garrafen.proscript;

public class PenParameters {

    /**
     * The trailing notes give each field's width in the settings layout. Ints marked UByte are
     * meant to hold 0 to 255, and interruptRate, marked Uint16, is meant to hold 0 to 65535.
     */
    private int proximity; // ScrP_UByte
    private int autoPenThreshold; // ScrP_UByte
    private int autoTouchThreshold; // ScrP_UByte
    private int adcAverage; // ScrP_UByte
    private int coordinateAverage; // ScrP_UByte
    private int offsetInterval; // ScrP_UByte
    private int debouncePreDown; // ScrP_UByte
    private int debouncePostDown; // ScrP_UByte
    private int debouncePreUp; // ScrP_UByte
    private int debouncePostUp; // ScrP_UByte
    /**
     * The next five fields make up one byte. errorCorrectionEnabled is bit 0, reserved1 is bit 1,
     * offsetCorrectionEnabled is bit 2, reserved2 covers the four bits 3 to 6, and tipInverted is
     * bit 7, which matches the bit numbers given on the getters.
     */
    private boolean errorCorrectionEnabled; // ScrP_BitField:1
    /**
     * The reserved fields are kept as raw values and printed by toString; reserved2 spans four
     * bits, so it fits 0 to 15.
     */
    private int reserved1; // ScrP_UBitField:1
    private boolean offsetCorrectionEnabled; // ScrP_UBitField:1
    private int reserved2; // ScrP_UBitField:4
    private boolean tipInverted; // ScrP_BitField:1
    private int reserved3; // ScrP_UByte
    private int interruptRate; // ScrP_Uint16

    /**
     * Arguments are positional and many share a type, so swapping two neighbouring ints such as
     * debouncePreUp and debouncePostUp still compiles; the call order must stay identical to the
     * field order.
     */
    private PenParameters(int proximity, int autoPenThreshold, int autoTouchThreshold, int adcAverage, int coordinateAverage, int offsetInterval,
            int debouncePreDown, int debouncePostDown, int debouncePreUp, int debouncePostUp, boolean errorCorrectionEnable, int reserved1,
            boolean offsetCorrectionEnable, int reserved2, boolean tipInverted, int reserved3, int interruptRate) {
        this.proximity = proximity;
        this.autoPenThreshold = autoPenThreshold;
        this.autoTouchThreshold = autoTouchThreshold;
        this.adcAverage = adcAverage;
        this.coordinateAverage = coordinateAverage;
        this.offsetInterval = offsetInterval;
        this.debouncePreDown = debouncePreDown;
        this.debouncePostDown = debouncePostDown;
        this.debouncePreUp = debouncePreUp;
        this.debouncePostUp = debouncePostUp;
        this.errorCorrectionEnabled = errorCorrectionEnable;
        this.reserved1 = reserved1;
        this.offsetCorrectionEnabled = offsetCorrectionEnable;
        this.reserved2 = reserved2;
        this.tipInverted = tipInverted;
        this.reserved3 = reserved3;
        this.interruptRate = interruptRate;
    }

    /**
     * Reads each value through its getter, so any logic later added to a getter also shows in this
     * text. Labels are right-aligned to the longest name, offsetCorrectionEnabled.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PenParameters:\n");
        sb.append("              proximity: ").append(getProximity()).append('\n');
        sb.append("       autoPenThreshold: ").append(getAutoPenThreshold()).append('\n');
        sb.append("     autoTouchThreshold: ").append(getAutoTouchThreshold()).append('\n');
        sb.append("             adcAverage: ").append(getAdcAverage()).append('\n');
        sb.append("      coordinateAverage: ").append(getCoordinateAverage()).append('\n');
        sb.append("         offsetInterval: ").append(getOffsetInterval()).append('\n');
        sb.append("        debouncePreDown: ").append(getDebouncePreDown()).append('\n');
        sb.append("       debouncePostDown: ").append(getDebouncePostDown()).append('\n');
        sb.append("          debouncePreUp: ").append(getDebouncePreUp()).append('\n');
        sb.append("         debouncePostUp: ").append(getDebouncePostUp()).append('\n');
        sb.append(" errorCorrectionEnabled: ").append(isErrorCorrectionEnabled()).append('\n');
        sb.append("              reserved1: ").append(getReserved1()).append('\n');
        sb.append("offsetCorrectionEnabled: ").append(isOffsetCorrectionEnabled()).append('\n');
        sb.append("              reserved2: ").append(getReserved2()).append('\n');
        sb.append("            tipInverted: ").append(isTipInverted()).append('\n');
        sb.append("              reserved3: ").append(getReserved3()).append('\n');
        sb.append("          interruptRate: ").append(getInterruptRate()).append('\n');
        return sb.toString();
    }

    /**
     * Proximity 60 and Up
     */
    public int getProximity() {
        return proximity;
    }

    /**
     * AutoPen Threshold 64 and Up
     */
    public int getAutoPenThreshold() {
        return autoPenThreshold;
    }

    /**
     * AutoTouch Threshold 64 and Up
     */
    public int getAutoTouchThreshold() {
        return autoTouchThreshold;
    }

    /**
     * ADC value 1 and Up
     */
    public int getAdcAverage() {
        return adcAverage;
    }

    /**
     * (X,Y) Coordinate average 1 and Up
     */
    public int getCoordinateAverage() {
        return coordinateAverage;
    }

    /**
     * Offset correction interval (0=Off)
     */
    public int getOffsetInterval() {
        return offsetInterval;
    }

    /**
     * "Pen outside proximity"
     * time inteval 32000 and Up
     */
    public int getDebouncePreDown() {
        return debouncePreDown;
    }

    /**
     * "Pen inside proximity"
     * time inteval 32000 and Up
     */
    public int getDebouncePostDown() {
        return debouncePostDown;
    }

    /**
     * "Pen outside proximity"
     * time inteval 32000 and Up
     */
    public int getDebouncePreUp() {
        return debouncePreUp;
    }

    /**
     * "Pen inside proximity"
     * time inteval 32000 and Up
     */
    public int getDebouncePostUp() {
        return debouncePostUp;
    }

    /**
     * Checks Bit 0 of PenParameter byte
     */
    public boolean isErrorCorrectionEnabled() {
        return errorCorrectionEnabled;
    }

    public int getReserved1() {
        return reserved1;
    }

    /**
     * Checks Bit 2 of PenParameter byte
     */
    public boolean isOffsetCorrectionEnabled() {
        return offsetCorrectionEnabled;
    }

    public int getReserved2() {
        return reserved2;
    }

    /**
     * Checks Bit 7 of PenParameterByte
     */
    public boolean isTipInverted() {
        return tipInverted;
    }

    /**
     * Interrupt rate
     */
    public int getInterruptRate() {
        return interruptRate;
    }

    public int getReserved3() {
        return reserved3;
    }

    /**
     * Stored unchecked; callers must keep the value at 60 or above, as noted on the getter, and
     * within one byte.
     */
    public void setProximity(int proximity) {
        this.proximity = proximity;
    }

    public void setAutoPenThreshold(int autoPenThreshold) {
        this.autoPenThreshold = autoPenThreshold;
    }

    public void setAutoTouchThreshold(int autoTouchThreshold) {
        this.autoTouchThreshold = autoTouchThreshold;
    }

    /**
     * Zero is below the stated minimum of 1 for both averaging counts, so callers must not pass it
     * here or to setCoordinateAverage.
     */
    public void setAdcAverage(int adcAverage) {
        this.adcAverage = adcAverage;
    }

    public void setCoordinateAverage(int coordinateAverage) {
        this.coordinateAverage = coordinateAverage;
    }

    /**
     * Zero means the offset correction interval is off, per the getter. This value is separate
     * from the offsetCorrectionEnabled flag, and setting one does not change the other.
     */
    public void setOffsetInterval(int offsetInterval) {
        this.offsetInterval = offsetInterval;
    }

    /**
     * Each of the four debounce setters stores its int unchanged; nothing here orders or relates
     * the pre and post values for down and up.
     */
    public void setDebouncePreDown(int debouncePreDown) {
        this.debouncePreDown = debouncePreDown;
    }

    public void setDebouncePostDown(int debouncePostDown) {
        this.debouncePostDown = debouncePostDown;
    }

    public void setDebouncePreUp(int debouncePreUp) {
        this.debouncePreUp = debouncePreUp;
    }

    public void setDebouncePostUp(int debouncePostUp) {
        this.debouncePostUp = debouncePostUp;
    }

    /**
     * Changes only this boolean; no flag byte is assembled anywhere in this class.
     */
    public void setErrorCorrectionEnabled(boolean errorCorrectionEnabled) {
        this.errorCorrectionEnabled = errorCorrectionEnabled;
    }

    public void setReserved1(int reserved1) {
        this.reserved1 = reserved1;
    }

    public void setOffsetCorrectionEnabled(boolean offsetCorrectionEnabled) {
        this.offsetCorrectionEnabled = offsetCorrectionEnabled;
    }

    public void setReserved2(int reserved2) {
        this.reserved2 = reserved2;
    }

    /**
     * True corresponds to bit 7 of the flag byte, as the getter's note states.
     */
    public void setTipInverted(boolean tipInverted) {
        this.tipInverted = tipInverted;
    }

    public void setReserved3(int reserved3) {
        this.reserved3 = reserved3;
    }

    /**
     * Stored as an int with no masking, so a value above 65535 is not cut down to the 16-bit width
     * noted on the field.
     */
    public void setInterruptRate(int interruptRate) {
        this.interruptRate = interruptRate;
    }

}
