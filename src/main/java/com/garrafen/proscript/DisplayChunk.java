package com.garrafen.proscript;

/**
 * Holds one rectangular block of raster data for the display.
 */
public class DisplayChunk {

    // X coordinate of the upper left corner of the block to display.
    private final int x;

    // Y coordinate of the upper left corner of the block to display.
    private final int y;

    // block width in display units.
    private final int width;

    // block height in display units.
    private final int height;

    // Block pixel depth in bits.
    private final byte bitsPerPixel;

    // Sequential raster of the block.
    private final byte[] raster;

    /**
     * The raster array is kept as given, not copied, so later changes by the caller show through.
     * Its length is not checked against width, height or bitsPerPixel.
     */
    public DisplayChunk(int x, int y, int width, int height, byte bitsPerPixel, byte[] raster) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.bitsPerPixel = bitsPerPixel;
        this.raster = raster;
    }

}
