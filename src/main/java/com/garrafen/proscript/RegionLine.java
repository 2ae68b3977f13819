/*
 * Models a line region that adds a parent number, a width and a reserved number to the Region
 * fields. Only the width extends Region equality and hashing, while toString prints all three line
 * fields after the Region text.
 */
package com.garrafen.proscript;

public class RegionLine extends Region {
	/**
	 * With the no-arg constructor the parent starts at 2, width at 1 and lineReserved at 0.
	 */
	private int lineParent = 2;
	private int width = 1;
	private int lineReserved;
	
    public RegionLine() {
        super();
    }

	private RegionLine(
			int number,
			boolean acceptTouch, boolean decode, boolean visible, boolean inUse, boolean hasFrame, boolean outputToHost,
			boolean reserved1, int reserved2,
			int x1, int x2, int y1, int y2,
			byte fAlpha, byte fRed, byte fGreen, byte fBlue,
			byte bAlpha, byte bRed, byte bGreen, byte bBlue,
			int lineParent, int width, int lineReserved) {
		super(number, acceptTouch, decode, visible, inUse, hasFrame, outputToHost, reserved1, reserved2, x1, x2, y1, y2, fAlpha, fRed, fGreen, fBlue, bAlpha,
				bRed, bGreen, bBlue);
		this.lineParent = lineParent;
		this.width = width;
		this.lineReserved = lineReserved;
	}

    @Override
    public boolean equals(Object o) {
        if(!super.equals(o)) return false;
        //same class; cast
        if(!(o instanceof RegionLine)) return false;
        RegionLine l = (RegionLine) o;
        // Parent and reserved are not compared, so lines with different parents are equal when the
        // Region fields and width match.
        if(width != l.width) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // For example, Region hash h with width 1 gives 19*h+1.
        hash = 19 * hash + this.width;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("          Line: \n");
        sb.append("               parent: ").append(getParent()).append("\n");
        sb.append("                width: ").append(getWidth()).append("\n");
        sb.append("             reserved: ").append(getLineReserved()).append("\n");
        return sb.toString();
    }

	/**
	 * @return the lineParent
	 */
	public int getParent() {
		return lineParent;
	}

	/**
	 * @param lineParent the lineParent to set
	 */
	public void setParent(int lineParent) {
		this.lineParent = lineParent;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(int width) {
		// No range check; zero and negative widths are stored as given.
		this.width = width;
	}

	/**
	 * @return the lineReserved
	 */
	public int getLineReserved() {
		return lineReserved;
	}

	/**
	 * @param lineReserved the lineReserved to set
	 */
	public void setLineReserved(int lineReserved) {
		this.lineReserved = lineReserved;
	}
}
