package com.garrafen.proscript.firmware;

import com.garrafen.proscript.FirmwarePage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stores and encapsulates firmware file information in the SREC
 * record format. A FirmwarePackage is intended to work with a single device.
 */
public class SRECFirmwarePackage implements FirmwarePackage {
    private static final Logger LOGGER = Logger.getLogger(SRECFirmwarePackage.class.getName());

    private final List<SRECRecord> list = new ArrayList<>();
    private final List<FirmwarePage> pages = new ArrayList<>();

    private int pos = 0;

    public SRECFirmwarePackage() {
    }

    @Override
    public void readStream(InputStream in) throws IOException {
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;

            while ((line = reader.readLine()) != null) {
                // Skip empty lines.
                line = line.trim();
                if (line.length() <= 0) {
                    continue;
                }

                SRECRecord r = new SRECRecord(line);

                list.add(r);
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

        convert();
    }

    @Override
    public FirmwarePage nextPage() {
        if (pos < pages.size()) {
            FirmwarePage p = pages.get(pos++);

            p.recalculateChecksum();

            return p;
        }

        return null;
    }

    /**
     * Based on the imported SREC data file stored in this class instance,
     * process and aggregate all data records into 128 byte pages.
     */
    public void convert() {
        for (SRECRecord r : list) {
            boolean processRecord;

            switch (r.getType()) {
                case SRECRecord.TYPE_DATA_SEQ_16_BIT:     // Only data records (16, 24 and 32 bit
                case SRECRecord.TYPE_DATA_SEQ_24_BIT:     // addresses) carry firmware data.
                case SRECRecord.TYPE_DATA_SEQ_32_BIT:
                    processRecord = true;
                    break;
                default:
                    processRecord = false;
                    break;
            }

            if (!processRecord) {
                continue;
            }

            injectPageData(r.getAddress(), r.getData());
        }
    }

    private void injectPageData(long startAddr, byte[] data) {
        for (long x = startAddr; x < startAddr + data.length; x++) {

            // Find the page for the address.
            int pageNum = (int) (x / FirmwarePage.PAGE_SIZE);
            FirmwarePage p = getPage(pageNum);

            // Transfer the data to the appropriate location on the page.
            int pageOffset = (int) (x - pageNum * FirmwarePage.PAGE_SIZE);
            int recordOffset = (int) (x - startAddr);

            p.getData()[pageOffset] = data[recordOffset];
        }
    }

    /**
     * Gets (or creates) a page based on the location of the page
     * inside the firmware.
     *
     * @param pageNum The page number (address / 128) that is being retrieved.
     *
     * @return The page at the specified address; a new blank page is created
     *         if it does not exist yet.
     */
    private FirmwarePage getPage(long pageNum) {
        // Locate a page with that address.
        for (FirmwarePage page : pages) {
            if ((page.getAddress() / FirmwarePage.PAGE_SIZE) == pageNum) {
                return page;
            }
        }

        // A page was not found with that address, create one (make it blank).
        byte[] bytes = new byte[FirmwarePage.PAGE_SIZE];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) 0xFF;
        }

        FirmwarePage p = new FirmwarePage((int) (pageNum * FirmwarePage.PAGE_SIZE), bytes);

        pages.add(p);

        return p;
    }

    @Override
    public int getPageCount() {
        return pages.size();
    }

    @Override
    public List<FirmwareRestriction> getRestrictions() {
        return new ArrayList<>();
    }

}
