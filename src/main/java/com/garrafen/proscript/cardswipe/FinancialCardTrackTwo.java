package com.garrafen.proscript.cardswipe;

/**
 * Track two of a financial card: {@code ;} account number {@code =} YYMM
 * expiration, service code, discretionary data {@code ?}.
 */
public final class FinancialCardTrackTwo {

    private final String accountNumber;
    private final String expiration;
    private final String serviceCode;
    private final String discretionaryData;

    private FinancialCardTrackTwo(String accountNumber, String expiration, String serviceCode,
            String discretionaryData) {
        this.accountNumber = accountNumber;
        this.expiration = expiration;
        this.serviceCode = serviceCode;
        this.discretionaryData = discretionaryData;
    }

    /**
     * Finds and parses track two in the card data.
     *
     * @param cardData The card data, which may hold other tracks too.
     *
     * @return The parsed track, NULL if the data holds no valid track two.
     */
    public static FinancialCardTrackTwo parse(String cardData) {
        CardTrackReader reader = CardTrackReader.find(cardData, ";");

        if (reader == null) {
            return null;
        }

        try {
            String accountNumber = reader.field('=', 1, 19, "[0-9]");
            String expiration = reader.fixed(4, "[0-9]");
            String serviceCode = reader.fixed(3, "[0-9]");
            String discretionaryData = reader.field('?', 0, 40, "[0-9]");

            return new FinancialCardTrackTwo(accountNumber, expiration, serviceCode, discretionaryData);
        } catch (CardSwipeInvalidException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Track Two:\n");
        sb.append("      Account Number: ").append(accountNumber).append('\n');
        sb.append("          Expiration: ").append(expiration).append('\n');
        sb.append("        Service Code: ").append(serviceCode).append('\n');
        sb.append("  Discretionary Data: ").append(discretionaryData).append('\n');

        return sb.toString();
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * Get the expiration date as printed on the track.
     *
     * @return The expiration date, YYMM.
     */
    public String getExpiration() {
        return expiration;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getDiscretionaryData() {
        return discretionaryData;
    }
}
