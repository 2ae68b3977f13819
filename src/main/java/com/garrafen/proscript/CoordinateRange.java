package com.garrafen.proscript;

import com.garrafen.proscript.input.AdjustedCoordinate;

/**
 * Provides information about the range of valid values for touch coordinates supported by the display. 
 * The range is used to turn the coordinates of an input into an AdjustedCoordinate with a relative X 
 * and Y value, where 0 is the left/top and 1 is the right/bottom edge of the range.
 */
public class CoordinateRange {

    /**
     * The minimum X coordinate supported by the device
     */
    private final int xMin;
    
    /**
     * The maximum X coordinate supported by the device
     */
    private final int xMax;
    
    /**
     * The minimum Y coordinate supported by the device
     */
    private final int yMin;
    
    /**
     * The maximum Y coordinate supported by the device
     */
    private final int yMax;
    
    /**
     * The only constructor available in this class; private so it can only be instantiated by native code.
     * 
     * @param xMin      The minimum X value supported by the device
     * @param xMax      The maximum X value supported by the device
     * @param yMin      The minimum Y value supported by the device
     * @param yMax      The maximum Y value supported by the device
     */
    private CoordinateRange(int xMin, int xMax, int yMin, int yMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }
    
    /**
     * Calculates a relative coordinate with the information provided in this class
     * and marks the coordinate as range corrected.
     * Note: This is for internal use only.
     * @param c An AdjustedCoordinate object to process
     */
    public void rangeCoordinate(AdjustedCoordinate c) {
        // Maps the raw value so that xMin gives 0 and xMax gives 1. For a range of 0 to 4000, an X
        // of 1000 becomes 0.25. This method does not clamp, so values outside the range give
        // results below 0 or above 1.
        double x = (c.getX() - getXMin()) / (getXMax() - getXMin());
        // Y uses the same mapping against yMin and yMax, independently of X.
        double y = (c.getY() - getYMin()) / (getYMax() - getYMin());
        // The coordinate passed in is changed in place, so the caller's object holds the relative
        // values afterwards.
        c.setX(x);
        c.setY(y);
        c.setRangeCorrected(true);
    }
    
    /**
     * Get a string representation of the current range information in a format readable by humans.
     * @return A string representation of the range information
     */
    @Override
    public String toString(){
    	// Prints a "CoordinateRange:" header line, then one field per line, such as "  xMin: 0".
    	StringBuilder sb = new StringBuilder();
	    sb.append("CoordinateRange:\n");
        sb.append("  xMin: ").append(xMin).append("\n");
        sb.append("  xMax: ").append(xMax).append("\n");
        sb.append("  yMin: ").append(yMin).append("\n");
        sb.append("  yMax: ").append(yMax).append("\n");
        return sb.toString();
    }

    /**
     * Returns the minimum X value supported by the device.
     * @return The minimum X value
     */
    public int getXMin() {
        return xMin;
    }

    /**
     * Returns the maximum X value supported by the device.
     * @return The maximum X value
     */
    public int getXMax() {
        return xMax;
    }

    /**
     * Returns the minimum Y value supported by the device.
     * @return The minimum Y value
     */
    public int getYMin() {
        return yMin;
    }

    /**
     * Returns the maximum Y value supported by the device.
     * @return The maximum Y value
     */
    public int getYMax() {
        return yMax;
    }
}
