/*
 * Signals an SREC firmware parsing failure as a checked IOException.
 */
package com.garrafen.proscript.firmware;

import java.io.IOException;

public class SRECParseException extends IOException {
    public SRECParseException(String message) {
        super(message);
    }
}
