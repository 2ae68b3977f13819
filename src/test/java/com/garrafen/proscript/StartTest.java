/*
 * Runs the program's main entry point against a freshly attached pad and checks both what it
 * prints and the exact order of the commands it sends.
 */
package com.garrafen.proscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class StartTest {

    @After
    public void detach() throws Exception {
        StandIn.detach("0-start");
    }

    @Test
    public void mainConfiguresTheFirstPadAndPrintsIt() throws Exception {
        StandIn.attach("0-start", 320, 240, 24);
        // Clears the trace so that only the commands sent by main are compared below.
        StandIn.trace();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            // The fully qualified name is needed because the import of org.junit.Test shadows this
            // package's own Test class.
            com.garrafen.proscript.Test.main(new String[0]);
        } finally {
            // Restoring System.out in finally keeps later tests printing to the console even if
            // main throws.
            System.setOut(stdout);
        }

        assertTrue(out.toString().startsWith("Capabilities: \n             display: true\n"));
        assertTrue(out.toString().contains("magCardOutput: Keyboard with Preamble\n"));
        assertEquals(Arrays.asList("setRunMode 0",
                "setPeripheralConfiguration Peripheral Configuration: magCardOutput: Keyboard with Preamble"
                        + " saveAsDefault: false loadFactorySettings: false",
                "setRunMode 2"), StandIn.trace());
    }
}
