/*
 * Models a text region that adds a resource number, a font number, horizontal and vertical
 * justification codes and a reserved number to the Region fields. Justification codes are the
 * public constants: left and top are 0x00, right and bottom are 0x01, and center is 0x08. The
 * justification setters throw IllegalArgumentException for any other value, while the private
 * constructor and the other setters store what they are given. equals and hashCode add the
 * resource number, font number and both justifications to the Region versions, leaving
 * textReserved out.
 */
package com.garrafen.proscript;

public class RegionText extends Region {
    public static final int JUSTIFY_LEFT = 0x00;
    /**
     * JUSTIFY_TOP equals JUSTIFY_LEFT and JUSTIFY_BOTTOM equals JUSTIFY_RIGHT, so either name
     * passes either axis's check.
     */
    public static final int JUSTIFY_TOP = 0x00;
    public static final int JUSTIFY_RIGHT = 0x01;
    public static final int JUSTIFY_BOTTOM = 0x01;
    public static final int JUSTIFY_CENTER = 0x08;

    /**
     * All text fields start at 0 with the no-arg constructor, so justification starts as left and
     * top.
     */
    private int resourceNumber;
    private int fontNumber;
    private int horizontalJustification; // 0x00 left, 0x01 right, 0x08 center
    private int verticalJustification; // 0x00 top, 0x01 bottom, 0x08 center
    private int textReserved;

    private RegionText(
		int number,
		boolean acceptTouch, boolean decode, boolean visible, boolean inUse, boolean hasFrame, boolean outputToHost,
		boolean reserved1,
		int reserved2,
		int x1, int x2, int y1, int y2,
		byte fAlpha, byte fRed, byte fGreen, byte fBlue,
		byte bAlpha, byte bRed, byte bGreen, byte bBlue,
		int resourceNumber, int fontNumber, int horizontalJustification, int verticalJustification, int textReserved) {
		// The Region values are passed to super in declared order before the text fields are set.
		super(number, acceptTouch, decode, visible, inUse, hasFrame, outputToHost, reserved1, reserved2, x1, x2, y1, y2, fAlpha, fRed, fGreen, fBlue, bAlpha,
				bRed, bGreen, bBlue);
		this.resourceNumber = resourceNumber;
		this.fontNumber = fontNumber;
		this.horizontalJustification = horizontalJustification;
		this.verticalJustification = verticalJustification;
		this.textReserved = textReserved;
	}

    public RegionText() {
            super();
    }

    @Override
    public boolean equals(Object o) {
        // Region fields are compared first, then the four text fields; textReserved is ignored.
        if(!super.equals(o)) return false;
        //same class; cast
        if(!(o instanceof RegionText)) return false;
        RegionText t = (RegionText) o;
        if(resourceNumber != t.resourceNumber) return false;
        if(horizontalJustification != t.horizontalJustification) return false;
        if(verticalJustification != t.verticalJustification) return false;
        if(fontNumber != t.fontNumber) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Uses multiplier 67 in the order resource, font, horizontal, vertical. The comparison
        // order in equals does not affect its result, but reordering these steps would change
        // every hash.
        hash = 67 * hash + this.resourceNumber;
        hash = 67 * hash + this.fontNumber;
        hash = 67 * hash + this.horizontalJustification;
        hash = 67 * hash + this.verticalJustification;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("    Text: \n");
        sb.append("         resourceNumber: ").append(resourceNumber).append("\n");
        sb.append("             fontNumber: ").append(fontNumber).append("\n");
        sb.append("horizontalJustification: ").append(horizontalJustification).append("\n");
        sb.append("  verticalJustification: ").append(verticalJustification).append("\n");
        // The reserved value is shown here even though it has no effect on equality.
        sb.append("           textReserved: ").append(textReserved).append("\n");
        return sb.toString();
    }

	/**
         * @return the resourceNumber
         */
        public int getResourceNumber() {
                return resourceNumber;
        }

        /**
         * @param resourceNumber the resourceNumber to set
         */
        public void setResourceNumber(int resourceNumber) {
                this.resourceNumber = resourceNumber;
        }

	public int getFontNumber() {
		return fontNumber;
	}

	/**
	 * Any font number is stored without a check.
	 */
	public void setFontNumber(int fontNumber) {
		this.fontNumber = fontNumber;
	}

	/**
         * @return the horizontalJustification
         */
        public int getHorizontalJustification() {
                return horizontalJustification;
        }

        /**
         * @param horizontalJustification JUSTIFY_LEFT or JUSTIFY_RIGHT or JUSTIFY_CENTER
         * @throws IllegalArgumentException If the argument is not .._LEFT, .._RIGHT, or .._CENTER
         */
        public void setHorizontalJustification(int horizontalJustification) {
            // For example, JUSTIFY_CENTER (8) is stored, while 3 matches none of 0, 1 or 8 and
            // throws before the field changes.
            if((horizontalJustification != JUSTIFY_LEFT)
                    && (horizontalJustification != JUSTIFY_RIGHT)
                    && (horizontalJustification != JUSTIFY_CENTER)) { throw new IllegalArgumentException("Horizontal justification must be one of the following: JUSTIFY_LEFT, JUSTIFY_RIGHT, JUSTIFY_CENTER"); }
               
                this.horizontalJustification = horizontalJustification;
        }

        /**
         * @return the verticalJustification
         */
        public int getVerticalJustification() {
                return verticalJustification;
        }

        /**
         * @param verticalJustification JUSTIFY_TOP or JUSTIFY_BOTTOM or JUSTIFY_CENTER
         * @throws IllegalArgumentException If the argument is not .._TOP, .._BOTTOM, or .._CENTER
         */
        public void setVerticalJustification(int verticalJustification) {
            // The same rule on the vertical axis; a rejected value leaves the old one in place.
            if((verticalJustification != JUSTIFY_TOP) && (verticalJustification != JUSTIFY_BOTTOM)
                    && (verticalJustification != JUSTIFY_CENTER)) { throw new IllegalArgumentException("Vertical justification must be one of the following: JUSTIFY_TOP, JUSTIFY_BOTTOM, JUSTIFY_CENTER"); }

                this.verticalJustification = verticalJustification;
        }

        /**
         * @return the textReserved
         */
        public int getTextReserved() {
                return textReserved;
        }

        /**
         * @param textReserved the textReserved to set
         */
        public void setTextReserved(int textReserved) {
                this.textReserved = textReserved;
        }
}
