package com.garrafen.proscript;

import com.garrafen.proscript.nativelib.NativeLoader;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class manages available ProScript input devices in the system.
 * Call {@link #getAttachedDevices()} to get a snapshot of the currently enumerated devices. 
 * A cached device list is populated when the class is loaded and refreshed on hotplug notifications.
 * <p>To check if the native library was loaded, check {@link #getInitialErrorMessage()},
 * which will return null if the processing was successful.</p>
 */
public final class DeviceManager {
    
    /**
     * A logger; prints any errors which occur when loading native libraries
     */
    private static final Logger LOGGER = Logger.getLogger(DeviceManager.class.getName());
    
    /**
     * Tracks the wrapper major version.
     */
    private static final int WRAPPER_VERSION_MAJOR = 2;
    
    /**
     * Tracks the wrapper minor version.
     */
    private static final int WRAPPER_VERSION_MINOR = 6;
    
    /**
     * Tracks the wrapper release version.
     */
    private static final int WRAPPER_VERSION_RELEASE = 4;
    
    /**
     * Tracks the wrapper build date constant.
     */
    private static final String WRAPPER_BUILD_DATE = "2018-02-20 17:07:27-0500";
    
    // Notification types passed from native code
    private static final int DEVICE_ADDED = 0;
    /**
     * pushDeviceNotification treats every type other than DEVICE_ADDED as a removal.
     */
    private static final int DEVICE_REMOVED = 1;

    /**
     * A List of listeners which will be notified when the state of the device changes
     */
    private static final List<DeviceNotificationListener> LISTENERS = new CopyOnWriteArrayList<DeviceNotificationListener>();
    
    /**
     * The cached list of enumerated devices
     */
    private static volatile Device[] deviceList;
    
    /**
     * A string from initialization indicating any error message that may have occured.
     */
    private static String nativeInitErrorMessage = null;
    
    /**
     * Loads the native library and enumerates the initial device list.
     */
    static {
        // Runs once, when the class is loaded. The library must be loaded and init() called before
        // any other native call, including the enumeration here.
        try {
            NativeLoader.load();
            init();
            deviceList = getAttachedDevices();
        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, "There was a problem loading native libraries for the ProScript library.", ex);
            // On failure deviceList stays null, so lookups against the cached list and
            // registerDeviceListener with sendCached true cannot work. Callers check
            // getInitialErrorMessage() first.
            nativeInitErrorMessage = ex.getMessage();
        }
    }

    /**
     * This class only has static members and should not be instantiated.
     */
    private DeviceManager() {
    }

    /**
     * Used by users of this class to test if the library is successfully loaded.
     * If the native library or one of its dependencies wasn't found, then the SDK will not work.
     * @return A description of the critical error which occured, or null if processing was completed successfully.
     */
    public static String getInitialErrorMessage() {
        return nativeInitErrorMessage;
    }

    /**
     * Gets a new array of attached devices.
     * @return A new array of Device objects
     * @throws IOException if there's an IO error
     */
    public static native Device[] getAttachedDevices() throws IOException;

    /**
     * Registers a device listener, which will be notified when
     * removal or attachment of a device is detected. The device
     * passed to the listener will be null if it could not be
     * found in the cached device list.
     * @param listener the listener with methods to notify
     */
    public static void registerDeviceListener(DeviceNotificationListener listener) {
        registerDeviceListener(listener, false);
    }

    /**
     * Registers a device listener, which will be notified when
     * removal or attachment of a device is detected. The device
     * passed to the listener will be null if it could not be
     * found in the cached device list.
     * @param listener the listener with methods to notify
     * @param sendCached true if the cached devices are to be sent immediately as attached notifications
     */
    public static void registerDeviceListener(DeviceNotificationListener listener, boolean sendCached) {
        synchronized (LISTENERS) {
            // Cached devices are sent while holding the lock that hotplug dispatch also takes, so
            // a new listener sees them before any live notification.
            LISTENERS.add(listener);
            if (sendCached) {
                for (Device d : deviceList) {
                    listener.receiveDeviceAttachedNotification(d.getPath(), d);
                }
            }
        }
    }

    /**
     * Unregisters a device listener so it is no longer
     * notified of plugged/unplugged events.
     * @param listener the listener to remove
     */
    public static void unregisterDeviceListener(DeviceNotificationListener listener) {
        synchronized (LISTENERS) {
            // Removes one equal entry, so a listener registered twice must be removed twice.
            LISTENERS.remove(listener);
        }
    }

    /**
     * Pushes a device notification to the listeners
     * @param type the type of notification (DEVICE_ADDED or DEVICE_REMOVED)
     * @param path the driver path of the device
     */
    private static void pushDeviceNotification(int type, String path) {
        // Refresh before lookup on attach so the new device can be found
        if (type == DEVICE_ADDED) {
            try {
                // If the refresh fails, the old list is kept, so the added device may not be found
                // and listeners receive null.
                deviceList = getAttachedDevices();
            } catch (IOException ex) {
                LOGGER.log(Level.WARNING, "There was a problem enumerating devices for hotplug notification.", ex);
            }
        }
        Device d = lookupDevice(path);
        // Listeners run while LISTENERS is locked. Iteration walks a snapshot of the list, so a
        // callback on this thread may register or unregister listeners.
        synchronized (LISTENERS) {
            for (DeviceNotificationListener l : LISTENERS) {
                if (type == DEVICE_ADDED) {
                    l.receiveDeviceAttachedNotification(path, d);
                } else {
                    l.receiveDeviceDetachedNotification(path, d);
                }
            }
        }
        // Refresh after lookup on detach so the removed device can still be found
        if (type == DEVICE_REMOVED) {
            try {
                deviceList = getAttachedDevices();
            } catch (IOException ex) {
                LOGGER.log(Level.WARNING, "There was a problem enumerating devices for hotplug notification.", ex);
            }
        }
    }

    /**
     * Gets a device with the given path. This lookup is done
     * against the cached list of devices.
     * @param path the driver path of the device
     * @return the device in the lookup list, or null if the path is not found (case-insensitive)
     */
    private static Device lookupDevice(String path) {
        for (Device d : deviceList) {
            String devPath = d.getPath();
            // Paths compare case-insensitively and the first match wins. A null path matches
            // nothing.
            if (devPath.equalsIgnoreCase(path)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Initializes the native library; must be called prior to doing anything else.
     */
    private static native void init();

    /**
     * Returns the current wrapper version (MM.mm.rr)
     * @return The wrapper version as a numeric string
     */
    public static String getWrapperVersion() {
        // This literal must stay in step with the WRAPPER_VERSION_* constants.
        return "2.6.4";
    }
    
    /**
     * Returns the current wrapper major version number.
     * @return The major version number
     */
    public static int getWrapperVersionMajor() {
        return WRAPPER_VERSION_MAJOR;
    }
    
    /**
     * Returns the current wrapper minor version number.
     * @return The minor version number
     */
    public static int getWrapperVersionMinor() {
        return WRAPPER_VERSION_MINOR;
    }
    
    /**
     * Returns the current wrapper release number.
     * @return The release version number
     */
    public static int getWrapperVersionRelease() {
        return WRAPPER_VERSION_RELEASE;
    }

    /**
     * Returns the build date of this Java wrapper; not related to the native library build date.
     * @return The date of the build, or the current date if it cannot be parsed
     */
    public static Date getWrapperBuildDate(){
        if (WRAPPER_BUILD_DATE.isEmpty())
            return new Date();
        else {
            // The Z in the pattern accepts an offset such as +0100. Each call builds its own
            // formatter because SimpleDateFormat is not thread-safe.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
            try {
                return fmt.parse(WRAPPER_BUILD_DATE);
            } catch (ParseException ex) {
                // An unparsable date falls back to the current time rather than failing.
                return new Date();
            }
        }
    }
    
    /**
     * Returns the current native library version.
     * @return The library version as a numeric string
     */
    public static native String getLibraryVersion();
    
    /**
     * Returns the current native library major version number.
     * @return The major version number
     */
    public static native int getLibraryVersionMajor();
    
    /**
     * Returns the current native library minor version number.
     * @return The minor version number
     */
    public static native int getLibraryVersionMinor();
    
    /**
     * Returns the current native library release number.
     * @return The release version number
     */
    public static native int getLibraryVersionRelease();
    
    /**
     * Obtains the native build date of the library.
     * @return A String with the build date.
     */
    private static native String getLibraryBuildDateString();

    /**
     * Returns the date of the native library build.
     * @return The native library build date, or the current date if it is empty or cannot be parsed.
     */
    public static Date getLibraryBuildDate() {
        String buildDate = getLibraryBuildDateString();
        // An empty native string also falls back to the current time.
        if (buildDate.isEmpty())
            return new Date();
        else {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
            try {
                return fmt.parse(buildDate);
            } catch (ParseException ex) {
                return new Date();
            }
        }
    }
    
}
