package com.example.cem.meterboxconnect.help;

/**
 * Reads the device_state the server reports: "WORK" running, "STOP" idle, "ERROR" fault.
 */
public class HubHelp {

    public static boolean hubIsWork(String device_state) {
        // Exact match, so null, lowercase or any other state is neither working nor error.
        return "WORK".equals(device_state);
    }

    public static boolean hubIsError(String device_state) {
        return "ERROR".equals(device_state);
    }
}
