/*
 * Holds final values for a count, a space figure and a reserved int array, set only by the private
 * constructor; toString prints all three under labels.
 */
package com.garrafen.proscript;

public class ResourceAvailability {
	private final int numberAvailable;
	private final int spaceAvailable;
	private final int[] reserved;

	private ResourceAvailability(int numberAvailable, int spaceAvailable, int[] reserved) {
		this.numberAvailable = numberAvailable;
		this.spaceAvailable = spaceAvailable;
		this.reserved = reserved;
	}

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResourceAvailability: \n");
        sb.append("      numberAvailable: ").append(numberAvailable).append("\n");
        sb.append("       spaceAvailable: ").append(spaceAvailable).append("\n");
        sb.append("             reserved: \n");
        // Each entry is followed by ", ", so {1, 2} prints as "1, 2, "; a null array throws
        // NullPointerException here.
        for(int i = 0; i < reserved.length; i++) {
            sb.append(reserved[i]).append(", ");
        }
        sb.append('\n');
        return sb.toString();
    }

	public int getNumberAvailable() {
		return numberAvailable;
	}

	public int getSpaceAvailable() {
		return spaceAvailable;
	}

	/**
	 * Returns the stored array itself, so any change a caller makes to it shows up in this object
	 * and its toString.
	 */
	public int[] getReserved() {
		return reserved;
	}
}
