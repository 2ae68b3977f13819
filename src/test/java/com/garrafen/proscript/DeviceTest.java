package com.garrafen.proscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

public class DeviceTest {

    @After
    public void detach() throws Exception {
        StandIn.detach("identify");
    }

    @Test
    public void opensIdentifiesAndCloses() throws Exception {
        Device d = StandIn.attach("identify", 320, 240, 24);
        assertFalse(d.isOpen());
        d.open();
        assertTrue(d.isOpen());

        assertTrue(d.getUuidString().matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        d.setSerialNumber("A-1234");
        assertEquals("A-1234", d.getSerialNumber());
        d.setPowerState(Device.POWER_STATE_STANDBY);
        assertEquals(Device.POWER_STATE_STANDBY, d.getPowerState());
        assertFalse(d.getDriverName().isEmpty());
        assertEquals(0, d.getDeviceStatus().getLastError());

        Version v = d.getVersionInfo();
        assertEquals("2.3.15", v.getFirmwareVersionString());
        assertTrue(v.firmwareEquals(2, 3, 15));
        assertTrue(v.firmwareBefore(2, 3, 16));
        assertTrue(v.firmwareBefore(3, 0, 0));
        assertFalse(v.firmwareBefore(2, 3, 15));
        assertTrue(v.firmwareAfter(2, 2, 99));
        assertFalse(v.firmwareAfter(2, 4, 0));
        assertTrue(v.firmwareEquals(v));

        d.close();
        assertFalse(d.isOpen());
    }

    @Test
    public void closedOrDetachedPadRefuses() throws Exception {
        Device d = StandIn.attach("identify", 320, 240, 24);
        try {
            d.getCapabilities();
            fail();
        } catch (GarrafenException e) {
            assertEquals("The device is not open.", e.getMessage());
        }
        StandIn.detach("identify");
        try {
            d.open();
            fail();
        } catch (GarrafenException e) {
            assertFalse(d.isOpen());
        }
    }

    @Test
    public void failedCommandIsReportedUntilCleared() throws Exception {
        Device d = StandIn.attach("identify", 320, 240, 24);
        d.open();
        try {
            d.setRunMode(3);
            fail();
        } catch (GarrafenException e) {
            assertEquals(1, d.getDeviceStatus().getLastError());
        }
        d.clearLastError();
        assertEquals(0, d.getDeviceStatus().getLastError());
        d.close();
    }
}
