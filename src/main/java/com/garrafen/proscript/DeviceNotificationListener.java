package com.garrafen.proscript;

/**
 * This listener may be attached to a DeviceManager
 * to be provided device addition/removal data.
 */
public interface DeviceNotificationListener {

    /**
     * Called when a device has been added.
     * @param path the driver path of the device
     * @param device the device which got attached, or null if the path could not be found
     */
    void receiveDeviceAttachedNotification(String path, Device device);

    /**
     * Called when a device has been unplugged.
     * @param path the driver path of the device
     * @param device the device which got removed, or null if the path could not be found
     */
    void receiveDeviceDetachedNotification(String path, Device device);

}
