package com.garrafen.proscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import com.garrafen.proscript.firmware.SRECRecord;

import org.junit.Test;

public class ErrorCorrectionTableTest {

    /** A 64-byte table: marker, header, 14 samples and a valid checksum. */
    static byte[] table() {
        byte[] t = new byte[64];
        t[0] = (byte) 0xFE;
        t[1] = 0x00; t[2] = 0x10;           // xMin 16
        t[3] = 0x01; t[4] = 0x2C;           // xDelta 300
        t[5] = 0x00; t[6] = 0x20;           // yMin 32
        t[7] = 0x00; t[8] = (byte) 0xC8;    // yDelta 200
        t[17] = 3;
        t[18] = 4;
        for (int i = 19; i < 61; i++) {
            t[i] = (byte) (i * 7);
        }
        t[19] = 0x12; t[20] = 0x34; t[21] = 0x56;
        byte sum = 0;
        for (int i = 0; i < 63; i++) {
            sum += t[i];
        }
        t[63] = (byte) (0xA5 - sum);
        return t;
    }

    @Test
    public void parsesAndChecksATable() {
        ErrorCorrectionTable ect = new ErrorCorrectionTable(table());

        assertTrue(ect.isValid());
        assertEquals(16, ect.getxMin());
        assertEquals(300, ect.getxDelta());
        assertEquals(32, ect.getyMin());
        assertEquals(200, ect.getyDelta());
        assertEquals(3, ect.getxOffset());
        assertEquals(4, ect.getyOffset());
        assertEquals(14, ect.getSamples().size());
        assertEquals(new ErrorCorrectionSample(0x123, 0x564), ect.getSamples().get(0));

        byte[] altered = table();
        altered[30]++;
        assertFalse(new ErrorCorrectionTable(altered).isValid());
        byte[] badMarker = table();
        badMarker[0] = 0;
        badMarker[63] += (byte) 0xFE;
        assertFalse(new ErrorCorrectionTable(badMarker).isValid());
    }

    @Test
    public void shortestTableHasNoSamples() {
        assertTrue(new ErrorCorrectionTable(new byte[21]).getSamples().isEmpty());
        assertEquals(1, new ErrorCorrectionTable(new byte[23]).getSamples().size());
    }

    @Test
    public void srecordRoundTrip() throws IOException {
        ErrorCorrectionTable ect = new ErrorCorrectionTable(table());
        StringWriter out = new StringWriter();
        ect.toSrecord(out);

        assertTrue(out.toString().startsWith("S1237000FE"));
        ErrorCorrectionTable back = ErrorCorrectionTable.fromSrecord(new BufferedReader(new StringReader(out.toString())));
        assertEquals(ect, back);
        assertTrue(back.isValid());

        // A last record shorter than 32 bytes counts and sums only the bytes it holds.
        out = new StringWriter();
        new ErrorCorrectionTable(Arrays.copyOf(table(), 40)).toSrecord(out);
        SRECRecord last = new SRECRecord(out.toString().split("\r\n")[1]);
        assertEquals(28704, last.getAddress());
        assertEquals(8, last.getData().length);
    }

    @Test
    public void srecordOutOfOrderIsRefused() throws IOException {
        StringWriter out = new StringWriter();
        new ErrorCorrectionTable(table()).toSrecord(out);
        String[] lines = out.toString().split("\r\n");

        try {
            ErrorCorrectionTable.fromSrecord(new BufferedReader(new StringReader(lines[1] + "\n" + lines[0])));
            fail();
        } catch (IOException e) {
            assertEquals("Unexpected address: 28704", e.getMessage());
        }
        try {
            ErrorCorrectionTable.fromSrecord(new BufferedReader(new StringReader("S0030000FC")));
            fail();
        } catch (IOException e) {
            assertEquals("Unexpected SRecord type in error correction table: S0", e.getMessage());
        }
    }
}
