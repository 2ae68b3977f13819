/*
 * Defines screen 2 with two regions on an open pad, modifies it, shows and saves it, then deletes
 * it and checks that a later modification is refused.
 */
package com.garrafen.proscript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ScreensTest extends PadTestBase {



    @Test
    public void screensAreDefinedModifiedAndShown() throws Exception {
        Screen screen = new Screen();
        screen.setNumber(2);
        screen.addRegion(1);
        screen.addRegion(4, 3);
        // Adding region 1 again replaces its next-screen entry instead of adding a second entry:
        // the indexes stay {1, 4} and the next list becomes {5, 3}.
        screen.addRegion(1, 5);
        assertArrayEquals(new int[] { 1, 4 }, screen.getRegionIndexes());
        assertArrayEquals(new int[] { 5, 3 }, screen.getScreenNextList());
        d.setScreenIndex(2);
        d.setScreen(screen);
        assertEquals(screen, d.getScreen());
        assertEquals(1, d.getScreenRegionInfo().getScreenCount());

        ScreenModify modify = new ScreenModify();
        modify.setScreenIndex(2);
        modify.setRemoveRegion(true);
        modify.setRegionIndex(1);
        modify.setSetTimeout(true);
        modify.setTimeoutValue(30);
        modify.setTimeoutScreenNext(0);
        // The modification removes region 1 from screen 2 and sets the timeout to 30, which leaves
        // only region 4.
        d.modifyScreen(modify);
        assertArrayEquals(new int[] { 4 }, d.getScreen().getRegionIndexes());
        assertEquals(30, d.getScreen().getTimeout());

        d.setActiveScreen(2);
        assertEquals(2, d.getActiveScreen());
        d.saveScreensRegions(2);
        d.deleteScreen(2);
        assertEquals(0, d.getScreenRegionInfo().getScreenCount());
        // A deleted screen reads back with an empty region list rather than null.
        assertEquals(0, d.getScreen().getRegionIndexes().length);
        try {
            d.modifyScreen(modify);
            fail();
        } catch (GarrafenException e) {
            assertEquals("No such screen.", e.getMessage());
        }
    }
}
