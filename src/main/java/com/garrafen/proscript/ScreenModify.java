package com.garrafen.proscript;

/**
 * Parameters for modifying a screen on the device.
 * <p>
 * <b>Note:</b> This object does not validate parameters from regards to the
 * presence, or index values of screens or regions at time of construction. Perform 
 * these checks if needed.
 *
 */
public class ScreenModify {

    private int[] reserved;
    /**
     * The three flags are independent. Nothing here stops more than one from being set at once.
     */
    private boolean addRegion;
    private boolean removeRegion;
    private boolean setTimeout;
    private int screenIndex;
    private int regionIndex;
    private int regionScreenNext;
    private int timeoutValue;
    private int timeoutScreenNext;

    private ScreenModify(int[] reserved, boolean addRegion, boolean removeRegion, boolean setTimeout, int screenIndex, int regionIndex,
            int regionScreenNext, int timeoutValue, int timeoutScreenNext) {
        // The caller's array is kept by reference.
        this.reserved = reserved;
        this.addRegion = addRegion;
        this.removeRegion = removeRegion;
        this.setTimeout = setTimeout;
        this.screenIndex = screenIndex;
        this.regionIndex = regionIndex;
        this.regionScreenNext = regionScreenNext;
        this.timeoutValue = timeoutValue;
        this.timeoutScreenNext = timeoutScreenNext;
    }

    /**
     * All flags start false, all indexes and values start at zero, and reserved holds six zeros.
     */
    public ScreenModify() {
        reserved = new int[6];
    }

    /**
     * Returns the live array, so writes to it change this object.
     */
    public int[] getReserved() {
        return reserved;
    }

    public boolean isAddRegion() {
        return addRegion;
    }

    public void setAddRegion(boolean addRegion) {
        this.addRegion = addRegion;
    }

    public boolean isRemoveRegion() {
        return removeRegion;
    }

    public void setRemoveRegion(boolean removeRegion) {
        this.removeRegion = removeRegion;
    }

    public boolean isSetTimeout() {
        return setTimeout;
    }

    public void setSetTimeout(boolean setTimeout) {
        this.setTimeout = setTimeout;
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public int getRegionIndex() {
        return regionIndex;
    }

    public void setRegionIndex(int regionIndex) {
        this.regionIndex = regionIndex;
    }

    public int getRegionScreenNext() {
        return regionScreenNext;
    }

    /**
     * This value can be disabled by using the {@link Screen#DO_NOTHING_ON_NEXT} flag.
     *
     * @param regionScreenNext regionScreenNext
     */
    public void setRegionScreenNext(int regionScreenNext) {
        this.regionScreenNext = regionScreenNext;
    }

    public int getTimeoutValue() {
        return timeoutValue;
    }

    public void setTimeoutValue(int timeoutValue) {
        this.timeoutValue = timeoutValue;
    }

    public int getTimeoutScreenNext() {
        return timeoutScreenNext;
    }

    public void setTimeoutScreenNext(int timeoutScreenNext) {
        this.timeoutScreenNext = timeoutScreenNext;
    }

}
