package com.garrafen.proscript;

/**
 * One sample point of an {@link ErrorCorrectionTable}.
 */
public class ErrorCorrectionSample {

    /** The 12-bit X value of the sample. */
    private final int x;

    /** The 12-bit Y value of the sample. */
    private final int y;

    /**
     * Creates a sample.
     * @param x     The X value
     * @param y     The Y value
     */
    public ErrorCorrectionSample(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ErrorCorrectionSample)) {
            return false;
        }
        ErrorCorrectionSample s = (ErrorCorrectionSample) o;
        return x == s.x && y == s.y;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 31 * hash + this.x;
        hash = 31 * hash + this.y;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("   sample: ").append(x).append(", ").append(y).append('\n');
        return sb.toString();
    }

    /**
     * Returns the X value of the sample.
     * @return The X value
     */
    public int getX() {
        return x;
    }

    /**
     * Returns the Y value of the sample.
     * @return The Y value
     */
    public int getY() {
        return y;
    }
}
