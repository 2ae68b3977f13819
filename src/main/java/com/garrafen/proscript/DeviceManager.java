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
 * Main class for interfacing with the ProScript native library to obtain the list of
 * devices available.
 *
 */
public final class DeviceManager {
	/** logger */
	private final static Logger logger = Logger.getLogger(DeviceManager.class.getName());
	
	/** This warpper major version number. */
	private final static int WRAPPER_VERSION_MAJOR = 2;
	/**
	 * This warpper minor version number; ie the number to right of the first '.' in the version string.
	 */
	private final static int WRAPPER_VERSION_MINOR = 3;
	/** This warpper patch number; ie the number to the right of the second '.' in the version string. */
	private final static int WRAPPER_VERSION_RELEASE = 15;
	/** This warpper build date. */
	private final static String WRAPPER_BUILD_DATE = "2023-09-22 13:31:08+0000";

	// Device notification types
	/** Add device. */
	private final static int DEVICE_ADDED = 0;
	/** Remove device. */
	private final static int DEVICE_REMOVED = 1;
	
	/**
	 * The list device notification listeners. Dispatch walks a snapshot, so a listener may
	 * register or unregister from its callback.
	 */
	private final static List<DeviceNotificationListener> LISTENERS = new CopyOnWriteArrayList<DeviceNotificationListener>();

	/** The device list. */
	private static volatile Device[] deviceList;
	
	static {
		// Load the JNI library.
		try {
			NativeLoader.load();
			// Native calls work only after NativeLoader.load() returns, and init() precedes the
			// first enumeration, so these steps keep this order. Only IOException is handled; any
			// other throwable escapes and fails class initialization.
			init();
			deviceList = getAttachedDevices();
		} catch (IOException e) {
			logger.log(Level.SEVERE, "There was a problem loading native libraries for the ProScript library.", e);
			// On failure deviceList stays null and the message is kept for
			// getInitialErrorMessage().
			nativeInitErrorMessage = e.getMessage();
		}
	}
	
	/**
	 * Cannot instantiate this class.
	 */
	private DeviceManager() {
	}

	/** The native initial error message */
	private static String nativeInitErrorMessage;
	
	/**
	 * Gets the initial error message.
	 * 
	 * @return The native initial error message.
	 */
	public static String getInitialErrorMessage() {
		// Null when the native library loaded and enumerated without an IOException.
		return nativeInitErrorMessage;
	}
	
	/**
	 * Gets the list of devices attached to the system.
	 * 
	 * @return The list of attached devices.
	 * @throws IOException If a problem occurred while trying to communicate with the native library/kernel.
	 */
	public static native Device[] getAttachedDevices() throws IOException;
	
	/**
	 * Register device notification listener.
	 * 
	 * @param listener The device notification listener callback.
	 */
	public static void registerDeviceListener(final DeviceNotificationListener listener) {
		registerDeviceListener(listener, false);
	}

	/**
	 * Register device notification listener.
	 * 
	 * @param listener The device notification listener callback.
	 * @param notifyWithCurrentDevices If set sends notifications for all devices currently attached immediately upon being registered.
	 */
	public static void registerDeviceListener(final DeviceNotificationListener listener, final boolean notifyWithCurrentDevices) {
		synchronized (LISTENERS) {
			// The same listener may be added more than once and is then notified once per entry.
			LISTENERS.add(listener);
			if (notifyWithCurrentDevices && deviceList != null) {
				// Replay runs while holding LISTENERS, so hotplug notifications cannot reach this
				// listener before the current devices have been reported. There are none to report
				// when the static initializer failed.
				for (Device device : deviceList) {
					listener.receiveDeviceAttachedNotification(device.getPath(), device);
				}
			}
		}
	}
	
	/**
	 * Unregister device notification listener.
	 * 
	 * @param listener The device notification listener callback.
	 */
	public static void unregisterDeviceListener(final DeviceNotificationListener listener) {
		synchronized (LISTENERS) {
			// Removes only the first matching entry.
			LISTENERS.remove(listener);
		}
	}
	
	/**
	 * Push device notification.
	 * 
	 * @param type Add or remove device.
	 * @param path Device path.
	 */
	private static void pushDeviceNotification(final int type, final String path) {
		// On attach the cache is refreshed before the lookup so the new device can be found; if
		// enumeration fails the old list is kept and the device passed on may be null.
		if (type == DEVICE_ADDED) {
			try {
				deviceList = getAttachedDevices();
			} catch (IOException e) {
				logger.log(Level.WARNING, "There was a problem enumerating devices for hotplug notification.", e);
			}
		}
		// On detach this lookup runs against the list from before the removal, so listeners still
		// receive the departing Device; null if no cached path matches.
		final Device device = lookupDevice(path);
		synchronized (LISTENERS) {
			for (DeviceNotificationListener listener : LISTENERS) {
				if (type == DEVICE_ADDED) {
					listener.receiveDeviceAttachedNotification(path, device);
				} else {
					listener.receiveDeviceDetachedNotification(path, device);
				}
			}
		}
		// The cache is refreshed only after listeners have been told, so the removed device stays
		// available to the lookup above.
		if (type == DEVICE_REMOVED) {
			try {
				deviceList = getAttachedDevices();
			} catch (IOException e) {
				logger.log(Level.WARNING, "There was a problem enumerating devices for hotplug notification.", e);
			}
		}
	}

	/**
	 * Lookup the cached device.
	 * 
	 * @param path The device path.
	 * @return The device instance or null if not found.
	 */
	private static Device lookupDevice(final String path) {
		for (Device device : deviceList) {
			// Paths are compared without regard to case; the first match wins.
			if (device.getPath().equalsIgnoreCase(path)) {
				return device;
			}
		}
		return null;
	}
	
	/**
	 * Init the native library.
	 */
	private static native void init();
	
	/**
	 * Destroy the native library instance to manually clean up the resources.
	 */
	public static native void destroy();

	/**
	 * Gets the version number of this Java wrapper (major.minor.patch). 
	 *  
	 * @return The version number.
	 */
	public static String getWrapperVersion() {
		// With the current constants this yields "2.3.15".
		return new StringBuilder()
				.append(WRAPPER_VERSION_MAJOR)
				.append(".")
				.append(WRAPPER_VERSION_MINOR)
				.append(".")
				.append(WRAPPER_VERSION_RELEASE)
				.toString();
	}
	
	/**
	 * Gets the major version number of this Java wrapper.
	 *  
	 * @return The major version.
	 */
	public static int getWrapperVersionMajor() {
		return WRAPPER_VERSION_MAJOR;
	}
	
	/**
	 * Gets the minor version number of this Java wrapper.
	 *  
	 * @return The minor version.
	 */
	public static int getWrapperVersionMinor() {
		return WRAPPER_VERSION_MINOR;
	}
	
	/**
	 * Gets the release number of this Java wrapper.
	 *  
	 * @return The release version.
	 */
	public static int getWrapperVersionRelease() {
		return WRAPPER_VERSION_RELEASE;
	}
	
	/**
	 * Gets the build date of this Java wrapper.
	 *  
	 * @return The build date.
	 */
	public static Date getWrapperBuildDate() {
		// An empty or unparsable date falls back to the current time rather than null.
		if (WRAPPER_BUILD_DATE.isEmpty()) {
			return new Date();
		}
		// Z accepts an RFC 822 offset such as +0000, the form the constant uses. A new formatter
		// is made per call because SimpleDateFormat is not thread-safe.
		final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
		try {
			return fmt.parse(WRAPPER_BUILD_DATE);
		} catch (ParseException e) {
			return new Date();
		}
	}
	
	/**
	 * Gets the version number of the native library (major.minor.patch). 
	 *  
	 * @return The version number.
	 */
	public static native String getLibraryVersion();
	
	/**
	 * Gets the major version number of the native library.
	 *  
	 * @return The major version.
	 */
	public static native int getLibraryVersionMajor();
	
	/**
	 * Gets the minor version number of the native library.
	 *  
	 * @return The minor version.
	 */
	public static native int getLibraryVersionMinor();
	
	/**
	 * Gets the release number of the native library.
	 *  
	 * @return The release version.
	 */
	public static native int getLibraryVersionRelease();
	
	/**
	 * Gets the build date string of the native library.
	 * 
	 * @return The build date string.
	 */
	private static native String getLibraryBuildDateString();
	
	/**
	 * Gets the build date of the native library.
	 *  
	 * @return The build date.
	 */
	public static Date getLibraryBuildDate() {
		final String str = getLibraryBuildDateString();
		// Same fallback as the wrapper date: empty or unparsable gives the current time.
		if (str.isEmpty()) {
			return new Date();
		}
		final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
		try {
			return fmt.parse(str);
		} catch (ParseException e) {
			return new Date();
		}
	}
}
