/*
 * Robolectric tests of the device settings screen DeviceSetActivity, BasicSettingsActivity and
 * FaultSubmitActivity. Each test signs a fresh user in through setUp and starts a screen with the
 * extras its real caller passes. It then drives row dialogs with edit and pick and checks screen
 * text, toasts and what the server stores, read back through params. edit and pick depend on
 * ShadowDialog.getLatestDialog being the dialog the row click just opened, so each helper clicks
 * and then reads the dialog straight away.
 */
package com.example.cem.meterboxconnect.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.example.cem.meterboxconnect.AppTestBase;
import com.example.cem.meterboxconnect.MyApplication;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;
import com.example.cem.meterboxconnect.greendao.DaoHelp;
import com.example.cem.meterboxconnect.view.MySpinnerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceSettingsTest extends AppTestBase {

    @Test
    public void limitsUnitsRateAndSwitchesAreLockedUntilRunThenSavedAndReloaded() throws Exception {
        // One sensor; its id is the only one used.
        String id = setUp(1).get(0);
        // as Home's "RUN" button opens it: the device is idle
        DeviceSetActivity set = start(DeviceSetActivity.class, settings(id).putExtra("measurePoint", "").putExtra("isRunning", false));
        // The limit row gains its text only once the parameters have loaded, so this wait gates
        // everything after it.
        waitFor(() -> text(set, R.id.hight_alarm_value).contains("\u226510.0 "));
        assertEquals("1Min", text(set, R.id.sampling_rate_value));

        // An idle device refuses row edits with please_first_run, and its switches spring back
        // off.
        click(set, R.id.hight_alarm);
        assertEquals(set.getString(R.string.please_first_run), toast());
        ToggleButton inRange = set.findViewById(R.id.togglebutton3);
        inRange.performClick();
        assertFalse(inRange.isChecked());

        // The top run button starts the device and then hides; the server must report WORK.
        click(set, R.id.main_top_rightbtn3);
        waitFor(() -> set.findViewById(R.id.main_top_rightbtn3).getVisibility() == View.INVISIBLE);
        assertEquals("WORK", api("/v1/measure/latest/devices/" + id).getJSONObject("data").getString("device_state"));

        // fractional limits pass the bean's int/double setter overloads (fastjson) untruncated
        edit(set, R.id.hight_alarm, "7.5");
        waitFor(() -> text(set, R.id.hight_alarm_value).contains("\u22657.5 "));
        edit(set, R.id.tem_low_alarm, "-5.5");
        waitFor(() -> text(set, R.id.tem_low_alarm_value).contains("\u2264-5.5 "));
        edit(set, R.id.rl_acceleration_hight_alarm, "1.75");
        waitFor(() -> text(set, R.id.acceleration_hight_alarm_value).contains("\u22651.75 "));
        // the range is kept on the screen and goes out with the next submit (here the switch)
        edit(set, R.id.range_alarm, "3.5", "6.5");
        // Turning the switch on submits all settings, so the range typed just before reaches the
        // server in this call.
        inRange.performClick();
        // The switch's submit shows a loading dialog; waiting for it to close keeps the following
        // spinner submits from overlapping it.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        pick(set, R.id.vabration_unit, 1, null);
        waitFor(() -> "in/s".equals(text(set, R.id.vabration_unit_value)));
        pick(set, R.id.temperature_unit, 1, null);
        waitFor(() -> "\u00b0F".equals(text(set, R.id.temperature_unit_value)));
        // Entry 1 with "2" gives a two-minute rate, stored in seconds as collectRate 120 (2 * 60).
        pick(set, R.id.sampling_rate, 1, "2");
        waitFor(() -> "2Min".equals(text(set, R.id.sampling_rate_value)));
        assertEquals("3.5\u2265 Measurements \u22646.5 trigger alarm", text(set, R.id.range_alarm_value));
        assertTrue(inRange.isChecked());

        JSONObject p = params(id);
        assertEquals(7.5, p.getDoubleValue("vibrateHighAlarm"), 0);
        assertEquals(-5.5, p.getDoubleValue("tmpLowAlarm"), 0);
        assertEquals(1.75, p.getDoubleValue("accelerationHighAlarm"), 0);
        assertEquals(3.5, p.getDoubleValue("vibrateLowLimitAlarm"), 0);
        assertEquals(6.5, p.getDoubleValue("vibrateUpLimitAlarm"), 0);
        assertTrue(p.getBooleanValue("vibrateRAlarmEnable"));
        assertEquals("12", p.getString("tmpUnit"));
        assertEquals(120, p.getIntValue("collectRate"));
        // the local copy, read back from the database
        MyApplication.getDaoInstant().clear();
        DeviceParametersInfo kept = DaoHelp.getInstance().getDeviceparametersInfo(id);
        assertEquals(7.5, kept.getVibrateHighAlarm(), 0);
        assertEquals(120, kept.getCollectRate());
    }

    @Test
    public void badLimitsAndRatesAreRefusedBeforeAnyCall() throws Exception {
        String id = setUp(1).get(0);
        // as the wizard's "Set" opens it for a running device
        DeviceSetActivity set = start(DeviceSetActivity.class, settings(id).putExtra("isFirstAdd", false)
                .putExtra("isRunning", true).putExtra("gatewayId", "any"));
        waitFor(() -> text(set, R.id.low_alarm_value).contains("\u22641.0 "));
        assertEquals(View.INVISIBLE, set.findViewById(R.id.main_top_rightbtn3).getVisibility());

        // Each bad value is refused with a toast before any call, so the server values checked at
        // the end stay unchanged.
        edit(set, R.id.low_alarm, "10");
        assertEquals(set.getString(R.string.vibration_tip_2), toast());
        edit(set, R.id.hight_alarm, "-");
        assertEquals(set.getString(R.string.input_tip), toast());
        // A rate of "0" is refused with sample_rate_input_tip.
        pick(set, R.id.sampling_rate, 0, "0");
        assertEquals(set.getString(R.string.sample_rate_input_tip), toast());
        // an in-range limit that is not a number changes neither limit
        String range = text(set, R.id.range_alarm_value), temRange = text(set, R.id.tem_range_alarm_value);
        edit(set, R.id.range_alarm, "4", "");
        assertEquals(set.getString(R.string.input_tip), toast());
        edit(set, R.id.tem_range_alarm, "x", "40");
        assertEquals(set.getString(R.string.input_tip), toast());
        assertEquals(range, text(set, R.id.range_alarm_value));
        assertEquals(temRange, text(set, R.id.tem_range_alarm_value));
        ToggleButton inRange = set.findViewById(R.id.togglebutton3);
        inRange.performClick();
        // The switch is the only accepted change; the wait ends when the server has it, and the
        // sleep leaves time for any later write before the final read.
        waitFor(() -> params(id).getBooleanValue("vibrateRAlarmEnable"));
        Thread.sleep(300);
        JSONObject p = params(id);
        // Still the loaded values: low limit 1.0 and rate 60 seconds (1Min), with the range text
        // built from the stored bounds.
        assertEquals(1.0, p.getDoubleValue("vibrateLowAlarm"), 0);
        assertEquals(60, p.getIntValue("collectRate"));
        assertEquals(range, String.format("%s\u2265 Measurements \u2264%s trigger alarm", p.getDouble("vibrateLowLimitAlarm"), p.getDouble("vibrateUpLimitAlarm")));
    }

    @Test
    public void withoutParametersNoRowOrSwitchChangesAnything() throws Exception {
        setUp(1);
        // a running device whose parameters are neither cached nor to be had
        DeviceSetActivity set = start(DeviceSetActivity.class, settings("S000000000000-9").putExtra("isRunning", true));
        waitForToast(set.getString(R.string.ErrorApi_add_device_Error));
        Dialog shown = ShadowDialog.getLatestDialog();
        click(set, R.id.range_alarm);
        click(set, R.id.hight_alarm);
        // No new dialog appeared, so neither row opened its editor without parameters.
        assertEquals(shown, ShadowDialog.getLatestDialog());
        ToggleButton high = set.findViewById(R.id.togglebutton);
        high.performClick();
        assertFalse(high.isChecked());
    }

    @Test
    public void basicSettingsShowRenameCheckUpgradeAndRemove() throws Exception {
        // Two sensors, so after one is removed the home list must show exactly one.
        String id = setUp(2).get(0);
        // as Measure's setup icon opens it
        DeviceSetActivity set = start(DeviceSetActivity.class, settings(id).putExtra("measurePoint", "").putExtra("isRunning", false));
        waitFor(() -> "1Min".equals(text(set, R.id.sampling_rate_value)));
        click(set, R.id.btn_basic);
        BasicSettingsActivity basic = (BasicSettingsActivity) next(set);
        assertEquals("Pump 1", text(basic, R.id.device_name_value));
        // Device and hub versions load after the screen opens; the name comes from the extras at
        // once.
        waitFor(() -> "1.0.0".equals(text(basic, R.id.device_version_value)));
        assertEquals("1.0.0", text(basic, R.id.hub_version_value));

        // The rename dialog has two fields, name then measure point, and both are stored on the
        // server.
        edit(basic, R.id.rl_device_name, "Press 7", "Inlet");
        waitFor(() -> "Inlet".equals(text(basic, R.id.measure_point_value)));
        assertEquals("Press 7", text(basic, R.id.device_name_value));
        assertEquals("Press 7", params(id).getString("device_name"));
        assertEquals("Inlet", params(id).getString("measurePoint"));

        click(basic, R.id.rl_check_upgrade);
        // With newer builds on the server the row shows basic_new_version; making the newest equal
        // to the installed 1.0.0 must show basic_latest_version.
        waitFor(() -> basic.getString(R.string.basic_new_version).equals(text(basic, R.id.upgrade_value)));
        server.devices.setNewestBuilds("1.0.0", "1.0.0");
        try {
            click(basic, R.id.rl_check_upgrade);
            waitFor(() -> basic.getString(R.string.basic_latest_version).equals(text(basic, R.id.upgrade_value)));
        } finally {
            // Restores the newer builds even if the wait fails.
            server.devices.setNewestBuilds("1.1.0", "1.1.0");
        }

        click(basic, R.id.btn_remove_device);
        // Confirming removal opens HomeActivity and finishes this screen; the server then answers
        // the removed device's parameters with an error code.
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_btn_ok).performClick();
        HomeActivity home = (HomeActivity) next(basic);
        assertTrue(basic.isFinishing());
        RecyclerView list = home.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("E_0000_0025", api("/v1/deviceinfo/devices/" + id + "/parameters").getString("code"));
    }

    @Test
    public void faultReportSendsDescriptionDateContactAndPhotos() throws Exception {
        String id = setUp(1).get(0);
        // Storage and camera permissions are granted up front so both photo paths go ahead without
        // a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // as Home's device icon opens it
        BasicSettingsActivity basic = start(BasicSettingsActivity.class, new Intent(app, BasicSettingsActivity.class)
                .putExtra("deviceId", id).putExtra("deviceName", "Pump 1").putExtra("measurePoint", ""));
        click(basic, R.id.rl_fault_report);
        FaultSubmitActivity fault = (FaultSubmitActivity) next(basic);
        assertEquals("Pump 1", text(fault, R.id.device_name));

        type(fault, R.id.edit_fault, "Bearing noise");
        // "Bearing noise" is 13 characters, counted against the 300 limit.
        assertEquals("13/300", text(fault, R.id.current_num));
        type(fault, R.id.phone_edit, "555-0100");
        pickDate(fault, 2020, 0, 15);
        // Months are 0-based in the picker, so 0 is January, and the label is not zero-padded.
        assertEquals("2020-1-15", text(fault, R.id.tv_date));

        // album: the picker answers with a file Uri
        Intent album = choosePhoto(fault, 0);
        assertEquals("image/*", album.getType());
        // A tiny valid PNG for the album result.
        File picked = png(new File(app.getCacheDir(), "album.png"));
        shadowOf(fault).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // camera: the photo is written to the Uri it was given
        Intent camera = choosePhoto(fault, 1);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result carries no data, so the photo is written to the file named by the
        // output Uri's last path segment in external Pictures.
        png(new File(fault.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()));
        shadowOf(fault).receiveResult(camera, Activity.RESULT_OK, null);
        LinearLayout photos = fault.findViewById(R.id.select_images);
        // One thumbnail per accepted photo.
        assertEquals(2, photos.getChildCount());

        click(fault, R.id.btn_submit);
        waitFor(fault::isFinishing);
        assertEquals("submitSuccess", toast());
        // The fault date is sent as epoch milliseconds of that day's midnight in the default zone,
        // which is why the test parses the date the same way.
        long day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2020-01-15").getTime();
        // The last server log line about a fault report for this device is the one this submit
        // produced.
        String report = server.logLines().stream().filter(l -> l.contains("fault report") && l.contains(id))
                .reduce((a, b) -> b).get();
        assertTrue(report, report.contains("\"Bearing noise\", happened " + day + ", contact 555-0100, 2 image(s) [imgfile0, imgfile1]"));
    }

    @Test
    public void faultReportRefusesEmptyFieldsAndFutureDate() throws Exception {
        // The device id never reaches the server, since every submit here fails validation first.
        FaultSubmitActivity fault = start(FaultSubmitActivity.class, new Intent(app, FaultSubmitActivity.class)
                .putExtra("deviceId", "none").putExtra("deviceName", "Pump 1"));
        String today = text(fault, R.id.tv_date);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DATE, 1);
        // Tomorrow is rejected and the label keeps today's date.
        pickDate(fault, next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        assertEquals(fault.getString(R.string.please_choose_correct_date), toast());
        assertEquals(today, text(fault, R.id.tv_date));

        // Checks run in order: description first, then contact, and the screen stays open after
        // both refusals.
        click(fault, R.id.btn_submit);
        assertEquals(fault.getString(R.string.please_input_description), toast());
        type(fault, R.id.edit_fault, "Bearing noise");
        click(fault, R.id.btn_submit);
        assertEquals(fault.getString(R.string.please_input_dcontact), toast());
        assertFalse(fault.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Signs a fresh user in, pairs a new hub and adds n of its sensors. */
    private List<String> setUp(int n) throws Exception {
        String email = newEmail();
        seedUser(email, "secret1");
        signIn(email, "secret1");
        // The hub id is built from the fresh email's text between index 4 and the at sign, so it
        // changes with the email.
        return addSensors("GW" + email.substring(4, email.indexOf('@')), n);
    }

    private Intent settings(String id) {
        return new Intent(app, DeviceSetActivity.class).putExtra("deviceId", id);
    }

    private JSONObject params(String id) throws Exception {
        return api("/v1/deviceinfo/devices/" + id + "/parameters").getJSONObject("data");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the row's edit dialog, types into its one or two fields and confirms. */
    private static void edit(Activity a, int row, String... texts) {
        click(a, row);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_view)).setText(texts[0]);
        if (texts.length > 1) {
            ((EditText) d.findViewById(R.id.edit_view2)).setText(texts[1]);
        }
        d.findViewById(R.id.edit_btn_ok).performClick();
    }

    /** Opens the row's spinner dialog, picks an entry (and types a number if it has a field) and confirms. */
    private static void pick(Activity a, int row, int index, String number) {
        click(a, row);
        Dialog d = ShadowDialog.getLatestDialog();
        ((MySpinnerView) d.findViewById(R.id.spinner_dialog)).setSelection(index);
        // Pass null for spinners without a number field.
        if (number != null) {
            ((EditText) d.findViewById(R.id.edit_view)).setText(number);
        }
        d.findViewById(R.id.edit_btn_ok).performClick();
    }

    private static void pickDate(Activity a, int year, int month, int day) {
        click(a, R.id.tv_submit_time);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is 0-based; the idle lets the date listener's posted work finish.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    /** Taps the add-photo button, chooses the bottom menu's entry and returns the picker intent it started. */
    private static Intent choosePhoto(Activity a, int index) {
        click(a, R.id.iv_add);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
        // Builds the menu row view so the item click goes through the list's listener; in the
        // tests index 0 is the album and 1 the camera.
        menu.performItemClick(menu.getAdapter().getView(index, null, menu), index, index);
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static File png(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8x8 bitmap compressed as PNG; the parent folder is created first.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
