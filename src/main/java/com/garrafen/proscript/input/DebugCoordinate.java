package com.garrafen.proscript.input;

/**
 * A detailed coordinate report, including the raw ADC extremes, the corrected
 * and mapped values and the region.
 */
public final class DebugCoordinate {
    /**
     * Whether the pen is in contact with the digitizer.
     */
    private final boolean penDown;
    /**
     * Data source flag reported for this coordinate.
     */
    private final boolean dataSource;
    /**
     * Offset value reported for this coordinate.
     */
    private final int offset;
    /**
     * Maximum X value reported for this coordinate.
     */
    private final int xMax;
    /**
     * Minimum X value reported for this coordinate.
     */
    private final int xMin;
    /**
     * Maximum Y value reported for this coordinate.
     */
    private final int yMax;
    /**
     * Minimum Y value reported for this coordinate.
     */
    private final int yMin;
    /**
     * The corrected X value for this scan event.
     */
    private final int xErrCor;
    /**
     * The corrected Y value for this scan event.
     */
    private final int yErrCor;
    /**
     * Mapped X coordinate.
     */
    private final int xMapped;
    /**
     * Mapped Y coordinate.
     */
    private final int yMapped;
    /**
     * The region or zone which this event falls into.
     */
    private final int region;

    /**
     * Creates a new DebugCoordinate object.
     *
     * @param penDown
     * @param dataSource
     * @param offset
     * @param xMax
     * @param xMin
     * @param yMax
     * @param yMin
     * @param xErrCor
     * @param yErrCor
     * @param xMapped
     * @param yMapped
     * @param region
     */
    private DebugCoordinate(boolean penDown,
                            boolean dataSource,
                            int offset,
                            int xMax,
                            int xMin,
                            int yMax,
                            int yMin,
                            int xErrCor,
                            int yErrCor,
                            int xMapped,
                            int yMapped,
                            int region) {
        // The parameter order here puts xMax before xMin and yMax before yMin, the reverse of
        // ADCScanValues. All of them are ints, so swapped arguments compile without any warning.
        this.penDown = penDown;
        this.dataSource = dataSource;
        // The constructor is private and stores every value as passed. No ordering between minimum
        // and maximum is enforced, and no range is enforced for offset or region.
        this.offset = offset;
        this.xMax = xMax;
        this.xMin = xMin;
        this.yMax = yMax;
        this.yMin = yMin;
        // Raw, corrected and mapped values are separate inputs. None is derived from another here,
        // so the caller must supply them consistently.
        this.xErrCor = xErrCor;
        this.yErrCor = yErrCor;
        this.xMapped = xMapped;
        this.yMapped = yMapped;
        this.region = region;
    }

    /**
     * Returns a multi-line, human-readable description of this coordinate.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        // Fields print in constructor order, with maximum before minimum, one per line, each
        // ending with a newline.
        StringBuilder sb = new StringBuilder();

        sb.append("DebugCoordinate:\n");
        sb.append("    penDown: ").append(penDown).append("\n");
        sb.append(" dataSource: ").append(dataSource).append("\n");
        sb.append("     offset: ").append(offset).append("\n");
        sb.append("       xMax: ").append(xMax).append("\n");
        sb.append("       xMin: ").append(xMin).append("\n");
        sb.append("       yMax: ").append(yMax).append("\n");
        sb.append("       yMin: ").append(yMin).append("\n");
        sb.append("    xErrCor: ").append(xErrCor).append("\n");
        sb.append("    yErrCor: ").append(yErrCor).append("\n");
        sb.append("    xMapped: ").append(xMapped).append("\n");
        sb.append("    yMapped: ").append(yMapped).append("\n");
        sb.append("     region: ").append(region).append("\n");

        return sb.toString();
    }

    /**
     * Whether the pen is in contact with the digitizer.
     *
     * @return True if the pen is down, false if the pen is up.
     */
    public boolean isPenDown() {
        return penDown;
    }

    /**
     * Data source flag reported for this coordinate.
     *
     * @return The data source flag.
     */
    public boolean isDataSource() {
        return dataSource;
    }

    /**
     * Offset value reported for this coordinate.
     *
     * @return Offset value
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Maximum X value reported for this coordinate.
     *
     * @return Max X value
     */
    public int getxMax() {
        // Returns the value passed in the xMax slot. The constructor takes it before xMin, so a
        // swapped call shows up here.
        return xMax;
    }

    /**
     * Minimum X value reported for this coordinate.
     *
     * @return Min X value
     */
    public int getxMin() {
        return xMin;
    }

    /**
     * Maximum Y value reported for this coordinate.
     *
     * @return Max Y value
     */
    public int getyMax() {
        return yMax;
    }

    /**
     * Minimum Y value reported for this coordinate.
     *
     * @return Min Y value
     */
    public int getyMin() {
        return yMin;
    }

    /**
     * The corrected X value for this scan event.
     *
     * @return Corrected X value.
     */
    public int getxErrCor() {
        return xErrCor;
    }

    /**
     * The corrected Y value for this scan event.
     *
     * @return Corrected Y value.
     */
    public int getyErrCor() {
        return yErrCor;
    }

    /**
     * Mapped X coordinate.
     *
     * @return Mapped X value.
     */
    public int getxMapped() {
        return xMapped;
    }

    /**
     * Mapped Y coordinate.
     *
     * @return Mapped Y value.
     */
    public int getyMapped() {
        return yMapped;
    }

    /**
     * The region or zone which this event falls into.
     *
     * @return The region value.
     */
    public int getRegion() {
        return region;
    }
}
