package com.garrafen.proscript;

/**
 * Mutable holder for the display settings of a device.
 * @see Device#getDisplaySettings()
 * @see Device#setDisplaySettings(DisplaySettings)
 */
public class DisplaySettings {

    /** The display brightness in hardware units. */
    private int brightness;

    /** The display contrast in hardware units. */
    private int contrast;

    /**
     * Used by native code to create an instance with the device's values.
     * @param brightness    The display brightness
     * @param contrast      The display contrast
     */
    private DisplaySettings(int brightness, int contrast) {
        this.brightness = brightness;
        this.contrast = contrast;
    }

    /**
     * Everything starts at zero.
     */
    public DisplaySettings() {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DisplaySettings: \n");
        sb.append("      brightness: ").append(brightness).append('\n');
        sb.append("        contrast: ").append(contrast).append('\n');
        return sb.toString();
    }

    /**
     * Returns the display brightness.
     * @return the brightness
     */
    public int getBrightness() {
        return brightness;
    }

    /**
     * Sets the display brightness.
     * @param brightness the brightness
     */
    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    /**
     * Returns the display contrast.
     * @return the contrast
     */
    public int getContrast() {
        return contrast;
    }

    /**
     * Sets the display contrast.
     * @param contrast the contrast
     */
    public void setContrast(int contrast) {
        this.contrast = contrast;
    }
}
