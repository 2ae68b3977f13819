package com.garrafen.proscript.input;

/**
 * Represents a pen or touch coordinate reported by the device.
 *
 * @see ExtendedCoordinate
 * @see AdjustedCoordinate
 */
public class Coordinate {
    /**
     * Whether the pen is in contact with the digitizer.
     */
    private final boolean penDown;
    /**
     * Data source flag reported for this coordinate.
     */
    private final boolean dataSource;
    /**
     * X value of the coordinate.
     */
    private final int x;
    /**
     * Y value of the coordinate.
     */
    private final int y;

    /**
     * Creates a new Coordinate object.
     *
     * @param penDown
     * @param dataSource
     * @param x
     * @param y
     */
    protected Coordinate(boolean penDown, boolean dataSource, int x, int y) {
        this.penDown = penDown;
        this.dataSource = dataSource;
        this.x = x;
        this.y = y;
    }

    /**
     * Returns a multi-line, human-readable description of this coordinate.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Coordinate:\n");
        sb.append("    penDown: ").append(penDown).append("\n");
        sb.append(" dataSource: ").append(dataSource).append("\n");
        sb.append("          x: ").append(x).append("\n");
        sb.append("          y: ").append(y).append("\n");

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
     * X value of the coordinate.
     *
     * @return X value
     */
    public int getX() {
        return x;
    }

    /**
     * Y value of the coordinate.
     *
     * @return Y value
     */
    public int getY() {
        return y;
    }
}
