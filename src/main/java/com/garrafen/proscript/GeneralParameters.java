package com.garrafen.proscript;

/**
 * Mutable set of general device parameters. The setters accept any value without checking it.
 */
public final class GeneralParameters {

    /** When false, no coordinates will be produced. */
    private boolean xyOutputEnabled;

    /** Enables Debug Analog to Digital Conversion coordinates. */
    private boolean adcOutputEnabled;

    /** When false pixel mode is used. */
    private boolean mapCoordinates;

    private boolean channelLockEnable;

    private int channelLockNumber;

    private int reserved;

    // Range Corrections.
    private int cornerLowerLeft;

    private int cornerUpperLeft;

    private int cornerLowerRight;

    private int cornerUpperRight;

    /**
     * Indicates the number of samples to take from each location on the screen while in
     * coordinate mode.
     */
    private int samples;

    private int filterFrequency;

    /**
     * The parameter order is lowerLeft, upperLeft, lowerRight, upperRight. Callers must pass the
     * corners in that order even though they are assigned in a different order below.
     */
    private GeneralParameters(boolean xyOutputEnabled, boolean adcOutputEnabled,
            boolean mapCoordinates, boolean channelLockEnable, int channelLockNumber,
            int reserved, int cornerLowerLeft, int cornerUpperLeft, int cornerLowerRight,
            int cornerUpperRight, int samples, int filterFrequency) {
        this.xyOutputEnabled = xyOutputEnabled;
        this.adcOutputEnabled = adcOutputEnabled;
        this.mapCoordinates = mapCoordinates;
        this.channelLockEnable = channelLockEnable;
        this.channelLockNumber = channelLockNumber;
        this.reserved = reserved;
        this.cornerLowerLeft = cornerLowerLeft;
        this.cornerLowerRight = cornerLowerRight;
        this.cornerUpperLeft = cornerUpperLeft;
        this.cornerUpperRight = cornerUpperRight;
        this.samples = samples;
        this.filterFrequency = filterFrequency;
    }

    /**
     * Prints every field, with labels padded so the colons line up.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GeneralParameters: \n");
        sb.append("    xyOutputEnabled: ").append(xyOutputEnabled).append('\n');
        sb.append("   adcOutputEnabled: ").append(isAdcOutputEnabled()).append('\n');
        sb.append("     mapCoordinates: ").append(mapCoordinates).append('\n');
        sb.append("  channelLockEnable: ").append(channelLockEnable).append('\n');
        sb.append("  channelLockNumber: ").append(channelLockNumber).append('\n');
        sb.append("           reserved: ").append(reserved).append('\n');
        sb.append("    cornerLowerLeft: ").append(cornerLowerLeft).append('\n');
        sb.append("    cornerUpperLeft: ").append(cornerUpperLeft).append('\n');
        sb.append("   cornerLowerRight: ").append(cornerLowerRight).append('\n');
        sb.append("   cornerUpperRight: ").append(cornerUpperRight).append('\n');
        sb.append("            samples: ").append(samples).append('\n');
        sb.append("    filterFrequency: ").append(filterFrequency).append('\n');
        return sb.toString();
    }

    /**
     * When false, no coordinates will be produced.
     * @return when false, no coordinates will be produced
     */
    public boolean isXyOutputEnabled() {
        return xyOutputEnabled;
    }

    /**
     * When false pixel mode is used.
     * @return when false pixel mode is used
     */
    public boolean mapCoordinates() {
        return mapCoordinates;
    }

    /**
     * This returns the channelLockEnable field.
     */
    public boolean isChannelLockEnabled() {
        return channelLockEnable;
    }

    /**
     * Returns the channel lock number.
     * @return the channel lock number
     */
    public int getChannelLockNumber() {
        return channelLockNumber;
    }

    public int getReserved() {
        return reserved;
    }

    /**
     * The corner values are kept as given. This class does not apply them to coordinates.
     */
    public int getCornerLowerLeft() {
        return cornerLowerLeft;
    }

    public int getCornerUpperLeft() {
        return cornerUpperLeft;
    }

    public int getCornerLowerRight() {
        return cornerLowerRight;
    }

    public int getCornerUpperRight() {
        return cornerUpperRight;
    }

    /**
     * Indicates the number of samples to take from each location on the screen while in
     * coordinate mode.
     * @return  the number of samples to take from each location
     */
    public int getSamples() {
        return samples;
    }

    public int getFilterFrequency() {
        return filterFrequency;
    }

    /**
     * Returns true if analog to digital conversion data should be output on the comm channel.
     * @return true if analog to digital conversion data should be output on the comm channel
     */
    public boolean isAdcOutputEnabled() {
        return adcOutputEnabled;
    }

    public void setXyOutputEnabled(boolean xyOutputEnabled) {
        this.xyOutputEnabled = xyOutputEnabled;
    }

    public void setAdcOutputEnabled(boolean adcOutputEnabled) {
        this.adcOutputEnabled = adcOutputEnabled;
    }

    public void setMapCoordinates(boolean mapCoordinates) {
        this.mapCoordinates = mapCoordinates;
    }

    public void setChannelLockEnable(boolean channelLockEnable) {
        this.channelLockEnable = channelLockEnable;
    }

    public void setChannelLockNumber(int channelLockNumber) {
        this.channelLockNumber = channelLockNumber;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public void setCornerLowerLeft(int cornerLowerLeft) {
        this.cornerLowerLeft = cornerLowerLeft;
    }

    public void setCornerUpperLeft(int cornerUpperLeft) {
        this.cornerUpperLeft = cornerUpperLeft;
    }

    public void setCornerLowerRight(int cornerLowerRight) {
        this.cornerLowerRight = cornerLowerRight;
    }

    public void setCornerUpperRight(int cornerUpperRight) {
        this.cornerUpperRight = cornerUpperRight;
    }

    /**
     * Not checked, so zero or negative values are stored as given.
     */
    public void setSamples(int samples) {
        this.samples = samples;
    }

    public void setFilterFrequency(int filterFrequency) {
        this.filterFrequency = filterFrequency;
    }

}
