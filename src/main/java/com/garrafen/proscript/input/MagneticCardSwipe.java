package com.garrafen.proscript.input;

import com.garrafen.proscript.cardswipe.CardParser;
import com.garrafen.proscript.cardswipe.FinancialCard;
import com.garrafen.proscript.cardswipe.IdentificationCard;

/**
 * <p> Represents a magnetic card swipe event, with the card format, the data
 * of the three tracks and the status of each track.
 *
 * <p> The swipe may be parsed into either a FinancialCard or an
 * IdentificationCard. Each track is passed to the parser together with a flag
 * telling whether its status is valid.
 */
public final class MagneticCardSwipe {
    /**
     * Track format unknown.
     */
    public static final int TRACK_STATUS_UNKNOWN_FORMAT = 0x10;
    /**
     * Track parity error
     */
    public static final int TRACK_STATUS_PARITY_ERROR = 0x01;
    /**
     * Track data corrupt
     */
    public static final int TRACK_STATUS_CORRUPT = 0x11;
    /**
     * Valid track data
     */
    public static final int TRACK_STATUS_VALID = 0x00;
    /**
     * Financial format card
     */
    public static final int CARD_FORMAT_FINANCIAL = 0x01;
    /**
     * Identification format card
     */
    public static final int CARD_FORMAT_IDENTITY = 0x02;
    /**
     * Unknown format card
     */
    public static final int CARD_FORMAT_UNKNOWN = 0xFF;
    // What type of card is this?
    private final int cardFormat;
    // Strings representing the three tracks.
    private final String trackOne;
    private final String trackTwo;
    private final String trackThree;
    // Status of the three tracks (see the TRACK_STATUS_* constants)
    private final int trackOneStatus;
    private final int trackTwoStatus;
    private final int trackThreeStatus;

    /**
     * Creates a new MagneticCardSwipe object.
     *
     * @param cardFormat
     * @param trackOneStatus
     * @param trackTwoStatus
     * @param trackThreeStatus
     * @param trackOne
     * @param trackTwo
     * @param trackThree
     */
    private MagneticCardSwipe(int cardFormat,
                              int trackOneStatus,
                              int trackTwoStatus,
                              int trackThreeStatus,
                              String trackOne,
                              String trackTwo,
                              String trackThree) {
        // The constructor is private. Statuses and track text are stored as given, with no check
        // that a status is one of the TRACK_STATUS_* constants.
        this.cardFormat = cardFormat;
        this.trackOneStatus = trackOneStatus;
        this.trackTwoStatus = trackTwoStatus;
        this.trackThreeStatus = trackThreeStatus;
        this.trackOne = trackOne;
        this.trackTwo = trackTwo;
        this.trackThree = trackThree;
    }

    /**
     * Parses this swipe as a financial card by passing the card data to
     * CardParser's static parseFinancialCard method.
     *
     * @return Parsed financial card.
     */
    public FinancialCard parseAsFinancialCard() {
        // Only an exact TRACK_STATUS_VALID (0x00) marks a track as usable. A parity error, a
        // corrupt track and any unlisted code all pass false. Track three is not passed for
        // financial cards.
        return CardParser.parseFinancialCard(trackOneStatus == TRACK_STATUS_VALID, trackOne, trackTwoStatus == TRACK_STATUS_VALID, trackTwo);
    }

    /**
     * Parses this swipe as an identification card by passing the card data to
     * CardParser's static parseIdentificationCard method.
     *
     * @return Parsed identification card.
     */
    public IdentificationCard parseAsIdentificationCard() {
        // Uses the same validity rule as the financial parse, applied to all three tracks. Each
        // flag is passed right beside its own track string.
        return CardParser.parseIdentificationCard(trackOneStatus == TRACK_STATUS_VALID, trackOne, trackTwoStatus == TRACK_STATUS_VALID, trackTwo, trackThreeStatus == TRACK_STATUS_VALID, trackThree);
    }

    /**
     * Returns a multi-line, human-readable description of this swipe.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Magnetic Card Swipe: \n");
        sb.append("            Card Type: ").append(getCardFormatString()).append("\n");
        sb.append("     Track One Status: ").append(getTrackOneStatusString()).append("\n");
        sb.append("     Track Two Status: ").append(getTrackTwoStatusString()).append("\n");
        sb.append("   Track Three Status: ").append(getTrackThreeStatusString()).append("\n");
        // Raw track text is written out in full, and a null track appears as "null".
        sb.append("            Track One: ").append(trackOne).append("\n");
        sb.append("            Track Two: ").append(trackTwo).append("\n");
        sb.append("          Track Three: ").append(trackThree).append("\n");

        return sb.toString();
    }

    /**
     * Returns a string representation of the card format for this
     * magnetic card swipe.
     *
     * @return The card format string.
     */
    public String getCardFormatString() {
        // Any format other than CARD_FORMAT_FINANCIAL or CARD_FORMAT_IDENTITY reports "Unknown",
        // not only CARD_FORMAT_UNKNOWN.
        if (cardFormat == CARD_FORMAT_FINANCIAL) {
            return "Financial";
        } else if (cardFormat == CARD_FORMAT_IDENTITY) {
            return "Identity";
        } else {
            return "Unknown";
        }
    }

    /**
     * Returns a string representation of track one's status.
     *
     * @return Track one status string
     */
    public String getTrackOneStatusString() {
        return getTrackStatusString(trackOneStatus);
    }

    /**
     * Returns a string representation of track two's status.
     *
     * @return Track two status string
     */
    public String getTrackTwoStatusString() {
        return getTrackStatusString(trackTwoStatus);
    }

    /**
     * Returns a string representation of track three's status.
     *
     * @return Track three status string
     */
    public String getTrackThreeStatusString() {
        return getTrackStatusString(trackThreeStatus);
    }

    /**
     * Returns a string representation for the given track status parameter.
     *
     * @param status Status indicator
     * @return Track status string.
     */
    public static String getTrackStatusString(int status) {
        // Statuses are matched by equality, not as bit flags. 0x11 (corrupt) is its own code even
        // though it holds the bits of 0x10 and 0x01, so a mask test would confuse it with those
        // two. Codes outside the four constants return "Unknown", which differs from "Unknown
        // Format".
        if (status == TRACK_STATUS_VALID) {
            return "Valid";
        } else if (status == TRACK_STATUS_PARITY_ERROR) {
            return "Parity Error";
        } else if (status == TRACK_STATUS_UNKNOWN_FORMAT) {
            return "Unknown Format";
        } else if (status == TRACK_STATUS_CORRUPT) {
            return "Corrupt";
        } else {
            return "Unknown";
        }
    }

    /**
     * Returns the format (Financial, Identity, Unknown) of the card read.
     *
     * @return the card format
     */
    public int getCardFormat() {
        // This is the raw code and may hold values other than the three CARD_FORMAT_* constants.
        return cardFormat;
    }

    /**
     * Return the raw status indicator for track one.
     *
     * @return Track one status
     */
    public int getTrackOneStatus() {
        return trackOneStatus;
    }

    /**
     * Return the raw status indicator for track two.
     *
     * @return Track two status
     */
    public int getTrackTwoStatus() {
        return trackTwoStatus;
    }

    /**
     * Return the raw status indicator for track three.
     *
     * @return Track three status
     */
    public int getTrackThreeStatus() {
        return trackThreeStatus;
    }

    /**
     * Returns track one data.
     *
     * @return Track one data
     */
    public String getTrackOne() {
        return trackOne;
    }

    /**
     * Returns track two data.
     *
     * @return Track two data
     */
    public String getTrackTwo() {
        return trackTwo;
    }

    /**
     * Returns track three data.
     *
     * @return Track three data
     */
    public String getTrackThree() {
        return trackThree;
    }
}
