/*
 * Lets tests add and remove pads by writing and deleting one-line files in a directory, and lets
 * them read back, from files, the commands and screen image that the pad code produced. The paths
 * come from four environment variables that are read when the class loads. trace consumes its
 * file, so each call sees only what happened since the call before it.
 */
package com.garrafen.proscript;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: attaches pads to the pad stand-in (stubs/) and reads what it was sent, through the
 * files that the build's PROSCRIPT_STUB_* settings name.
 */
final class StandIn {

    /**
     * All four variables must be set before the class loads, because Paths.get throws on a null
     * value.
     */
    static final Path PADS = Paths.get(System.getenv("PROSCRIPT_STUB_DEVICES"));
    static final Path INPUT = Paths.get(System.getenv("PROSCRIPT_STUB_INPUT"));
    static final Path SCREEN = Paths.get(System.getenv("PROSCRIPT_STUB_SCREEN"));
    static final Path TRACE = Paths.get(System.getenv("PROSCRIPT_STUB_TRACE"));

    private StandIn() {
    }

    /** Attaches a pad and returns it as DeviceManager lists it. */
    static Device attach(String name, int width, int height, int depth) throws IOException {
        Files.createDirectories(PADS);
        Path file = PADS.resolve(name);
        Files.write(file, String.format("f055 0001 %d %d %d StandIn Pad %s%n", width, height, depth, name)
                .getBytes(StandardCharsets.UTF_8));
        // The pad is found by matching its path against the file just written; if DeviceManager
        // does not list it, the test fails with an AssertionError.
        for (Device d : DeviceManager.getAttachedDevices()) {
            if (d.getPath().equals(file.toString())) {
                return d;
            }
        }
        throw new AssertionError("The stand-in does not list " + file);
    }

    static void detach(String name) throws IOException {
        Files.deleteIfExists(PADS.resolve(name));
    }

    /** The commands traced since the last call. */
    static List<String> trace() throws IOException {
        // A missing trace file means nothing was traced, so the result is an empty list.
        List<String> lines = Files.exists(TRACE) ? Files.readAllLines(TRACE) : new ArrayList<String>();
        Files.deleteIfExists(TRACE);
        return lines;
    }

    /** The pad's screen, as last written. */
    static BufferedImage screen() throws IOException {
        try (InputStream in = Files.newInputStream(SCREEN)) {
            DataInputStream data = new DataInputStream(in);
            String[] header = new String[4];
            // Reads four header tokens, each ended by one whitespace character that is consumed;
            // the second and third tokens give the width and the height.
            for (int i = 0; i < 4; i++) {
                StringBuilder sb = new StringBuilder();
                for (int c = data.read(); !Character.isWhitespace(c); c = data.read()) {
                    sb.append((char) c);
                }
                header[i] = sb.toString();
            }
            BufferedImage image = new BufferedImage(Integer.parseInt(header[1]), Integer.parseInt(header[2]),
                    BufferedImage.TYPE_INT_RGB);
            byte[] rgb = new byte[3];
            // Pixels follow row by row at three bytes each, red, green and blue, packed into one
            // int, so bytes 0x11, 0x22, 0x33 give 0x112233.
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    data.readFully(rgb);
                    image.setRGB(x, y, (rgb[0] & 0xFF) << 16 | (rgb[1] & 0xFF) << 8 | (rgb[2] & 0xFF));
                }
            }
            return image;
        }
    }
}
