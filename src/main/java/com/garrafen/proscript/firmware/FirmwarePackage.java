package com.garrafen.proscript.firmware;

import com.garrafen.proscript.FirmwarePage;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * A firmware package read from a file. Implementations are responsible for
 * parsing and provide page iterator functionality.
 */
public interface FirmwarePackage {

    /**
     * Read the firmware package from the given stream.
     *
     * @param in The input stream to read from.
     *
     * @throws IOException Throws a generic I/O exception relating to errors
     *                     with the input stream/reading.
     */
    public void readStream(InputStream in) throws IOException;

    /**
     * Read a single page of firmware from the package.
     *
     * @return The next page of firmware that is available, NULL if there are no
     *         more firmware pages in the package.
     */
    public FirmwarePage nextPage();

    /**
     * Get the number of pages of firmware available and loaded into memory.
     *
     * @return The number of pages of firmware to be flashed.
     */
    public int getPageCount();

    /**
     * Gets the list of restrictions that must be validated before this firmware
     * package can be transmitted to the device. Each rule is opaque to the
     * caller but provides validation against the currently connected device.
     *
     * @return The restrictions that are supported.
     */
    public List<FirmwareRestriction> getRestrictions();
}
