package com.garrafen.proscript;

import java.io.IOException;

/**
 * Exception for the Proscript API, extended from {@link IOException}.
 *
 */
public class GarrafenException extends IOException {

    /**
     * Because this extends IOException, any catch of IOException also catches it.
     */
    public GarrafenException(String message) {
        super(message);
    }

}
