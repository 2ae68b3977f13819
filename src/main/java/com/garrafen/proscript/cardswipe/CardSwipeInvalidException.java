package com.garrafen.proscript.cardswipe;

/**
 * Thrown if the parser determines that there is an error within the card data.
 */
public class CardSwipeInvalidException extends Exception {

    private int position = -1;

    /**
     * Constructor with message.
     *
     * @param msg The message.
     * @param pos The data position where the failure occurred.
     */
    public CardSwipeInvalidException(String msg, int pos) {
        super(msg);
        this.position = pos;
    }

    /**
     * Get the position of the card data where the exception occurred.
     *
     * @return The data position where the failure occurred.
     */
    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        String str = super.toString();
        str += " (position " + position + ")";
        return str;
    }
}
