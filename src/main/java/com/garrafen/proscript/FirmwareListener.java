package com.garrafen.proscript;

/**
 * When firmware is updated, progress is reported as the firmware is
 * transmitted over the channel. Implement this interface to receive
 * these notifications.
 * 
 * Use the receiveFirmwareUpdateComplete() method to detect when the update is complete.
 *
 */
public interface FirmwareListener {
    
    /**
     * Receives progress made during a firmware update.
     * 
     * Note that this update does not imply that the device has finished updating its
     * firmware.
     * 
     * @param value The progress made updating the firmware.
     */
    public void receiveFirmwareUpdateNotification(double value);

    /**
     * When a firmware update is complete, this method is called.
     */
    public void receiveFirmwareUpdateComplete();

}
