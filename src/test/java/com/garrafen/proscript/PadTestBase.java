package com.garrafen.proscript;

import org.junit.After;
import org.junit.Before;

/** Test helper: each test runs on an open 320 by 240 colour pad of the stand-in, named after its class. */
public abstract class PadTestBase {

    protected Device d;

    @Before
    public void openPad() throws Exception {
        d = StandIn.attach(getClass().getSimpleName(), 320, 240, 24);
        d.open();
        StandIn.trace();
    }

    @After
    public void closePad() throws Exception {
        if (d.isOpen()) {
            d.close();
        }
        StandIn.detach(getClass().getSimpleName());
    }
}
