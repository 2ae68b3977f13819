/*
 * Models a graphic region that adds a resource number, horizontal and vertical justification codes
 * and a reserved number to the Region fields. Justification uses the public constants: left and
 * top share 0x00, right and bottom share 0x01, and center is 0x08 on both axes. The public setters
 * reject any other code with IllegalArgumentException, while the private constructor stores its
 * arguments as given. equals and hashCode extend the Region versions with the resource number and
 * both justifications, and toString appends all four graphic fields.
 */
package com.garrafen.proscript;

public class RegionGraphic extends Region {
    public static final int JUSTIFY_LEFT = 0x00;
    /**
     * Top shares its value with left, and bottom with right, so the horizontal setter also accepts
     * JUSTIFY_TOP and the vertical one accepts JUSTIFY_LEFT, since the ints are equal.
     */
    public static final int JUSTIFY_TOP = 0x00;
    public static final int JUSTIFY_RIGHT = 0x01;
    public static final int JUSTIFY_BOTTOM = 0x01;
    public static final int JUSTIFY_CENTER = 0x08;

	/**
	 * With the no-arg constructor all four graphic fields start at 0, which equals JUSTIFY_LEFT
	 * and JUSTIFY_TOP.
	 */
	private int resourceNumber;
	private int horizontalJustification; // 0x00 left, 0x01 right, 0x08 center
	private int verticalJustification; // 0x00 top, 0x01 bottom, 0x08 center
	private int graphicReserved;

	private RegionGraphic(int number, boolean acceptTouch, boolean decode, boolean visible, boolean inUse,
			boolean hasFrame, boolean outputToHost, boolean reserved1, int reserved2, int x1, int x2, int y1, int y2, byte fAlpha, byte fRed,
			byte fGreen, byte fBlue, byte bAlpha, byte bRed, byte bGreen, byte bBlue, int resourceNumber,
			int horizontalJustification, int verticalJustification, int graphicReserved) {
		// The Region values come first in the argument list and are passed to super in that order;
		// the graphic values follow.
		super(number, acceptTouch, decode, visible, inUse, hasFrame, outputToHost, reserved1, reserved2, x1, x2, y1, y2, fAlpha, fRed, fGreen, fBlue,
				bAlpha, bRed, bGreen, bBlue);
		
		this.resourceNumber = resourceNumber;
        this.horizontalJustification = horizontalJustification;
        this.verticalJustification = verticalJustification;
        this.graphicReserved = graphicReserved;
	}

    public RegionGraphic() {
        super();
    }

    @Override
    public boolean equals(Object o) {
        // Region fields are compared first. graphicReserved is not compared, so graphics that
        // differ only there are equal.
        if(!super.equals(o)) return false;
        //same class; cast
        if(!(o instanceof RegionGraphic)) return false;
        RegionGraphic g = (RegionGraphic) o;
        if(resourceNumber != g.resourceNumber) return false;
        if(horizontalJustification != g.horizontalJustification) return false;
        if(verticalJustification != g.verticalJustification) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Each field is folded in with multiplier 59. For example, Region hash h with resource 4,
        // right (1) and center (8) gives ((59*h+4)*59+1)*59+8.
        hash = 59 * hash + this.resourceNumber;
        hash = 59 * hash + this.horizontalJustification;
        hash = 59 * hash + this.verticalJustification;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("       Graphic: \n");
        sb.append("         resourceNumber: ").append(resourceNumber).append("\n");
        sb.append("horizontalJustification: ").append(horizontalJustification).append("\n");
        sb.append("  verticalJustification: ").append(verticalJustification).append("\n");
        sb.append("        graphicReserved: ").append(graphicReserved).append("\n");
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
        // A value passes if it equals any of the three constants. For example, 8 is stored, while
        // 2 throws and leaves the field unchanged.
        if((horizontalJustification != JUSTIFY_LEFT)
                && (horizontalJustification != JUSTIFY_RIGHT)
                && (horizontalJustification != JUSTIFY_CENTER)) {
            throw new IllegalArgumentException("Horizontal justification must be one of the following: JUSTIFY_LEFT, JUSTIFY_RIGHT, JUSTIFY_CENTER");
        }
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
        // The same three-way test on the vertical axis; the exception is thrown before assignment,
        // so a rejected value leaves the old one in place.
        if((verticalJustification != JUSTIFY_TOP)
                && (verticalJustification != JUSTIFY_BOTTOM)
                && (verticalJustification != JUSTIFY_CENTER)) {
            throw new IllegalArgumentException("Vertical justification must be one of the following: JUSTIFY_TOP, JUSTIFY_BOTTOM, JUSTIFY_CENTER");
        }
		this.verticalJustification = verticalJustification;
	}

	/**
	 * @return the graphicReserved
	 */
	public int getGraphicReserved() {
		return graphicReserved;
	}

	/**
	 * @param graphicReserved the graphicReserved to set
	 */
	public void setGraphicReserved(int graphicReserved) {
		this.graphicReserved = graphicReserved;
	}

}
