package com.garrafen.proscript.cardswipe;

/**
 * Track one of a financial card (ISO/IEC 7813 format B):
 * {@code %B} account number {@code ^} SURNAME/GIVEN {@code ^} YYMM expiration,
 * service code, discretionary data {@code ?}.
 */
public final class FinancialCardTrackOne {

    private final String accountNumber;
    private final String lastName;
    private final String firstName;
    private final String expiration;
    private final String serviceCode;
    private final String discretionaryData;

    private FinancialCardTrackOne(String accountNumber, String lastName, String firstName,
            String expiration, String serviceCode, String discretionaryData) {
        this.accountNumber = accountNumber;
        this.lastName = lastName;
        this.firstName = firstName;
        this.expiration = expiration;
        this.serviceCode = serviceCode;
        this.discretionaryData = discretionaryData;
    }

    /**
     * Finds and parses track one in the card data.
     *
     * @param cardData The card data, which may hold other tracks too.
     *
     * @return The parsed track, NULL if the data holds no valid track one.
     */
    public static FinancialCardTrackOne parse(String cardData) {
        CardTrackReader reader = CardTrackReader.find(cardData, "%B");

        if (reader == null) {
            return null;
        }

        try {
            String accountNumber = reader.field('^', 1, 19, "[0-9]");
            String name = reader.field('^', 2, 26, "[^?]");
            String expiration = reader.fixed(4, "[0-9]");
            String serviceCode = reader.fixed(3, "[0-9]");
            String discretionaryData = reader.field('?', 0, 79, "[^?]");
            int slash = name.indexOf('/');
            String lastName = slash < 0 ? name : name.substring(0, slash);
            String firstName = slash < 0 ? "" : name.substring(slash + 1);

            return new FinancialCardTrackOne(accountNumber, lastName.trim(), firstName.trim(),
                    expiration, serviceCode, discretionaryData);
        } catch (CardSwipeInvalidException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Track One:\n");
        sb.append("      Account Number: ").append(accountNumber).append('\n');
        sb.append("           Last Name: ").append(lastName).append('\n');
        sb.append("          First Name: ").append(firstName).append('\n');
        sb.append("          Expiration: ").append(expiration).append('\n');
        sb.append("        Service Code: ").append(serviceCode).append('\n');
        sb.append("  Discretionary Data: ").append(discretionaryData).append('\n');

        return sb.toString();
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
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
