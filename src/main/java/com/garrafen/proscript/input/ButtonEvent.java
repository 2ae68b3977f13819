package com.garrafen.proscript.input;

/**
 * Base of the button events: the position of the event and the region of the button.
 *
 * @see ButtonDown
 * @see ButtonUp
 * @see ButtonPress
 * @see ButtonMove
 */
public abstract class ButtonEvent {
    /**
     * X coordinate of button event.
     */
    private final int x;
    /**
     * Y coordinate of button event.
     */
    private final int y;
    /**
     * Touch region of button event.
     */
    private final int region;

    /**
     * Creates a new ButtonEvent object.
     *
     * @param x      X coordinate of button event.
     * @param y      Y coordinate of button event.
     * @param region Touch region of button event.
     */
    protected ButtonEvent(int x, int y, int region) {
        this.x = x;
        this.y = y;
        this.region = region;
    }

    /**
     * Returns a multi-line, human-readable description of this button event.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("ButtonEvent:\n");
        sb.append("     x: ").append(x).append("\n");
        sb.append("     y: ").append(y).append("\n");
        sb.append("region: ").append(region).append("\n");

        return sb.toString();
    }

    /**
     * X coordinate of button event.
     *
     * @return X value
     */
    public int getX() {
        return x;
    }

    /**
     * Y coordinate of button event.
     *
     * @return Y value
     */
    public int getY() {
        return y;
    }

    /**
     * Touch region of button event.
     *
     * @return The region value
     */
    public int getRegion() {
        return region;
    }
}
