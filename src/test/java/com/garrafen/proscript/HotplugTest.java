package com.garrafen.proscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class HotplugTest {

    /** Hears only this test's pads: "+path" when attached, "-path" when detached. */
    static class Recorder implements DeviceNotificationListener {
        final BlockingQueue<String> heard = new LinkedBlockingQueue<>();

        @Override
        public void receiveDeviceAttachedNotification(String path, Device device) {
            if (path.contains("hotplug-")) {
                heard.add("+" + path.substring(path.lastIndexOf('/') + 1) + " " + device.getPath().equals(path));
            }
        }

        @Override
        public void receiveDeviceDetachedNotification(String path, Device device) {
            if (path.contains("hotplug-")) {
                heard.add("-" + path.substring(path.lastIndexOf('/') + 1) + " " + device.getPath().equals(path));
            }
        }

        String next() throws InterruptedException {
            return heard.poll(5, TimeUnit.SECONDS);
        }
    }

    @After
    public void detach() throws Exception {
        StandIn.detach("hotplug-a");
        StandIn.detach("hotplug-b");
    }

    @Test
    public void listenersHearPadsComeAndGoUntilDestroyed() throws Exception {
        Recorder recorder = new Recorder();
        DeviceManager.registerDeviceListener(recorder);
        StandIn.attach("hotplug-a", 320, 240, 24);
        assertEquals("+hotplug-a true", recorder.next());

        Recorder cached = new Recorder();
        DeviceManager.registerDeviceListener(cached, true);
        assertEquals("+hotplug-a true", cached.next());
        StandIn.detach("hotplug-a");
        assertEquals("-hotplug-a true", recorder.next());
        assertEquals("-hotplug-a true", cached.next());

        DeviceManager.unregisterDeviceListener(cached);
        // A listener that unregisters itself while told leaves the later ones still told.
        DeviceManager.registerDeviceListener(new Recorder() {
            @Override
            public void receiveDeviceAttachedNotification(String path, Device device) {
                DeviceManager.unregisterDeviceListener(this);
            }
        });
        Recorder later = new Recorder();
        DeviceManager.registerDeviceListener(later);
        StandIn.attach("hotplug-b", 320, 240, 24);
        assertEquals("+hotplug-b true", recorder.next());
        assertEquals("+hotplug-b true", later.next());
        assertNull(cached.heard.poll(1, TimeUnit.SECONDS));

        DeviceManager.destroy();
        StandIn.detach("hotplug-b");
        assertNull(recorder.heard.poll(1, TimeUnit.SECONDS));
        DeviceManager.unregisterDeviceListener(recorder);
        DeviceManager.unregisterDeviceListener(later);
    }
}
