package com.garrafen.proscript.input;

/**
 * A coordinate whose values can be mapped from the device's coordinate range to display units:
 * first by {@link com.garrafen.proscript.CoordinateRange#rangeCoordinate(AdjustedCoordinate)},
 * then by {@link com.garrafen.proscript.Display#adjustAspect(AdjustedCoordinate)}.
 */
public class AdjustedCoordinate {
    /**
     * X value of the coordinate.
     */
    private double x;
    /**
     * Y value of the coordinate.
     */
    private double y;
    /**
     * Whether the values have been made relative to the coordinate range.
     */
    private boolean rangeCorrected;
    /**
     * Whether the values have been scaled to the display.
     */
    private boolean aspectCorrected;

    /**
     * Creates an AdjustedCoordinate holding the raw values of a coordinate, not yet corrected.
     *
     * @param coordinate The coordinate reported by the device.
     */
    public AdjustedCoordinate(Coordinate coordinate) {
        this.x = coordinate.getX();
        this.y = coordinate.getY();
    }

    /**
     * X value of the coordinate.
     *
     * @return X value
     */
    public double getX() {
        return x;
    }

    /**
     * Sets the X value of the coordinate.
     *
     * @param x X value
     */
    public void setX(double x) {
        this.x = x;
    }

    /**
     * Y value of the coordinate.
     *
     * @return Y value
     */
    public double getY() {
        return y;
    }

    /**
     * Sets the Y value of the coordinate.
     *
     * @param y Y value
     */
    public void setY(double y) {
        this.y = y;
    }

    /**
     * Whether the values have been made relative to the coordinate range.
     *
     * @return True if range corrected.
     */
    public boolean isRangeCorrected() {
        return rangeCorrected;
    }

    /**
     * Marks the values as relative to the coordinate range.
     *
     * @param rangeCorrected True if range corrected.
     */
    public void setRangeCorrected(boolean rangeCorrected) {
        this.rangeCorrected = rangeCorrected;
    }

    /**
     * Whether the values have been scaled to the display.
     *
     * @return True if aspect corrected.
     */
    public boolean isAspectCorrected() {
        return aspectCorrected;
    }

    /**
     * Marks the values as scaled to the display.
     *
     * @param aspectCorrected True if aspect corrected.
     */
    public void setAspectCorrected(boolean aspectCorrected) {
        this.aspectCorrected = aspectCorrected;
    }
}
