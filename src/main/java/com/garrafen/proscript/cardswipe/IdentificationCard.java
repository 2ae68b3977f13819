package com.garrafen.proscript.cardswipe;

/**
 * Represents an identification card (driver licence or ID card).
 */
public final class IdentificationCard {

    /**
     * T1 information: state, city, name and address.
     */
    private final IdentificationCardTrackOne trackOne;

    /**
     * T2 information: issuer, ID number, expiration and birth date.
     */
    private final IdentificationCardTrackTwo trackTwo;

    /**
     * T3 information: postal code, class, restrictions, endorsements and
     * physical description.
     */
    private final IdentificationCardTrackThree trackThree;

    public IdentificationCard(IdentificationCardTrackOne trackOne,
            IdentificationCardTrackTwo trackTwo, IdentificationCardTrackThree trackThree) {
        this.trackOne = trackOne;
        this.trackTwo = trackTwo;
        this.trackThree = trackThree;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String ln = System.getProperty("line.separator");

        sb.append("Identification Card").append(ln);

        if (trackOne != null) {
            sb.append(trackOne).append(ln);
        }

        if (trackTwo != null) {
            sb.append(trackTwo).append(ln);
        }

        if (trackThree != null) {
            sb.append(trackThree).append(ln);
        }

        return sb.toString();
    }

    public IdentificationCardTrackOne getTrackOne() {
        return trackOne;
    }

    public IdentificationCardTrackTwo getTrackTwo() {
        return trackTwo;
    }

    public IdentificationCardTrackThree getTrackThree() {
        return trackThree;
    }
}
