// Stand-in for Espressif's esptouch (com.espressif.iot.esptouch): the result EsptouchTask hands out.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

class EsptouchResult implements IEsptouchResult {
    private final boolean mIsSuc;
    private final String mBssid;
    private final InetAddress mInetAddress;
    private final boolean mIsCancelled;

    EsptouchResult(boolean isSuc, String bssid, InetAddress inetAddress, boolean isCancelled) {
        mIsSuc = isSuc;
        mBssid = bssid;
        mInetAddress = inetAddress;
        mIsCancelled = isCancelled;
    }

    @Override
    public boolean isSuc() {
        return mIsSuc;
    }

    @Override
    public String getBssid() {
        return mBssid;
    }

    @Override
    public boolean isCancelled() {
        return mIsCancelled;
    }

    @Override
    public InetAddress getInetAddress() {
        return mInetAddress;
    }

    @Override
    public String toString() {
        return "EsptouchResult{isSuc=" + mIsSuc + ", bssid=" + mBssid + ", inetAddress=" + mInetAddress
                + ", isCancelled=" + mIsCancelled + "}";
    }
}
