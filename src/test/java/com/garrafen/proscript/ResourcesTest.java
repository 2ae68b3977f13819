/*
 * Stores a bitmap graphic as resource 5 on an open pad and checks its conversion, its info and the
 * pad's free resource count, then deletes it and checks that the slot reads as invalid and the
 * count is restored.
 */
package com.garrafen.proscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class ResourcesTest extends PadTestBase {



    @Test
    public void graphicIsStoredCountedAndDeleted() throws Exception {
        int free = d.getResourceAvailability().getNumberAvailable();
        // A 16 by 8 RGB image with one white pixel at (3, 2); the graphic converts it to a one-bit
        // image, where that pixel reads back as opaque white, 0xFFFFFFFF.
        BufferedImage image = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 2, 0xFFFFFF);
        ResourceGraphic graphic = new ResourceGraphic(5, image);
        assertEquals(BufferedImage.TYPE_BYTE_BINARY, graphic.getGraphic().getType());
        assertEquals(0xFFFFFFFF, graphic.getGraphic().getRGB(3, 2));
        d.setResource(graphic);

        // getResource and getResourceInfo report the slot chosen by setResourceIndex.
        d.setResourceIndex(5);
        assertSame(graphic, d.getResource());
        ResourceInfo info = d.getResourceInfo();
        assertEquals(ResourceInfo.GRAPHIC, info.getType());
        assertEquals(graphic.getData().length, info.getSize());
        // Storing one graphic takes exactly one slot from the free count read before it.
        assertEquals(free - 1, d.getResourceAvailability().getNumberAvailable());
        assertEquals(1, d.getScreenRegionInfo().getResourceCount());

        // An image that the BMP writer cannot encode is refused, and the graphic keeps its data.
        byte[] data = graphic.getData();
        try {
            graphic.setGraphic(new BufferedImage(16, 8, BufferedImage.TYPE_INT_ARGB));
            fail();
        } catch (IllegalArgumentException e) {
            assertSame(data, graphic.getData());
            assertEquals(BufferedImage.TYPE_BYTE_BINARY, graphic.getGraphic().getType());
        }

        d.deleteResource(5);
        assertTrue(d.getResource() instanceof ResourceInvalid);
        assertEquals(ResourceInfo.INVALID, d.getResourceInfo().getType());
        assertEquals(free, d.getResourceAvailability().getNumberAvailable());
    }
}
