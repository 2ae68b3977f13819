package com.garrafen.proscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrafen.proscript.cardswipe.FinancialCardIssuer;
import com.garrafen.proscript.cardswipe.IdentificationCard;
import com.garrafen.proscript.input.ADCChannelValues;
import com.garrafen.proscript.input.ADCScanValues;
import com.garrafen.proscript.input.AdjustedCoordinate;
import com.garrafen.proscript.input.ButtonDown;
import com.garrafen.proscript.input.ButtonEvent;
import com.garrafen.proscript.input.ButtonPress;
import com.garrafen.proscript.input.Coordinate;
import com.garrafen.proscript.input.DebugCoordinate;
import com.garrafen.proscript.input.ExtendedCoordinate;
import com.garrafen.proscript.input.MagneticCardSwipe;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class InputTest extends PadTestBase {

    private final List<Object> events = new ArrayList<>();
    private final InputListener listener = new InputListener() {
        @Override
        public void recieveCoordinateEvent(Coordinate coordinate) {
            events.add(coordinate);
        }

        @Override
        public void recieveDebugCoordinateEvent(DebugCoordinate debugCoordinate) {
            events.add(debugCoordinate);
        }

        @Override
        public void recieveMagneticStripEvent(MagneticCardSwipe magneticCardSwipe) {
            events.add(magneticCardSwipe);
        }

        @Override
        public void recieveADCScanValues(ADCScanValues adcScanValues) {
            events.add(adcScanValues);
        }

        @Override
        public void recieveADCChannelValues(ADCChannelValues adcChannelValues) {
            events.add(adcChannelValues);
        }

        @Override
        public void receiveButtonEvent(ButtonEvent buttonEvent) {
            events.add(buttonEvent);
            if (buttonEvent instanceof ButtonPress) {
                d.unregisterInputListener(this);
            }
        }
    };

    @Before
    public void writeInput() throws Exception {
        Files.write(StandIn.INPUT, Arrays.asList(
                "Coordinate\ttrue\tfalse\t2048\t1024",
                "ExtendedCoordinate\tfalse\ttrue\t10\t20\t3",
                "ButtonDown\t5\t6\t1",
                "",
                "ButtonUp\t5\t6\t1",
                "DebugCoordinate\ttrue\ttrue\t1\t2\t3\t4\t5\t6\t7\t8\t9\t10",
                "ADCScanValues\ttrue\tfalse\t1\t2\t3\t4",
                "ADCChannelValues\t2\t11\t12\t13\t14",
                "MagneticCardSwipe\t1\t0\t0\t16\t%B4111111111111111^DOE/JANE^2712101000?"
                        + "\t;4111111111111111=2712101000?\t",
                "MagneticCardSwipe\t2\t0\t1\t0\t%WASEATTLE^DOE$JANE^1 MAIN ST^?\t;636045123456789=2704198501150?"
                        + "\t%!!98101      D           NONE2509140BROBLU?"));
        d.registerInputListener(listener);
    }

    @After
    public void deleteInput() throws Exception {
        Files.deleteIfExists(StandIn.INPUT);
    }

    @Test
    public void eventsArriveInOrderWithTheirValues() throws Exception {
        d.read();
        d.read();
        d.read();
        assertTrue(d.isButtonDown());
        for (int i = 0; i < 8; i++) {
            d.read();
        }
        assertFalse(d.isButtonDown());
        assertEquals(9, events.size());

        Coordinate c = (Coordinate) events.get(0);
        assertTrue(c.isPenDown());
        assertEquals(2048, c.getX());
        assertEquals(3, ((ExtendedCoordinate) events.get(1)).getRegion());
        assertEquals(5, ((ButtonDown) events.get(2)).getX());
        assertTrue(events.get(3).toString().endsWith("region: 1\n  type: ButtonUp\n"));
        assertEquals(8, ((DebugCoordinate) events.get(4)).getxMapped());
        assertEquals(4, ((ADCScanValues) events.get(5)).getyMax());
        assertEquals(14, ((ADCChannelValues) events.get(6)).getSample4());

        MagneticCardSwipe financial = (MagneticCardSwipe) events.get(7);
        assertEquals("Unknown Format", financial.getTrackThreeStatusString());
        assertEquals(FinancialCardIssuer.VISA, financial.parseAsFinancialCard().getIssuer());
        assertEquals("4111111111111111", financial.parseAsFinancialCard().getTrackOne().getAccountNumber());
        IdentificationCard id = ((MagneticCardSwipe) events.get(8)).parseAsIdentificationCard();
        assertEquals("SEATTLE", id.getTrackOne().getCity());
        assertNull(id.getTrackTwo());
        assertEquals("98101", id.getTrackThree().getPostalCode());

        d.unregisterInputListener(listener);
        Files.write(StandIn.INPUT, Arrays.asList("ButtonPress\t1\t2\t3"));
        d.open();
        d.read();
        assertEquals(9, events.size());

        // A listener that unregisters itself while told leaves the later entries still told.
        d.registerInputListener(listener);
        d.registerInputListener(listener);
        d.open();
        d.read();
        assertEquals(11, events.size());
    }

    @Test
    public void penCoordinateMapsToDisplayPixels() throws Exception {
        d.read();
        AdjustedCoordinate a = new AdjustedCoordinate((Coordinate) events.get(0));
        try {
            d.getDisplayInfo().adjustAspect(a);
            fail();
        } catch (IllegalArgumentException e) {
            assertFalse(a.isAspectCorrected());
        }
        d.getCoordinateRange().rangeCoordinate(a);
        assertEquals(2048 / 4095.0, a.getX(), 1e-9);
        d.getDisplayInfo().adjustAspect(a);
        assertEquals(320 * 2048 / 4095.0, a.getX(), 1e-9);
        assertEquals(240 * 1024 / 4095.0, a.getY(), 1e-9);
        try {
            d.getDisplayInfo().adjustAspect(a);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(240 * 1024 / 4095.0, a.getY(), 1e-9);
        }
    }

    @Test
    public void unreadableEventIsRefused() throws Exception {
        Files.write(StandIn.INPUT, Arrays.asList("Coordinate\ttrue\tfalse\t1", "Nothing\t1"));
        d.open();
        for (int i = 0; i < 2; i++) {
            try {
                d.read();
                fail();
            } catch (GarrafenException e) {
                assertTrue(events.isEmpty());
            }
        }
        d.read();
        assertTrue(events.isEmpty());
    }
}
