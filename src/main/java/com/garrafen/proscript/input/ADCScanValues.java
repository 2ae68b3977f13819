package com.garrafen.proscript.input;

/**
 * Represents an ADC scan event, exposing the values reported for the scan.
 */
public final class ADCScanValues {
    /**
     * Whether the pen is in contact with the digitizer.
     */
    private final boolean penDown;
    /**
     * Data source flag reported for this scan event.
     */
    private final boolean dataSource;
    /**
     * Minimum X axis value for this ADC scan event.
     */
    private final int xMin;
    /**
     * Maximum X axis value for this ADC scan event.
     */
    private final int xMax;
    /**
     * Minimum Y axis value for this ADC scan event
     */
    private final int yMin;
    /**
     * Maximum Y axis value for this ADC scan event
     */
    private final int yMax;

    /**
     * Creates a new ADCScanValues object.
     *
     * @param penDown
     * @param dataSource
     * @param xMin
     * @param xMax
     * @param yMin
     * @param yMax
     */
    private ADCScanValues(boolean penDown,
                          boolean dataSource,
                          int xMin,
                          int xMax,
                          int yMin,
                          int yMax) {
        // The constructor is private, so other classes cannot call it. Values are stored
        // unchecked, so nothing ensures xMin is at most xMax or yMin at most yMax.
        this.penDown = penDown;
        this.dataSource = dataSource;
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    /**
     * Returns a multi-line, human-readable description of these scan values.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        // Lists X before Y and minimum before maximum, matching the constructor's parameter order.
        // Each line ends with a newline.
        StringBuilder sb = new StringBuilder();

        sb.append("ADCScanValues:\n");
        sb.append("    penDown: ").append(penDown).append("\n");
        sb.append(" dataSource: ").append(dataSource).append("\n");
        sb.append("       xMin: ").append(xMin).append("\n");
        sb.append("       xMax: ").append(xMax).append("\n");
        sb.append("       yMin: ").append(yMin).append("\n");
        sb.append("       yMax: ").append(yMax).append("\n");

        return sb.toString();
    }

    /**
     * Whether the pen is in contact with the digitizer.
     *
     * @return True if the pen is down.
     */
    public boolean isPenDown() {
        return penDown;
    }

    /**
     * Data source flag reported for this scan event.
     *
     * @return The data source flag.
     */
    public boolean isDataSource() {
        return dataSource;
    }

    /**
     * Minimum X axis value for this ADC scan event.
     *
     * @return Minimum X value.
     */
    public int getxMin() {
        // Getter names keep a lowercase axis letter after "get", as in getxMin rather than
        // getXMin.
        return xMin;
    }

    /**
     * Maximum X axis value for this ADC scan event.
     *
     * @return Maximum X value.
     */
    public int getxMax() {
        return xMax;
    }

    /**
     * Minimum Y axis value for this ADC scan event
     *
     * @return Minimum Y value.
     */
    public int getyMin() {
        return yMin;
    }

    /**
     * Maximum Y axis value for this ADC scan event
     *
     * @return Maximum Y value.
     */
    public int getyMax() {
        return yMax;
    }
}
