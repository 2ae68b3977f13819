package com.garrafen.proscript;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Graphic resource within the Proscript API. Holds the image together with its
 * BMP encoded bytes.
 *
 */
public class ResourceGraphic extends Resource {
    /**
     * Shared logger for the image encoding and decoding failures.
     */
    private static final Logger LOGGER = Logger.getLogger(ResourceGraphic.class.getName());
    private BufferedImage graphic;
    /**
     * Kept in step with graphic: each constructor and setter fills this field from graphic or
     * fills graphic from it.
     */
    private byte[] data;


    public ResourceGraphic() {
    }

    /**
     * Create a graphic container for the reply from the device.
     *
     * @param resourceNumber resource number
     * @param data           data
     */
    private ResourceGraphic(int resourceNumber, byte[] data) {
        // The array is decoded into graphic and kept as given. ImageIO.read returns null for an
        // unrecognised format. An IOException is only logged and leaves graphic null.
        super(resourceNumber);
        InputStream in = new ByteArrayInputStream(data);
        try {
            graphic = ImageIO.read(in);
        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
        this.data = data;
    }

    /**
     * Create a resource from a bufferedImage. Images that are not 1-bit are
     * redrawn into a 1-bit image.
     *
     * @param resourceNumber resource number
     * @param graphic        graphic
     */
    public ResourceGraphic(int resourceNumber, BufferedImage graphic) {
        super(resourceNumber);
        // A TYPE_BYTE_BINARY image is kept as is. Any other type is drawn onto a new 1-bit image
        // of the same size, so the stored BMP bytes are always 1-bit.
        if (graphic.getType() == BufferedImage.TYPE_BYTE_BINARY) {
            this.graphic = graphic;
        } else {
            BufferedImage newImage = new BufferedImage(graphic.getWidth(),
                    graphic.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            Graphics2D g = newImage.createGraphics();
            g.drawImage(graphic, 0, 0, graphic.getWidth(), graphic.getHeight(), null);
            g.dispose();
            this.graphic = newImage;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The BMP bytes are encoded from this.graphic, the converted image. If encoding fails,
            // data stays null.
            ImageIO.write(this.graphic, "BMP", baos);
            baos.flush();
            data = baos.toByteArray();
            baos.close();
        } catch (IOException ex) {
            LOGGER.log(Level.WARNING, "Problem reading image.", ex);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("         Graphic: \n");
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(graphic, "BMP", baos);
            byte[] bytes = baos.toByteArray();
            sb.append("           graphic: ").append(Arrays.toString(bytes)).append("\n");
        } catch (IOException ex) {
            LOGGER.log(Level.WARNING, "Problem writing image to byte array.", ex);
            sb.append("           graphic: INVALID BYTE DATA\n");
        }
        return sb.toString();
    }

    /**
     * This graphic.
     *
     * @return graphic
     */
    public BufferedImage getGraphic() {
        return graphic;
    }

    /**
     * Re-encodes immediately so getData matches the new image. Unlike the constructor, this setter
     * does no 1-bit conversion.
     *
     * @throws IllegalArgumentException if the BMP writer cannot encode the image's type; the
     *         graphic and its data are then left as they were
     */
    public void setGraphic(final BufferedImage graphic) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (!ImageIO.write(graphic, "BMP", baos)) {
                throw new IllegalArgumentException("The BMP writer cannot encode image type " + graphic.getType() + ".");
            }
            baos.flush();
            data = baos.toByteArray();
            this.graphic = graphic;
            baos.close();
        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    /**
     * This object's data.
     *
     * @return data
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Set the {@link BufferedImage} graphic from a byte[] of data.
     *
     * @param data bitmap data
     */
    public void setData(final byte[] data) {
        // The bytes are stored before decoding. If decoding throws, data holds the new bytes while
        // graphic keeps its previous value.
        this.data = data;
        InputStream in = new ByteArrayInputStream(data);
        try {
            graphic = ImageIO.read(in);
        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
}
