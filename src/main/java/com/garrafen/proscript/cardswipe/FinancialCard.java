package com.garrafen.proscript.cardswipe;

/**
 * Represents a financial card.
 */
public final class FinancialCard {

    /**
     * T1 information.
     */
    private FinancialCardTrackOne trackOne;

    /**
     * T2 information.
     */
    private FinancialCardTrackTwo trackTwo;

    /**
     * Whether the card number (track one or two) passes the checksum that is
     * embedded in it.
     */
    private boolean numberValid;

    /**
     * The card issuer, identified by the card number.
     */
    private FinancialCardIssuer issuer;

    public FinancialCard(FinancialCardTrackOne trackOne, FinancialCardTrackTwo trackTwo,
            boolean numberValid, FinancialCardIssuer issuer) {
        this.trackOne = trackOne;
        this.trackTwo = trackTwo;
        this.numberValid = numberValid;
        this.issuer = issuer;
    }

    private FinancialCard() {
    }

    /**
     * Parse a credit card from a general cardData string. Internally
     * this understands how to parse track one and two.
     *
     * @param cardData The card data to parse
     *
     * @return The parsed card. NULL if no values are retrieved.
     */
    public static FinancialCard parse(String cardData) {
        FinancialCardTrackOne t1 = FinancialCardTrackOne.parse(cardData);
        FinancialCardTrackTwo t2 = FinancialCardTrackTwo.parse(cardData);

        if (t1 == null && t2 == null) {
            return null;
        }

        FinancialCard card = new FinancialCard();

        card.setTrackOne(t1);
        card.setTrackTwo(t2);

        String cardNumber = t1 != null ? t1.getAccountNumber() : t2.getAccountNumber();

        card.setIssuer(FinancialCardIssuer.identifyByCardNumber(cardNumber));
        card.setNumberValid(verifyCardChecksum(cardNumber));

        return card;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String ln = System.getProperty("line.separator");

        sb.append("Financial Card").append(ln);

        if (trackOne != null) {
            sb.append(trackOne).append(ln);
        }

        if (trackTwo != null) {
            sb.append(trackTwo).append(ln);
        }

        sb.append("Number Valid: ").append(numberValid).append(ln);
        sb.append("      Issuer: ").append(issuer).append(ln);

        return sb.toString();
    }

    /**
     * Verifies the card number using the Luhn checksum: every second digit
     * from the right is doubled (digits summed), and the total must be a
     * multiple of ten.
     *
     * @param cardNumber The number to verify.
     * @return true If the number is valid.
     */
    public static boolean verifyCardChecksum(String cardNumber) {

        int sum = 0;
        int flip = 0;
        int[][] table = new int[][] {
                new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 },
                new int[] { 0, 2, 4, 6, 8, 1, 3, 5, 7, 9 }
        };

        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            sum += table[(flip++ & 1)][Integer.parseInt(Character.toString(cardNumber.charAt(i)))];
        }

        return (sum % 10) == 0;
    }

    public FinancialCardTrackOne getTrackOne() {
        return trackOne;
    }

    private void setTrackOne(FinancialCardTrackOne trackOne) {
        this.trackOne = trackOne;
    }

    public FinancialCardTrackTwo getTrackTwo() {
        return trackTwo;
    }

    private void setTrackTwo(FinancialCardTrackTwo trackTwo) {
        this.trackTwo = trackTwo;
    }

    public boolean isNumberValid() {
        return numberValid;
    }

    private void setNumberValid(boolean numberValid) {
        this.numberValid = numberValid;
    }

    public FinancialCardIssuer getIssuer() {
        return issuer;
    }

    private void setIssuer(FinancialCardIssuer issuer) {
        this.issuer = issuer;
    }

}
