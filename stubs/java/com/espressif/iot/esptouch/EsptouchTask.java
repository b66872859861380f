// Stand-in for Espressif's esptouch (com.espressif.iot.esptouch): EsptouchTask. Instead of the
// SmartConfig packet-length encoding it sends one UDP datagram, UTF-8 text
// "ESPTOUCH\nssid=<ssid>\nbssid=<bssid or empty>\npassword=<password>", every 500 ms from one socket
// to the host and port in the Java system properties esptouch.host (default: the loopback address)
// and esptouch.port (default 18266), and waits for the hub's answer to that socket,
// "bssid=<12 hex digits>\nip=<a.b.c.d>". Gives up after 45 s.
package com.espressif.iot.esptouch;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

public class EsptouchTask {
    private static final String TAG = "EsptouchTask";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final long TIMEOUT_MS = 45000;
    private static final long RESEND_MS = 500;

    private final String mSsid;
    private final String mBssid;
    private final String mPassword;
    private volatile IEsptouchListener mListener;
    private volatile boolean mCancelled = false;
    private DatagramSocket mSocket;

    /** apBssid may be null; isSsidHidden and context are not needed by this stand-in. */
    public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, Context context) {
        mSsid = apSsid;
        mBssid = apBssid;
        mPassword = apPassword;
    }

    public void setEsptouchListener(IEsptouchListener esptouchListener) {
        mListener = esptouchListener;
    }

    /**
     * Blocks until a hub answers (the listener is told, then the result returned), 45 s pass
     * (isSuc false) or interrupt() is called (isCancelled true).
     */
    public IEsptouchResult executeForResult() {
        DatagramSocket socket;
        synchronized (this) {
            if (mCancelled) {
                return new EsptouchResult(false, null, null, true);
            }
            try {
                socket = new DatagramSocket();
            } catch (IOException e) {
                Log.w(TAG, "no socket", e);
                return new EsptouchResult(false, null, null, false);
            }
            mSocket = socket;
        }
        IEsptouchResult result = null;
        try {
            String hostName = System.getProperty("esptouch.host");
            InetAddress host = hostName == null || hostName.isEmpty()
                    ? InetAddress.getLoopbackAddress() : InetAddress.getByName(hostName);
            int port = Integer.parseInt(System.getProperty("esptouch.port", "18266"));
            byte[] message = ("ESPTOUCH\nssid=" + text(mSsid) + "\nbssid=" + text(mBssid)
                    + "\npassword=" + text(mPassword)).getBytes(UTF_8);
            DatagramPacket request = new DatagramPacket(message, message.length, host, port);
            byte[] buffer = new byte[512];
            long start = System.nanoTime() / 1000000L;
            long nextSend = start;
            long deadline = start + TIMEOUT_MS;
            while (!mCancelled && result == null) {
                long now = System.nanoTime() / 1000000L;
                if (now >= deadline) {
                    break;
                }
                if (now >= nextSend) {
                    socket.send(request);
                    nextSend = now + RESEND_MS;
                }
                socket.setSoTimeout((int) Math.max(1, Math.min(nextSend, deadline) - now));
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                result = parse(new String(reply.getData(), reply.getOffset(), reply.getLength(), UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            if (!mCancelled) {
                Log.w(TAG, "esptouch failed", e);
            }
        } finally {
            socket.close();
        }
        if (mCancelled) {
            return new EsptouchResult(false, null, null, true);
        }
        if (result == null) {
            return new EsptouchResult(false, null, null, false);
        }
        IEsptouchListener listener = mListener;
        if (listener != null) {
            listener.onEsptouchResultAdded(result);
        }
        return result;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** "bssid=<12 hex digits>\nip=<a.b.c.d>" to a successful result; anything else to null. */
    private static IEsptouchResult parse(String answer) {
        String bssid = null;
        String ip = null;
        for (String line : answer.split("\n")) {
            line = line.trim();
            if (line.startsWith("bssid=")) {
                bssid = line.substring(6);
            } else if (line.startsWith("ip=")) {
                ip = line.substring(3);
            }
        }
        if (bssid == null || !bssid.matches("[0-9a-fA-F]{12}")
                || ip == null || !ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            return null;
        }
        try {
            return new EsptouchResult(true, bssid, InetAddress.getByName(ip), false);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /** Stops a running executeForResult, which then returns a cancelled result. */
    public synchronized void interrupt() {
        mCancelled = true;
        if (mSocket != null) {
            mSocket.close();
        }
    }
}
