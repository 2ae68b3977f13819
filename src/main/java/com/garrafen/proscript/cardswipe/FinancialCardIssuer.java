package com.garrafen.proscript.cardswipe;

/**
 * The issuer (card network) of a financial card, named by the leading
 * digits of the card number.
 */
public enum FinancialCardIssuer {
    VISA, MASTERCARD, AMERICAN_EXPRESS, DISCOVER, DINERS_CLUB, JCB, UNKNOWN;

    /**
     * Identifies the issuer by the leading digits of a card number.
     *
     * @param cardNumber The card number.
     *
     * @return The issuer; UNKNOWN for a number of no known network.
     */
    public static FinancialCardIssuer identifyByCardNumber(String cardNumber) {
        if (cardNumber == null || cardNumber.length() < 6 || !cardNumber.matches("[0-9]+")) {
            return UNKNOWN;
        }

        int two = Integer.parseInt(cardNumber.substring(0, 2));
        int three = Integer.parseInt(cardNumber.substring(0, 3));
        int four = Integer.parseInt(cardNumber.substring(0, 4));

        if (cardNumber.charAt(0) == '4') {
            return VISA;
        } else if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return MASTERCARD;
        } else if (two == 34 || two == 37) {
            return AMERICAN_EXPRESS;
        } else if (four == 6011 || two == 65 || (three >= 644 && three <= 649)) {
            return DISCOVER;
        } else if (two == 36 || two == 38 || (three >= 300 && three <= 305)) {
            return DINERS_CLUB;
        } else if (four >= 3528 && four <= 3589) {
            return JCB;
        }

        return UNKNOWN;
    }
}
