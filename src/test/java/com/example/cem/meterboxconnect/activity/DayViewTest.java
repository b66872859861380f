/*
 * Robolectric tests of SelectDateActivity, the screen showing one day of a sensor's readings as
 * figures, a chart and a list. Most tests first call openRunDay. It signs a new user in, adds one
 * sensor and runs it for ten simulated minutes. It then reads the run's start time back from the
 * status history and opens the activity on that day. It leaves the sensor id in deviceId and the
 * day in runDay, and the tests use both for their expected values. Expected figures come from the
 * same day endpoint the screen uses, formatted with DecimalFormatUtils, so the tests check display
 * rather than fixed numbers.
 */
package com.example.cem.meterboxconnect.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cem.cemview.DatePopWindow.ClendarInfo;
import com.example.cem.cemview.DatePopWindow.common.CommonAdapter;
import com.example.cem.cemview.linechart.CEMLineChart;
import com.example.cem.meterboxconnect.AppTestBase;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.tools.DateUtils;
import com.example.cem.meterboxconnect.tools.DecimalFormatUtils;
import com.example.cem.meterboxconnect.view.TextImageView;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norribex.meterboxconnect.ServerState_Enmu;
import com.norribex.meterboxconnect.config.HealthNetConfig;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DayViewTest extends AppTestBase {
    /**
     * Set by each openRunDay call and read by the test bodies afterwards, so it is only valid once
     * openRunDay has run in the same test.
     */
    private String deviceId;
    /**
     * The run's start time parsed in the default time zone; fmt formats it back with the same zone
     * for screen text, query dates and the report file name.
     */
    private Date runDay;

    @Test
    public void dayFiguresGraphListAndVibrationAccelerationSwitch() throws Exception {
        // Opened without alarms, which is why the alarm count below must read "0".
        SelectDateActivity a = openRunDay(false);
        // The day is sent as yyyy/MM/dd, while the screen shows it in DateUtils.simple2; both come
        // from the same runDay.
        JSONObject day = api("/v1/measure/history/devices/" + deviceId + "/datas", "date", fmt("yyyy/MM/dd", runDay))
                .getJSONObject("data");
        int n = day.getIntValue("dataNum");
        assertTrue(n > 0);
        assertEquals(n + "", text(a, R.id.tv_number));
        assertEquals("0", text(a, R.id.alarm_num));
        assertEquals("Pump 1", text(a, R.id.device_name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_data_layout).getVisibility());
        assertEquals(DecimalFormatUtils.DoubleFormat3(day.getDoubleValue("maxX")), text(a, R.id.max_x_value));
        assertEquals(DecimalFormatUtils.DoubleFormat3(day.getDoubleValue("minZ")), text(a, R.id.min_z_value));
        assertEquals(DecimalFormatUtils.DoubleFormat1(day.getDoubleValue("avgT")), text(a, R.id.avg_c_value));
        // maxXTime is "date time" and the screen shows it reversed, e.g. "2024-05-06 07:08:09"
        // must appear as "07:08:09 2024-05-06".
        String[] at = day.getString("maxXTime").split(" ");
        assertEquals(at[1] + " " + at[0], text(a, R.id.date_x));
        assertEquals("mm/s", text(a, R.id.unit1));
        // Element 0 of the reading list is compared with the chart's last entry, so the list runs
        // newest first and the chart oldest first.
        JSONObject newest = day.getJSONArray("vibrateXyzTmpDTOList").getJSONObject(0);
        CEMLineChart chart = a.findViewById(R.id.cem_line_chart);
        // One chart entry per reading of the day.
        assertEquals(n, chart.getLineChart().getLineData().getDataSets().get(0).getEntryCount());
        assertEquals(newest.getFloatValue("vibrateX"), lastY(chart), 0.0001f);

        // The acceleration radio reuses the same views: the max figure, the unit and the plotted
        // values all switch to the acceleration fields.
        tap(a, R.id.radio_A);
        assertEquals(DecimalFormatUtils.DoubleFormat3(day.getDoubleValue("maxAccX")), text(a, R.id.max_x_value));
        assertEquals("g", text(a, R.id.unit1));
        assertEquals(newest.getFloatValue("accelerationX"), lastY(chart), 0.0001f);

        // In list mode the RecyclerView holds one row per reading, the same count as the chart.
        tap(a, R.id.radio_list);
        RecyclerView list = a.findViewById(R.id.recycler);
        assertEquals(n, list.getAdapter().getItemCount());
    }

    @Test
    public void unitSwitchAfterAFailedDayKeepsTheNoDataLayout() throws Exception {
        String email = newEmail();
        seedUser(email, "secret1");
        signIn(email, "secret1");
        // A device id that does not belong to this user, so loading the day fails with the
        // add-device error toast.
        SelectDateActivity a = start(SelectDateActivity.class, new Intent(app, SelectDateActivity.class)
                .putExtra("deviceId", "S000000000000-9").putExtra("startTime", "2024-05-06 07:08:09"));
        waitForToast(a.getString(R.string.ErrorApi_add_device_Error));
        // Switching units both ways after the failure must not reveal the data layout over the
        // no-data one.
        tap(a, R.id.radio_A);
        tap(a, R.id.radio_v);
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data_rl).getVisibility());
    }

    @Test
    public void calendarMarksAlarmDaysAndATapLoadsThatDay() throws Exception {
        // With alarms, runDay has readings past the temperature limit, so its calendar cell gets
        // the alarm icon.
        SelectDateActivity a = openRunDay(true);
        TextView date = a.findViewById(R.id.select_date);
        assertEquals(fmt(DateUtils.simple2, runDay), date.getText().toString());
        date.performClick();
        // The calendar is a PopupWindow, found through the Robolectric shadow of the application.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Alarm marks arrive from a separate load after the popup opens, hence the wait rather
        // than a direct assert.
        waitFor(() -> dayCell(pop, runDay).findViewById(R.id.icon_time).getVisibility() == View.VISIBLE);
        // Two days after the run has no readings, so its cell carries no icon and tapping it loads
        // an empty day.
        Date later = daysAfter(runDay, 2);
        assertEquals(View.GONE, dayCell(pop, later).findViewById(R.id.icon_time).getVisibility());

        dayCell(pop, later).performClick();
        assertFalse(pop.isShowing());
        assertEquals(fmt(DateUtils.simple2, later), date.getText().toString());
        // "0" readings shows that the tapped day was actually reloaded.
        waitFor(() -> "0".equals(text(a, R.id.tv_number)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data_rl).getVisibility());
        // The data layout is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_data_layout).getVisibility());
    }

    @Test
    public void calendarMarksTheAlarmDaysOfAnEarlierRunsMonthWithoutPaging() throws Exception {
        // The run lies 40 days back, outside the current month, yet its mark must appear on the
        // page shown without swiping the pager.
        SelectDateActivity a = openRunDay(true, 40);
        a.findViewById(R.id.select_date).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        waitFor(() -> dayCell(pop, runDay).findViewById(R.id.icon_time).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shareDownloadsTheDaysReportAndOffersItByEmail() throws Exception {
        SelectDateActivity a = openRunDay(false);
        click(a, R.id.main_top_rightbtn4);
        Intent chooser = nextIntent(a);
        // The share wraps an email send of the PDF in a chooser, so the real intent is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("message/rfc822", send.getType());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        assertEquals("com.norribex.meterboxconnect.fileprovider", uris.get(0).getAuthority());
        // Report name is deviceId, underscore, yyyyMMdd, e.g. a run on 2024-05-06 gives
        // "<deviceId>_20240506.pdf".
        String name = deviceId + "_" + fmt("yyyyMMdd", runDay) + ".pdf";
        assertEquals(name, uris.get(0).getLastPathSegment());
        byte[] pdf = Files.readAllBytes(new File(a.getExternalFilesDir(null), name).toPath());
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text for its
        // header and the device name.
        assertTrue(new String(pdf, "ISO-8859-1").startsWith("%PDF-"));
        assertTrue(new String(pdf, "ISO-8859-1").contains("Pump 1"));
    }

    @Test
    public void shareIsRefusedOfflineAndOnADayWithoutData() throws Exception {
        SelectDateActivity a = openRunDay(false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // No active network makes the share refuse with UnstableNetwork; the previous info is
        // restored so the second half can load data.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(a, R.id.main_top_rightbtn4);
        assertEquals(a.getString(R.string.UnstableNetwork), toast());
        shadowOf(cm).setActiveNetworkInfo(online);

        SelectDateActivity before = start(SelectDateActivity.class, new Intent(app, SelectDateActivity.class)
                .putExtra("deviceId", deviceId).putExtra("startTime", fmt("yyyy-MM-dd HH:mm:ss", daysAfter(runDay, -3))));
        waitFor(() -> "0".equals(text(before, R.id.tv_number)));
        click(before, R.id.main_top_rightbtn4);
        assertEquals(a.getString(R.string.no_data), toast());
        assertNull(shadowOf(before).getNextStartedActivity());
    }

    @Test
    public void aReportThatCannotBeSavedShowsTheError() throws Exception {
        SelectDateActivity a = openRunDay(false);
        // A folder where the report file should go makes the download's save fail.
        assertTrue(new File(a.getExternalFilesDir(null), deviceId + "_" + fmt("yyyyMMdd", runDay) + ".pdf").mkdirs());
        click(a, R.id.main_top_rightbtn4);
        // The toast text comes from ServerState_Enmu.FilePath_Error, and no chooser may follow.
        waitForToast(ServerState_Enmu.FilePath_Error.ValueStr());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void alarmBadgeOpensTheAlarmsOfThisDeviceAndDay() throws Exception {
        SelectDateActivity a = openRunDay(true);
        // Every reading after the first trips the zero-degree limit, so the day's alarm count is
        // positive and must match the top badge.
        int alarms = Integer.parseInt(text(a, R.id.alarm_num));
        assertTrue(alarms > 0);
        assertEquals(alarms, ((TextImageView) a.findViewById(R.id.main_top_rightbtn1)).getNum());
        click(a, R.id.main_top_rightbtn1);
        Intent i = nextIntent(a);
        assertEquals(AlarmActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(deviceId, i.getStringExtra("deviceId"));
        // AlarmActivity receives the device and the day in DateUtils.simple2 form.
        assertEquals(fmt(DateUtils.simple2, runDay), i.getStringExtra("date"));
    }

    /**
     * A signed-in user's sensor that ran ten minutes (with a temperature alarm on each reading after
     * the first if alarms), opened on its run's day as DataFragment does.
     */
    private SelectDateActivity openRunDay(boolean alarms) throws Exception {
        return openRunDay(alarms, 0);
    }

    /** As above, the run made daysBack days earlier: the stand-in's clock goes back for it and on again after it stops. */
    private SelectDateActivity openRunDay(boolean alarms, int daysBack) throws Exception {
        String email = newEmail();
        seedUser(email, "secret1");
        signIn(email, "secret1");
        // The hub address ends in the hex of System.nanoTime so each call pairs a different hub;
        // only the first sensor is used.
        deviceId = addSensors("02:00:" + Long.toHexString(System.nanoTime()), 1).get(0);
        // The L makes the product long: daysBack 40 gives 960 * 3600000 = 3456000000 ms, which
        // would overflow an int.
        long back = daysBack * 24 * 3600000L;
        server.devices.advance(-back);
        // operation/1 starts the sensor; the clock was already moved back, so the run starts
        // daysBack days ago.
        api("/v1/devicecontroll/devices/" + deviceId + "/operation/1");
        if (alarms) {
            // The alarm settings are posted directly with the saved access token, turning on the
            // high temperature alarm at 0.
            String url = app.getString(R.string.baseurl) + "/v1/devicecontroll/devices/" + deviceId
                    + "/seting?access_token=" + HealthNetConfig.getInstance().getAccess_token();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    "{\"tmpHAlarmEnable\":true,\"tmpHighAlarm\":0}");
            new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute().close();
        }
        // Ten minutes of device time produce the run's readings.
        server.devices.advance(10 * 60000);
        // A past run is stopped before the clock moves forward again, so it does not keep
        // recording up to the present.
        if (back > 0) {
            api("/v1/devicecontroll/devices/" + deviceId + "/operation/0");
            server.devices.advance(back);
        }
        // Page 1 lists runs newest first, so element 0 is the run just made.
        JSONArray runs = api("/v1/measure/history/devices/" + deviceId + "/status", "pageNum", "1", "pageSize", "10")
                .getJSONObject("data").getJSONArray("list");
        String startTime = runs.getJSONObject(0).getString("startTime");
        runDay = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime);
        Intent intent = new Intent(app, SelectDateActivity.class).putExtra("deviceId", deviceId).putExtra("startTime", startTime);
        SelectDateActivity a = start(SelectDateActivity.class, intent);
        // tv_number is empty until the day's data has been applied, so a non-empty count marks the
        // end of loading.
        waitFor(() -> text(a, R.id.tv_number).length() > 0);
        return a;
    }

    /** A radio button has no click listener (its group reports the check), so click() cannot be used. */
    private static void tap(SelectDateActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the check-change work the click posts, so the assertions see
        // the switched view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(SelectDateActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String fmt(String pattern, Date d) {
        // A new SimpleDateFormat per call, in the default locale and zone, matching how runDay was
        // parsed.
        return new SimpleDateFormat(pattern).format(d);
    }

    private static Date daysAfter(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar.add rolls over months and years, and a negative count goes back, as the -3 in
        // the offline test does.
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    private static float lastY(CEMLineChart chart) {
        ILineDataSet set = chart.getLineChart().getLineData().getDataSets().get(0);
        // The last entry of the first data set is the newest reading.
        return set.getEntryForIndex(set.getEntryCount() - 1).getY();
    }

    /** The calendar cell of that day on one of the pop-up's month pages (laid out first). */
    private static View dayCell(PopupWindow pop, Date date) {
        View content = pop.getContentView();
        // An exact 1080 px width and unbounded height lay out every calendar row, so the view
        // holders exist; without this the lookup returns null.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        ViewPager pager = content.findViewById(R.id.viewpager);
        String day = fmt(DateUtils.simple2, date);
        // Only month pages the ViewPager has already created as children are searched.
        for (int p = 0; p < pager.getChildCount(); p++) {
            RecyclerView page = (RecyclerView) pager.getChildAt(p);
            CommonAdapter<?> adapter = (CommonAdapter<?>) page.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Dates are compared as simple2 strings, so the time of day in runDay does not
                // matter.
                if (day.equals(fmt(DateUtils.simple2, ((ClendarInfo) adapter.getDatas().get(i)).getDate()))) {
                    RecyclerView.ViewHolder holder = page.findViewHolderForAdapterPosition(i);
                    assertNotNull(holder);
                    return holder.itemView;
                }
            }
        }
        // Reached when no created page holds the day, which fails the test with the date.
        throw new AssertionError("no cell for " + day);
    }
}
