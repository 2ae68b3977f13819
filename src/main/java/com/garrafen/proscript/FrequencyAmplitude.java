package com.garrafen.proscript;

/**
 * Mutable holder of the scanning frequency and the amplitudes, all in raw hardware units. No range
 * checks are done.
 */
public final class FrequencyAmplitude {

    /** Current scanning frequency in hardware units. */
    private int frequency;

    /** Amplitude value for the pen. */
    private int penAmplitude;

    /** Amplitude value for finger touch. */
    private int touchAmplitude;

    /**
     * The constructor is private, so code outside this class cannot create an instance with new.
     * The setters still allow changes afterwards.
     */
    private FrequencyAmplitude(int frequency, int penAmplitude,
            int touchAmplitude) {
        this.frequency = frequency;
        this.penAmplitude = penAmplitude;
        this.touchAmplitude = touchAmplitude;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FrequencyAmplitude: \n");
        sb.append("       frequency: ").append(frequency).append('\n');
        sb.append("    penAmplitude: ").append(penAmplitude).append('\n');
        sb.append("  touchAmplitude: ").append(touchAmplitude).append('\n');
        return sb.toString();
    }

    /**
     * Returns the current scanning frequency in hardware units.
     * @return current scanning frequency in hardware units
     */
    public int getFrequency() {
        return frequency;
    }

    /**
     * Returns the amplitude value for the pen.
     * @return the amplitude value for the pen
     */
    public int getPenAmplitude() {
        return penAmplitude;
    }

    /**
     * Returns the amplitude value for finger touch.
     * @return the amplitude value for finger touch
     */
    public int getTouchAmplitude() {
        return touchAmplitude;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setPenAmplitude(int penAmplitude) {
        this.penAmplitude = penAmplitude;
    }

    public void setTouchAmplitude(int touchAmplitude) {
        this.touchAmplitude = touchAmplitude;
    }

}
