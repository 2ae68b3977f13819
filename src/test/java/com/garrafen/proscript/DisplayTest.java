package com.garrafen.proscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;

public class DisplayTest {

    private Device device;

    @After
    public void detach() throws Exception {
        if (device != null && device.isOpen()) {
            device.close();
        }
        StandIn.detach("display");
    }

    private Device open(int width, int height, int depth) throws IOException {
        device = StandIn.attach("display", width, height, depth);
        device.open();
        device.clearScreen();
        return device;
    }

    /** An image of the given type: left half one color, right half another. */
    private static BufferedImage halves(int width, int height, int type, Color left, Color right) {
        BufferedImage image = new BufferedImage(width, height, type);
        Graphics2D g = image.createGraphics();
        g.setColor(left);
        g.fillRect(0, 0, width / 2, height);
        g.setColor(right);
        g.fillRect(width / 2, 0, width - width / 2, height);
        g.dispose();
        return image;
    }

    @Test
    public void colorImageOnColorPad() throws Exception {
        Device d = open(320, 240, 24);
        assertEquals(24, d.getDisplayInfo().getColorDepth());
        d.writeImage(100, 50, halves(60, 30, BufferedImage.TYPE_INT_RGB, new Color(0x336699), new Color(0xCC0011)));

        BufferedImage screen = StandIn.screen();
        assertEquals(0xFFFFFF, screen.getRGB(99, 50) & 0xFFFFFF);
        assertEquals(0x336699, screen.getRGB(100, 50) & 0xFFFFFF);
        assertEquals(0x336699, screen.getRGB(129, 79) & 0xFFFFFF);
        assertEquals(0xCC0011, screen.getRGB(130, 50) & 0xFFFFFF);
        assertEquals(0xCC0011, screen.getRGB(159, 79) & 0xFFFFFF);
        assertEquals(0xFFFFFF, screen.getRGB(160, 79) & 0xFFFFFF);
        assertEquals(0xFFFFFF, screen.getRGB(159, 80) & 0xFFFFFF);
    }

    @Test
    public void grayImageOnGrayPad() throws Exception {
        Device d = open(240, 128, 4);
        // 53 rows: the columns of a chunk hold an odd number of pixels.
        d.writeImage(10, 20, halves(90, 53, BufferedImage.TYPE_BYTE_GRAY, new Color(0x303030), Color.BLACK));

        BufferedImage screen = StandIn.screen();
        for (int x = 10; x < 100; x++) {
            for (int y = 20; y < 73; y++) {
                assertEquals(x + "," + y, x < 55 ? 0x303030 : 0, screen.getRGB(x, y) & 0xFFFFFF);
            }
        }
        assertEquals(0xFFFFFF, screen.getRGB(100, 20) & 0xFFFFFF);
    }

    @Test
    public void blackAndWhiteImageOnMonochromePad() throws Exception {
        Device d = open(240, 128, 1);
        d.writeImage(0, 0, halves(21, 11, BufferedImage.TYPE_INT_RGB, Color.BLACK, Color.WHITE));

        BufferedImage screen = StandIn.screen();
        assertEquals(0, screen.getRGB(0, 0) & 0xFFFFFF);
        assertEquals(0, screen.getRGB(9, 10) & 0xFFFFFF);
        assertEquals(0xFFFFFF, screen.getRGB(10, 0) & 0xFFFFFF);
        assertEquals(0xFFFFFF, screen.getRGB(0, 11) & 0xFFFFFF);
    }

    @Test
    public void imageOffScreenIsRefused() throws Exception {
        Device d = open(240, 128, 24);
        BufferedImage image = new BufferedImage(50, 10, BufferedImage.TYPE_INT_RGB);
        for (int[] at : new int[][] { { 200, 0 }, { 0, 120 }, { -1, 0 }, { 241, 0 } }) {
            try {
                d.writeImage(at[0], at[1], image);
                fail(at[0] + "," + at[1]);
            } catch (IOException e) {
                assertEquals(0xFFFFFF, StandIn.screen().getRGB(239, 0) & 0xFFFFFF);
            }
        }
        d.writeImage(190, 118, image);
        assertEquals(0, StandIn.screen().getRGB(239, 127) & 0xFFFFFF);
    }

    @Test
    public void textIsDrawnAlignedAndCleared() throws Exception {
        Device d = open(240, 128, 1);
        assertEquals(40, d.getTextWidth("Hello"));
        assertEquals(16, d.getTextHeight("Hello"));
        d.drawText("Hello", 120, 10, Device.TEXTALIGN_CENTER, false);
        BufferedImage screen = StandIn.screen();
        assertEquals(0xFFFFFF, screen.getRGB(99, 10) & 0xFFFFFF);
        assertEquals(0, screen.getRGB(100, 10) & 0xFFFFFF);
        assertEquals(0, screen.getRGB(139, 25) & 0xFFFFFF);
        assertEquals(0xFFFFFF, screen.getRGB(140, 25) & 0xFFFFFF);
        d.drawText("Hi", 120, 10, Device.TEXTALIGN_RIGHT, true);
        assertEquals(0xFFFFFF, StandIn.screen().getRGB(119, 10) & 0xFFFFFF);
        assertEquals(0, StandIn.screen().getRGB(103, 10) & 0xFFFFFF);

        d.clearScreen();
        assertEquals(0xFFFFFF, StandIn.screen().getRGB(139, 25) & 0xFFFFFF);
    }
}
