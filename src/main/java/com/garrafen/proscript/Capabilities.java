package com.garrafen.proscript;

/**
 * The features that a device supports.
 */
public final class Capabilities {

    /** True if the device has a display. */
    private final boolean display;

    /** True if the device accepts pen input. */
    private final boolean pen;

    /** True if the device accepts touch input. */
    private final boolean touch;

    /** True if the device has a magnetic card reader. */
    private final boolean magneticCardReader;

    /**
     * The constructor is private; only native code creates instances.
     * @param display               True if the device has a display
     * @param pen                   True if the device accepts pen input
     * @param touch                 True if the device accepts touch input
     * @param magneticCardReader    True if the device has a magnetic card reader
     */
    private Capabilities(boolean display, boolean pen, boolean touch, boolean magneticCardReader) {
        this.display = display;
        this.pen = pen;
        this.touch = touch;
        this.magneticCardReader = magneticCardReader;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Capabilities: \n");
        sb.append("             display: ").append(display).append('\n');
        sb.append("                 pen: ").append(pen).append('\n');
        sb.append("               touch: ").append(touch).append('\n');
        sb.append("  magneticCardReader: ").append(magneticCardReader).append('\n');
        return sb.toString();
    }

    /**
     * Returns whether the device has a display.
     * @return True if the device has a display
     */
    public boolean hasDisplay() {
        return display;
    }

    /**
     * Returns whether the device accepts pen input.
     * @return True if the device accepts pen input
     */
    public boolean hasPen() {
        return pen;
    }

    /**
     * Returns whether the device accepts touch input.
     * @return True if the device accepts touch input
     */
    public boolean hasTouch() {
        return touch;
    }

    /**
     * Returns whether the device has a magnetic card reader.
     * @return True if the device has a magnetic card reader
     */
    public boolean hasMagneticCardReader() {
        return magneticCardReader;
    }
}
