// Stand-in for Espressif's esptouch (com.espressif.iot.esptouch): IEsptouchResult, the outcome of
// an EsptouchTask.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
    /** True when a device answered. */
    boolean isSuc();

    /** The answering device's BSSID as 12 hex digits, or null. */
    String getBssid();

    /** True when the task was interrupted. */
    boolean isCancelled();

    /** The answering device's address, or null. */
    InetAddress getInetAddress();
}
