/*
 * Checks AlarmActivity in its three entry modes (the user's alarms from Home's badge, one device
 * over a number of seconds, one device on a given day) plus the error path. sensorWithAlarms
 * builds the fixture each mode needs: a new user, one sensor whose high-temperature alarm fires on
 * every reading, and simulated minutes advanced on the server. The Home controller it keeps in the
 * home field lets tests pause and resume Home to reload the badge. Rows are read straight from the
 * adapter's bean list and checked for strict newest-first order.
 */
package com.example.cem.meterboxconnect.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.cem.meterboxconnect.AppTestBase;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.adapter.AlarmAdapter;
import com.example.cem.meterboxconnect.bean.AlarmInfoBean;
import com.example.cem.meterboxconnect.tools.DateUtils;
import com.example.cem.meterboxconnect.view.TextImageView;
import com.norribex.meterboxconnect.CEMConnectLib;
import com.norribex.meterboxconnect.CemDevParmObj;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AlarmJobsTest extends AppTestBase {
    /**
     * Incremented on each call as the gateway's last octet, so hubs created in one run differ.
     */
    private static final AtomicInteger HUB = new AtomicInteger();
    /**
     * Set by sensorWithAlarms, and read only by tests that called it first.
     */
    private ActivityController<HomeActivity> home;

    /**
     * Signs in (keeping Home's controller), adds one sensor whose every reading (about 30 °C) is over a
     * 0 °C high alarm, switches it on and lets {@code minutes} of readings (one a minute) pass.
     */
    private String sensorWithAlarms(int minutes) throws Exception {
        String email = newEmail();
        seedUser(email, "secret1");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.input_email, email);
        type(login, R.id.input_pwd, "secret1");
        click(login, R.id.button_login);
        home = Robolectric.buildActivity(HomeActivity.class, nextIntent(login)).setup();
        // Home's first (empty) list must have arrived, or its next reload is skipped while it refreshes.
        waitFor(() -> home.get().findViewById(R.id.no_device_rl).getVisibility() == View.VISIBLE);
        final String id = addSensors(String.format("02:a9:00:00:%02x:%02x", System.nanoTime() & 0xff,
                HUB.incrementAndGet()), 1).get(0);
        // A collect rate of 60 with the high-temperature alarm enabled makes each reading raise
        // one alarm.
        CemDevParmObj p = new CemDevParmObj();
        p.setCollectRate(60);
        p.setTmpHAlarmEnable(true);
        CEMConnectLib.getInstance().DevSeting(id, p);
        // The setting is awaited on the server before the sensor is switched on, so the first
        // readings are already checked against the alarm.
        waitFor(() -> api("/v1/deviceinfo/devices/" + id + "/parameters").getJSONObject("data")
                .getBooleanValue("tmpHAlarmEnable"));
        api("/v1/devicecontroll/devices/" + id + "/operation/1");
        // The long literal keeps the product in long arithmetic; 25 minutes is 1,500,000 ms.
        server.devices.advance(minutes * 60000L);
        return id;
    }

    private static AlarmActivity open(String... extras) {
        Intent intent = new Intent();
        // The extras are key/value pairs in order. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(AlarmActivity.class, intent);
    }

    private static List<AlarmInfoBean.AlarmDetailBean> rows(AlarmActivity a) {
        return ((AlarmAdapter) ((RecyclerView) a.findViewById(R.id.recycler)).getAdapter()).getAlarmDetailBeans();
    }

    private static void assertNewestFirst(List<AlarmInfoBean.AlarmDetailBean> rows) {
        for (int i = 1; i < rows.size(); i++) {
            // The comparison is on the alarmTime strings and is strict, so two equal times fail
            // too.
            assertTrue(rows.get(i - 1).getAlarmTime().compareTo(rows.get(i).getAlarmTime()) > 0);
        }
    }

    private TextImageView badge() {
        return home.get().findViewById(R.id.home_top_rightbtn1);
    }

    @Test
    public void homeBadgeOpensTheUsersAlarmsPagedNewestFirst() throws Exception {
        String id = sensorWithAlarms(25);
        home.pause().resume();
        // Twenty-five simulated minutes are expected to yield 26 unread alarms on the badge.
        waitFor(() -> badge().getNum() == 26);
        click(home.get(), R.id.home_top_rightbtn1);
        final AlarmActivity alarms = (AlarmActivity) next(home.get());
        waitFor(() -> rows(alarms).size() == 10);
        RecyclerView recycler = alarms.findViewById(R.id.recycler);
        // A height spec of 0 is UNSPECIFIED mode, so the first row's holder exists after the
        // explicit layout.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        recycler.layout(0, 0, 480, 2000);
        View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Temperature", ((TextView) row.findViewById(R.id.alarm_type)).getText().toString());
        assertEquals("High alarm", ((TextView) row.findViewById(R.id.alarm_gear)).getText().toString());
        assertEquals("°C", ((TextView) row.findViewById(R.id.alarm_unit)).getText().toString());
        assertEquals("Pump 1", ((TextView) row.findViewById(R.id.devices_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.device_id)).getText().toString().contains(id));
        // Pages hold 10 rows, so 26 alarms load as 10, 20, then 26. A fourth load adds nothing.
        alarms.onLoadMore(null);
        waitFor(() -> rows(alarms).size() == 20);
        alarms.onLoadMore(null);
        waitFor(() -> rows(alarms).size() == 26);
        alarms.onLoadMore(null);
        idleFor(500);
        assertEquals(26, rows(alarms).size());
        assertNewestFirst(rows(alarms));
    }

    @Test
    public void measureBadgeShowsTheDevicesAlarmsOfTheChosenSeconds() throws Exception {
        String id = sensorWithAlarms(120);
        final AlarmActivity alarms = start(AlarmActivity.class, new Intent().putExtra("deviceId", id)
                .putExtra("times", 3600).putExtra("className", MeasureActivity.class.getName()));
        waitFor(() -> !rows(alarms).isEmpty());
        int n = rows(alarms).size();
        // With 120 minutes of readings, the last 3600 seconds hold about 60 alarms, and the range
        // allows for the minute at each edge.
        assertTrue("alarms of the last hour: " + n, n >= 59 && n <= 61);
        assertEquals(id, rows(alarms).get(0).getDevice_id());
        assertNewestFirst(rows(alarms));
    }

    @Test
    public void dayBadgeShowsTheDevicesAlarmsOfThatDayOnly() throws Exception {
        String id = sensorWithAlarms(30);
        String newest = api("/v1/alarms/latest/devices/" + id + "/alarmsInfo", "times", "3600")
                .getJSONArray("data").getJSONObject(0).getString("alarmTime");
        // The first ten characters are the date part, and AlarmActivity takes it with '-' instead
        // of '/'.
        String day = newest.substring(0, 10);
        final AlarmActivity alarms = open("deviceId", id, "className", SelectDateActivity.class.getName(),
                "date", day.replace('/', '-'));
        waitFor(() -> !rows(alarms).isEmpty());
        assertEquals(newest, rows(alarms).get(0).getAlarmTime());
        for (AlarmInfoBean.AlarmDetailBean b : rows(alarms)) {
            assertTrue(b.getAlarmTime().startsWith(day));
        }
        String nextDay = DateUtils.dateToString(new java.util.Date(
                DateUtils.stringToLong(day.replace('/', '-'), DateUtils.simple2) + 36 * 3600000L), DateUtils.simple2);
        final AlarmActivity none = open("deviceId", id, "className", SelectDateActivity.class.getName(), "date", nextDay);
        waitFor(() -> none.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE);
        assertTrue(rows(none).isEmpty());
    }

    @Test
    public void alarmsShownAreMarkedReadAndHomesBadgeGoesDown() throws Exception {
        sensorWithAlarms(25);
        home.pause().resume();
        waitFor(() -> badge().getNum() == 26);
        click(home.get(), R.id.home_top_rightbtn1);
        home.pause();
        final AlarmActivity alarms = (AlarmActivity) next(home.get());
        waitFor(() -> rows(alarms).size() == 10);
        // Showing the first page of 10 marks those alarms read on the server, so the total drops
        // from 26 to 16 before Home is resumed.
        waitFor(() -> api("/v1/measure/latest/teams/0/devices/status").getJSONObject("data").getIntValue("alarmTotal") == 16);
        alarms.finish();
        home.resume();
        waitFor(() -> badge().getNum() == 16);
    }

    @Test
    public void failedListsToastAndShowTheEmptyView() throws Exception {
        String email = newEmail();
        seedUser(email, "secret1");
        signIn(email, "secret1");
        String[][] modes = {
                {"className", HomeActivity.class.getName(), "teamId", "no-such-team"},
                {"className", MeasureActivity.class.getName(), "deviceId", "no-such-device"},
                {"className", SelectDateActivity.class.getName(), "deviceId", "no-such-device", "date", "2024-01-01"}};
        for (String[] extras : modes) {
            // Resetting the shadow keeps a toast from the previous mode from satisfying the wait.
            ShadowToast.reset();
            final AlarmActivity alarms = open(extras);
            waitFor(() -> toast() != null);
            assertEquals(View.VISIBLE, alarms.findViewById(R.id.no_data_rl).getVisibility());
        }
    }
}
