/*
 * Robolectric tests of HomeActivity: the device list with its latest readings and alarm badge, the
 * intents its rows start, paging of data records, the about page, drawer navigation and
 * double-back exit. Each test starts from signInFresh, adds devices on a hub from newHub and
 * changes server state through api and post. It reloads the screen with pull, which drags on a
 * refresh layout. Both pull and row call layout first, because a RecyclerView only binds view
 * holders after measure and layout, and the tall window keeps every row bound at once.
 */
package com.example.cem.meterboxconnect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.cem.meterboxconnect.AppTestBase;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.HomeDeviceBean;
import com.example.cem.meterboxconnect.fragment.AboutFragment;
import com.example.cem.meterboxconnect.fragment.DataFragment;
import com.example.cem.meterboxconnect.fragment.HomeFragment;
import com.example.cem.meterboxconnect.fragment.UserFragment;
import com.example.cem.meterboxconnect.tools.DateUtils;
import com.example.cem.meterboxconnect.tools.DecimalFormatUtils;
import com.example.cem.meterboxconnect.view.TextImageView;
import com.norribex.meterboxconnect.config.HealthNetConfig;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class HomeJobsTest extends AppTestBase {

    @Test
    public void deviceListShowsEachDeviceWithItsLatestReadingAndTheAlarmBadge() throws Exception {
        HomeActivity home = signInFresh();
        // A new account has no devices, so the empty-list message shows.
        assertEquals(home.getString(R.string.home_no_device), text(home, R.id.no_device_tv));

        List<String> ids = addSensors(newHub(), 2);
        api("/v1/deviceinfo/" + ids.get(0) + "/changename", "measurePoint", "Bearing A");
        // A vibration limit of 0.5 with its alarm on, then a run, so readings raise alarms counted
        // in alarmTotal.
        post("/v1/devicecontroll/devices/" + ids.get(0) + "/seting", "{\"vibrateHAlarmEnable\":true,\"vibrateHighAlarm\":0.5}");
        api("/v1/devicecontroll/devices/" + ids.get(0) + "/operation/1");
        server.devices.advance(60000);
        RecyclerView list = home.findViewById(R.id.recycler);
        // The list does not update by itself; a downward pull refreshes it.
        pull(home, R.id.smartRefresh, 300);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // The endpoint behind the list supplies the expected figures and alarm total.
        JSONObject shown = api("/v1/measure/latest/teams/0/devices/status").getJSONObject("data");
        JSONObject latest = shown.getJSONArray("deviceStatus").getJSONObject(0).getJSONObject("latestData");
        assertTrue(shown.getIntValue("alarmTotal") > 0);
        View run = row(home, list, 0);
        assertEquals("Pump 1", text(run, R.id.device_name));
        assertEquals("Bearing A", text(run, R.id.test_point));
        assertEquals("ON", text(run, R.id.device_status));
        assertEquals("WORK", text(run, R.id.status_tv));
        assertEquals("STOP", text(run, R.id.btn_status));
        assertEquals(DecimalFormatUtils.DoubleFormat3(latest.getDoubleValue("vibrateY")), text(run, R.id.value_y));
        assertEquals(DecimalFormatUtils.DoubleFormat1(latest.getDoubleValue("tmp")), text(run, R.id.value_temp));
        assertEquals("mm/s", text(run, R.id.vibrateUnit));
        assertEquals("°C", text(run, R.id.tempUnit));
        assertEquals(shown.getIntValue("alarmTotal"), ((TextImageView) run.findViewById(R.id.number_image)).getNum());
        View idle = row(home, list, 1);
        assertEquals("STOP", text(idle, R.id.status_tv));
        assertEquals("RUN", text(idle, R.id.btn_status));
        // An idle device without readings shows "___" in place of values.
        assertEquals("___", text(idle, R.id.value_x));

        TextImageView badge = home.findViewById(R.id.home_top_rightbtn1);
        assertEquals(shown.getIntValue("alarmTotal"), badge.getNum());
        click(home, R.id.home_top_rightbtn1);
        Intent alarms = nextIntent(home);
        assertEquals(AlarmActivity.class.getName(), alarms.getComponent().getClassName());
        // The badge opens AlarmActivity for team "0", passing the badge's count as alarmNum.
        assertEquals("0", alarms.getStringExtra("teamId"));
        assertEquals(badge.getNum(), alarms.getIntExtra("alarmNum", -1));
    }

    @Test
    public void deviceRowOpensMeasureRunOpensSettingsIconOpensBasicSettings() throws Exception {
        HomeActivity home = signInFresh();
        String id = addSensors(newHub(), 1).get(0);
        RecyclerView list = home.findViewById(R.id.recycler);
        pull(home, R.id.smartRefresh, 300);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        assertTrue(row(home, list, 0).performClick());
        Intent measure = nextIntent(home);
        assertEquals(MeasureActivity.class.getName(), measure.getComponent().getClassName());
        // The row passes the whole device bean as a Serializable extra.
        assertEquals(id, ((HomeDeviceBean.DeviceStatusBean) measure.getSerializableExtra("deviceInfo")).getDevice_id());

        assertTrue(row(home, list, 0).findViewById(R.id.btn_status).performClick());
        Intent set = nextIntent(home);
        assertEquals(DeviceSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(id, set.getStringExtra("deviceId"));
        // The RUN button passes isRunning false explicitly, which the hasExtra check makes sure
        // of.
        assertTrue(set.hasExtra("isRunning") && !set.getBooleanExtra("isRunning", true));

        assertTrue(row(home, list, 0).findViewById(R.id.item_icon).performClick());
        Intent basic = nextIntent(home);
        assertEquals(BasicSettingsActivity.class.getName(), basic.getComponent().getClassName());
        assertEquals(id, basic.getStringExtra("deviceId"));
        assertEquals("Pump 1", basic.getStringExtra("deviceName"));
    }

    @Test
    public void dataRecordsPageByTenAndOpenTheDayOfARun() throws Exception {
        HomeActivity home = signInFresh();
        String id = addSensors(newHub(), 1).get(0);
        // Eleven one-minute runs make eleven records: one full page of ten and a second page of
        // one.
        for (int i = 0; i < 11; i++) {
            api("/v1/devicecontroll/devices/" + id + "/operation/1");
            server.devices.advance(60000);
            api("/v1/devicecontroll/devices/" + id + "/operation/0");
        }
        // A page size of 1 fetches only the newest run, which must head the list.
        JSONObject newest = api("/v1/measure/history/devices/status", "pageNum", "1", "pageSize", "1")
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);

        drawer(home, R.id.nav_data);
        assertTrue(tab(home) instanceof DataFragment);
        assertEquals(home.getString(R.string.DataRecord), text(home, R.id.home_top_title));
        RecyclerView list = home.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        View first = row(home, list, 0);
        assertEquals(newest.getString("startTime"), text(first, R.id.tv_start_time));
        assertEquals("2", text(first, R.id.number));

        // Pulling up loads the next page, bringing the count to 11.
        pull(home, R.id.refresh_layout, -300);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        int asked = historyCalls();
        // At the last page a further pull-up makes no request, and a refresh makes exactly one and
        // drops back to the first ten.
        pull(home, R.id.refresh_layout, -300);   // last page: no call
        pull(home, R.id.refresh_layout, 300);    // a refresh: one call, back to the first page
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(asked + 1, historyCalls());

        assertTrue(row(home, list, 0).findViewById(R.id.item_View).performClick());
        Intent day = nextIntent(home);
        assertEquals(SelectDateActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(id, day.getStringExtra("deviceId"));
        assertEquals(newest.getString("startTime"), day.getStringExtra("startTime"));
        // The start time must survive DateUtils parsing and formatting unchanged.
        assertEquals(newest.getString("startTime"),
                DateUtils.dateToString(DateUtils.String2Date(day.getStringExtra("startTime")), "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void aboutShowsTheVersionName() throws Exception {
        HomeActivity home = signInFresh();
        drawer(home, R.id.nav_set);
        assertTrue(tab(home) instanceof AboutFragment);
        assertEquals("v:1.0.1", text(home, R.id.tv_version));
    }

    @Test
    public void drawerHeaderOpensUserAndBackReturnsToTheListThenLeaves() throws Exception {
        HomeActivity home = signInFresh();
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertTrue(nav.getHeaderView(0).performClick());
        // Waiting lets the fragment switch finish before the tab is checked.
        idleFor(1000);
        assertTrue(tab(home) instanceof UserFragment);
        assertEquals(home.getString(R.string.User), text(home, R.id.home_top_title));

        // Back from the user tab returns to the home tab instead of leaving.
        home.onBackPressed();
        idleFor(1000);
        assertTrue(tab(home) instanceof HomeFragment);
        assertEquals(home.getString(R.string.HomeTitle), text(home, R.id.home_top_title));

        // Waiting 2.5 s lets any earlier back press expire, so this one only shows the exit hint.
        idleFor(2500);
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_app_again_click), toast());
        assertTrue(tab(home) instanceof HomeFragment);
        SecurityManager old = System.getSecurityManager();
        // System.exit is turned into a SecurityException to keep the test JVM alive, while all
        // other permission checks pass; the old manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onBackPressed();
            fail("a second back within 2 s must leave");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static final AtomicInteger HUBS = new AtomicInteger();

    /** Signs a new account in and waits for the first (empty) device list. */
    private HomeActivity signInFresh() throws Exception {
        String email = newEmail();
        seedUser(email, "secret1");
        HomeActivity home = signIn(email, "secret1");
        waitFor(() -> home.findViewById(R.id.no_device_rl).getVisibility() == View.VISIBLE);
        return home;
    }

    private static String newHub() {
        // The low 24 bits of nanoTime fill the upper bytes and the counter the last, e.g. 0x123456
        // and counter 1 give "02:66:12:34:56:01".
        long n = (System.nanoTime() & 0xffffff) << 8 | (HUBS.incrementAndGet() & 0xff);
        return String.format("02:66:%02x:%02x:%02x:%02x", n >> 24 & 0xff, n >> 16 & 0xff, n >> 8 & 0xff, n & 0xff);
    }

    /** POSTs JSON to the stand-in with the saved token (set-up only). */
    private void post(String path, String json) throws Exception {
        // The saved access token goes in the query string, and the response is closed without
        // being read.
        String url = app.getString(R.string.baseurl) + path + "?access_token=" + HealthNetConfig.getInstance().getAccess_token();
        new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }

    private int historyCalls() {
        int n = 0;
        for (String line : server.logLines()) {
            // Counts history requests by exact log line, so the paging checks compare counts
            // before and after.
            n += line.equals("GET /v1/measure/history/devices/status") ? 1 : 0;
        }
        return n;
    }

    private static void drawer(HomeActivity home, int item) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // performIdentifierAction returns true only if the menu handled the item.
        assertTrue(nav.getMenu().performIdentifierAction(item, 0));
        idleFor(100);
    }

    private static Fragment tab(HomeActivity home) {
        // The fragment currently in the home container.
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment);
    }

    /** Lays the screen out tall enough for every row, so the list neither scrolls nor recycles. */
    private static void layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        // An exact 480 x 8000 size lays every row out, so findViewHolderForAdapterPosition finds a
        // holder for each.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 8000);
    }

    private static View row(Activity a, RecyclerView list, int i) {
        layout(a);
        // Returns the bound row at position i after layout.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Drags a finger down (dy > 0) or up (dy < 0) over the refresh layout, as a pull. */
    private static void pull(Activity a, int id, float dy) {
        layout(a);
        View v = a.findViewById(id);
        float x = v.getWidth() / 2f;
        // A down pull starts 50 px from the top and an up pull 50 px from the bottom, keeping the
        // whole drag inside the view.
        float y = dy > 0 ? 50 : v.getHeight() - 50;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy/10 each, 10 ms apart, e.g. dy 300 moves from y 50 to 350, then the
        // finger lifts at 120 ms.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        idleFor(10);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        // Reads text inside one list row rather than the whole window.
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
