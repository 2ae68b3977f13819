package com.garrafen.proscript;

/**
 * These are the bit-mapped operating modes.
 *
 */
public final class OperatingModes {
    /**
     * The touch acquisition mode represents finger-only operation. 
     * In this mode, the controller will not identify pen input; only touches will be identified.
     */
    public static final int ACQMODE_TOUCH = 0x00;
    /**
     * The pen acquisition mode represents pen-only operation. 
     * In this mode, the controller will not identify touches; only pens will be identified.
     */
    public static final int ACQMODE_PEN = 0x01;
    /**
     * The autotouch acquisition mode combines finger/pen operation. 
     * In this mode, the controller will identify both touches and pens, and the type of input will be reported. 
     * This mode uses the pen throashold to discriminate touches from pen.
     */
    public static final int ACQMODE_AUTOTOUCH = 0x02;
    /**
     * A single reponse is returned in this mode after an input acquisition is triggered. 
     * Upon receipt of a touch or mouse emulation packet output, the controller will revert back to the 
     * idle state awaiting the next host command/input.
     */
    public static final int MODE_SINGLE = 0x00;
    /**
     * A response will be returned when an acquisition is triggered and then, once the input is 
     * released, a “liftoff” response will also be output.
     */
    public static final int MODE_SINGLE_LIFTOFF = 0x01;
    /**
     * Once a “touch” input is acquired (it is still pressed), 
     * the controller will repeatedly output data based on the configured output rate.
     * This continues until the input is released, at which time the controller returns to the idle state.
     */
    public static final int MODE_STREAM = 0x02;
    /**
     * This is the same as MODE_STREAM, except one or two responses will also be sent to indicate “liftoff.” 
     * Outputs will be continuously sent until the input is released. 
     * One response will then be sent to indicate “liftoff,” followed by a packet with no data to indicate the output will stop.
     */
    public static final int MODE_STREAM_LIFTOFF = 0x03;
    /**
     * Once a “touch” input is detected (screen is pressed), 
     * the controller repeatedly outputs data based on the configured output rate.
     * This continues until the input is released, at which time the controller returns 
     * to a state where it will continue outputting (indefinitely or until the controller is reset) and 
     * will resume explicit acquisitions when it detects a press.
     */
    public static final int MODE_CONTINUOUS = 0x04;

    
    /**
     * The outputtable fields for the ACQMODE_* may be found in the supportedModes field of this class. See
     * @see #getSupportedModes()
     */
    private final int supportedModes; // ScrP_UByte_nv
    /**
     * Kept only so toString can print it; nothing here gives the value a meaning.
     */
    private final int reserved; // ScrP_UByte
    /**
     * One of the ACQMODE_* constants of this class
     */
    private final int acquisitionMode; // ScrP_SInt32
    /**
     * OperatingMode enum for specifing when output of finger touch sends 
     * output to host in relation to actuation action of finger
     */
    private final int touchMode; // ScrP_SInt32
    /**
     * OperatingModes enum for specifing when output of pen sends 
     * output to host in relation to actuation action of pen
     */
    private final int penMode; // ScrP_SInt32
    
    /**
     * if true, the touchmode is supported
     */
    private final boolean touchModeSupported; 
    /**
     * if true, the penmode is supported
     */
    private final boolean penModeSupported;
    /**
     * if true, the auto-touch mode is supported
     */
    private final boolean autoTouchModeSupported;

    /**
     * The only way to build an instance, so every object is immutable once made. The five values
     * are stored as given, with no range checks; the three flags below are derived from
     * supportedModes.
     */
    private OperatingModes(int supportedModes, int reserved, int acquisitionMode, int touchMode, int penMode) {
        this.supportedModes = supportedModes;
        this.reserved = reserved;
        this.acquisitionMode = acquisitionMode;
        this.touchMode = touchMode;
        this.penMode = penMode;
        
        // Bit 0 marks touch, bit 1 pen and bit 2 autotouch. These are bit positions, not the
        // ACQMODE_* values 0 to 2. For example, supportedModes 5 (binary 101) means touch and
        // autotouch are supported but pen is not.
        this.touchModeSupported = (this.supportedModes & 1) > 0;
        this.penModeSupported = (this.supportedModes & 2) > 0;
        this.autoTouchModeSupported = (this.supportedModes & 4) > 0;
    }

    /**
     * Maps an ACQMODE_* value to its name and never returns null. Any value outside 0 to 2 gives
     * "Unknown".
     */
    public static String getAcqModeString(int acqMode) {
        // This must be a separate method from getModeString because the ACQMODE_* and MODE_*
        // constants share the values 0 to 2. Both sets in one switch would be duplicate case
        // labels and would not compile.
        switch(acqMode) {
            case ACQMODE_TOUCH:
                return "ACQMODE_TOUCH";
            case ACQMODE_PEN:
                return "ACQMODE_PEN";
            case ACQMODE_AUTOTOUCH:
                return "ACQMODE_AUTOTOUCH";
            default:
                return "Unknown";
        }
    }

    /**
     * Used for both touchMode and penMode. Values outside 0 to 4 give "Unknown".
     */
    public static String getModeString(int mode) {
        switch(mode) {
            case MODE_SINGLE:
                return "MODE_SINGLE";
            case MODE_SINGLE_LIFTOFF:
                return "MODE_SINGLE_LIFTOFF";
            case MODE_STREAM:
                return "MODE_STREAM";
            case MODE_STREAM_LIFTOFF:
                return "MODE_STREAM_LIFTOFF";
            case MODE_CONTINUOUS:
                return "MODE_CONTINUOUS";
            default:
                return "Unknown";
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OperatingModes: \n");

        // The raw mask is printed first, then one indented line for each supported bit that is
        // set.
        sb.append("  supportedModes: ").append(supportedModes).append("\n");
        if(touchModeSupported)
            sb.append("                  ACQMODE_TOUCH\n");
        if(penModeSupported)
            sb.append("                  ACQMODE_PEN\n");
        if(autoTouchModeSupported)
            sb.append("                  ACQMODE_AUTOTOUCH\n");
        
        sb.append("        reserved: ").append(reserved).append("\n");
        // The raw number is printed next to the name, so an "Unknown" mode still shows what the
        // device reported.
        sb.append(" acquisitionMode: (").append(acquisitionMode).append(") - ").append(getAcqModeString(acquisitionMode)).append("\n");
        sb.append("       touchMode: (").append(touchMode).append(") - ").append(getModeString(touchMode)).append("\n");
        sb.append("         penMode: (").append(penMode).append(") - ").append(getModeString(penMode)).append("\n");

        return sb.toString();
    }

    public int getSupportedModes() {
        return supportedModes;
    }

    public int getReserved() {
        return reserved;
    }

    public int getAcquisitionMode() {
        return acquisitionMode;
    }

    public int getTouchMode() {
        return touchMode;
    }

    public int getPenMode() {
        return penMode;
    }


}
