package com.garrafen.proscript.firmware;

import java.util.List;

/**
 * The JSON body of a firmware package: the supported devices and the
 * firmware records. Each record is 134 bytes: 0x19, a 4-byte little-endian
 * address, 128 data bytes and the page checksum.
 */
public class FWFirmwarePackageFormat {

    private List<FWFirmwareDevice> devices;
    private List<byte[]> firmware;

    public FWFirmwarePackageFormat() {
    }

    public List<FWFirmwareDevice> getDevices() {
        return devices;
    }

    public List<byte[]> getFirmware() {
        return firmware;
    }
}
