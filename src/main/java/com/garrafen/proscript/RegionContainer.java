/*
 * Models a container region that adds an ink flag, an ink width and two reserved numbers to the
 * Region fields. The private constructor passes the Region values to super in order, then stores
 * the container values. equals and hashCode extend the Region versions with the two ink fields
 * only, and toString appends a labelled container block.
 */
package com.garrafen.proscript;

public class RegionContainer extends Region {
    /**
     * False with the no-arg constructor; inkWidth likewise starts at 0.
     */
    private boolean inkEnabled;
    private int inkWidth;
	/**
	 * Both reserved numbers are printed by toString but read by neither equals nor hashCode, so
	 * containers that differ only here are equal.
	 */
	private int containerReserved1;
	private int containerReserved2;

	public RegionContainer() {
		super();
	}

	private RegionContainer(int number, boolean acceptTouch, boolean decode, boolean visible, boolean inUse,
			boolean hasFrame, boolean outputToHost, boolean reserved1, int reserved2, int x1, int x2, int y1, int y2, byte fAlpha, byte fRed,
			byte fGreen, byte fBlue, byte bAlpha, byte bRed, byte bGreen, byte bBlue,
            boolean inkEnable, int inkWidth, int containerReserved1, int containerReserved2) {
		super(number, acceptTouch, decode, visible, inUse, hasFrame, outputToHost, reserved1, reserved2, x1, x2, y1, y2, fAlpha, fRed, fGreen, fBlue,
				bAlpha, bRed, bGreen, bBlue);
		this.inkEnabled = inkEnable;
		this.inkWidth = inkWidth;
		this.containerReserved1 = containerReserved1;
		this.containerReserved2 = containerReserved2;
	}

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("     Container: \n");
        sb.append("            inkEnable: ").append(isInkEnabled()).append("\n");
        sb.append("             inkWidth: ").append(getInkWidth()).append("\n");
        sb.append("            reserved1: ").append(getContainerReserved1()).append("\n");
        sb.append("            reserved2: ").append(getContainerReserved2()).append("\n");
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Region fields are compared first; the ink checks run only once those match and the other
        // object is a RegionContainer.
        if(!super.equals(o)) return false;
        //same class; cast
        if(!(o instanceof RegionContainer)) return false;
        RegionContainer c = (RegionContainer) o;
        if(inkWidth != c.inkWidth) return false;
        if(inkEnabled != c.inkEnabled) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Uses multiplier 29 over the Region hash. For example, Region hash h with ink enabled and
        // width 3 gives (29*h+1)*29+3.
        hash = 29 * hash + (this.inkEnabled ? 1 : 0);
        hash = 29 * hash + this.inkWidth;
        return hash;
    }

	/**
	 * @return the inkEnabled
	 */
	public boolean isInkEnabled() {
		return inkEnabled;
	}

	/**
	 * @param inkEnabled the inkEnabled to set
	 */
	public void setInkEnabled(boolean inkEnabled) {
		this.inkEnabled = inkEnabled;
	}

	/**
	 * @return the inkWidth
	 */
	public int getInkWidth() {
		return inkWidth;
	}

	/**
	 * @param inkWidth the inkWidth to set
	 */
	public void setInkWidth(int inkWidth) {
		// Any int is stored, including zero or negative widths; no range check is made.
		this.inkWidth = inkWidth;
	}

	/**
	 * @return the containerReserved1
	 */
	public int getContainerReserved1() {
		return containerReserved1;
	}

	/**
	 * @param containerReserved1 the containerReserved1 to set
	 */
	public void setContainerReserved1(int containerReserved1) {
		this.containerReserved1 = containerReserved1;
	}

	/**
	 * @return the containerReserved2
	 */
	public int getContainerReserved2() {
		return containerReserved2;
	}

	/**
	 * @param containerReserved2 the containerReserved2 to set
	 */
	public void setContainerReserved2(int containerReserved2) {
		this.containerReserved2 = containerReserved2;
	}
}
