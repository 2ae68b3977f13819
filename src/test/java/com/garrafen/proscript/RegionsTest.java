/*
 * Stores regions on an open pad through three different setters, checks how they are listed,
 * counted, indexed and deleted, and then restores the defaults; a second test checks when two
 * regions compare equal.
 */
package com.garrafen.proscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class RegionsTest extends PadTestBase {

    @Test
    public void regionsAreStoredListedAndDeleted() throws Exception {
        RegionButton button = new RegionButton();
        button.setNumber(4);
        button.setCaption("Sign");
        d.setRegion(button);
        RegionText text = new RegionText();
        text.setHorizontalJustification(RegionText.JUSTIFY_CENTER);
        // The text region carries no number of its own, so setDeviceRegion places it at the index
        // chosen here, 7, which getRegionIndex and getDeviceRegion then report.
        d.setRegionIndex(7);
        d.setDeviceRegion(text);
        RegionLine line = new RegionLine();
        line.setNumber(9);
        d.updateRegion(line);

        assertEquals(Arrays.asList(button, text, line), Arrays.asList(d.getRegions()));
        assertEquals(3, d.getDisplayInfo().getRegionCount());
        assertEquals(7, d.getRegionIndex());
        assertEquals(text, d.getDeviceRegion());
        // Deleting slot 7 leaves a RegionNull there that is not in use, rather than null.
        d.deleteDeviceRegion(7);
        assertTrue(d.getDeviceRegion() instanceof RegionNull);
        assertFalse(d.getDeviceRegion().isInUse());
        // Once slots 7 and 4 are gone, only the line at 9 is left.
        d.deleteRegion(4);
        assertEquals(Arrays.asList((Region) line), Arrays.asList(d.getDeviceRegions()));

        d.setPrimaryRegion(9);
        d.saveRegions(false);
        d.restoreDefaultRegions();
        assertEquals(Arrays.asList(d.getDefaultRegions()), Arrays.asList(d.getRegions()));
        assertTrue(d.getDefaultRegions()[0] instanceof RegionContainer);
        assertEquals("OK", ((RegionButton) d.getDefaultRegions()[1]).getCaption());
    }

    @Test
    public void regionEqualityFollowsItsKind() {
        RegionButton a = new RegionButton();
        RegionButton b = new RegionButton();
        b.setResourceNumberNormal(3);
        // With useResource off, the differing resource number does not count and the buttons are
        // equal; once both use resources, they are not.
        assertEquals(a, b);
        a.setUseResource(true);
        b.setUseResource(true);
        assertFalse(a.equals(b));
        assertFalse(new RegionNull().equals(new RegionContainer()));
    }
}
