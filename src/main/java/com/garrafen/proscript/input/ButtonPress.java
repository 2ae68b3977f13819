package com.garrafen.proscript.input;

/**
 * Represents a button press event.
 *
 * @see ButtonUp
 * @see ButtonDown
 * @see ButtonEvent
 */
public final class ButtonPress extends ButtonEvent {
    /**
     * Creates a new ButtonPress object.
     *
     * @param x      X coordinate of button event.
     * @param y      Y coordinate of button event.
     * @param region Touch region of button event.
     */
    private ButtonPress(int x, int y, int region) {
        // The constructor is private, so no other class can create this event with new. Position
        // and region pass to ButtonEvent unchanged.
        super(x, y, region);
    }

    /**
     * Returns the button event description followed by the event type.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        // Adds one type line after the ButtonEvent text, so "ButtonPress" always ends the output.
        StringBuilder sb = new StringBuilder(super.toString());

        sb.append("  type: ").append("ButtonPress").append("\n");

        return sb.toString();
    }
}
