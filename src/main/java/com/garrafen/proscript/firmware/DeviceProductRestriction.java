package com.garrafen.proscript.firmware;

import com.garrafen.proscript.Device;

import java.util.List;

/**
 * Supports validation that the chosen firmware file is valid for a particular
 * device. This makes use of the firmware package's list of supported
 * vendor and product ids.
 */
public class DeviceProductRestriction implements FirmwareRestriction {

    private final List<FWFirmwareDevice> supported;

    public DeviceProductRestriction(List<FWFirmwareDevice> supported) {
        this.supported = supported;
    }

    @Override
    public boolean meetsRestriction(Device d) {
        if (supported == null) {
            return false;
        }

        StringBuilder devVendorId = new StringBuilder(Integer.toHexString(d.getVendorId()));
        StringBuilder devProductId = new StringBuilder(Integer.toHexString(d.getProductId()));

        while (devVendorId.length() < 4) {
            devVendorId.insert(0, '0');
        }

        while (devProductId.length() < 4) {
            devProductId.insert(0, '0');
        }

        for (FWFirmwareDevice s : supported) {
            if (matches(s.getVendorId(), s.getProductId(),
                    devVendorId.toString(), devProductId.toString())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Validates a raw set of criteria against a real device, noting that
     * the criteria strings may contain wildcard characters '?' which allows
     * matching of any value.
     *
     * @param vId the vendor id from the firmware file.
     * @param pId the product id from the firmware file.
     * @param devVendorId the vendor id of the connected device
     * @param devProductId the product id of the connected device
     *
     * @return If the comparison is a valid match (device supports firmware)
     */
    private static boolean matches(String vId, String pId,
            String devVendorId, String devProductId) {

        if (vId.length() != 4 || pId.length() != 4) {
            // If the ids from the firmware file don't have correct length, this is invalid.
            return false;
        }

        for (int i = 0; i < vId.length(); i++) {
            char c1 = vId.charAt(i);
            char c2 = devVendorId.charAt(i);

            if (c1 != c2 && c1 != '?') {
                return false;
            }
        }

        for (int i = 0; i < pId.length(); i++) {
            char c1 = pId.charAt(i);
            char c2 = devProductId.charAt(i);

            if (c1 != c2 && c1 != '?') {
                return false;
            }
        }

        return true;
    }

}
