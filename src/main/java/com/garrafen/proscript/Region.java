/*
 * Base for a rectangular screen region described by a number, six behaviour flags, two reserved
 * values, two corner points and foreground and background colours. Subclasses build it in one of
 * two ways: empty, which keeps the field defaults, or from raw values through the full
 * constructor, which turns signed colour bytes into Color objects. equals and hashCode agree on
 * the same subset of fields, and toString prints every field with colours as ARGB. All state can
 * be changed through plain setters.
 */
package com.garrafen.proscript;

import java.awt.Color;

public abstract class Region { 
 
    private int number; // ScrP_UByte
    /**
     * Defaults apply only through the empty constructor. Accepting touch, decoding, visible, in
     * use and output to host start true and frame starts false. The number and corners start at
     * zero, and the colours start black on white.
     */
    private boolean acceptTouch = true; // ScrP_BitField:1
    private boolean decode = true; // ScrP_BitField:1
    private boolean visible = true; // ScrP_BitField:1
    private boolean inUse = true; // ScrP_BitField:1
    private boolean hasFrame = false; // ScrP_BitField:1
    private boolean outputToHost = true; // ScrP_BitField:1
    private boolean reserved1; // ScrP_BitField:1
    private int reserved2; // ScrP_nv_UByte
    /**
     * The two corners are stored exactly as given; nothing orders them, so x1 may exceed x2 or y1
     * may exceed y2.
     */
    private int x1; // ScrP_UInt16
    private int y1; // ScrP_UInt16
    private int x2; // ScrP_UInt16
    private int y2; // ScrP_UInt16

    private Color colorForeground = Color.BLACK;
    private Color colorBackground = Color.WHITE;

    protected Region() {

    }

    /**
     * Coordinates come in the order x1, x2, y1, y2, not the x1, y1, x2, y2 order used by the
     * fields and toString, so callers must match this order. Each colour's components come as
     * alpha, red, green, blue.
     */
    protected Region(int number, boolean acceptTouch, boolean decode, boolean visible, boolean inUse, boolean hasFrame, boolean outputToHost,
            boolean reserved1, int reserved2, int x1, int x2, int y1, int y2, byte fAlpha, byte fRed, byte fGreen, byte fBlue, byte bAlpha,
            byte bRed, byte bGreen, byte bBlue) {
        this.number = number;
        this.acceptTouch = acceptTouch;
        this.decode = decode;
        this.visible = visible;
        this.inUse = inUse;
        this.hasFrame = hasFrame;
        this.outputToHost = outputToHost;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;

        // color components arrive as signed bytes; treat them as unsigned 0-255
        this.colorForeground = new java.awt.Color(fRed & 0xFF, fGreen & 0xFF, fBlue & 0xFF, fAlpha & 0xFF);
        // For example, a byte of -1 masks to 255, so a bAlpha of -1 gives a fully opaque
        // background.
        this.colorBackground = new java.awt.Color(bRed & 0xFF, bGreen & 0xFF, bBlue & 0xFF, bAlpha & 0xFF);
    }// end constructor

    /**
     * Two regions are equal when number, acceptTouch, decode, hasFrame, outputToHost, all four
     * coordinates and both colours match. visible, inUse and the reserved fields are not compared,
     * so regions that differ only there count as equal. The check is instanceof Region rather than
     * exact class, so instances of different subclasses can be equal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof Region)) {
            return false;
        }
        Region r = (Region) o;
        if (this.number != r.number) {
            return false;
        }
        if (this.acceptTouch != r.acceptTouch) {
            return false;
        }
        if (this.decode != r.decode) {
            return false;
        }
        if (this.hasFrame != r.hasFrame) {
            return false;
        }
        if (this.outputToHost != r.outputToHost) {
            return false;
        }
        if (this.x1 != r.x1) {
            return false;
        }
        if (this.x2 != r.x2) {
            return false;
        }
        if (this.y1 != r.y1) {
            return false;
        }
        if (this.y2 != r.y2) {
            return false;
        }
        if (this.colorForeground.equals(r.colorForeground) == false) {
            return false;
        }
        if (this.colorBackground.equals(r.colorBackground) == false) {
            return false;
        }
        return true;
    }

    /**
     * Mixes exactly the fields that equals compares, multiplying by 71 at each step, so equal
     * regions get equal hashes; any change to the compared set must be made in both methods. For
     * example, the hash starts at 3, and after a number of 1 it is 71 * 3 + 1 = 214.
     */
    public int hashCode() {
        int hash = 3;
        hash = 71 * hash + this.number;
        hash = 71 * hash + (this.acceptTouch ? 1 : 0);
        hash = 71 * hash + (this.decode ? 1 : 0);
        hash = 71 * hash + (this.hasFrame ? 1 : 0);
        hash = 71 * hash + (this.outputToHost ? 1 : 0);
        hash = 71 * hash + this.x1;
        hash = 71 * hash + this.x2;
        hash = 71 * hash + this.y1;
        hash = 71 * hash + this.y2;
        hash = 71 * hash + (this.colorForeground != null ? this.colorForeground.hashCode() : 0);
        hash = 71 * hash + (this.colorBackground != null ? this.colorBackground.hashCode() : 0);
        return hash;
    }

    /**
     * Prints all fields, including those equals ignores, with each colour given as alpha, red,
     * green and blue from 0 to 255.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RegionInformation: \n");
        sb.append("            number: ").append(number).append("\n");
        sb.append("       acceptTouch: ").append(acceptTouch).append("\n");
        sb.append("            decode: ").append(decode).append("\n");
        sb.append("           visible: ").append(visible).append("\n");
        sb.append("             inUse: ").append(inUse).append("\n");
        sb.append("          hasFrame: ").append(hasFrame).append("\n");
        sb.append("      outputToHost: ").append(outputToHost).append("\n");
        sb.append("         reserved1: ").append(reserved1).append("\n");
        sb.append("         reserved2: ").append(reserved2).append("\n");
        sb.append("                x1: ").append(x1).append("\n");
        sb.append("                y1: ").append(y1).append("\n");
        sb.append("                x2: ").append(x2).append("\n");
        sb.append("                y2: ").append(y2).append("\n");
        sb.append("   colorForeground: ").append("ARGB" + "(" + colorForeground.getAlpha() + ", " + colorForeground.getRed() + ", "
                + colorForeground.getGreen() + ", " + colorForeground.getBlue() + ")\n");
        sb.append("   colorBackground: ").append("ARGB" + "(" + colorBackground.getAlpha() + ", " + colorBackground.getRed() + ", "
                + colorBackground.getGreen() + ", " + colorBackground.getBlue() + ")\n");
        return sb.toString();
    }

    public int getNumber() {
        return this.number;
    }

    /**
     * The number, coordinates, colours and four of the flags feed equals and hashCode. Changing
     * any of them while the region is a HashSet member or HashMap key leaves it filed under its
     * old hash.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * AcceptTouch Accept touch/pen
     * input for the region
     */
    public boolean acceptsTouch() {
        return this.acceptTouch;
    }

    /**
     * AcceptTouch Accept touch/pen
     * input for the region
     */
    public void setAcceptTouch(boolean acceptTouch) {
        this.acceptTouch = acceptTouch;
    }

    /**
     * Decode Decode the symbology
     * for the region
     */
    public boolean isDecode() {
        return this.decode;
    }

    /**
     * Decode Decode the symbology
     * for the region
     */
    public void setDecode(boolean decode) {
        this.decode = decode;
    }

    /**
     * Visible Display a highlight for
     * the boundary of the region
     */
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Visible Display a highlight for
     * the boundary of the region
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * In-Use Region is in use.
     */
    public boolean isInUse() {
        return this.inUse;
    }

    /**
     * In-Use Region is in use.
     */
    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    /**
     * Has Frame Region has a frame.
     */
    public boolean hasFrame() {
        return this.hasFrame;
    }

    /**
     * Has Frame Region has a frame.
     */
    public void setHasFrame(boolean hasFrame) {
        this.hasFrame = hasFrame;
    }

    /**
     * Output to Host Region output is sent to the host.
     */
    public boolean getOutputToHost() {
        return this.outputToHost;
    }

    /**
     * Output to Host Region output is sent to the host.
     */
    public void setOutputToHost(boolean outputToHost) {
        this.outputToHost = outputToHost;
    }

    public boolean isReserved1() {
        return this.reserved1;
    }

    public void setReserved1(boolean reserved1) {
        this.reserved1 = reserved1;
    }

    public int getReserved2() {
        return this.reserved2;
    }

    public void setReserved2(int reserved2) {
        this.reserved2 = reserved2;
    }

    public int getX1() {
        return this.x1;
    }

    /**
     * The coordinate setters store values unchecked, so callers must keep them within the 16-bit
     * range noted on the fields.
     */
    public void setX1(int x1) {
        this.x1 = x1;
    }

    public int getX2() {
        return this.x2;
    }

    public void setX2(int x2) {
        this.x2 = x2;
    }

    public int getY1() {
        return this.y1;
    }

    public void setY1(int y1) {
        this.y1 = y1;
    }

    public int getY2() {
        return this.y2;
    }

    public void setY2(int y2) {
        this.y2 = y2;
    }

    public java.awt.Color getColorForeground() {
        return this.colorForeground;
    }

    public void setColorForeground(java.awt.Color foregroundColor) {
        this.colorForeground = foregroundColor;
    }

    public java.awt.Color getColorBackground() {
        return this.colorBackground;
    }

    public void setColorBackground(java.awt.Color colorBackground) {
        this.colorBackground = colorBackground;
    }

}
