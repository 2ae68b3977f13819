package com.garrafen.proscript.input;

/**
 * Represents a button down event.
 *
 * @see ButtonEvent
 */
public final class ButtonDown extends ButtonEvent {
    /**
     * Creates a new ButtonDown object.
     *
     * @param x      X coordinate of button event.
     * @param y      Y coordinate of button event.
     * @param region Touch region of button event.
     */
    private ButtonDown(int x, int y, int region) {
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
        // Adds a single type line after the ButtonEvent text, so the event kind is always the last
        // line.
        StringBuilder sb = new StringBuilder(super.toString());

        sb.append("  type: ").append("ButtonDown").append("\n");

        return sb.toString();
    }
}
