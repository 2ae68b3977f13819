package com.garrafen.proscript;

import com.garrafen.proscript.input.AdjustedCoordinate;

/**
 * Represents a display.
 */
public final class Display {

    /** The width of the display in display units. */
    private final int width;

    /** The height of the display in display units. */
    private final int height;

    /** The color depth in bits. */
    private final int colorDepth;

    /** The width of the display when in text mode. */
    private final int textWidth;

    /** The height of the display when in text mode. */
    private final int textHeight;

    /** The number of detection regions defined on the display. */
    private final int regionCount;

    /** The length of the caption supported for a detection region. */
    private final int captionLength;

    /**
     * The constructor is private, so code outside this class cannot create an instance with new.
     * Dimensions are not validated, so a width or height of zero is accepted.
     */
    private Display(int width, int height, int colorDepth, int textWidth, int textHeight,
            int regionCount, int captionLength) {
        this.width = width;
        this.height = height;
        this.colorDepth = colorDepth;
        this.textWidth = textWidth;
        this.textHeight = textHeight;
        this.regionCount = regionCount;
        this.captionLength = captionLength;
    }

    /**
     * Scales x by the display width and y by the display height, then marks the coordinate as
     * aspect corrected. Both checks run before any change, so a rejected coordinate is left
     * untouched. The flag means a second call throws instead of scaling twice.
     */
    public void adjustAspect(AdjustedCoordinate coordinate) {
        if(!coordinate.isRangeCorrected()) {
            throw new IllegalArgumentException("The coordinate must be " +
                    "range corrected before it can be aspect corrected.");
        }
        if(coordinate.isAspectCorrected()) {
            throw new IllegalArgumentException("The coordinate is already aspect corrected.");
        }
        coordinate.setX(coordinate.getX() * width);
        coordinate.setY(coordinate.getY() * height);
        coordinate.setAspectCorrected(true);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DisplayInformation: \n");
        sb.append("           width: ").append(width).append("\n");
        sb.append("          height: ").append(height).append("\n");
        sb.append("      colorDepth: ").append(colorDepth).append("\n");
        sb.append("       textWidth: ").append(textWidth).append("\n");
        sb.append("      textHeight: ").append(textHeight).append("\n");
        sb.append("     regionCount: ").append(regionCount).append("\n");
        sb.append("   captionLength: ").append(captionLength).append("\n");
        return sb.toString();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the color depth in bits.
     * @return the color depth
     */
    public int getColorDepth() {
        return colorDepth;
    }

    public int getTextWidth() {
        return textWidth;
    }

    public int getTextHeight() {
        return textHeight;
    }

    public int getRegionCount() {
        return regionCount;
    }

    public int getCaptionLength() {
        return captionLength;
    }

}
