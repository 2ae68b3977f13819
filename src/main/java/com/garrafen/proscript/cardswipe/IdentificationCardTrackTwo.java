package com.garrafen.proscript.cardswipe;

/**
 * Track two of an identification card: {@code ;}, the 6-digit issuer
 * number, the ID number {@code =}, the YYMM expiration, the CCYYMMDD birth
 * date, the rest of a long ID number {@code ?}.
 */
public final class IdentificationCardTrackTwo {

    private final String issuerNumber;
    private final String idNumber;
    private final String expiration;
    private final String birthDate;

    private IdentificationCardTrackTwo(String issuerNumber, String idNumber, String expiration,
            String birthDate) {
        this.issuerNumber = issuerNumber;
        this.idNumber = idNumber;
        this.expiration = expiration;
        this.birthDate = birthDate;
    }

    /**
     * Parses track two of an identification card.
     *
     * @param trackData The track data.
     *
     * @return The parsed track, NULL if the data holds no valid track two.
     */
    public static IdentificationCardTrackTwo parse(String trackData) {
        CardTrackReader reader = CardTrackReader.find(trackData, ";");

        if (reader == null) {
            return null;
        }

        try {
            String issuerNumber = reader.fixed(6, "[0-9]");
            String idNumber = reader.field('=', 1, 13, "[0-9]");
            String expiration = reader.fixed(4, "[0-9]");
            String birthDate = reader.fixed(8, "[0-9]");
            String overflow = reader.field('?', 0, 5, "[0-9]");

            return new IdentificationCardTrackTwo(issuerNumber, idNumber + overflow, expiration, birthDate);
        } catch (CardSwipeInvalidException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Track Two:\n");
        sb.append("  Issuer Number: ").append(issuerNumber).append('\n');
        sb.append("      ID Number: ").append(idNumber).append('\n');
        sb.append("     Expiration: ").append(expiration).append('\n');
        sb.append("     Birth Date: ").append(birthDate).append('\n');

        return sb.toString();
    }

    public String getIssuerNumber() {
        return issuerNumber;
    }

    public String getIdNumber() {
        return idNumber;
    }

    /**
     * Get the expiration date as printed on the track.
     *
     * @return The expiration date, YYMM.
     */
    public String getExpiration() {
        return expiration;
    }

    /**
     * Get the birth date as printed on the track.
     *
     * @return The birth date, CCYYMMDD.
     */
    public String getBirthDate() {
        return birthDate;
    }
}
