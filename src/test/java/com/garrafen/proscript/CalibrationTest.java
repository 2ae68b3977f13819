package com.garrafen.proscript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalibrationTest extends PadTestBase {



    @Test
    public void calibrationIsRunCancelledAndRestored() throws Exception {
        CalibrationData saved = d.getCalibrationData();
        d.calibrate();
        assertTrue(d.getCalibrationState().isCalibrating());
        assertTrue(d.getDeviceStatus().isCalibrating());
        d.cancelCalibration();
        assertFalse(d.getCalibrationState().isCalibrating());
        assertFalse(d.getCalibrationState().isCalibrated());

        d.setCalibrationData(saved);
        assertTrue(d.getCalibrationState().isCalibrated());
        assertArrayEquals(saved.getData(), d.getCalibrationData().getData());
    }

    @Test
    public void errorCorrectionTableIsReadAndWrittenBack() throws Exception {
        ErrorCorrectionTable table = new ErrorCorrectionTable(d.getErrorCorrectionTable());
        assertTrue(table.isValid());

        byte[] changed = ErrorCorrectionTableTest.table();
        d.setErrorCorrectionTable(changed);
        ErrorCorrectionTable back = new ErrorCorrectionTable(d.getErrorCorrectionTable());
        assertEquals(new ErrorCorrectionTable(changed), back);
        assertFalse(table.equals(back));
    }
}
