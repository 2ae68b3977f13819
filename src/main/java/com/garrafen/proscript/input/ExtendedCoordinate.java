package com.garrafen.proscript.input;

/**
 * Extends the normal coordinate class with the region in which the touch
 * occurred.
 *
 * @see Coordinate
 */
public final class ExtendedCoordinate extends Coordinate {
    // The region or "zone" in which the touch occurred.
    private final int region;

    /**
     * Creates a new ExtendedCoordinate object.
     *
     * @param penDown
     * @param dataSource
     * @param x
     * @param y
     * @param region
     */
    private ExtendedCoordinate(boolean penDown, boolean dataSource, int x, int y, int region) {
        // The parent constructor has to run first. The region is the only field this class adds.
        super(penDown, dataSource, x, y);

        this.region = region;
    }

    /**
     * Returns the coordinate description followed by the region.
     *
     * @return a string representation of the object.
     * @see com.garrafen.proscript.input.Coordinate#toString()
     */
    @Override
    public String toString() {
        // The region line is added after the parent's description, so it always comes last.
        StringBuilder sb = new StringBuilder(super.toString());

        sb.append("     region: ").append(region).append("\n");

        return sb.toString();
    }

    /**
     * The region or zone which this event falls into.
     *
     * @return The region value
     */
    public int getRegion() {
        return region;
    }
}
