/*
 * Reads a signed firmware package, which may be gzip-compressed, whose text is JSON followed by a
 * base64 signature block, and turns it into firmware pages. readStream must run first: it verifies
 * the signature over the JSON, parses it with Gson, keeps the supported device list and decodes
 * each record into a page. nextPage then returns pages in file order, and getRestrictions checks
 * devices against the stored list.
 */
package com.garrafen.proscript.firmware;

import com.google.gson.Gson;
import com.garrafen.proscript.FirmwarePage;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import javax.xml.bind.DatatypeConverter;

/**
 * Encapsulates and validates all firmware from a factory accepted file. This
 * class is responsible for parsing, signature checking, and provides page
 * iterator functionality.
 */
public class FWFirmwarePackage implements FirmwarePackage {

    private static final Logger LOGGER = Logger.getLogger(FWFirmwarePackage.class.getName());

    /**
     * Filled by readStream in record order; nextPage walks it with pos, which only moves forward,
     * so each page is returned once.
     */
    private final List<FirmwarePage> pages = new ArrayList<>();
    private int pos = 0;

    /**
     * Null until readStream parses the JSON; a restriction built while it is null accepts no
     * device.
     */
    private List<FWFirmwareDevice> supportedDevices;

    public FWFirmwarePackage() {
    }

    @Override
    public void readStream(InputStream in) throws IOException {

        InputStream io = null;

        try {
            io = new BufferedInputStream(in);
            // Marks the start so that after the two sniffed bytes, reset lets the gzip or plain
            // reader see the stream from its first byte.
            io.mark(3);

            // A gzip stream begins with 0x1F 0x8B; a shorter or different start is read as plain
            // text.
            boolean compressed = io.read() == 0x1F
                    && io.read() == 0x8B;
            io.reset();

            InputStream wrapper = compressed ? new GZIPInputStream(io) : io;
            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new InputStreamReader(wrapper, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;

                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, so every line is rejoined with a single
                    // newline, and the signature is checked against this normalized text rather
                    // than the raw bytes.
                    sb.append(line).append('\n');
                }

                int sigStart = sb.indexOf("-----BEGIN SIGNATURE-----");
                int sigEnd = sb.indexOf("-----END SIGNATURE-----");

                if (sigStart < 0 || sigEnd < 0) {
                    throw new IOException("Missing firmware signature.");
                }

                String json = sb.substring(0, sigStart);
                // The begin marker is 25 characters, so +26 also skips the newline after it, and
                // sigEnd - 1 drops the newline before the end marker, leaving only the base64
                // text.
                String signature = sb.substring(sigStart + 26, sigEnd - 1);

                // Verify the signature so we know the data has not been altered.
                try {
                    Certificate c = loadPublicKey();
                    byte[] sigBytes = DatatypeConverter.parseBase64Binary(signature);

                    Signature sig = Signature.getInstance("MD5withRSA");
                    sig.initVerify(c);
                    sig.update(json.getBytes("UTF-8"));

                    if (!sig.verify(sigBytes)) {
                        throw new IOException("Signature did not verify on firmware"
                                + " package. Corruption or modification has occurred.");
                    }
                } catch (GeneralSecurityException e) {
                    // Only key loading and signature API failures land here; a failed verify
                    // throws its own IOException above.
                    throw new IOException("Problem loading public key for firmware"
                            + " validation.", e);
                }

                // Now that the signature is verified, we finish parsing the json.
                Gson g = new Gson();
                FWFirmwarePackageFormat pkg = g.fromJson(json, FWFirmwarePackageFormat.class);

                this.supportedDevices = pkg.getDevices();

                // Iterate all firmware records of the package.
                for (byte[] page : pkg.getFirmware()) {
                    // Records of any other length, or whose first byte is not 0x19, are skipped
                    // without error.
                    if (page.length != 134) {
                        continue;
                    }

                    if (page[0] != 0x19) {
                        continue;
                    }

                    // Bytes 1 to 4 hold the page address little-endian: bytes 00 10 00 00 give
                    // 0x1000.
                    int address = page[1] & 0xFF;
                    address |= (page[2] & 0xFF) << 8;
                    address |= (page[3] & 0xFF) << 16;
                    address |= (page[4] & 0xFF) << 24;

                    byte[] data = new byte[FirmwarePage.PAGE_SIZE];

                    // Page data follows the five header bytes, and the record's last byte carries
                    // its checksum.
                    System.arraycopy(page, 5, data, 0, FirmwarePage.PAGE_SIZE);

                    FirmwarePage p = new FirmwarePage(address, data);

                    // A checksum mismatch stops the read with an IOException.
                    if (p.getChecksum() != page[page.length - 1]) {
                        throw new IOException("Record checksum failure, firmware file is corrupt or invalid "
                                + (p.getChecksum()) + " != " + page[page.length - 1]);
                    }

                    pages.add(p);
                }
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LOGGER.log(Level.INFO, "Unable to close reader.", e);
                    }
                }
            }
        } finally {
            if (io != null) {
                try {
                    io.close();
                } catch (IOException e) {
                    LOGGER.log(Level.INFO, "Unable to close input stream.", e);
                }
            }
        }
    }

    /**
     * Loads the X.509 certificate stored as the resource firmwarekey.pem beside this class;
     * initVerify uses its public key.
     */
    private static Certificate loadPublicKey()
            throws IOException, NoSuchAlgorithmException, InvalidKeySpecException,
            CertificateException {

        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        InputStream in = null;

        try {
            in = FWFirmwarePackage.class.getResourceAsStream("firmwarekey.pem");
            return factory.generateCertificate(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LOGGER.log(Level.INFO, "Unable to close input stream.", e);
                }
            }
        }
    }

    @Override
    public FirmwarePage nextPage() {
        // Returns null once every page has been handed out.
        if (pos < pages.size()) {
            return pages.get(pos++);
        }

        return null;
    }

    @Override
    public int getPageCount() {
        return pages.size();
    }

    @Override
    public List<FirmwareRestriction> getRestrictions() {
        // Builds a fresh list on each call, holding only the vendor and product check.
        List<FirmwareRestriction> restrictions = new ArrayList<>();

        restrictions.add(new DeviceProductRestriction(supportedDevices));

        return restrictions;
    }

}
