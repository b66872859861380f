package com.example.cem.meterboxconnect.bean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The sampling-rate dialog's number and unit (R.array.sampling_rate) against the seconds sent to the device. */
public class DeviceParametersInfoRulesTest {

    @Test
    public void samplingRateIsKeptInSecondsAndShownInItsUnit() {
        DeviceParametersInfo info = new DeviceParametersInfo();
        info.setSamplingRate(2, "Hour");
        // 2 Hour is kept as 2 × 3600 = 7200 seconds, while the text keeps the number and unit as
        // chosen.
        assertEquals(7200, info.getCollectRate());
        assertEquals("2Hour", info.getSamplingRate());
        // Sec is stored unchanged: 45 stays 45.
        info.setSamplingRate(45, "Sec");
        assertEquals(45, info.getCollectRate());
        assertEquals("45Sec", info.getSamplingRate());
        info.setSamplingRate(3, "Day");          // not an entry of the dialog: nothing changes
        assertEquals(45, info.getCollectRate());
    }
}
