/*
 * Exercises the Measure screen under Robolectric by comparing what its views show with what the
 * same API returns when queried directly. Each test starts with openMeasure, which creates a new
 * user with one sensor, sets that sensor's state and clock on the server, and opens the screen
 * from the Home row. The test then drives the screen with clicks, synthetic touches and idle time.
 * The shared field id holds the sensor of the latest openMeasure call, and every device path built
 * by the helpers reads it. Checks that read view text first wait on the answer they depend on,
 * through waitFor, idleFor or loaded.
 */
package com.example.cem.meterboxconnect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cem.cemview.linechart.CEMLineChart;
import com.example.cem.meterboxconnect.AppTestBase;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.HomeDeviceBean;
import com.example.cem.meterboxconnect.fragment.HistoryDataFragment;
import com.example.cem.meterboxconnect.tools.DecimalFormatUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MeasureJobsTest extends AppTestBase {
    /**
     * Milliseconds, as used by server.devices.advance and idleFor; HOUR is 3 600 000.
     */
    private static final long MIN = 60000, HOUR = 60 * MIN;
    /**
     * Overwritten by every openMeasure call; values, runs and the inline API paths all build on
     * it, so they only make sense after that call.
     */
    private String id;

    /** A signed-in user with one sensor (switched on when run, its hub gone when offline), the clock moved on, and Measure opened from its Home row. */
    private MeasureActivity openMeasure(boolean run, long runFor, boolean offline) throws Exception {
        String email = newEmail();
        seedUser(email, "secret1");
        signIn(email, "secret1");
        // nanoTime keeps the gateway id distinct between calls, so the disconnection below takes
        // only this test's hub offline.
        String gateway = "gw" + System.nanoTime();
        // Only one sensor is added, so homeRowIntent can take row 0 of the status list.
        id = addSensors(gateway, 1).get(0);
        if (run) {
            // Switching the sensor on before the clock advance is what lets readings accrue during
            // runFor; with run false the device stays idle.
            api("/v1/devicecontroll/devices/" + id + "/operation/1");
        }
        // Moves the server's device clock rather than waiting; 3 * HOUR leaves at least 59
        // readings in the last hour, as the first test asserts.
        server.devices.advance(runFor);
        if (offline) {
            // Disconnects by gatewayId rather than device id, so the sensor's status row, read
            // next, shows it as off.
            api("/v1/devicecontroll/devices/hub/vibrates/disconnection", "gatewayId", gateway);
        }
        // Started after every server change, so the screen's first requests see the final state.
        return start(MeasureActivity.class, homeRowIntent());
    }

    /** The intent HomeFragment.onItemClick builds for the device's row. */
    private Intent homeRowIntent() throws Exception {
        // Row 0 is this user's only device; converting the JSON row to the same bean class gives
        // MeasureActivity the extra a real tap would carry.
        JSONObject row = api("/v1/measure/latest/teams/0/devices/status").getJSONObject("data")
                .getJSONArray("deviceStatus").getJSONObject(0);
        return new Intent(app, MeasureActivity.class)
                .putExtra("deviceInfo", row.toJavaObject(HomeDeviceBean.DeviceStatusBean.class));
    }

    private static String text(View root, int id) {
        // Searches only below root, so callers pass the decor view for status labels and the
        // circle for the value labels.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Readings from the last given number of seconds of server time; tests compare its size with
     * the chart's entry count for 3600 and 28800.
     */
    private JSONArray values(int seconds) throws Exception {
        return api("/v1/measure/latest/devices/" + id + "/datas", "times", "" + seconds).getJSONObject("data").getJSONArray("values");
    }

    private static int entries(CEMLineChart chart) {
        // Counts data set 0 only, the series the tests expect the readings in.
        return chart.getLineChart().getLineData().getDataSets().get(0).getEntryCount();
    }

    private JSONArray runs() throws Exception {
        // First page of up to 50 runs; the tests treat element 0 as the newest run.
        return api("/v1/measure/history/devices/" + id + "/status", "pageNum", "1", "pageSize", "50").getJSONObject("data").getJSONArray("list");
    }

    /** The range's DevDatas has answered (its loading dialog is gone). */
    private static boolean loaded() {
        // Also needs some dialog to have been shown: before the first request getLatestDialog is
        // null and this is false, so a wait cannot pass before loading starts.
        return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
    }

    private static void check(MeasureActivity m, int id) {
        ((RadioButton) m.findViewById(id)).performClick();
        // Lets the click's queued work run before the caller waits on the new range.
        idleFor(0);
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up share the same point and downTime, 50 ms apart, so the view sees a tap
        // rather than a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Pulls the list up past its end, as a finger would. */
    private static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        // 400 dp converted to pixels keeps the pull the same physical length at any density.
        float d = 400 * v.getResources().getDisplayMetrics().density;
        // At density 1 the finger goes from y 500 to 450 and then to 0, an upward pull of 500 px
        // that the refresh layout takes as load more.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, d + 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, d + 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    @Test
    public void liveValuesRangeVibrationOrAccelerationGraphAndList() throws Exception {
        // Three hours of running gives more than an hour of readings, so the 1 h and 8 h sets
        // differ in size.
        final MeasureActivity m = openMeasure(true, 3 * HOUR, false);
        final View circle = m.findViewById(R.id.center_circle);
        // Read before any further clock advance, so it is the reading the circle shows at start.
        final JSONObject latest = api("/v1/measure/latest/devices/" + id).getJSONObject("data");
        waitFor(() -> "WORK".equals(text(m.getWindow().getDecorView(), R.id.status_tv)));
        assertEquals("ON", text(circle.getRootView(), R.id.device_status));
        assertEquals("STOP", text(circle.getRootView(), R.id.btn_status));
        // Vibration is the default mode: X shows vibrateX with three decimals, while temperature
        // shows the plain double string.
        assertEquals(DecimalFormatUtils.DoubleFormat3(latest.getDouble("vibrateX")), text(circle, R.id.x_value));
        assertEquals(String.valueOf(latest.getDouble("tmp")), text(circle, R.id.tv_temperature));
        assertEquals("mm/s", text(circle, R.id.x_unit));

        // 1 h by default: the graph holds that hour's readings (oldest first) and draws them
        final CEMLineChart chart = m.findViewById(R.id.cem_line_chart);
        // Counted at the same server clock the screen used, so the chart must end with exactly
        // this many entries.
        final int hour = values(3600).size();
        waitFor(() -> entries(chart) == hour);
        assertTrue(hour >= 59 && hour < values(28800).size());
        // Rendering into an offscreen 480x320 bitmap only checks that drawing with the loaded data
        // completes without an exception.
        chart.getLineChart().draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));

        // 8 h asks DevDatas with 28800 s
        check(m, R.id.radio2);
        // The 8 h range is expected to replace the graph's data with exactly these readings.
        final int eight = values(28800).size();
        waitFor(() -> entries(chart) == eight);

        // the 30 s poll adds the newest reading to the graph
        server.devices.advance(MIN);
        idleFor(30000);
        waitFor(() -> entries(chart) == eight + 1);

        // list of the range, newest first; A shows acceleration in g in the circle and the list
        check(m, R.id.radio_list);
        final RecyclerView list = m.findViewById(R.id.recycler);
        // The list mode shows the same eight + 1 readings the graph holds after the poll.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == eight + 1);
        check(m, R.id.radio_a);
        // Fetched again because the poll moved the newest reading on since latest was read.
        JSONObject now = api("/v1/measure/latest/devices/" + id).getJSONObject("data");
        assertEquals(DecimalFormatUtils.DoubleFormat3(now.getDouble("accelerationX")), text(circle, R.id.x_value));
        assertEquals("g", text(circle, R.id.x_unit));
        // A RecyclerView only binds rows during layout, so it is measured and laid out at 480x800
        // before row 0, the newest reading, can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(DecimalFormatUtils.DoubleFormat3(now.getDouble("accelerationX")), text(row, R.id.tv_x));
        // The row keeps only the part after the space, so a measureTime of the form "yyyy-MM-dd
        // HH:mm:ss" shows as HH:mm:ss.
        assertEquals(now.getString("measureTime").split(" ")[1], text(row, R.id.tv_time));
    }

    @Test
    public void runAndStopSwitchTheDeviceAndItsRun() throws Exception {
        // Not switched on and no clock advance, so the device starts idle and its button offers
        // RUN.
        final MeasureActivity m = openMeasure(false, 0, false);
        final View root = m.getWindow().getDecorView();
        // Also waiting for loaded keeps the click from landing while the range's loading dialog is
        // up.
        waitFor(() -> "RUN".equals(text(root, R.id.btn_status)) && loaded());
        click(m, R.id.btn_status);
        waitFor(() -> "STOP".equals(text(root, R.id.btn_status)));
        assertEquals("WORK", text(root, R.id.status_tv));
        // Starting the device opens a run on the server, which is the newest history entry, in
        // state WORK.
        assertEquals("WORK", runs().getJSONObject(0).getString("runState"));

        click(m, R.id.btn_status);
        waitFor(() -> "RUN".equals(text(root, R.id.btn_status)));
        assertEquals("STOP", text(root, R.id.status_tv));
        JSONArray runs = runs();
        // Stop closes the same run instead of adding one, so there is still a single entry.
        assertEquals(1, runs.size());
        assertEquals("STOP", runs.getJSONObject(0).getString("runState"));
    }

    @Test
    public void offlineDeviceIsRefusedByTheScreen() throws Exception {
        // offline true disconnects the hub before the screen opens, so the device arrives as OFF.
        final MeasureActivity m = openMeasure(false, 0, true);
        final View root = m.getWindow().getDecorView();
        waitFor(() -> "OFF".equals(text(root, R.id.device_status)) && loaded());
        click(m, R.id.btn_status);
        waitForToast(m.getString(R.string.device_offline));
        // The screen refuses before any operation call, so no run was opened.
        assertEquals(0, runs().size());
    }

    @Test
    public void runsArePagedWithLoadMoreAndARowOpensItsDay() throws Exception {
        final MeasureActivity m = openMeasure(false, 0, false);
        // Twelve half-hour runs, each switched on and then off, are more than one page of ten.
        for (int i = 0; i < 12; i++) {
            api("/v1/devicecontroll/devices/" + id + "/operation/1");
            server.devices.advance(30 * MIN);
            api("/v1/devicecontroll/devices/" + id + "/operation/0");
        }
        click(m, R.id.history_btn);
        final RecyclerView list = m.findViewById(R.id.recycler);
        // The first page holds 10 of the 12 runs.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Scrolling to the last row first puts the list at its end, so the pull asks for the next
        // page.
        list.scrollToPosition(9);
        idleFor(100);
        pullUp(m.findViewById(R.id.refresh_layout));
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // The server's newest run, which the screen's row 0 must match.
        JSONObject newest = runs().getJSONObject(0);
        list.scrollToPosition(0);
        idleFor(100);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(newest.getString("dataNum"), text(row, R.id.number));
        // performClick returns true only when a click listener is set on item_View.
        assertTrue(row.findViewById(R.id.item_View).performClick());
        Intent day = nextIntent(m);
        assertEquals(SelectDateActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(id, day.getStringExtra("deviceId"));
        // The day screen receives the run's start time, which also picks the day queried below.
        assertEquals(newest.getString("startTime"), day.getStringExtra("startTime"));

        // the day's graph: a tap at its right end selects the day's newest reading
        final SelectDateActivity d = (SelectDateActivity) start(SelectDateActivity.class, day);
        final CEMLineChart chart = d.findViewById(R.id.cem_line_chart);
        waitFor(() -> chart.getLineChart().getLineData() != null && entries(chart) > 1);
        // The first 10 characters of startTime with '-' turned into '/' give the day, so
        // "yyyy-MM-dd HH:mm:ss" becomes "yyyy/MM/dd"; element 0 of the day's list is the reading
        // the right end should select.
        JSONObject last = api("/v1/measure/history/devices/" + id + "/datas", "date", newest.getString("startTime").substring(0, 10).replace('-', '/'))
                .getJSONObject("data").getJSONArray("vibrateXyzTmpDTOList").getJSONObject(0);
        View c = chart.getLineChart();
        // Measured, laid out and drawn at 480x320 so the chart has a size on which to map the
        // tap's position to an entry.
        c.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        c.layout(0, 0, 480, 320);
        c.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
        // x 478 of a 480-wide chart is at its right end, and y 160 is halfway down.
        tap(c, 478, 160);
        assertEquals(last.getString("measureTime"), text(d.getWindow().getDecorView(), R.id.tv_slelect_time));
        // The value label prefixes "x" to vibrateX with three decimals.
        assertEquals("x" + DecimalFormatUtils.DoubleFormat3(last.getDouble("vibrateX")), text(d.getWindow().getDecorView(), R.id.tv_x_value));
    }

    @Test
    public void loadMoreAfterAFailedFirstPageEndsAtOnce() throws Exception {
        final MeasureActivity m = openMeasure(false, 0, false);
        // Removes the device before the history tab opens, so the history request that follows is
        // for a removed device.
        api("/v1/deviceinfo/devices/" + id + "/remove");
        click(m, R.id.history_btn);
        HistoryDataFragment runs = null;
        // Keeps the last HistoryDataFragment found; runs stays null if none is attached, and the
        // field reads below would then throw.
        for (android.support.v4.app.Fragment f : m.getSupportFragmentManager().getFragments()) {
            runs = f instanceof HistoryDataFragment ? (HistoryDataFragment) f : runs;
        }
        // Copied to a final local because runs is reassigned in the loop and the lambda needs an
        // effectively final variable.
        final HistoryDataFragment list = runs;
        // The status request is in the server log and isRefresh is cleared once its answer has
        // been handled.
        waitFor(() -> server.logLines().contains("GET /v1/measure/history/devices/" + id + "/status") && !list.isRefresh);
        pullUp(m.findViewById(R.id.refresh_layout));
        idleFor(100);
        // isLoadMore still false after the pull means no second page request was started.
        assertFalse(runs.isLoadMore);
    }

    @Test
    public void topBarOpensTheDevicesAlarmsAndSetup() throws Exception {
        // Ten minutes of running is enough for WORK; the range chosen next matters only for the
        // times extra.
        final MeasureActivity m = openMeasure(true, 10 * MIN, false);
        waitFor(() -> "WORK".equals(text(m.getWindow().getDecorView(), R.id.status_tv)) && loaded());
        // radio3 is the range whose 86400 s the alarm intent carries.
        check(m, R.id.radio3);
        click(m, R.id.main_top_rightbtn1);
        Intent alarms = nextIntent(m);
        assertEquals(AlarmActivity.class.getName(), alarms.getComponent().getClassName());
        assertEquals(id, alarms.getStringExtra("deviceId"));
        assertEquals(86400, alarms.getIntExtra("times", 0));
        assertEquals(MeasureActivity.class.getName(), alarms.getStringExtra("className"));

        click(m, R.id.main_top_rightbtn4);
        Intent set = nextIntent(m);
        assertEquals(DeviceSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(id, set.getStringExtra("deviceId"));
        // true because openMeasure switched the device on.
        assertTrue(set.getBooleanExtra("isRunning", false));
    }
}
