/*
 * Parses magnetic-stripe swipe text into financial and identification cards and checks each parsed
 * field, the card-number checksum, issuer detection, and that malformed or missing tracks give
 * null.
 */
package com.garrafen.proscript.cardswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardParserTest {

    static final String TRACK_ONE = "%B4111111111111111^DOE/JANE A^2712101123456789?";
    static final String TRACK_TWO = ";4111111111111111=27121011234567?";
    static final String ID_ONE = "%WASEATTLE^DOE$JANE$ANN^123 MAIN ST^?";
    static final String ID_TWO = ";636045123456789=2704198501150?";
    static final String ID_THREE = "%!!98101      D           NONE2509140BROBLU?";

    @Test
    public void financialSwipeParsesBothTracks() {
        // One swipe string holds both tracks back to back; track one splits into the account
        // before the first caret, the last and first names on either side of the slash, then four
        // characters of expiration, three of service code, and the rest as discretionary data.
        FinancialCard card = FinancialCard.parse(TRACK_ONE + TRACK_TWO);

        assertEquals("4111111111111111", card.getTrackOne().getAccountNumber());
        assertEquals("DOE", card.getTrackOne().getLastName());
        assertEquals("JANE A", card.getTrackOne().getFirstName());
        assertEquals("2712", card.getTrackOne().getExpiration());
        assertEquals("101", card.getTrackOne().getServiceCode());
        assertEquals("123456789", card.getTrackOne().getDiscretionaryData());
        assertEquals("4111111111111111", card.getTrackTwo().getAccountNumber());
        assertEquals("2712", card.getTrackTwo().getExpiration());
        assertTrue(card.isNumberValid());
        assertEquals(FinancialCardIssuer.VISA, card.getIssuer());
    }

    @Test
    public void cardParserTakesTheNumberFromTheValidTrack() {
        // The boolean before each track marks whether it was read; track one is flagged false, so
        // it is dropped even though its text is well formed, and the issuer comes from track two
        // alone.
        FinancialCard card = CardParser.parseFinancialCard(false, TRACK_ONE, true,
                ";5500000000000005=2712101?");

        assertNull(card.getTrackOne());
        assertEquals("5500000000000005", card.getTrackTwo().getAccountNumber());
        // The number fails the Luhn sum: its digits add up to 11, which is not a multiple of ten.
        assertFalse(card.isNumberValid());
        assertEquals(FinancialCardIssuer.MASTERCARD, card.getIssuer());
        // With no track flagged as read, there is no card at all.
        assertNull(CardParser.parseFinancialCard(false, TRACK_ONE, false, TRACK_TWO));
    }

    @Test
    public void luhnChecksum() {
        // For 4111111111111111 the Luhn sum is 8 from the undoubled ones, 14 from the seven
        // doubled ones and 8 from the doubled leading 4, which makes 30; ending in 2 instead gives
        // 31 and fails.
        assertTrue(FinancialCard.verifyCardChecksum("4111111111111111"));
        assertTrue(FinancialCard.verifyCardChecksum("378282246310005"));
        assertFalse(FinancialCard.verifyCardChecksum("4111111111111112"));
    }

    @Test
    public void issuerByLeadingDigits() {
        assertEquals(FinancialCardIssuer.AMERICAN_EXPRESS, FinancialCardIssuer.identifyByCardNumber("378282246310005"));
        assertEquals(FinancialCardIssuer.MASTERCARD, FinancialCardIssuer.identifyByCardNumber("2221000000000009"));
        assertEquals(FinancialCardIssuer.DISCOVER, FinancialCardIssuer.identifyByCardNumber("6011111111111117"));
        assertEquals(FinancialCardIssuer.JCB, FinancialCardIssuer.identifyByCardNumber("3530111333300000"));
        assertEquals(FinancialCardIssuer.DINERS_CLUB, FinancialCardIssuer.identifyByCardNumber("30569309025904"));
        assertEquals(FinancialCardIssuer.UNKNOWN, FinancialCardIssuer.identifyByCardNumber("9999999999999995"));
    }

    @Test
    public void identificationSwipeParsesAllTracks() {
        // Track two yields the six-digit issuer number; after the equals sign come four characters
        // of expiration, eight of birth date and a last digit that joins the nine digits before
        // the sign, so the id number has ten digits.
        IdentificationCard card = CardParser.parseIdentificationCard(true, ID_ONE, true, ID_TWO, true, ID_THREE);

        assertEquals("WA", card.getTrackOne().getState());
        assertEquals("SEATTLE", card.getTrackOne().getCity());
        assertEquals("DOE JANE ANN", card.getTrackOne().getName());
        assertEquals("123 MAIN ST", card.getTrackOne().getAddress());
        assertEquals("636045", card.getTrackTwo().getIssuerNumber());
        assertEquals("1234567890", card.getTrackTwo().getIdNumber());
        assertEquals("2704", card.getTrackTwo().getExpiration());
        assertEquals("19850115", card.getTrackTwo().getBirthDate());
        // Track three fields sit at fixed positions: postal code, licence class and endorsements,
        // then one sex digit, where 2 gives female, then three characters each for height, weight,
        // hair colour and eye colour.
        assertEquals("98101", card.getTrackThree().getPostalCode());
        assertEquals("D", card.getTrackThree().getLicenseClass());
        assertEquals("NONE", card.getTrackThree().getEndorsements());
        assertEquals(IdentificationSex.FEMALE, card.getTrackThree().getSex());
        assertEquals("509", card.getTrackThree().getHeight());
        assertEquals("140", card.getTrackThree().getWeight());
        assertEquals("BRO", card.getTrackThree().getHairColor());
        assertEquals("BLU", card.getTrackThree().getEyeColor());
    }

    @Test
    public void swipeWithoutTracksGivesNull() {
        assertNull(FinancialCard.parse("no card data here"));
        // Empty and null texts flagged as read give no track, and the third track is flagged as
        // unread, so nothing is left to form a card.
        assertNull(CardParser.parseIdentificationCard(true, "", true, null, false, ID_THREE));
    }

    @Test
    public void brokenTrackIsDropped() {
        // An expiration with a letter, an account number without its separator, a track without its end.
        assertNull(FinancialCardTrackOne.parse("%B4111111111111111^DOE/JANE^27A2101?"));
        assertNull(FinancialCardTrackTwo.parse(";41111111111111114111=2712101?"));
        assertNull(IdentificationCardTrackTwo.parse(";636045123456789=2704198501"));
        // A financial track one is not an identification track one.
        assertNull(IdentificationCardTrackOne.parse(TRACK_ONE));
        // Sex must be 1, 2, M or F.
        assertNull(IdentificationCardTrackThree.parse(ID_THREE.replace("NONE2", "NONE3")));
        // A bad expiration in track one drops only that track, and the card is still built from
        // track two.
        FinancialCard card = FinancialCard.parse(TRACK_ONE.replace("^2712", "^27x2") + TRACK_TWO);
        assertNull(card.getTrackOne());
        assertEquals("4111111111111111", card.getTrackTwo().getAccountNumber());
    }
}
