/*
 * Manual check against the first attached device: it opens the device, switches to command run
 * mode, sets the mag card output to the KEYBOARD and KEYBOARD_PREAMBLE flags combined, and writes
 * the configuration back. It then returns to pen mode, prints the capabilities and the
 * configuration, and closes the device.
 */
package com.garrafen.proscript;

/**
 * Test Class.
 *
 */
public class Test {

    public static void main(String[] args) throws Exception {

        // Indexing [0] throws ArrayIndexOutOfBoundsException when no device is attached.
        Device d = DeviceManager.getAttachedDevices()[0];
        d.open();

        PeripheralConfiguration pc = d.getPeripheralConfiguration();
        
        d.setRunMode(Device.RUNMODE_COMMAND);
        pc.setMagCardOutput(PeripheralConfiguration.MAG_CARD_CONFIGURATION_KEYBOARD
                | PeripheralConfiguration.MAG_CARD_CONFIGURATION_KEYBOARD_PREAMBLE);
        d.setPeripheralConfiguration(pc);
        d.setRunMode(Device.RUNMODE_PEN);

        System.out.println(d.getCapabilities().toString());

        // Prints the locally modified configuration object, not a fresh read from the device.
        System.out.println(pc.toString());
        d.close();
    }

}
