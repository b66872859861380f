/*
 * Robolectric checks for three app rules, driven through the shadowed framework services.
 * PermissionsHelper must hand each request's result to that request's own callback, even when two
 * helpers are built in the same millisecond. UnitTool must fall back to vibration unit "01" and
 * temperature unit "11" unless a stored DeviceParametersInfo carries other values.
 * WifiUtil.is24GHzWifi must judge the band only from the scan result whose BSSID matches the
 * connected access point. onWifi replaces the whole shadowed Wi‑Fi state on each call, so every
 * later call overrides the one before.
 */
package com.example.cem.meterboxconnect.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.example.cem.meterboxconnect.AppTestBase;
import com.example.cem.meterboxconnect.activity.LoginActivity;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;
import com.example.cem.meterboxconnect.greendao.DaoHelp;
import com.example.easypermissions.PermissionsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The units the history list shows for a device, the wizard's 2.4 GHz check, and whose callback a permission result reaches. */
public class CoreRulesTest extends AppTestBase {

    @Test
    public void twoPermissionRequestsMadeInOneMillisecondEachReachTheirOwnCallback() throws Exception {
        // Granting the permission up front means neither request needs a prompt; the assertion
        // placed right after request() relies on both callbacks having already run.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity a = start(LoginActivity.class);
        final List<Integer> got = new ArrayList<>();
        PermissionsHelper first, second;
        long t;
        // Repeats until both helpers are created within one clock reading, so the case under test
        // is always two helpers that share a millisecond.
        do {
            t = System.currentTimeMillis();
            first = PermissionsHelper.with(a).addPermission(Manifest.permission.CAMERA).requestCode(1)
                    .addPermissionCallback((p, state, code) -> got.add(code * 10 + 1));
            second = PermissionsHelper.with(a).addPermission(Manifest.permission.CAMERA).requestCode(2)
                    .addPermissionCallback((p, state, code) -> got.add(code * 10 + 2));
        } while (System.currentTimeMillis() != t);
        first.request();
        second.request();
        // [11, 22] means each callback got its own request code, and the two ran in request order.
        assertEquals(Arrays.asList(11, 22), got);
    }

    @Test
    public void unitsComeFromTheStoredSettingsElseMmAndCelsius() {
        DeviceParametersInfo bare = new DeviceParametersInfo();
        // The nanoTime suffix gives each device ID a fresh value, so a row stored earlier under
        // the same ID cannot change the result.
        bare.setDevice_id("dev-bare-" + System.nanoTime());
        DaoHelp.getInstance().addDeviceparametersInfo(bare);
        DeviceParametersInfo set = new DeviceParametersInfo();
        set.setDevice_id("dev-set-" + System.nanoTime());
        set.setVibrateUnit("02");
        set.setTmpUnit("12");
        DaoHelp.getInstance().addDeviceparametersInfo(set);
        // Covers empty, null, never-stored, and stored-without-units IDs. Each case passes its ID
        // as the assertion message, so a failure names the case.
        for (String id : new String[]{"", null, "dev-none", bare.getDevice_id()}) {
            assertEquals(id, "01", UnitTool.getVibrationUnit(id));
            assertEquals(id, "11", UnitTool.getTempUnit(id));
        }
        // Stored unit codes come back unchanged.
        assertEquals("02", UnitTool.getVibrationUnit(set.getDevice_id()));
        assertEquals("12", UnitTool.getTempUnit(set.getDevice_id()));
    }

    @Test
    public void onlyTheConnectedAccessPointsBandCounts() {
        WifiUtil util = new WifiUtil(app);
        // another access point on 2.4 GHz is listed first; ours is on 5 GHz
        onWifi(scan("02:00:00:00:00:09", 2412), scan("02:11:22:33:44:55", 5180));
        // The 2.4 GHz entry (2412 MHz) is listed first but belongs to the other BSSID, so the
        // first scan result must not decide the answer.
        assertFalse(util.is24GHzWifi());
        // The frequencies are swapped: the connected BSSID is now at 2462 MHz, which is in the 2.4
        // GHz band.
        onWifi(scan("02:00:00:00:00:09", 5745), scan("02:11:22:33:44:55", 2462));
        assertTrue(util.is24GHzWifi());
        // not connected: no BSSID to match
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The connection info and scans from the previous onWifi stay in place, with the matching
        // entry still at 2462 MHz, so this false comes only from the disconnected network state.
        assertFalse(util.is24GHzWifi());
    }

    private void onWifi(ScanResult... results) {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        // This BSSID equals the second scan in both calls, making that entry the only one that can
        // match.
        shadowOf(info).setBSSID("02:11:22:33:44:55");
        shadowOf(wm).setConnectionInfo(info);
        shadowOf(wm).setScanResults(Arrays.asList(results));
        // Reports Wi‑Fi as connected on every call, which undoes any earlier disconnected state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Only BSSID and frequency are filled in; every other ScanResult field keeps its default.
     */
    private static ScanResult scan(String bssid, int mhz) {
        ScanResult r = new ScanResult();
        r.BSSID = bssid;
        r.frequency = mhz;
        return r;
    }
}
