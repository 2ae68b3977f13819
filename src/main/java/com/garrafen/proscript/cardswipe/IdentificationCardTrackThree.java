/*
 * Parses track three of an identification card. CardTrackReader.find places a reader behind the
 * first '%', and each fixed or field call then advances that reader's shared position, so the
 * calls must run in the same order as the track layout. Any CardSwipeInvalidException raised along
 * the way makes parse return null. Text fields are trimmed, height and weight are kept as read,
 * and toString prints one labelled line per field.
 */
package com.garrafen.proscript.cardswipe;

/**
 * Track three of an identification card: {@code %}, two version
 * characters, then fixed-width fields: postal code (11), class (2),
 * restrictions (10), endorsements (4), sex (1: 1 or M male, 2 or F female),
 * height (3), weight (3), hair color (3), eye color (3), and any further
 * data up to {@code ?}.
 */
public final class IdentificationCardTrackThree {

    private final String postalCode;
    private final String licenseClass;
    private final String restrictions;
    private final String endorsements;
    private final IdentificationSex sex;
    private final String height;
    private final String weight;
    private final String hairColor;
    private final String eyeColor;

    private IdentificationCardTrackThree(String postalCode, String licenseClass,
            String restrictions, String endorsements, IdentificationSex sex, String height,
            String weight, String hairColor, String eyeColor) {
        this.postalCode = postalCode;
        this.licenseClass = licenseClass;
        this.restrictions = restrictions;
        this.endorsements = endorsements;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.hairColor = hairColor;
        this.eyeColor = eyeColor;
    }

    /**
     * Parses track three of an identification card.
     *
     * @param trackData The track data.
     *
     * @return The parsed track, NULL if the data holds no valid track three.
     */
    public static IdentificationCardTrackThree parse(String trackData) {
        CardTrackReader reader = CardTrackReader.find(trackData, "%");

        if (reader == null) {
            return null;
        }

        try {
            // The two version characters are read only to move past them; their value is
            // discarded.
            reader.fixed(2, "[^?]");
            String postalCode = reader.fixed(11, "[^?]");
            String licenseClass = reader.fixed(2, "[^?]");
            String restrictions = reader.fixed(10, "[^?]");
            String endorsements = reader.fixed(4, "[^?]");
            // Only 1, 2, M or F pass the check. 1 or M becomes MALE, and the remaining two codes
            // (2 or F) become FEMALE.
            String sexCode = reader.fixed(1, "[12MF]");
            IdentificationSex sex = sexCode.equals("1") || sexCode.equals("M")
                    ? IdentificationSex.MALE : IdentificationSex.FEMALE;
            // Height and weight must be three digits and stay strings, so a value like "072" keeps
            // its leading zero.
            String height = reader.fixed(3, "[0-9]");
            String weight = reader.fixed(3, "[0-9]");
            String hairColor = reader.fixed(3, "[^?]");
            String eyeColor = reader.fixed(3, "[^?]");

            // The rest of the track up to '?' is read only for validation. It may hold 0 to 79
            // characters, none of them '?'. A track with no closing '?', or a longer tail, makes
            // parse return null.
            reader.field('?', 0, 79, "[^?]");

            // Trimming removes the blank padding of the fixed-width fields, so a postal code of
            // "12345" plus six blanks becomes "12345".
            return new IdentificationCardTrackThree(postalCode.trim(), licenseClass.trim(),
                    restrictions.trim(), endorsements.trim(), sex, height, weight,
                    hairColor.trim(), eyeColor.trim());
        } catch (CardSwipeInvalidException e) {
            // A failure in any field discards every field already read, so callers never receive a
            // partly parsed track.
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Track Three:\n");
        sb.append("    Postal Code: ").append(postalCode).append('\n');
        sb.append("          Class: ").append(licenseClass).append('\n');
        sb.append("   Restrictions: ").append(restrictions).append('\n');
        sb.append("   Endorsements: ").append(endorsements).append('\n');
        sb.append("            Sex: ").append(sex).append('\n');
        sb.append("         Height: ").append(height).append('\n');
        sb.append("         Weight: ").append(weight).append('\n');
        sb.append("           Hair: ").append(hairColor).append('\n');
        sb.append("           Eyes: ").append(eyeColor).append('\n');

        return sb.toString();
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getLicenseClass() {
        return licenseClass;
    }

    public String getRestrictions() {
        return restrictions;
    }

    public String getEndorsements() {
        return endorsements;
    }

    public IdentificationSex getSex() {
        return sex;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getHairColor() {
        return hairColor;
    }

    public String getEyeColor() {
        return eyeColor;
    }
}
