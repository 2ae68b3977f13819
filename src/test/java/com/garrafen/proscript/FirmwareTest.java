package com.garrafen.proscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class FirmwareTest extends PadTestBase {

    static final String MOT = "S007000054455354B8\n"
            + "S1130100000102030405060708090A0B0C0D0E0F73\n"
            + "S1130178AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAD3\n"
            + "S9030000FC\n";

    private final List<Double> progress = new ArrayList<>();
    private final FirmwareListener listener = new FirmwareListener() {
        @Override
        public void receiveFirmwareUpdateNotification(double value) {
            progress.add(value);
        }

        @Override
        public void receiveFirmwareUpdateComplete() {
            progress.add(-1.0);
        }
    };



    /** The pages that reached the pad, by address, and whether the update was completed. */
    private static List<String> sent() throws IOException {
        List<String> sent = new ArrayList<>();
        for (String line : StandIn.trace()) {
            sent.add(line.replaceAll("setFirmwarePage FirmwarePage: Address: (\\d+) .*", "$1"));
        }
        return sent;
    }

    /** A package as FWFirmwarePackage reads it, signed with the stand-in's key. */
    static byte[] signedPackage(String vendorId, String productId) throws Exception {
        byte[] data = new byte[128];
        Arrays.fill(data, (byte) 0x5A);
        StringBuilder record = new StringBuilder("[25,0,2,0,0");
        for (byte b : data) {
            record.append(',').append(b);
        }
        record.append(',').append(new FirmwarePage(0x200, data).getChecksum()).append(']');
        String json = "{\"devices\":[{\"vendorId\":\"ffff\",\"productId\":\"0000\"},"
                + "{\"vendorId\":\"" + vendorId + "\",\"productId\":\"" + productId + "\"}],"
                + "\"firmware\":[" + record + "]}\n";

        String pem = new String(Files.readAllBytes(Paths.get("stubs/firmwarekey.key")), StandardCharsets.US_ASCII);
        String key = pem.substring(pem.indexOf("-----BEGIN PRIVATE KEY-----") + 27, pem.indexOf("-----END"));
        Signature sig = Signature.getInstance("MD5withRSA");
        sig.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key))));
        sig.update(json.getBytes(StandardCharsets.UTF_8));
        return (json + "-----BEGIN SIGNATURE-----\n" + Base64.getEncoder().encodeToString(sig.sign())
                + "\n-----END SIGNATURE-----\n").getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void motFileIsSentPageByPage() throws Exception {
        d.updateFirmwareFromMot(new ByteArrayInputStream(MOT.getBytes(StandardCharsets.US_ASCII)), listener);

        assertEquals(Arrays.asList("256", "384", "setFirmwareComplete"), sent());
        assertEquals(Arrays.asList(0.0, 0.5, 1.0, -1.0), progress);
    }

    @Test
    public void badSrecordSendsNothing() throws Exception {
        try {
            d.updateFirmwareFromMot(new ByteArrayInputStream(MOT.replace("D3", "D4").getBytes(StandardCharsets.US_ASCII)));
            fail();
        } catch (IOException e) {
            assertEquals("Incorrect checksum, was expecting 211 and got 212", e.getMessage());
        }
        assertTrue(sent().isEmpty());
    }

    @Test
    public void signedPackageIsSentPlainOrCompressed() throws Exception {
        byte[] fw = signedPackage("f055", "00??");
        d.updateFirmwareFromFw(new ByteArrayInputStream(fw), listener);
        assertEquals(Arrays.asList("512", "setFirmwareComplete"), sent());
        assertEquals(Arrays.asList(0.0, 1.0, -1.0), progress);

        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write(fw);
        }
        d.updateFirmwareFromFw(new ByteArrayInputStream(gz.toByteArray()));
        assertEquals(Arrays.asList("512", "setFirmwareComplete"), sent());
    }

    @Test
    public void alteredUnsignedOrForeignPackageIsRefused() throws Exception {
        String fw = new String(signedPackage("f055", "0001"), StandardCharsets.UTF_8);
        String[] refused = { fw.replace("[25,0,2,", "[25,0,3,"), fw.substring(0, fw.indexOf("-----BEGIN")),
            new String(signedPackage("f055", "0002"), StandardCharsets.UTF_8),
            new String(signedPackage("f05", "0001"), StandardCharsets.UTF_8) };
        String[] messages = { "Signature did not verify on firmware package. Corruption or modification has occurred.",
            "Missing firmware signature.", "Firmware is not compatible with this device.",
            "Firmware is not compatible with this device." };
        for (int i = 0; i < refused.length; i++) {
            try {
                d.updateFirmwareFromFw(new ByteArrayInputStream(refused[i].getBytes(StandardCharsets.UTF_8)));
                fail(refused[i]);
            } catch (IOException e) {
                assertEquals(messages[i], e.getMessage());
            }
        }
        assertTrue(sent().isEmpty());
    }
}
