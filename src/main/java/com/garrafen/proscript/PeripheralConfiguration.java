/*
 * Holds a magnetic-card output bit mask plus two one-way request flags, and renders them as text.
 * toString turns the mask into a readable list through getOutputs and prints the two flags through
 * their private getters.
 */
package com.garrafen.proscript;

public class PeripheralConfiguration {

    /**
     * The flags combine by OR; bit 0x08 changes the text only when 0x04 is also set.
     */
    public static final int MAG_CARD_CONFIGURATION_OEM_EXTENDED = 0x01;
    public static final int MAG_CARD_CONFIGURATION_KEYBOARD = 0x04;
    public static final int MAG_CARD_CONFIGURATION_KEYBOARD_PREAMBLE = 0x08;

    private int magCardOutput;
    /**
     * Once either flag is set to true through its setter, it stays true for the life of the
     * object, since no method clears it.
     */
    private boolean saveAsDefault;
    private boolean loadFactorySettings;

    private PeripheralConfiguration(int magCardOutput, boolean saveAsDefault, boolean loadFactorySettings) {
        this.magCardOutput = magCardOutput;
        this.saveAsDefault = saveAsDefault;
        this.loadFactorySettings = loadFactorySettings;
    }

    public PeripheralConfiguration() {
        magCardOutput = 0;
        saveAsDefault = false;
        loadFactorySettings = false;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Peripheral Configuration:\n");
        sb.append("           magCardOutput: ");
        sb.append(this.getOutputs()).append('\n');
        sb.append("           saveAsDefault: ").append(this.getSaveAsDefault()).append('\n');
        sb.append("     loadFactorySettings: ").append(this.getLoadFactorySettings()).append('\n');
        return sb.toString();
    }

    /**
     * Builds the list from three bits and ignores all others. For example, 0x0D gives "OEM Format,
     * Keyboard with Preamble" and 0x05 gives "OEM Format, Keyboard without Preamble". Both 0x08
     * alone and 0 give an empty string, because the preamble bit is read only inside the keyboard
     * branch.
     */
    private String getOutputs() {
        boolean valueListed = false;
        StringBuilder sb = new StringBuilder();
        if ((getMagCardOutput() & MAG_CARD_CONFIGURATION_OEM_EXTENDED) == MAG_CARD_CONFIGURATION_OEM_EXTENDED) {
            sb.append("OEM Format");
            valueListed = true;
        }
        if ((getMagCardOutput() & MAG_CARD_CONFIGURATION_KEYBOARD) == MAG_CARD_CONFIGURATION_KEYBOARD) {
            // The comma is added only when the OEM entry came first, so a keyboard-only mask
            // starts without a separator.
            if (valueListed)
                sb.append(", ");
            sb.append("Keyboard");
            if ((getMagCardOutput() & MAG_CARD_CONFIGURATION_KEYBOARD_PREAMBLE) == MAG_CARD_CONFIGURATION_KEYBOARD_PREAMBLE) {
                sb.append(" with Preamble");
            } else {
                sb.append(" without Preamble");
            }
        }
        return sb.toString();
    }

    /**
     * MagCardEmulation
     *
     */
    public int getMagCardOutput()
    {
        return this.magCardOutput;
    }

    /**
     * MagCardEmulation
     */
    public void setMagCardOutput(int magCardOutput)
    {
        this.magCardOutput = magCardOutput;
    }

    private boolean getSaveAsDefault()
    {
        return this.saveAsDefault;
    }

    public void setSaveAsDefault()
    {
        this.saveAsDefault = true;
    }

    private boolean getLoadFactorySettings()
    {
        return this.loadFactorySettings;
    }

    public void setLoadFactorySettings()
    {
        this.loadFactorySettings = true;
    }

}
