package com.garrafen.proscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class DeviceManagerTest {

    @After
    public void detach() throws Exception {
        StandIn.detach("list-a");
        StandIn.detach("list-b");
    }

    @Test
    public void listsAttachedPads() throws Exception {
        StandIn.attach("list-b", 240, 128, 1);
        StandIn.attach("list-a", 320, 240, 24);
        StandIn.detach("list-b");

        Device[] devices = DeviceManager.getAttachedDevices();
        assertEquals(1, devices.length);
        assertEquals(StandIn.PADS.resolve("list-a").toString(), devices[0].getPath());
        assertEquals(0xF055, devices[0].getVendorId());
        assertEquals("StandIn Pad list-a (f055:0001)", devices[0].toString());
    }

    @Test
    public void reportsVersions() {
        assertNull(DeviceManager.getInitialErrorMessage());
        assertEquals("2.3.15", DeviceManager.getWrapperVersion());
        assertEquals(DeviceManager.getLibraryVersion(), DeviceManager.getLibraryVersionMajor() + "."
                + DeviceManager.getLibraryVersionMinor() + "." + DeviceManager.getLibraryVersionRelease());
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals("2023-09-22 13:31", fmt.format(DeviceManager.getWrapperBuildDate()));
        assertTrue(DeviceManager.getLibraryBuildDate().getTime() < System.currentTimeMillis());
    }

    @Test
    public void missingNativeLibraryIsReported() throws Exception {
        URL classes = DeviceManager.class.getProtectionDomain().getCodeSource().getLocation();
        try (URLClassLoader alone = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader())) {
            Class<?> manager = Class.forName(DeviceManager.class.getName(), true, alone);
            String message = (String) manager.getMethod("getInitialErrorMessage").invoke(null);
            assertTrue(message, message.matches("Could not find file: .*-jnibindings-linux-x64\\.so"));
        }
    }
}
