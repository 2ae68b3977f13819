package com.garrafen.proscript.cardswipe;

/**
 * Reads the fields of one magnetic stripe track in order, starting behind the
 * track's start sentinel. Where the data breaks, a CardSwipeInvalidException
 * names the position in the card data.
 */
final class CardTrackReader {

    private final String data;
    private int pos;

    private CardTrackReader(String data, int pos) {
        this.data = data;
        this.pos = pos;
    }

    /**
     * Finds a track in the card data.
     *
     * @param data The card data, possibly holding several tracks.
     * @param sentinel The start of the track.
     *
     * @return A reader placed behind the start, or null if the data holds no such start.
     */
    static CardTrackReader find(String data, String sentinel) {
        int start = data == null ? -1 : data.indexOf(sentinel);

        return start < 0 ? null : new CardTrackReader(data, start + sentinel.length());
    }

    /**
     * Reads a field that runs up to a separator, and consumes the separator.
     *
     * @param end The separator.
     * @param min The least number of characters.
     * @param max The most characters.
     * @param allowed A character class, such as "[0-9]", that each character must match.
     *
     * @return The field.
     * @throws CardSwipeInvalidException If the field is too short or too long,
     * holds a character that is not allowed, or the data ends first.
     */
    String field(char end, int min, int max, String allowed) throws CardSwipeInvalidException {
        int start = pos;

        while (pos < data.length() && data.charAt(pos) != end) {
            check(allowed);
            if (pos - start >= max) {
                throw new CardSwipeInvalidException("Field longer than " + max + " characters", pos);
            }
            pos++;
        }
        if (pos >= data.length()) {
            throw new CardSwipeInvalidException("Missing '" + end + "'", pos);
        }
        if (pos - start < min) {
            throw new CardSwipeInvalidException("Field shorter than " + min + " characters", pos);
        }

        return data.substring(start, pos++);
    }

    /**
     * Reads a field of a fixed length.
     *
     * @param length The number of characters.
     * @param allowed A character class, such as "[0-9]", that each character must match.
     *
     * @return The field.
     * @throws CardSwipeInvalidException If the data ends first or holds a
     * character that is not allowed.
     */
    String fixed(int length, String allowed) throws CardSwipeInvalidException {
        int start = pos;

        for (; pos < start + length; pos++) {
            if (pos >= data.length()) {
                throw new CardSwipeInvalidException("Track ends early", pos);
            }
            check(allowed);
        }

        return data.substring(start, pos);
    }

    private void check(String allowed) throws CardSwipeInvalidException {
        if (!data.substring(pos, pos + 1).matches(allowed)) {
            throw new CardSwipeInvalidException("Character not in " + allowed, pos);
        }
    }
}
