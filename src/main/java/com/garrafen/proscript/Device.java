package com.garrafen.proscript;

import com.garrafen.proscript.firmware.FWFirmwarePackage;
import com.garrafen.proscript.firmware.FirmwarePackage;
import com.garrafen.proscript.firmware.FirmwareRestriction;
import com.garrafen.proscript.firmware.SRECFirmwarePackage;
import com.garrafen.proscript.input.ADCChannelValues;
import com.garrafen.proscript.input.ADCScanValues;
import com.garrafen.proscript.input.ButtonEvent;
import com.garrafen.proscript.input.Coordinate;
import com.garrafen.proscript.input.DebugCoordinate;
import com.garrafen.proscript.input.MagneticCardSwipe;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps a native ProScript device object and provides access to the device's various settings. Most of the methods in this class 
 * operate directly on the backing device.
 */
public final class Device {

    // Static constants
    
    /**
     * RunMode used for normal USB commands
     */
    public static final int RUNMODE_COMMAND = 0x00;
    
    /**
     * RunMode that returned touch events, without automatically converting to mouse inputs
     */
    public static final int RUNMODE_TOUCH = 0x01;
    
    /**
     * RunMode that returned touch events, and automatically converts touch events to mouse input
     */
    public static final int RUNMODE_PEN = 0x02;
    
    /**
     * RunMode that is used for touch auto focusing
     */
    public static final int RUNMODE_AUTOTOUCH = 0x04;
    
    /**
     * RunMode that is used to do a single touch scan
     */
    public static final int RUNMODE_TOUCHSINGLE = 0x08;
    
    /**
     * RunMode that is used for touch scanning
     */
    public static final int RUNMODE_TOUCHSTREAM = 0x0A;
    
    /**
     * RunMode that is used to perform a single pen scan
     */
    public static final int RUNMODE_PENSINGLE = 0x10;
    
    /**
     * RunMode that is used for pen scanning
     */
    public static final int RUNMODE_PENSTREAM = 0x12;
    
    /**
     * RunMode that is used for continuous pen scans. Does not wait for inputs.
     */
    public static final int RUNMODE_PENCONTINUOUS = 0x14;
    
    /**
     * Align text to the left
     */
    public static final int TEXTALIGN_LEFT = 0;
    
    /**
     * Align text to the right
     */
    public static final int TEXTALIGN_RIGHT = 1;
    
    /**
     * Align text to the center
     */
    public static final int TEXTALIGN_CENTER = 2;
    
    /**
     * Tells the device to not save changed settings to FLASH and discard changes
     */
    public static final int DEVICE_DISCARD_CHANGES = 0;
    
    /**
     * Tells the device to save changed settings to FLASH
     */
    public static final int DEVICE_SAVE_CHANGES = 1;
    
    /**
     * Tells the device to restore default settings and save changes
     */
    public static final int DEVICE_FACTORY_RESET = 90;

    /**
     * Device power state normal
     */
    public static final int POWER_STATE_NORMAL = 0;
    
    /**
     * Device power state powerdown
     */
    public static final int POWER_STATE_POWERDOWN = 1;
    
    /**
     * Device power state standby
     */
    public static final int POWER_STATE_STANDBY = 2;
    
    
    // Member variables
    
    /**
     * The memory address of the native device object
     * If the device is not open, this value should be 0
     */
    private long ptr;
    
    /**
     * When the device is open, this is the memory address to the native driver object
     */
    private long driverPtr;
    
    /**
     * When the device is open, this is the memory address to the C struct used to hold driver-defined data
     */
    private long driverDefinedPtr;
    
    /**
     * The driver-level path to the device
     */
    private final String path;
    
    /**
     * The USB PID of the device
     */
    private final int productId;
    
    /**
     * The USB VID of the device
     */
    private final int vendorId;
    
    /**
     * The String model of the device
     */
    private final String model;
    
    /**
     * The String manufacturer of the device
     */
    private final String manufacturer;
    
    /**
     * A list of registered input listeners. Each dispatch walks a snapshot, so a listener may
     * register or unregister listeners from inside a callback.
     */
    private final List<InputListener> listeners = new CopyOnWriteArrayList<InputListener>();

    /**
     * Only used by the native implementation to create a new instance of this class
     * @param path          The open path of the device
     * @param productId     The USB PID of the device
     * @param vendorId      The USB VID of the device
     * @param model         The String model number of the device
     * @param manufacturer  The String manufacturer of the device
     */
    private Device(String path, int productId, int vendorId, String model, String manufacturer) {
        this.path = path;
        this.productId = productId;
        this.vendorId = vendorId;
        this.model = model;
        this.manufacturer = manufacturer;
    }
    
    /**
     * Get a String representation of this object
     * @return The string value of this object.
     */
    @Override
    public String toString() {
        // Formats as "manufacturer model (vid:pid)", with both IDs in lowercase hexadecimal padded
        // to four digits. A vendor ID of 0x1A prints as "001a". IDs longer than four digits are
        // printed in full.
        StringBuilder sb = new StringBuilder();
        StringBuilder pid = new StringBuilder(Integer.toString(productId, 16));
        StringBuilder vid = new StringBuilder(Integer.toString(vendorId, 16));
        while (pid.length() < 4)
            pid.insert(0, '0');
        while (vid.length() < 4)
            vid.insert(0, '0');
        sb.append(manufacturer).append(' ').append(model);
        sb.append(" (").append(vid).append(':').append(pid).append(')');
        return sb.toString();
    }
    
    // Capability start
    
    /**
     * Open the device. Required before other methods can be called.
     * @throws IOException      If the underlying interface fails to open.
     */
    public native void open() throws IOException;
    
    /**
     * Get the device's UUID.
     * @return 16-byte UUID
     * @throws IOException      If the operation was unsuccessful
     */
    public native byte[] getUuid() throws IOException;
    
    /**
     * Check if the device is open.
     * @return True if the device is open.
     */
    public native boolean isOpen();
    
    /**
     * Check if the pen button is down.
     * @return True if the pen button is down.
     */
    public native boolean isButtonDown();
    
    /**
     * Get the device's capabilities.
     * @return A Capabilities object
     * @throws IOException      If the operation was unsuccessful
     */
    public native Capabilities getCapabilities() throws IOException;
    
    /**
     * Get the Display object of the current device.
     * @return A Display object
     * @throws IOException      If the operation was unsuccessful
     */
    public native Display getDisplayInfo() throws IOException;
    
    /**
     * Get the DisplaySettings of the device.
     * @pre The device must previously be open.
     * @return DisplaySettings representing the display configuration.
     * @throws IOException      If the operation was unsuccessful
     */
    public native DisplaySettings getDisplaySettings() throws IOException;
    
    /**
     * Get the device's allowed output values; gives the range of valid unadjusted coordinates.
     * @return The CoordinateRange object with valid values.
     * @throws IOException      If the operation was unsuccessful
     */
    public native CoordinateRange getCoordinateRange() throws IOException;
    
    /**
     * Get this device's backing firmware version info.
     * @return A Version object
     * @throws IOException      If the operation was unsuccessful
     */
    public native Version getVersionInfo() throws IOException;
    
    /**
     * Get a list of the defined regions.
     * @return A Region object array
     * @throws IOException      If the operation was unsuccessful
     */
    public native Region[] getRegions() throws IOException;
    
    /**
     * Reads from the device to look for an input event or status change, and if found, pushes to the registered listeners.
     * @throws IOException      If the operation was unsuccessful
     */
    public native void read() throws IOException;
    
    /**
     * Close the instance of the device.
     * @throws IOException      If the operation was unsuccessful
     */
    public native void close() throws IOException;
    
    /**
     * Retrieves the current error correction table values.
     * @return The raw error correction table data.
     * @throws IOException      If the operation was unsuccessful
     */
    public native byte[] getErrorCorrectionTable() throws IOException;
    
    /**
     * Get the device's serial number.
     * @return The device serial number, if it exists
     * @throws IOException      If the operation was unsuccessful
     */
    public native String getSerialNumber() throws IOException;
    
    /**
     * Get the device power state. Can be normal, powerdown, or standby.
     * @return power state; see POWER_STATE_* constants
     * @throws IOException      If the operation was unsuccessful
     */
    public native int getPowerState() throws IOException;
    
    /**
     * Get the device's operating modes configuration.
     * @return Multiple device status configuration bytes.
     * @throws IOException      If the operation was unsuccessful
     */
    public native OperatingModes getOperatingModes() throws IOException;
    
    /**
     * Get the device's general parameter configuration.
     * @return General configuration bytes
     * @throws IOException      If the operation was unsuccessful
     */
    public native GeneralParameters getGeneralParameters() throws IOException;
    
    /**
     * Get the frequency divider and amplitude scale for the ASIC.
     * @return The frequency and amplitude configuration.
     * @throws IOException      If the operation was unsuccessful
     */
    public native FrequencyAmplitude getFrequencyAmplitude() throws IOException;
    
    /**
     * Get the ASIC register value.
     * @return The ASIC register value.
     * @throws IOException      If the operation was unsuccessful
     */
    public native byte[] getAsicRegister() throws IOException;
    
    /**
     * Get the advanced pen parameters from the device.
     * @return Data representing advanced pen parameters
     * @throws IOException      If the operation was unsuccessful
     */
    public native PenParameters getPenParameters() throws IOException;

    /**
     * Get the device output configuration.
     * @return An OutputConfiguration specific to this device
     * @throws IOException      If the operation was unsuccessful
     */
    public native OutputConfiguration getOutputConfiguration() throws IOException;
    
    /**
     * Set the device output configuration.
     * @param configuration     The new configuration.
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setOutputConfiguration(OutputConfiguration configuration) throws IOException;
    
    /**
     * Get the device peripheral configuration.
     * @return A PeripheralConfiguration object containing the current peripheral configuration
     * @throws IOException      If the operation was unsuccessful
     */
    public native PeripheralConfiguration getPeripheralConfiguration() throws IOException;
    
    /**
     * Write a new peripheral configuration to the device
     * @param configuration     The configuration to write to the device
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setPeripheralConfiguration(PeripheralConfiguration configuration) throws IOException;

    /**
     * Get the resource index of the current device.
     * Resources represent arbitrary resources including fonts and bitmaps.
     * @return The current resource index
     * @throws IOException      If the operation was unsuccessful
     */
    public native int getResourceIndex() throws IOException;
    
    /**
     * Set the resource index of the current device.
     * @param index             The resource index
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setResourceIndex(int index) throws IOException;
    
    /**
     * Get information about the current resource.
     * @return ResourceInfo object
     * @throws IOException      If the operation was unsuccessful
     */
    public native ResourceInfo getResourceInfo() throws IOException;
    
    /**
     * Get resource information for the current device.
     * @return ResourceAvailability objects.
     * @throws IOException      If the operation was unsuccessful
     */
    public native ResourceAvailability getResourceAvailability() throws IOException;
    
    /**
     * Gets the current resource data.
     * @return A Resource object with data for the current device.
     * @throws IOException      If the operation was unsuccessful
     */
    public native Resource getResource() throws IOException;
    
    /**
     * Write a new resource to the device.
     * The format of the resource depends on the resource type.
     * @param r                 A resource with the data to be written
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setResource(Resource r) throws IOException;
    
    /**
     * Delete a resource from the device.
     * @param index             The index of the resource to delete.
     * @throws IOException      If the operation was unsuccessful
     */
    public native void deleteResource(int index) throws IOException;

    /**
     * Get the region index of the current device.
     * @return The current region index
     * @throws IOException      If the operation was unsuccessful
     */
    public native int getRegionIndex() throws IOException;
    
    /**
     * Set the region index for the current device.
     * @param index             The region index
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setRegionIndex(int index) throws IOException;
    
    /**
     * Gets the region with the current region index.
     * @return A Region object with the current region properties
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.Device#setRegionIndex(int)
     */
    public native Region getDeviceRegion() throws IOException;
    
    /**
     * Gets all the available regions on this device.
     * @return An array of Region objects
     * @throws IOException      If the operation was unsuccessful
     */
    public native Region[] getDeviceRegions() throws IOException;
    
    /**
     * Writes a new region with the current region index; can be used to update an existing region.
     * @param r                 The Region with data to write
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.Device#setRegionIndex(int)
     */
    public native void setDeviceRegion(Region r) throws IOException;
    
    /**
     * Delete a region from the device.
     * @param regionIndex   The index of the region which is to be deleted
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.Device#setRegionIndex(int)
     */
    public native void deleteDeviceRegion(int regionIndex) throws IOException;
    
    /**
     * Get the current screen index of the current device.
     * A screen ties together input, output, and button regions.
     * @return The current screen index
     * @throws IOException      If the operation was unsuccessful
     */
    public native int getScreenIndex() throws IOException;
    
    /**
     * Set the screen index for the current device.
     * A screen ties together input, output, and button regions.
     * @param index             The screen index
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setScreenIndex(int index) throws IOException;

    /**
     * Gets a Screen with the current screen properties.
     * @return A Screen with all properties
     * @throws IOException      If the operation was unsuccessful
     */
    public native Screen getScreen() throws IOException;
    
    // Capability end
    
    // Action start
    
    /**
     * Sets the screen properties and regions of the current screen index.
     * @param screen            A new screen object
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.Device#setScreenIndex(int)
     */
    public native void setScreen(Screen screen) throws IOException;
    
    /**
     * Delete a screen and its associated regions.
     * @param index             The screen index
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.Device#setScreenIndex(int)
     */
    public native void deleteScreen(int index) throws IOException;
    
    /**
     * Sends a command which modifies the virtual screen.
     * @param action            A ScreenModify object describing the action
     * @throws IOException      If the operation was unsuccessful
     */
    public native void modifyScreen(ScreenModify action) throws IOException;
    
    /**
     * Get the indices of all regions and buttons associated with the virtual screen of the current index.
     * @return A ScreenRegionInfo object representing which regions are on this screen
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.Device#setScreenIndex(int)
     */
    public native ScreenRegionInfo getScreenRegionInfo() throws IOException;
    
    /**
     * Get the current active screen index. This is the screen which is showing.
     * @return The currently active screen index
     * @throws IOException      If the operation was unsuccessful
     */
    public native int getActiveScreen() throws IOException;
    
    /**
     * Set the current active screen.
     * @param index             The current active screen.
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setActiveScreen(int index) throws IOException;
    
    /**
     * Gets the current calibration data from the backing device.
     * Device must be open.
     * @return Raw information about device calibration.
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.Device#setCalibrationData(CalibrationData)
     */
    public native CalibrationData getCalibrationData() throws IOException;
    
    /**
     * Sets the current calibration data on the backing device.
     * @param data              Calibration data previously obtained from {@link #getCalibrationData()}.
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.Device#getCalibrationData()
     */
    public native void setCalibrationData(CalibrationData data) throws IOException;
    
    /**
     * Get the current status of the device.
     * @return A DeviceStatus object, which will contain the current status values.
     * @throws IOException      If the operation was unsuccessful
     */
    public native DeviceStatus getDeviceStatus() throws IOException;

    /**
     * Clear the last error from the device.
     * @throws IOException      If the operation was unsuccessful
     */
    public native void clearLastError() throws IOException;
    
    /**
     * Gets a TouchParameters object containing the device touch parameters
     * @return The TouchParameters object for the current device
     * @throws IOException      If the operation was unsuccessful
     */
    public native TouchParameters getTouchParameters() throws IOException;
    
    /**
     * Get the current calibration state of the device.
     * @return A CalibrationState object containing the current state
     * @throws IOException      If the operation was unsuccessful
     */
    public native CalibrationState getCalibrationState() throws IOException;
    
    /**
     * Get the maximum number of points supported simultaneously.
     * @return The maximum number of simultaneous touch points
     * @throws IOException      If the operation was unsuccessful
     */
    public native int getContactCountMaximum() throws IOException;
    
    /**
     * Get a Configuration object, which contains a representation of the current device configuration. <br />
     * Can be re-written to the device using {@link #setDeviceConfiguration(Configuration)}.
     * @return A Configuration object of the current device configuration
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.Configuration
     * @see #setDeviceConfiguration(Configuration)
     */
    public native Configuration getConfiguration() throws IOException;
    
    /**
     * Get default values for a device's regions. See {@link com.garrafen.proscript.Region} for more details.
     * @return Default data for a device's regions.
     * @throws IOException      If the operation was unsuccessful
     */
    public native Region[] getDefaultRegions() throws IOException;
    // Action end
    
    // Control start
    
    /**
     * Restore the default regions to the device.
     * @throws IOException      If the operation was unsuccessful
     */
    public native void restoreDefaultRegions() throws IOException;
    
    /**
     * Set the run mode of the current device. This dictates the general operating mode of the device.
     * @param runMode           One of the RUNMODE_* constants:
     *      RUNMODE_COMMAND, RUNMODE_TOUCH, RUNMODE_PEN, RUNMODE_AUTOTOUCH, RUNMODE_TOUCHSINGLE,
     *      RUNMODE_TOUCHSTREAM, RUNMODE_PENSINGLE, RUNMODE_PENSTREAM, RUNMODE_PENCONTINUOUS
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setRunMode(int runMode) throws IOException;
    
    /**
     * Sets the serial number on the device if supported by the device.
     * @param serial            The serial number as a String.
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setSerialNumber(String serial) throws IOException;

    /**
     * Send a command to clear the screen.
     * @throws IOException      If the operation was unsuccessful
     * @see #writeImage(int, int, java.awt.image.BufferedImage)
     */
    public native void clearScreen() throws IOException;
    
    /**
     * Removes the region from the device.
     * @param regionIndex       The index of the region to remove
     * @throws IOException      If the operation was unsuccessful
     */
    public native void deleteRegion(int regionIndex) throws IOException;
    
    /**
     * Sets the DisplaySettings of the device.
     * @pre The device must previously be open.
     * @param displaySettings   A DisplaySettings to use as the active display settings.
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setDisplaySettings(DisplaySettings displaySettings) throws IOException;
    
    /**
     * A method for writing a device configuration.
     * @param configuration     A Configuration to write to the device
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.Configuration
     * @see #getConfiguration()
     */
    public native void setDeviceConfiguration(Configuration configuration) throws IOException;
    
    /**
     * Write a new frequency divider and amplitude scale value.
     * @param freqAmp           A FrequencyAmplitude containing the new frequency and amplitude scale values.
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.FrequencyAmplitude
     */
    public native void setFrequencyAmplitude(FrequencyAmplitude freqAmp) throws IOException;
    
    /**
     * Set the device power state; can be normal, power down, or standby.
     * @param powerState        One of the POWER_STATE_* constants
     * @throws IOException      If the operation was unsuccessful
     * @see #getPowerState()
     */
    public native void setPowerState(int powerState) throws IOException;
    
    /**
     * A low level function for updating device firmware.
     * @param page              The current page of data to write.
     * @throws IOException      If the operation was unsuccessful
     * @see #setFirmwareComplete()
     */
    private native void setFirmwarePage(FirmwarePage page) throws IOException;
    
    /**
     * Call this function to specify that the firmware upgrade is complete.
     * @throws IOException      If the operation was unsuccessful
     * @see #setFirmwarePage(FirmwarePage)
     */
    private native void setFirmwareComplete() throws IOException;
    
    /**
     * Set the error correction table values. See {@link com.garrafen.proscript.Device#getErrorCorrectionTable()} for details.
     * @param table             The raw error correction table data
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.Device#getErrorCorrectionTable()
     */
    public native void setErrorCorrectionTable(byte[] table) throws IOException;
    
    /**
     * Set the startup mode of the device; this is the RUNMODE value that will be used. 
     * Use caution when using any non-USB mode which may prevent further setting this value.
     * @param mode              RUNMODE constant
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setStartupMode(int mode) throws IOException;

    /**
     * Write a new set of general parameters to the device.
     * @param params            A GeneralParameters with a set of updated options
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setGeneralParameters(GeneralParameters params) throws IOException;
    
    /**
     * Sets the hard or soft reset line of the ASIC. Does not upgrade the device firmware.
     * @param hard              True for hard reset, false for soft reset
     * @throws IOException      If the operation was unsuccessful
     */
    public native void asicReset(boolean hard) throws IOException;
    
    /**
     * Sets an ASIC register value.
     * @param register          The register to set (address)
     * @param mask              Bit mask of the bits to set
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setAsicRegister(byte register, byte mask) throws IOException;
    
    /**
     * Set the device's pen parameters.
     * @param penParameters     A {@link com.garrafen.proscript.PenParameters} object containing new values
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.Device#getPenParameters()
     */
    public native void setPenParameters(PenParameters penParameters) throws IOException;
    
    /**
     * Set the device's touch parameters.
     * @param touchParameters   A TouchParameters object containing new values
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.Device#getTouchParameters()
     */
    public native void setTouchParameters(TouchParameters touchParameters) throws IOException;
    
    /**
     * Set the current primary region.
     * @param regionNumber      The number of the region to set
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setPrimaryRegion(int regionNumber) throws IOException;
    
    /**
     * Writes display data to the device. See the DisplayChunk object for more details.
     * @param data              The DisplayChunk object representing this data
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.DisplayChunk
     * @see #writeImage(int, int, java.awt.image.BufferedImage)
     */
    public native void writeDisplayChunk(DisplayChunk data) throws IOException;
    
    /**
     * Write Region data back to the Device.
     * @param data              A data object containing configuration information for this Region.
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setRegion(Region data) throws IOException;
    
    /**
     * Update the fields of a region on a device.
     * @param regionData        The full region data to write
     * @throws IOException      If the operation was unsuccessful
     */
    public native void updateRegion(Region regionData) throws IOException;
    
    /**
     * Save region data on the device.
     * @param resetWorkspace     If True, resets the current workspace.
     * @throws IOException      If the operation was unsuccessful
     */
    public native void saveRegions(boolean resetWorkspace) throws IOException;

    /**
     * Save screen regions data on the device.
     * @param regionNumber      The index of the screen regions to save.
     * @throws IOException      If the operation was unsuccessful
     */
    public native void saveScreensRegions(int regionNumber) throws IOException;
    
    /**
     * Update the device calibration.
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.Device#getCalibrationData()
     * @see com.garrafen.proscript.Device#setCalibrationData(com.garrafen.proscript.CalibrationData)
     */
    public native void calibrate() throws IOException;
    
    /**
     * Cancel the current calibration.
     * @throws IOException If the operation was unsuccessful
     */
    public native void cancelCalibration() throws IOException;
    
    
    
    /**
     * Writes text to the display; can be used for on-device error messages.
     * @param message           The message (8-bit compatible charset)
     * @param x                 The x-coordinate
     * @param y                 The y-coordinate
     * @param align             The alignment of the text, one of the TEXTALIGN_* constants.
     * @param invert            If the text should be drawn inverted
     */
    public native void drawText(String message, int x, int y, int align, boolean invert);

    /**
     * Returns the length of text in pixels
     * @param message The message (8-bit compatible charset)
     * @return The number of pixels the message would occupy
     */
    public native int getTextWidth(String message);

    /**
     * Returns the height of text in pixels
     * @param message The message (8-bit compatible charset)
     * @return The height in pixels of the message
     */
    public native int getTextHeight(String message);

    // Control end

    // Debug start

    /**
     * Get the filename of the device driver which is currently being used.
     * @return The driver filename.
     * @throws IOException      If the operation was unsuccessful
     */
    public native String getDriverName() throws IOException;

    /**
     * Enter or leave "Proscript" debug mode.
     * @param status            Status to set
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setProscriptMode(boolean status) throws IOException;

    /**
     * Enter or leave "Easyscript" debug mode.
     * @param status            Status to set
     * @throws IOException      If the operation was unsuccessful
     */
    public native void setEasyscriptMode(boolean status) throws IOException;
    // Debug end

    /**
     * Registers an InputListener, which will receive input events from this device.
     * @param listener          The listener
     */
    public void registerInputListener(InputListener listener) {
        // Duplicates are kept. A listener added twice receives each event twice and needs two
        // unregister calls before it stops receiving events.
        listeners.add(listener);
    }

    /**
     * Unregisters an InputListener, so it won't receive input events from this device.
     * @param listener          The listener
     */
    public void unregisterInputListener(InputListener listener) {
        // Removes only the first entry equal to the listener. Removing a listener that was never
        // registered does nothing.
        listeners.remove(listener);
    }

    /**
     * Callback from native code indicating that a coordinate event has occurred
     * @param coordEvent        A Coordinate object with information about the current location
     */
    private void pushCoordinateEvent(Coordinate coordEvent) {
        // Listeners are called synchronously, in registration order.
        for (InputListener listener : listeners)
            listener.recieveCoordinateEvent(coordEvent);
    }

    /**
     * Callback from native code indicating that a magnetic card swipe was found
     * @param msc A MagneticCardSwipe object containing a magnetic strip read
     */
    private void pushMagneticCardSwipeEvent(MagneticCardSwipe msc) {
        // Uses the same dispatch rules as pushCoordinateEvent.
        for (InputListener listener : listeners)
            listener.recieveMagneticStripEvent(msc);
    }

    /**
     * Callback from native code which indicates that a button state has changed
     * @param event             A ButtonEvent object with information about the button
     */
    private void pushButtonEvent(ButtonEvent event) {
        for (InputListener listener : listeners)
            listener.receiveButtonEvent(event);
    }

    /**
     * Callback from native code to indicate a debug coordinate has occurred
     * @param coordEvent        A DebugCoordinate object with state data
     */
    private void pushDebugCoordinateEvent(DebugCoordinate coordEvent) {
        for (InputListener listener : listeners)
            listener.recieveDebugCoordinateEvent(coordEvent);
    }

    /**
     * Callback from native code indicating that ADC scan values have occurred
     * @param adcScan           An ADCScanValues object with information about the ADC scan
     */
    private void pushADCScanValuesEvent(ADCScanValues adcScan) {
        for (InputListener listener : listeners)
            listener.recieveADCScanValues(adcScan);
    }

    /**
     * Callback from native code indicating that ADC channel values were found
     * @param adcCvt            An ADCChannelValues object with the ADC channel values
     */
    private void pushADCChannelValuesEvent(ADCChannelValues adcCvt) {
        for (InputListener listener : listeners)
            listener.recieveADCChannelValues(adcCvt);
    }

    /**
     * Generates a hex string of the UUID.
     * Bytes 0-3, 4-5, 6-7, 8-9 and 10-15 form groups separated by hyphens.
     * @return the hex representation of the UUID
     * @throws java.io.IOException if the operation failed
     */
    public String getUuidString() throws IOException {
        // getUuid() must return at least 16 bytes, or indexing throws
        // ArrayIndexOutOfBoundsException. Bytes after the sixteenth are ignored.
        byte[] uuid = getUuid();
        StringBuilder sb = new StringBuilder();
        // Groups of 4, 2, 2, 2 and 6 bytes give the 8-4-4-4-12 hex digit layout, 36 characters
        // including the hyphens.
        for (int i = 0; i < 4; i++) {
            sb.append(getHexByte(uuid[i]));
        }
        sb.append('-');
        for (int i = 4; i < 6; i++) {
            sb.append(getHexByte(uuid[i]));
        }
        sb.append('-');
        for (int i = 6; i < 8; i++) {
            sb.append(getHexByte(uuid[i]));
        }
        sb.append('-');
        for (int i = 8; i < 10; i++) {
            sb.append(getHexByte(uuid[i]));
        }
        sb.append('-');
        for (int i = 10; i < 16; i++) {
            sb.append(getHexByte(uuid[i]));
        }
        return sb.toString();
    }

    /**
     * Get the hex representation of a byte to 2 hexadecimal digits
     * @param c the byte to calculate
     * @return the string representation
     */
    private String getHexByte(byte c) {
        // Masking with 0xFF stops sign extension, so a byte of -1 gives "ff" rather than
        // "ffffffff".
        String byteStr = Integer.toHexString(c & 0xFF);
        // Values below 0x10 produce a single digit and get a leading zero, so 0x0A becomes "0a".
        if (byteStr.length() == 2)
            return byteStr;
        return "0" + byteStr;
    }

    // Getters and setters

    /**
     * The memory address of the currently open device.
     * The value will be 0 if the device is not open.
     * @return The memory address.
     */
    private long getPtr() {
        return ptr;
    }

    /**
     * Sets the memory address of the device.
     * @param ptr The memory address to set
     */
    private void setPtr(long ptr) {
        this.ptr = ptr;
    }

    /**
     * Gets the pointer to the Driver structure. This is only valid when open.
     * @return  The memory address of the driver
     */
    private long getDriverPtr() {
        return driverPtr;
    }

    /**
     * Sets the memory address of the Driver structure (native code only).
     * @param driverPtr The Driver data structure
     */
    private void setDriverPtr(long driverPtr) {
        this.driverPtr = driverPtr;
    }

    /**
     * Sets the address of the driver-specific structure.
     * @param driverDefinedPtr  A pointer to the driver-defined structure.
     */
    private void setDriverDefinedPtr(long driverDefinedPtr) {
        this.driverDefinedPtr = driverDefinedPtr;
    }

    /**
     * Gets the address of the driver-specific structure.
     * @return  A pointer to the driver-specific structure.
     */
    private long getDriverDefinedPtr() {
        return driverDefinedPtr;
    }

    /**
     * Gets the path for this device. This will be the full driver-defined path.
     * @return  The full driver-defined path
     */
    public String getPath() {
        return path;
    }

    /**
     * Gets the USB PID of the device.
     * @return  the USB PID
     */
    public int getProductId() {
        return productId;
    }

    /**
     * Gets the USB VID of the Device.
     * @return  The USB VID
     */
    public int getVendorId() {
        return vendorId;
    }

    /**
     * The model of this device.
     * @return A string describing the model.
     */
    public String getModel() {
        return model;
    }

    /**
     * The manufacturer's name.
     * @return A string describing the manufacturer.
     */
    public String getManufacturer() {
        return manufacturer;
    }

    // Utilities

    /**
     * Write a BufferedImage to the display.<br />
     * The image is drawn with the smaller of the display color depth and the depth of the image type:
     * 24-bit color, 4-bit gray, or black-and-white.<br />
     * 0,0 is in the top-left of the display, and coordinates are incremented down and to the right.
     * @param x                 Start X position to print the image
     * @param y                 Start Y position to print the image
     * @param image             The image to be printed.
     * @throws IOException      If the coordinates are out of range, the image would draw off screen,
     *                          or the operation was unsuccessful
     */
    public void writeImage(int x, int y, BufferedImage image) throws IOException {
        // Display info is queried from the device on every call, so the device must be open before
        // writing.
        Display d = getDisplayInfo();
        int bitDepth = d.getColorDepth();

        // A start point equal to the display width or height passes this check, but the next check
        // rejects any non-empty image placed there.
        if (x < 0 || x > d.getWidth() || y < 0 || y > d.getHeight())
            throw new IOException("Coordinates out of range: " + x + "," + y);

        // Rejects any image that would run past the right or bottom edge. On a 240-pixel-wide
        // display, x = 200 with a 50-pixel-wide image reaches 250 and throws.
        if (x + image.getWidth() > d.getWidth()
                || y + image.getHeight() > d.getHeight())
            throw new IOException("Image would draw off screen.");

        int imageDepth;
        // Maps the image type to the depth it can carry. Packed and byte RGB types count as
        // 24-bit, and gray and indexed types as 4-bit. Every other type, including
        // TYPE_BYTE_BINARY and TYPE_CUSTOM, counts as 1-bit.
        switch (image.getType()) {
            case BufferedImage.TYPE_INT_RGB:
            case BufferedImage.TYPE_INT_ARGB:
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_3BYTE_BGR:
            case BufferedImage.TYPE_4BYTE_ABGR:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
            case BufferedImage.TYPE_USHORT_565_RGB:
            case BufferedImage.TYPE_USHORT_555_RGB:
                imageDepth = 24;
                break;
            case BufferedImage.TYPE_BYTE_GRAY:
            case BufferedImage.TYPE_USHORT_GRAY:
            case BufferedImage.TYPE_BYTE_INDEXED:
                imageDepth = 4;
                break;
            default:
                imageDepth = 1;
        }
        // Uses the smaller of the two depths. A color image on a 4-bit display is sent as gray,
        // and a gray image on a 24-bit display is still sent as gray.
        if (imageDepth <= bitDepth)
            bitDepth = imageDepth;

        // Any depth other than 24 or 4 ends in black-and-white output.
        switch (bitDepth) {
            case 24: writeImageColor(x, y, image); break;
            case 4: writeImageGray(x, y, image); break;
            default: writeImageBlackWhite(x, y, image);
        }
    }

    /**
     * Sends the image as 24-bit tiles of at most 26 by 26 pixels. It works down one column of
     * tiles before moving right to the next.
     */
    private void writeImageColor(int x, int y, BufferedImage image) throws IOException {
        // Draw the image in square tiles
        final int TILE_SIZE = 26;
        // A tile of 26 * 26 pixels at 3 bytes each is 2028 bytes, which fits this 2039-byte
        // buffer. A 27-pixel tile would need 2187 bytes and overrun it in packColorRaster.
        byte buffer[] = new byte[2039];

        for (int iX = 0; iX < image.getWidth(); iX += TILE_SIZE) {
            for (int iY = 0; iY < image.getHeight(); iY += TILE_SIZE) {
                // Tiles on the right and bottom edges are cut to what remains. A 60-pixel width
                // gives tile widths of 26, 26 and 8.
                int width = iX + TILE_SIZE <= image.getWidth()
                        ? TILE_SIZE
                        : image.getWidth() - iX;
                int height = iY + TILE_SIZE <= image.getHeight()
                        ? TILE_SIZE
                        : image.getHeight() - iY;
                BufferedImage tile = image.getSubimage(iX, iY, width, height);
                // The same buffer is used for every tile. Only its first width * height * 3 bytes
                // are rewritten, and the rest still holds bytes from earlier tiles.
                packColorRaster(buffer, tile);
                // Tile positions are offset by the requested x and y so that each tile lands at
                // its display coordinates.
                writeDisplayChunk(new DisplayChunk(
                        iX + x, iY + y, tile.getWidth(), tile.getHeight(),
                        (byte) 24, buffer)
                );
            }
        }
    }

    /**
     * Converts a tile of RGB data into the device representation of a raster stored in a byte array.
     * @param buffer        A buffer to write values to.
     * @param tile          The image subsection
     */
    private void packColorRaster(byte[] buffer, BufferedImage tile) {
        // Copy into the buffer in column-major format
        int pos = 0;
        int color;
        // Walks column by column, top to bottom within each column. This is the same column-major
        // order the gray and black-and-white writers use.
        for (int x = 0; x < tile.getWidth(); x++) {
            for (int y = 0; y < tile.getHeight(); y++) {
                // getRGB returns the pixel as 0xAARRGGBB in the default sRGB model. Alpha is
                // dropped and the color is stored as R, G, B, so 0xFF336699 becomes 0x33, 0x66,
                // 0x99.
                color = tile.getRGB(x, y);
                buffer[pos++] = (byte)((color & 0x00FF0000) >> 16);
                buffer[pos++] = (byte)((color & 0x0000FF00) >> 8);
                buffer[pos++] = (byte)(color & 0x000000FF);
            }
        }
    }

    /**
     * Write a 4-bit grayscale image to the display.
     * Images that are not already 4-bit {@link java.awt.image.BufferedImage#TYPE_BYTE_BINARY} are converted first.
     * The image is written in several chunks of columns.
     */
    private void writeImageGray(int x, int y, BufferedImage img) throws IOException {
        // The packing below needs a 4-bit TYPE_BYTE_BINARY raster, so that each sample is a
        // palette index from 0 to 15.
        BufferedImage image;
        // If not a 4-bit gray image, convert it
        if (img.getType() != BufferedImage.TYPE_BYTE_BINARY
                || img.getSampleModel().getSampleSize()[0] != 4) {
            // Sixteen evenly spaced gray levels, 0x00 to 0xF0 in steps of 0x10, are used for red,
            // green and blue alike. Index 0 is black and index 15 is the lightest gray.
            byte[] samples = new byte[] {
                    0x00, 0x10, 0x20, 0x30, 0x40, 0x50, 0x60, 0x70,
                    (byte) 0x80, (byte) 0x90, (byte) 0xA0, (byte) 0xB0, (byte) 0xC0, (byte) 0xD0, (byte) 0xE0, (byte) 0xF0 };
            BufferedImage tmp = new BufferedImage(img.getWidth(), img.getHeight(),
                    BufferedImage.TYPE_BYTE_BINARY, new IndexColorModel(4, 16,
                    samples, samples, samples));
            // Drawing into the indexed image maps each source pixel onto one of the 16 palette
            // entries.
            tmp.getGraphics().drawImage(img, 0, 0, null);
            image = tmp;
        } else
            image = img;

        // Read image data to a buffer. The buffer holds one sample per pixel.
        int[] samples = new int[image.getWidth() * image.getHeight()];
        // For an indexed raster, getPixels yields palette indices stored row by row, so the pixel
        // at (x, y) is at y * width + x.
        image.getRaster().getPixels(0, 0, image.getWidth(), image.getHeight(), samples);

        // Copy data to a 4bpp device raster in column-major order
        int len = (int)Math.ceil(samples.length / 2.);
        // Holds two pixels per byte, rounded up, so a 5-pixel image needs 3 bytes. The OR below
        // relies on the array starting zeroed.
        byte buffer[] = new byte[len];
        int i = 0, rasterPos;
        for (int iX = 0; iX < image.getWidth(); iX++) {
            for (int iY = 0; iY < image.getHeight(); iY++) {
                rasterPos = (iY * image.getWidth()) + iX;
                // Even positions fill the low nibble and odd positions the high nibble, so a 3
                // followed by a 10 packs to 0xA3. The count runs on across columns, so a column of
                // odd height shares its last byte with the next column.
                buffer[i / 2] |= (i % 2 == 1 ? samples[rasterPos] << 4 : samples[rasterPos]);
                i++;
            }
        }

        // Split into several write calls
        byte buf[] = new byte[2039];
        // Sets the columns per chunk so that a chunk holds at least 2039 pixels. With a height of
        // 100 this is ceil(20.39) = 21 columns.
        int chunkWidth = (int) Math.ceil(2039 / (double)image.getHeight());
        // A chunk must hold an even number of pixels, so that the next chunk starts on a whole byte.
        if (chunkWidth * image.getHeight() % 2 == 1)
            chunkWidth++;
        // A 50-pixel-wide image then needs ceil(50 / 21) = 3 chunks.
        int chunks = (int)Math.ceil(image.getWidth() / (double)chunkWidth);
        // Bytes per chunk at two pixels per byte; in the example this is 21 * 100 / 2 = 1050.
        int chunkSize = chunkWidth * image.getHeight() / 2;
        int start, end, remaining, cWidth;
        for (int chunk = 0; chunk < chunks; chunk++) {
            start = chunk * chunkSize;
            end = start + chunkSize;
            // The last chunk stops at the end of the packed data rather than taking a full
            // chunkSize.
            if (end > buffer.length)
                end = buffer.length;
            // buf is used for every chunk, and only its first end - start bytes are refreshed each
            // time.
            System.arraycopy(buffer, start, buf, 0, end - start);
            remaining = image.getWidth() - (chunkWidth * chunk);
            // The last chunk is narrower; in the example it covers 50 - 42 = 8 columns.
            cWidth = remaining < chunkWidth ? remaining : chunkWidth;
            // Each chunk starts chunkWidth columns to the right of the previous one and always
            // spans the full image height.
            writeDisplayChunk(new DisplayChunk(
                    x + chunkWidth * chunk, y, cWidth, image.getHeight(),
                    (byte) 4, buf)
            );
        }
    }

    /**
     * Writes the image as a 1-bit raster in a single display chunk. Unlike the gray writer, it
     * does not split the image.
     */
    private void writeImageBlackWhite(int x, int y, BufferedImage img) throws IOException {
        BufferedImage image;
        // An image that is already 1-bit TYPE_BYTE_BINARY is used as is, so its own palette
        // decides what a set bit means.
        if (img.getType() != BufferedImage.TYPE_BYTE_BINARY
                || img.getSampleModel().getSampleSize()[0] != 1) {
            // Palette index 0 is white (0xFF) and index 1 is black (0x00), so a set bit in the
            // packed data is a black pixel.
            byte[] samples = new byte[] {
                    (byte)0xFF, 0x00 };
            BufferedImage tmp = new BufferedImage(img.getWidth(), img.getHeight(),
                    BufferedImage.TYPE_BYTE_BINARY, new IndexColorModel(1, 2,
                    samples, samples, samples));
            tmp.getGraphics().drawImage(img, 0, 0, null);
            image = tmp;
        } else
            image = img;

        // Read image data to a buffer. The buffer holds one sample per pixel.
        int[] samples = new int[image.getWidth() * image.getHeight()];
        image.getRaster().getPixels(0, 0, image.getWidth(), image.getHeight(), samples);

        // Copy data to a 1bpp device raster
        int len = (int)Math.ceil(samples.length / 8.);
        // Holds eight pixels per byte, rounded up, so 100 pixels need 13 bytes.
        byte buffer[] = new byte[len];
        int bytePos = 0, bitPos = 0, rasterPos;
        for (int iX = 0; iX < image.getWidth(); iX++) {
            for (int iY = 0; iY < image.getHeight(); iY++) {
                rasterPos = (iY * image.getWidth()) + iX;
                // Packs the most significant bit first: the first pixel of a byte goes to bit 7
                // and the eighth to bit 0. As in the gray writer, bytes run on across column
                // boundaries.
                buffer[bytePos] |= samples[rasterPos] << (7 - bitPos);
                bitPos++;
                // After eight bits the position wraps to 0 and packing moves to the next byte.
                if (bitPos % 8 == 0) {
                    bitPos = 0;
                    bytePos++;
                }
            }
        }
        writeDisplayChunk(new DisplayChunk(
                x, y, image.getWidth(), image.getHeight(),
                (byte) 1, buffer)
        );
    }

    // Firmware Upgrades

    /**
     * Update firmware from a Motorola S-Record
     * @param mot               The .mot firmware file specified as an InputStream
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.firmware.SRECFirmwarePackage
     * @see #updateFirmwareFromFw(java.io.InputStream)
     */
    public void updateFirmwareFromMot(InputStream mot) throws IOException {
        // A null listener means no progress is reported.
        updateFirmwareFromMot(mot, null);
    }

    /**
     * Update firmware from a Motorola S-Record
     * @param mot               The .mot firmware file specified as an InputStream
     * @param listener          A FirmwareListener to be notified of progress
     * @throws IOException      If the operation was unsuccessful
     * @see com.garrafen.proscript.firmware.SRECFirmwarePackage
     * @see #updateFirmwareFromFw(java.io.InputStream)
     */
    public void updateFirmwareFromMot(InputStream mot, FirmwareListener listener) throws IOException {
        SRECFirmwarePackage srec = new SRECFirmwarePackage();
        updateFirmwareFromPackage(srec, mot, listener);
    }

    /**
     * Update firmware from a FW package
     * @param fw                The FW package
     * @throws IOException   If the operation was unsuccessful
     * @see com.garrafen.proscript.firmware.FWFirmwarePackage
     * @see #updateFirmwareFromMot(java.io.InputStream)
     */
    public void updateFirmwareFromFw(InputStream fw) throws IOException {
        updateFirmwareFromFw(fw, null);
    }

    /**
     * Update firmware from a FW package
     * @param fw                The FW package
     * @param listener          A FirmwareListener to be notified of progress
     * @throws IOException   If the operation was unsuccessful
     * @see com.garrafen.proscript.firmware.FWFirmwarePackage
     * @see #updateFirmwareFromMot(java.io.InputStream)
     */
    public void updateFirmwareFromFw(InputStream fw, FirmwareListener listener) throws IOException {
        FWFirmwarePackage pkg = new FWFirmwarePackage();
        updateFirmwareFromPackage(pkg, fw, listener);
    }

    /**
     * Update firmware from a firmware package and a FirmwareListener
     * @param pkg               The firmware package
     * @param firmware          The firmware input stream
     * @param listener          A FirmwareListener to be notified of progress, or null
     * @throws IOException      If the firmware is not compatible or the operation was unsuccessful
     */
    public void updateFirmwareFromPackage(FirmwarePackage pkg, InputStream firmware, FirmwareListener listener) throws IOException {
        FirmwarePage page;
        // The whole stream is read before anything is sent to the device.
        pkg.readStream(firmware);

        boolean compatible = true;
        // Every restriction is checked before the first page is written, so no page is sent for an
        // incompatible package.
        for (FirmwareRestriction r : pkg.getRestrictions()) {
            if (!r.meetsRestriction(this))
                compatible = false;
        }
        if (!compatible)
            throw new IOException("Firmware is not compatible with this device.");

        int i = 0;
        // Pages are sent in the order nextPage() returns them, until it returns null.
        while ((page = pkg.nextPage()) != null) {
            setFirmwarePage(page);
            // After each page, reports the number of pages sent before it divided by the total.
            // With 4 pages this reports 0, 0.25, 0.5 and 0.75.
            if (listener != null)
                listener.receiveFirmwareUpdateNotification((double) i / pkg.getPageCount());
            i++;
        }
        // This line is reached only when every page was written. An IOException from any page
        // skips both this call and the listener's completion callbacks.
        setFirmwareComplete();
        if (listener != null) {
            // The final 1.0 is reported only after completion has been sent to the device.
            listener.receiveFirmwareUpdateNotification(1);
            listener.receiveFirmwareUpdateComplete();
        }
    }

}
