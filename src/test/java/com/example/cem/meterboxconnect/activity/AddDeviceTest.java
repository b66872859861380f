/*
 * Drives the add-device wizard end to end under Robolectric. Each test signs in through the app's
 * own screens and opens AddDeviceActivity from Home or from a device row, then walks its stacked
 * fragment steps by clicking views in the step on top. Wi-Fi state is faked through the
 * WifiManager and ConnectivityManager shadows, while hubs, sensors and server log lines come from
 * the test server. Two tests point the esptouch.port system property at a loopback socket that
 * never replies, and clear it in a finally block. The helpers at the end find views in the top
 * step and lay out RecyclerViews so their rows can be read and clicked.
 */
package com.example.cem.meterboxconnect.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.cem.meterboxconnect.AppTestBase;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.fragment.ConnectDeviceFragment;
import com.example.cem.meterboxconnect.fragment.ConnectSuccessFragment;
import com.example.cem.meterboxconnect.fragment.SelectHubFragment;
import com.example.cem.meterboxconnect.fragment.SelectWifiFragment;
import com.example.cem.meterboxconnect.view.MySpinnerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddDeviceTest extends AppTestBase {

    @Test
    public void pairNewHubOverWifiListsItsSensors() throws Exception {
        AddDeviceActivity add = openWizard();
        // The first step opens with this sensor type preselected and a tip dialog on top, which is
        // acknowledged with its OK button before moving on.
        assertEquals("Vibration & Temperature Sensor", ((MySpinnerView) view(add, R.id.type_spinner)).getCurrentString());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.hint_btn_ok).performClick();
        tap(add, R.id.btn_ok);
        // The nanoTime suffix makes the SSID unique, so the "joined Wi-Fi" log line waited for
        // below can only come from this pairing.
        String ssid = "Plant-" + System.nanoTime();
        // 2437 is the scan frequency in MHz. Unlike the 5180 network in
        // wifiStepChecksAndHubThatNeverAnswers, it raises no wifiHint dialog after OK, so
        // provisioning starts straight away.
        wifi(ssid, 2437);
        tap(add, R.id.btn_new_hub);
        // The password step prefills the SSID from the faked connection info.
        assertEquals(ssid, text(add, R.id.edit_ssid));
        enter(add, R.id.edit_pwd, "wifi-pass");
        tap(add, R.id.btn_ok);
        waitFor(() -> server.logLines().toString().contains("joined Wi-Fi \"" + ssid + "\""));
        waitFor(() -> { // the progress ring ticks on until the hub's answer is seen
            idleFor(1000);
            return current(add) instanceof ConnectSuccessFragment;
        });
        assertEquals(add.getString(R.string.distribution_network_success), toast());
        // The new hub is expected to list three sensors, and the first one is not yet added to the
        // account.
        RecyclerView sensors = waitRows(add, 3);
        String hub = text(add, R.id.hub_id);
        // The hub id must be six lowercase hex pairs joined by colons. The id is also the
        // assertion message, so a failure shows the actual value.
        assertTrue(hub, hub.matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        // Sensor ids derive from the hub id: hub 02:0a:1b:2c:3d:4e gives first sensor
        // S020a1b2c3d4e-1.
        assertEquals("S" + hub.replace(":", "") + "-1", label(sensors, 0, R.id.tv_id));
        assertEquals(add.getString(R.string.notAdd), label(sensors, 0, R.id.device_status));
        // the tip was acknowledged: a new wizard does not show it again
        start(AddDeviceActivity.class);
        // The same instance means the second wizard created no new dialog.
        assertSame(tip, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pickExistingHubListsItsSensors() throws Exception {
        HomeActivity home = signIn(seeded(), "secret1");
        String gw = newGateway();
        // The fresh gateway gets zero sensors added, so the new user's hub list holds just this
        // hub.
        addSensors(gw, 0);
        click(home, R.id.no_device_tv);
        // Home has no added devices, so its empty-state text is the way into the wizard.
        AddDeviceActivity add = (AddDeviceActivity) next(home);
        tap(add, R.id.btn_ok);
        RecyclerView hubs = waitRows(add, 1);
        assertEquals("Hub ID:" + gw, label(hubs, 0, R.id.hub_name));
        // Choosing an existing hub skips the Wi-Fi steps and goes straight to that hub's sensor
        // list.
        cell(hubs, 0, R.id.hub_name).performClick();
        waitRows(add, 3);
        assertEquals(gw, text(add, R.id.hub_id));
    }

    @Test
    public void sensorsOfHubBlinkAddRunSetThenHomeListsTheSensor() throws Exception {
        Intent toHome = logIn();
        String gw = newGateway();
        // This sensor is added and then switched on through operation/1. It is the one expected
        // later as running.
        String working = addSensors(gw, 1).get(0);
        api("/v1/devicecontroll/devices/" + working + "/operation/1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        RecyclerView list = home.get().findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        click(home.get(), R.id.home_top_rightbtn2);
        // Home is paused while the wizard is on top. Its list is checked for a second row only
        // after the matching resume.
        home.pause();
        AddDeviceActivity add = (AddDeviceActivity) next(home.get());
        tap(add, R.id.btn_ok);
        cell(waitRows(add, 1), 0, R.id.hub_name).performClick();
        RecyclerView rows = waitRows(add, 3);
        // Row 1 is a sensor that is not yet added; row 0 is the sensor added above.
        String sensor = label(rows, 1, R.id.tv_id);
        // The toggle makes the server blink that sensor's LED. Clicking the status cell then adds
        // the sensor, and only after the success toast does its right button read run.
        cell(rows, 1, R.id.togglebutton).performClick();
        waitFor(() -> server.logLines().contains("sensor " + sensor + " blinks its LED"));
        cell(rows, 1, R.id.device_status).performClick();
        waitForToast(add.getString(R.string.add_device_success));
        waitFor(() -> add.getString(R.string.run).equals(label(rows, 1, R.id.right_btn)));
        cell(rows, 1, R.id.right_btn).performClick();
        Intent run = nextIntent(add);
        assertEquals(DeviceSetActivity.class.getName(), run.getComponent().getClassName());
        // A just-added sensor opens DeviceSetActivity with isFirstAdd true and isRunning false.
        assertEquals(sensor + " first:true running:false", setUp(run));
        assertEquals(add.getString(R.string.set), label(rows, 0, R.id.right_btn));
        cell(rows, 0, R.id.right_btn).performClick();
        // The sensor switched on earlier opens the same screen with both flags reversed.
        assertEquals(working + " first:false running:true", setUp(nextIntent(add)));
        add.onBackPressed();
        assertTrue(add.isFinishing());
        home.resume();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Sensor 2", label(list, 1, R.id.device_name));
    }

    @Test
    public void connectOfflineDeviceReconnectsOrProvisionsTheHub() throws Exception {
        Intent toHome = logIn();
        String gw = newGateway();
        String id = addSensors(gw, 1).get(0);
        // The disconnection call marks the hub offline, so Home's single row offers Connect.
        api("/v1/devicecontroll/devices/hub/vibrates/disconnection", "gatewayId", gw);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        RecyclerView list = home.get().findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Connect", label(list, 0, R.id.btn_status));
        // the hub is back on line (the list still shows the device offline): reconnect mode
        api("/v1/devicecontroll/devices/hub/vibrates", "gatewayId", gw, "allow", "1");
        cell(list, 0, R.id.btn_status).performClick();
        home.pause();
        AddDeviceActivity add = (AddDeviceActivity) next(home.get());
        // Because the hub answers again, the wizard opens in its reconnect view, which shows the
        // offline device's id.
        waitFor(() -> add.findViewById(R.id.reConnect_layout).getVisibility() == View.VISIBLE);
        assertEquals(id, text(add, R.id.device_id));
        // After 3 s of idle time the reconnect view hands control back to Home.
        idleFor(3000);
        assertEquals(HomeActivity.class.getName(), nextIntent(add).getComponent().getClassName());
        // the hub is off: the wizard opens at its Wi-Fi step
        api("/v1/devicecontroll/devices/hub/vibrates/disconnection", "gatewayId", gw);
        home.resume();
        cell(list, 0, R.id.btn_status).performClick();
        Intent again = nextIntent(home.get());
        // With the hub offline, Home starts the wizard with isConnectHub set, and a wizard built
        // from that intent opens at SelectWifiFragment.
        assertTrue(again.getBooleanExtra("isConnectHub", false));
        assertTrue(current(Robolectric.buildActivity(AddDeviceActivity.class, again).setup().get()) instanceof SelectWifiFragment);
    }

    @Test
    public void wifiStepChecksAndHubThatNeverAnswers() throws Exception {
        AddDeviceActivity add = openWizard();
        tap(add, R.id.btn_ok);
        // With Wi-Fi reported as DISCONNECTED, choosing a new hub shows disconnectWifiHint, and
        // after OK the wizard stays on SelectHubFragment.
        wifiState(NetworkInfo.State.DISCONNECTED);
        tap(add, R.id.btn_new_hub);
        assertEquals(add.getString(R.string.disconnectWifiHint), dialogView(R.id.hint_view).getText().toString());
        dialogView(R.id.hint_btn_ok).performClick();
        idleFor(0);
        assertTrue(current(add) instanceof SelectHubFragment);

        wifi("Office5G", 5180);
        tap(add, R.id.btn_new_hub);
        // Tapping OK with the password empty gives a passwordEmpty toast and no provisioning.
        tap(add, R.id.btn_ok);
        assertEquals(add.getString(R.string.passwordEmpty), toast());
        enter(add, R.id.edit_pwd, "wifi-pass");
        tap(add, R.id.btn_ok);
        assertEquals(add.getString(R.string.wifiHint), dialogView(R.id.hint_view).getText().toString());
        // Port 0 lets the system pick a free loopback port. The socket is never read, so nothing
        // sent there is answered.
        DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        System.setProperty("esptouch.port", String.valueOf(silent.getLocalPort()));
        try {
            // hint_btn_cancle dismisses the wifiHint dialog and still goes on to the connect step.
            dialogView(R.id.hint_btn_cancle).performClick();
            idleFor(0);
            assertTrue(current(add) instanceof ConnectDeviceFragment);
            // Sixty seconds of idle time let the unanswered provisioning expire, so the failure
            // toast appears and the wizard falls back to the Wi-Fi step.
            idleFor(60000);
            assertEquals(add.getString(R.string.distribution_network_failure), toast());
            assertTrue(current(add) instanceof SelectWifiFragment);
        } finally {
            // Cleared and closed even when an assertion fails, so later tests never inherit the
            // silent port.
            System.clearProperty("esptouch.port");
            silent.close();
        }
    }

    @Test
    public void provisioningLeftForAnotherAppStartsAgainOnReturn() throws Exception {
        HomeActivity home = signIn(seeded(), "secret1");
        click(home, R.id.home_top_rightbtn2);
        ActivityController<AddDeviceActivity> c = Robolectric.buildActivity(AddDeviceActivity.class, nextIntent(home)).setup();
        AddDeviceActivity add = c.get();
        tap(add, R.id.btn_ok);
        wifi("Yard-" + System.nanoTime(), 2437);
        tap(add, R.id.btn_new_hub);
        enter(add, R.id.edit_pwd, "wifi-pass");
        DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        System.setProperty("esptouch.port", String.valueOf(silent.getLocalPort()));
        try {
            tap(add, R.id.btn_ok);
            assertTrue(current(add) instanceof ConnectDeviceFragment);
            // Lets 200 ms of real time pass while the silent port is in effect, before the app is
            // paused and stopped.
            Thread.sleep(200);
            c.pause().stop();
        } finally {
            System.clearProperty("esptouch.port");
            silent.close();
        }
        // back in the app, with the hub now answering: a new pass reaches it before the ring runs out
        c.start().resume();
        waitFor(() -> {
            idleFor(1000);
            return current(add) instanceof ConnectSuccessFragment;
        });
    }

    // ---------------------------------------------------------------- helpers

    private String seeded() {
        // Each call creates a new account, always with the password secret1.
        String email = newEmail();
        seedUser(email, "secret1");
        return email;
    }

    /** Signs in; returns the intent of the Home screen (not started yet). */
    private Intent logIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.input_email, seeded());
        type(login, R.id.input_pwd, "secret1");
        click(login, R.id.button_login);
        return nextIntent(login);
    }

    private AddDeviceActivity openWizard() throws Exception {
        HomeActivity home = signIn(seeded(), "secret1");
        click(home, R.id.home_top_rightbtn2);
        return (AddDeviceActivity) next(home);
    }

    private static String newGateway() {
        long n = System.nanoTime();
        // Here 02 is the first octet and the next five are the low 40 bits of nanoTime, one byte
        // each (>> binds tighter than &). For example, n = 0x0123456789 gives 02:01:23:45:67:89.
        return String.format("02:%02x:%02x:%02x:%02x:%02x", n >> 32 & 0xff, n >> 24 & 0xff, n >> 16 & 0xff, n >> 8 & 0xff, n & 0xff);
    }

    /** The phone is on this Wi-Fi, seen in the scan on that frequency. */
    private void wifi(String ssid, int mhz) {
        // The scan result carries the same BSSID as the connection info, which ties the given
        // frequency to the joined network.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE");
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:11:22:33:44:55");
        shadowOf(wm).setConnectionInfo(info);
        ScanResult scan = new ScanResult();
        scan.BSSID = "02:11:22:33:44:55";
        scan.frequency = mhz;
        shadowOf(wm).setScanResults(Collections.singletonList(scan));
        wifiState(NetworkInfo.State.CONNECTED);
    }

    private void wifiState(NetworkInfo.State state) {
        // DetailedState.valueOf takes the State's name, which works for CONNECTED and
        // DISCONNECTED. It throws IllegalArgumentException for a name that DetailedState lacks.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /** The wizard step on top. */
    private static Fragment current(AddDeviceActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.add_device_fragment);
    }

    /** A view of the step on top (hidden steps below have views with the same ids). */
    private static View view(AddDeviceActivity a, int id) {
        // Throws NullPointerException when no step is on top or the step has no view yet.
        return current(a).getView().findViewById(id);
    }

    private static void tap(AddDeviceActivity a, int id) {
        // The assertion fails if the view has no click listener. The idleFor(0) call follows so
        // that work posted by the click runs before the next step.
        assertTrue(view(a, id).performClick());
        idleFor(0);
    }

    private static String text(AddDeviceActivity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void enter(AddDeviceActivity a, int id, String s) {
        ((TextView) view(a, id)).setText(s);
    }

    private static TextView dialogView(int id) {
        // Used both for the hint text and for the dialog's buttons, which are clicked through the
        // TextView reference.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String setUp(Intent i) {
        // Condenses the set-up intent into one comparable string, for example "id first:true
        // running:false". A missing boolean extra reads as false.
        return i.getStringExtra("deviceId") + " first:" + i.getBooleanExtra("isFirstAdd", false)
                + " running:" + i.getBooleanExtra("isRunning", false);
    }

    private static RecyclerView waitRows(AddDeviceActivity a, int n) throws Exception {
        waitFor(() -> ((RecyclerView) view(a, R.id.recycler)).getAdapter().getItemCount() == n);
        // The recycler is looked up again after waiting because the step on top may have changed,
        // for example from the hub list to the sensor list.
        return (RecyclerView) view(a, R.id.recycler);
    }

    private static String label(RecyclerView rv, int i, int id) {
        return ((TextView) cell(rv, i, id)).getText().toString();
    }

    private static View cell(RecyclerView rv, int i, int id) {
        // Measuring and laying out the list at 1080×4000 makes it create view holders for the
        // visible rows. findViewHolderForAdapterPosition returns null for a row that was not laid
        // out, and the chained call then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }
}
