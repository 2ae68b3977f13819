package com.garrafen.proscript.input;

/**
 * Immutable holder of four samples for one ADC channel. Every field is final and set only in the
 * constructor.
 */
public final class ADCChannelValues {
    /**
     * The channel to which these values correspond.
     */
    private final int channelNumber;
    /**
     *  The first sample value for the given ADC channel.
     */
    private final int sample1;
    /**
     *  The second sample value for the given ADC channel.
     */
    private final int sample2;
    /**
     *  The third sample value for the given ADC channel.
     */
    private final int sample3;
    /**
     * The fourth sample value for the given ADC channel.
     */
    private final int sample4;

    /**
     * Creates a new ADCChannelValues object.
     *
     * @param channelNumber
     * @param sample1
     * @param sample2
     * @param sample3
     * @param sample4
     */
    private ADCChannelValues(int channelNumber, int sample1, int sample2, int sample3, int sample4) {
        // The constructor is private, so no other class can create instances with new. Values are
        // stored exactly as given, with no range checks.
        this.channelNumber = channelNumber;
        this.sample1 = sample1;
        this.sample2 = sample2;
        this.sample3 = sample3;
        this.sample4 = sample4;
    }

    /**
     * Returns a multi-line, human-readable description of these channel values.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        // One labelled value per line, and every line, including the last, ends with a newline.
        StringBuilder sb = new StringBuilder();

        sb.append("ADCChannelValues:\n");
        sb.append(" channelNumber: ").append(channelNumber).append("\n");
        sb.append("       sample1: ").append(sample1).append("\n");
        sb.append("       sample2: ").append(sample2).append("\n");
        sb.append("       sample3: ").append(sample3).append("\n");
        sb.append("       sample4: ").append(sample4).append("\n");

        return sb.toString();
    }

    /**
     * The channel to which these values correspond.
     *
     * @return Channel Number
     */
    public int getChannelNumber() {
        return channelNumber;
    }

    /**
     *  The first sample value for the given ADC channel.
     *
     * @return Sample one
     */
    public int getSample1() {
        return sample1;
    }

    /**
     *  The second sample value for the given ADC channel.
     *
     * @return Sample two
     */
    public int getSample2() {
        return sample2;
    }

    /**
     *  The third sample value for the given ADC channel.
     *
     * @return Sample three
     */
    public int getSample3() {
        return sample3;
    }

    /**
     * The fourth sample value for the given ADC channel.
     *
     * @return Sample four
     */
    public int getSample4() {
        return sample4;
    }
}
