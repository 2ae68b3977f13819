/*
 * Immutable description of one resource: its number, type code and size, set only through the
 * private constructor and read back through the getters.
 */
package com.garrafen.proscript;

/**
 * Class to represent the resource information received from the terminal.
 */
public class ResourceInfo {
    public static final int TEXT = 0;
    public static final int GRAPHIC = 1;
    public static final int INVALID = 2;

    private final int number;
    private final int type;
    private final int size;

    private ResourceInfo(int number, int type, int size) {
        this.number = number;
        // Any code other than TEXT (0) or GRAPHIC (1) is stored as INVALID (2), so a type of 5
        // comes back from getType as 2.
        this.type = (type != TEXT && type != GRAPHIC) ? INVALID : type;
        this.size = size;
    }

    public int getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public int getSize() {
        return size;
    }
}
