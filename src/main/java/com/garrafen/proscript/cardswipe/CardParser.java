package com.garrafen.proscript.cardswipe;

/**
 * Helper class for parsing card data that was obtained via the card reader
 * peripheral.
 */
public class CardParser {

    /**
     * Parses a credit card based on available information.
     *
     * @param trackOneValid True if track one information is valid.
     * @param trackOne The track one data.
     * @param trackTwoValid True if track two information is valid.
     * @param trackTwo The track two data.
     *
     * @return The parsed financial card.
     */
    public static FinancialCard parseFinancialCard(boolean trackOneValid, String trackOne,
            boolean trackTwoValid, String trackTwo) {

        FinancialCardTrackOne t1 = null;
        FinancialCardTrackTwo t2 = null;
        String cardNumber = null;

        if (trackOneValid) {
            t1 = FinancialCardTrackOne.parse(trackOne);

            if (t1 != null) {
                cardNumber = t1.getAccountNumber();
            }
        }

        if (trackTwoValid) {
            t2 = FinancialCardTrackTwo.parse(trackTwo);

            if (t2 != null && cardNumber == null) {
                cardNumber = t2.getAccountNumber();
            }
        }

        if (t1 == null && t2 == null) {
            return null;
        }

        FinancialCardIssuer issuer = FinancialCardIssuer.identifyByCardNumber(cardNumber);
        boolean valid = FinancialCard.verifyCardChecksum(cardNumber);

        return new FinancialCard(t1, t2, valid, issuer);
    }

    /**
     * Parses an identification card based on available information.
     *
     * @param trackOneValid True if track one information is valid.
     * @param trackOne The track one data.
     * @param trackTwoValid True if track two information is valid.
     * @param trackTwo The track two data.
     * @param trackThreeValid True if track three information is valid.
     * @param trackThree The track three data.
     *
     * @return The identification card.
     */
    public static IdentificationCard parseIdentificationCard(boolean trackOneValid,
            String trackOne, boolean trackTwoValid, String trackTwo,
            boolean trackThreeValid, String trackThree) {
        IdentificationCardTrackOne t1 = null;
        IdentificationCardTrackTwo t2 = null;
        IdentificationCardTrackThree t3 = null;

        if (trackOneValid) {
            t1 = IdentificationCardTrackOne.parse(trackOne);
        }

        if (trackTwoValid) {
            t2 = IdentificationCardTrackTwo.parse(trackTwo);
        }

        if (trackThreeValid) {
            t3 = IdentificationCardTrackThree.parse(trackThree);
        }

        if (t1 == null && t2 == null && t3 == null) {
            return null;
        }

        return new IdentificationCard(t1, t2, t3);
    }
}
