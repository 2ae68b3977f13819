package com.garrafen.proscript.firmware;

import com.garrafen.proscript.Device;

/**
 * Supports firmware package integrity checking against a connected
 * device.
 */
public interface FirmwareRestriction {

    /**
     * Ensure that the connected device is eligible to be flashed
     * with the current firmware package.
     *
     * @param d The device to validate.
     *
     * @return True if validation has passed, false if not.
     */
    public boolean meetsRestriction(Device d);

}
