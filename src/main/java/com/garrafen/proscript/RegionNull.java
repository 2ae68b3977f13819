/*
 * A region type with no data of its own: its constructors hand every value to Region, and its
 * toString, equals and hashCode build directly on Region's versions.
 */
package com.garrafen.proscript;

/**
 * Adds no fields. Equality is Region equality plus the class check, and the hash is Region's
 * unchanged.
 */
public class RegionNull extends Region {

    public RegionNull() {
        super();
    }

	/**
	 * The argument order must match the Region constructor exactly, since each value goes straight
	 * to super.
	 */
	private RegionNull(int number, boolean acceptTouch, boolean decode, boolean visible, boolean inUse,
			boolean hasFrame, boolean outputToHost, boolean reserved1, int reserved2, int x1, int x2, int y1, int y2, byte fAlpha, byte fRed,
			byte fGreen, byte fBlue, byte bAlpha, byte bRed, byte bGreen, byte bBlue) {
		super(number, acceptTouch, decode, visible, inUse, hasFrame, outputToHost, reserved1, reserved2, x1, x2, y1, y2, fAlpha, fRed, fGreen, fBlue,
				bAlpha, bRed, bGreen, bBlue);
	}

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("          NULL REGION\n");
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if(!super.equals(o)) return false;
        //same class
        if(!(o instanceof RegionNull)) return false;
        // Reaching here means the base fields matched and o is a RegionNull, so a plain Region or
        // sibling subclass with equal base fields never matches.
        return true;
    }

    @Override
    public int hashCode() {
        // Reusing Region's hash stays consistent with equals, which compares no fields beyond the
        // base ones.
        return super.hashCode();
    }
}
