/*
 * Writes each group of pad settings and reads it back from an open pad, checks that an ASIC reset
 * clears a register, checks several fixed capabilities, and checks that unknown startup modes are
 * refused with a fixed message.
 */
package com.garrafen.proscript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SettingsTest extends PadTestBase {



    @Test
    public void settingsWrittenAreReadBack() throws Exception {
        // Each settings group makes the same round trip: read the current object, change one
        // field, write it back, then read it again.
        OutputConfiguration output = d.getOutputConfiguration();
        output.setOutputReport(OutputConfiguration.OUTPUT_CONFIGURATION_DEBUG_DATA
                | OutputConfiguration.OUTPUT_CONFIGURATION_OEM);
        output.setCompressionMode(OutputConfiguration.COMPRESSION_MODE_HIRES_COMPRESSED);
        d.setOutputConfiguration(output);
        // The two output flags ORed together must read back as 0x80000001, and the high-resolution
        // compressed mode must read back as 3.
        assertEquals(0x80000001L, d.getOutputConfiguration().getOutputReport());
        assertEquals(3, d.getOutputConfiguration().getCompressionMode());

        PenParameters pen = d.getPenParameters();
        pen.setProximity(33);
        d.setPenParameters(pen);
        assertEquals(33, d.getPenParameters().getProximity());
        TouchParameters touch = d.getTouchParameters();
        touch.setGain(9);
        d.setTouchParameters(touch);
        assertEquals(9, d.getTouchParameters().getGain());
        GeneralParameters general = d.getGeneralParameters();
        general.setSamples(7);
        d.setGeneralParameters(general);
        assertEquals(7, d.getGeneralParameters().getSamples());
        FrequencyAmplitude fa = d.getFrequencyAmplitude();
        fa.setFrequency(120);
        d.setFrequencyAmplitude(fa);
        assertEquals(120, d.getFrequencyAmplitude().getFrequency());
        // Display settings start from a new object rather than from the pad's current ones.
        DisplaySettings display = new DisplaySettings();
        display.setBrightness(80);
        d.setDisplaySettings(display);
        assertEquals(80, d.getDisplaySettings().getBrightness());
        Configuration configuration = d.getConfiguration();
        // Writing the configuration back unchanged must leave its bytes identical.
        d.setDeviceConfiguration(configuration);
        assertArrayEquals(configuration.getData(), d.getConfiguration().getData());

        d.setAsicRegister((byte) 5, (byte) 0x81);
        assertEquals((byte) 0x81, d.getAsicRegister()[5]);
        // Resetting the ASIC clears register 5 back to 0 after it was set to 0x81.
        d.asicReset(true);
        assertEquals(0, d.getAsicRegister()[5]);

        d.setRunMode(Device.RUNMODE_PENSTREAM);
        d.setStartupMode(Device.RUNMODE_COMMAND);
        d.setProscriptMode(true);
        d.setEasyscriptMode(false);
        // These expect the fixed capabilities of a pad attached through StandIn: a pen, pen
        // acquisition, a non-empty X range, one contact and no button held.
        assertTrue(d.getCapabilities().hasPen());
        assertEquals(OperatingModes.ACQMODE_PEN, d.getOperatingModes().getAcquisitionMode());
        assertTrue(d.getCoordinateRange().getXMax() > d.getCoordinateRange().getXMin());
        assertEquals(1, d.getContactCountMaximum());
        assertFalse(d.isButtonDown());
    }

    @Test
    public void unknownModesAreRefused() throws Exception {
        for (int mode : new int[] { 3, 0x20, -1 }) {
            try {
                d.setStartupMode(mode);
                fail();
            } catch (GarrafenException e) {
                assertEquals("Unknown startup mode.", e.getMessage());
            }
        }
    }
}
