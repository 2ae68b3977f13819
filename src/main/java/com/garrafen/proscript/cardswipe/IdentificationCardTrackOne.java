package com.garrafen.proscript.cardswipe;

/**
 * Track one of an identification card: {@code %}, the 2-letter state, the
 * city {@code ^}, the name (LAST$FIRST$MIDDLE) {@code ^}, the address
 * {@code ?}.
 */
public final class IdentificationCardTrackOne {

    private final String state;
    private final String city;
    private final String name;
    private final String address;

    private IdentificationCardTrackOne(String state, String city, String name, String address) {
        this.state = state;
        this.city = city;
        this.name = name;
        this.address = address;
    }

    /**
     * Parses track one of an identification card.
     *
     * @param trackData The track data.
     *
     * @return The parsed track, NULL if the data holds no valid track one.
     */
    public static IdentificationCardTrackOne parse(String trackData) {
        CardTrackReader reader = CardTrackReader.find(trackData, "%");

        if (reader == null) {
            return null;
        }

        try {
            String state = reader.fixed(2, "[A-Z]");
            String city = reader.field('^', 1, 13, "[^?]");
            String name = reader.field('^', 1, 35, "[^?]");
            String address = reader.field('?', 0, 77, "[^?]");

            if (address.endsWith("^")) {
                address = address.substring(0, address.length() - 1);
            }

            return new IdentificationCardTrackOne(state, city.trim(), name.replace('$', ' ').trim(),
                    address.replace('$', ' ').trim());
        } catch (CardSwipeInvalidException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Track One:\n");
        sb.append("    State: ").append(state).append('\n');
        sb.append("     City: ").append(city).append('\n');
        sb.append("     Name: ").append(name).append('\n');
        sb.append("  Address: ").append(address).append('\n');

        return sb.toString();
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    /**
     * Get the cardholder's name, its parts separated by blanks.
     *
     * @return The name: last, first and middle.
     */
    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
