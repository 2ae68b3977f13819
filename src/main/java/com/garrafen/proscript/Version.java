package com.garrafen.proscript;

/**
 * Represents the firmware and kernel versions for an iProScript device.
 */
public class Version {

    /**
     * The major version number of the kernel running on the device.
     * (Encoded in BCD)
     */
    private final int kernelVersionMajor;

    /**
     * The minor version number of the kernel running on the device.
     * (Encoded in BCD)
     */
    private final int kernelVersionMinor;

    /**
     * The release version number of the kernel running on the device.
     * (Encoded in BCD)
     */
    private final int kernelVersionRelease;

    /**
     * The major version number of the firmware on the device.
     * (Encoded in BCD)
     */
    private final int firmwareVersionMajor;

    /**
     * The minor version number of the firmware on the device.
     * (Encoded in BCD)
     */
    private final int firmwareVersionMinor;

    /**
     * The release version number of the firmware on the device.
     * (Encoded in BCD)
     */
    private final int firmwareVersionRelease;

    /**
     * The device ASIC signature.
     * (Encoded in BCD)
     */
    private final int asicSignature;

    private Version(int kernelVersionMajor, int kernelVersionMinor, int kernelVersionRelease,
            int firmwareVersionMajor, int firmwareVersionMinor, int firmwareVersionRelease,
            int asicSignature) {

        this.kernelVersionMajor = kernelVersionMajor;
        this.kernelVersionMinor = kernelVersionMinor;
        this.kernelVersionRelease = kernelVersionRelease;
        this.firmwareVersionMajor = firmwareVersionMajor;
        this.firmwareVersionMinor = firmwareVersionMinor;
        this.firmwareVersionRelease = firmwareVersionRelease;
        this.asicSignature = asicSignature;
    }

    /**
     * Checks to see if this device firmware version is older than the specified
     * release.
     *
     * @param major The major release number to check.
     * @param minor The minor release number to check.
     * @param release The tertiary release number to check.
     *
     * @return true If the device firmware release is older than major.minor.release
     */
    public boolean firmwareBefore(int major, int minor, int release) {
        int fMajor = fromBCD((byte) firmwareVersionMajor);
        int fMinor = fromBCD((byte) firmwareVersionMinor);
        int fRelease = fromBCD((byte) firmwareVersionRelease);

        if (major > fMajor) {
            return true;
        }

        if (major == fMajor) {
            if (minor > fMinor) {
                return true;
            }

            if (minor == fMinor) {
                if (release > fRelease) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks to see if the stored device firmware version is older than the
     * specified release.
     *
     * @param version The version information to check against.
     *
     * @return true If the device firmware release is older than version.
     */
    public boolean firmwareBefore(Version version) {
        return firmwareBefore(
                fromBCD((byte) version.getFirmwareVersionMajor()),
                fromBCD((byte) version.getFirmwareVersionMinor()),
                fromBCD((byte) version.getFirmwareVersionRelease()));
    }

    /**
     * Checks to see if this device firmware version is newer than the specified
     * release.
     *
     * @param major     The major release number to check.
     * @param minor     The minor release number to check.
     * @param release   The tertiary release number to check.
     *
     * @return true     If the device firmware release is newer than
     *                  major.minor.release
     */
    public boolean firmwareAfter(int major, int minor, int release) {
        int fMajor = fromBCD((byte) firmwareVersionMajor);
        int fMinor = fromBCD((byte) firmwareVersionMinor);
        int fRelease = fromBCD((byte) firmwareVersionRelease);

        if (major < fMajor) {
            return true;
        }

        if (major == fMajor) {
            if (minor < fMinor) {
                return true;
            }

            if (minor == fMinor) {
                if (release < fRelease) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks to see if this device firmware version is newer than the
     * specified release.
     *
     * @param version   The version information to check against.
     *
     * @return true     If the device firmware release is newer than the version
     *                  parameter.
     */
    public boolean firmwareAfter(Version version) {
        return firmwareAfter(
                fromBCD((byte) version.getFirmwareVersionMajor()),
                fromBCD((byte) version.getFirmwareVersionMinor()),
                fromBCD((byte) version.getFirmwareVersionRelease()));
    }

    /**
     * Checks to see if the device firmware version is exactly the same as the
     * given version.
     *
     * @param version The version to check.
     *
     * @return true   If the device version is equal to the given version.
     */
    public boolean firmwareEquals(Version version) {
        return firmwareEquals(
                fromBCD((byte) version.getFirmwareVersionMajor()),
                fromBCD((byte) version.getFirmwareVersionMinor()),
                fromBCD((byte) version.getFirmwareVersionRelease()));
    }

    /**
     * Checks to see if the device firmware version is exactly the same as the
     * given version.
     *
     * @param major     The major release number to check.
     * @param minor     The minor release number to check.
     * @param release   The tertiary release number to check.
     *
     * @return true     If the device firmware release is equal to
     *                  major.minor.release
     */
    public boolean firmwareEquals(int major, int minor, int release) {
        int fMajor = fromBCD((byte) firmwareVersionMajor);
        int fMinor = fromBCD((byte) firmwareVersionMinor);
        int fRelease = fromBCD((byte) firmwareVersionRelease);

        return major == fMajor &&
                minor == fMinor &&
                release == fRelease;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VersionInformation: \n");
        sb.append("         Kernel Version: ").append(getKernelVersionString()).append('\n');
        sb.append("     kernelVersionMajor: ").append(kernelVersionMajor).append('\n');
        sb.append("     kernelVersionMinor: ").append(kernelVersionMinor).append('\n');
        sb.append("   kernelVersionRelease: ").append(kernelVersionRelease).append('\n');
        sb.append("       Firmware Version: ").append(getFirmwareVersionString()).append('\n');
        sb.append("   firmwareVersionMajor: ").append(firmwareVersionMajor).append('\n');
        sb.append("   firmwareVersionMinor: ").append(firmwareVersionMinor).append('\n');
        sb.append(" firmwareVersionRelease: ").append(firmwareVersionRelease).append('\n');
        sb.append("          asicSignature: ").append(asicSignature).append('\n');
        return sb.toString();
    }

    /**
     * Get the firmware version number as a string for displaying in the UI.
     *
     * @return The formatted version string (major.minor.release)
     */
    public String getFirmwareVersionString() {
        StringBuilder sb = new StringBuilder();
        sb.append(Integer.toHexString(firmwareVersionMajor));
        sb.append('.');
        sb.append(Integer.toHexString(firmwareVersionMinor));
        sb.append('.');
        sb.append(Integer.toHexString(firmwareVersionRelease));

        return sb.toString();
    }

    /**
     * Get the kernel version number as a string for displaying in the UI.
     *
     * @return The formatted version string (major.minor.release)
     */
    public String getKernelVersionString() {
        StringBuilder sb = new StringBuilder();
        sb.append(Integer.toHexString(kernelVersionMajor));
        sb.append('.');
        sb.append(Integer.toHexString(kernelVersionMinor));
        sb.append('.');
        sb.append(Integer.toHexString(kernelVersionRelease));

        return sb.toString();
    }

    /**
     * Convert byte coded decimal to integer.
     *
     * @param bcd The byte encoded with 2 decimal digits, one in the first nibble,
     * one in the second.
     *
     * @return The actual value
     */
    private static int fromBCD(byte bcd) {
        int retr = 0;
        retr += ((bcd >> 4) & 0x0F) * 10;
        retr += (bcd & 0x0F);
        return retr;
    }

    /**
     * Convert integer to byte coded decimal, or BCD.
     *
     * @param dec   The value to encode as 2 decimal digits, one in the first
     *              nibble, one in the second.
     *
     * @return The encoded value
     */
    private static int toBCD(byte dec) {
        int retr = 0;
        retr += (dec / 10) << 4;
        retr += (dec % 10);
        return retr;
    }

    /**
     * Get the major version of the kernel. This value is encoded in byte coded
     * decimal.
     *
     * @return The kernel major version number.
     */
    public int getKernelVersionMajor() {
        return kernelVersionMajor;
    }

    /**
     * Get the minor version of the kernel. This value is encoded in byte coded
     * decimal.
     *
     * @return The kernel minor version number.
     */
    public int getKernelVersionMinor() {
        return kernelVersionMinor;
    }

    /**
     * Get the release version of the kernel. This value is encoded in byte coded
     * decimal.
     *
     * @return The kernel release version number.
     */
    public int getKernelVersionRelease() {
        return kernelVersionRelease;
    }

    /**
     * Get the major version of the firmware. This value is encoded in byte coded
     * decimal.
     *
     * @return The firmware major version number.
     */
    public int getFirmwareVersionMajor() {
        return firmwareVersionMajor;
    }

    /**
     * Get the minor version of the firmware. This value is encoded in byte coded
     * decimal.
     *
     * @return The firmware minor version number.
     */
    public int getFirmwareVersionMinor() {
        return firmwareVersionMinor;
    }

    /**
     * Get the release version of the firmware. This value is encoded in byte coded
     * decimal.
     *
     * @return The firmware release version number.
     */
    public int getFirmwareVersionRelease() {
        return firmwareVersionRelease;
    }

    /**
     * Get the ASIC signature reported by the device. This value is encoded in
     * byte coded decimal.
     *
     * @return The ASIC signature.
     */
    public int getAsicSignature() {
        return asicSignature;
    }
}
