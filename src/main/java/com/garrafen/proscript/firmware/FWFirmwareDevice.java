package com.garrafen.proscript.firmware;

/**
 * A device supported by a firmware package, as read from the package's
 * JSON body. Each id is 4 hexadecimal digits, where '?' matches any digit.
 */
public class FWFirmwareDevice {

    private String vendorId;
    private String productId;

    public FWFirmwareDevice() {
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getProductId() {
        return productId;
    }
}
