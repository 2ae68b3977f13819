/*
 * Read-only snapshot of a terminal's screen, region and resource counts, caption and text region
 * lengths and character size, plus a reserved int array. All values arrive once through the
 * private constructor, are exposed by getters, and toString lists them one per line.
 */
package com.garrafen.proscript;

/**
 * Screen and region information reported by a terminal: counts of screens,
 * regions and resources, and text and character sizes.
 *
 */
public class ScreenRegionInfo {

    /**
     * Every field is final and has no setter, so the values never change after construction; the
     * reserved array's contents are the one exception.
     */
    private final int screenCount;
    private final int regionCount;
    private final int regionsPerScreen;
    private final int resourceCount;
    private final int buttonCaptionLength;
    private final int textRegionLength;
    private final int characterHeight;
    private final int characterWidth;
    private final int[] reserved;

    private ScreenRegionInfo(final int screenCount, final int regionCount, final int regionsPerScreen, final int resourceCount,
            final int buttonCaptionLength, final int textRegionLength, final int characterHeight,
            final int characterWidth, final int[] reserved) {
        this.screenCount = screenCount;
        this.regionCount = regionCount;
        this.regionsPerScreen = regionsPerScreen;
        this.resourceCount = resourceCount;
        this.buttonCaptionLength = buttonCaptionLength;
        this.textRegionLength = textRegionLength;
        this.characterHeight = characterHeight;
        this.characterWidth = characterWidth;
        // The array is stored by reference, and getReserved hands back that same array, so a
        // caller's writes to it show up in this object and in toString.
        this.reserved = reserved;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Screen/Region Information: \n");
        sb.append("        screenCount: ").append(screenCount).append("\n");
        sb.append("        regionCount: ").append(regionCount).append("\n");
        sb.append("   regionsPerScreen: ").append(regionsPerScreen).append("\n");
        sb.append("      resourceCount: ").append(resourceCount).append("\n");
        sb.append("buttonCaptionLength: ").append(buttonCaptionLength).append("\n");
        sb.append("   textRegionLength: ").append(textRegionLength).append("\n");
        sb.append("    characterHeight: ").append(characterHeight).append("\n");
        sb.append("     characterWidth: ").append(characterWidth).append("\n");
        sb.append("           reserved: ");
        // Each element is followed by ", ", the last included, so {3, 4} prints as "3, 4, "; an
        // empty array leaves the line blank after the label, and a null array makes this loop
        // throw.
        for (int i = 0; i < reserved.length; i++) {
            sb.append(reserved[i]).append(", ");
        }
        sb.append("\n");
        return sb.toString();
    }

    public int getScreenCount() {
        return screenCount;
    }

    public int getRegionCount() {
        return regionCount;
    }

    public int getRegionsPerScreen() {
        return regionsPerScreen;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public int getButtonCaptionLength() {
        return buttonCaptionLength;
    }

    public int getTextRegionLength() {
        return textRegionLength;
    }

    public int getCharacterHeight() {
        return characterHeight;
    }

    public int getCharacterWidth() {
        return characterWidth;
    }

    public int[] getReserved() {
        return reserved;
    }

}
