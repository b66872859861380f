/*
 * Robolectric checks of the cloud client. ConnectMsgObj turns a JSON reply's code, or an
 * exception's type, into a ServerState_Enmu state and a message. CEMConnectLib's private possRes,
 * called through reflection, routes a raw URL, body, or exception back to the CemConnectApiEnum of
 * the call that made it. Every result goes to the single listener set with
 * setOnConnectResponseCallback. Other tests cover loadFileToPath against a local server that
 * answers 404, HealthNetConfig.clearAll, and the toJson of request objects. CEMConnectLib is a
 * singleton, so each test installs its own listener and replaces any earlier one.
 */
package com.norribex.meterboxconnect;

import com.example.cem.meterboxconnect.AppTestBase;

import com.norribex.meterboxconnect.config.HealthNetConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** How the cloud client turns replies and failures into the states and texts every screen shows. */
public class CoreRulesTest extends AppTestBase {

    @Test
    public void serverCodesBecomeStatesAndTexts() throws Exception {
        // A known code maps to its own state, and the app's text replaces the server's "dup".
        ConnectMsgObj known = reply("{\"code\":\"E_0004_0717\",\"msg\":\"dup\"}");
        assertSame(ServerState_Enmu.DEVICE_ALREADY_ADD_ERR, known.state);
        assertEquals("Device has been added", known.msg);
        // a code the app does not know: the server's own words
        ConnectMsgObj unknown = reply("{\"code\":\"E_0009_0001\",\"msg\":\"Hub firmware busy\"}");
        assertSame(ServerState_Enmu.Fail, unknown.state);
        assertEquals("Hub firmware busy", unknown.msg);
        // An unknown code that has no msg falls back to "request error".
        assertEquals("request error", reply("{\"code\":\"E_0009_0001\"}").msg);
        // A reply with no code is a Fail even though its data is still kept.
        ConnectMsgObj noCode = reply("{\"msg\":\"ok\",\"data\":{\"gatewayId\":\"g\"}}");
        assertSame(ServerState_Enmu.Fail, noCode.state);
        assertEquals("request error", noCode.msg);
        assertEquals("g", ((JSONObject) noCode.data).getString("gatewayId"));
        // The cast selects the JSONObject constructor; a bare null would be ambiguous between it
        // and the Exception constructor.
        assertSame(ServerState_Enmu.Fail, new ConnectMsgObj((JSONObject) null, CemConnectApiEnum.None).state);
    }

    @Test
    public void failedCallsGiveTheStateOfTheirCause() {
        // ConnectException, UnknownHostException, SocketTimeoutException and FileNotFoundException
        // are all IOExceptions, yet each must map to its own state rather than the Network_Error
        // of a plain IOException. A null exception gives Fail.
        Object[][] cases = {
                {new ConnectException("refused"), ServerState_Enmu.Net_Error},
                {new UnknownHostException("nohost"), ServerState_Enmu.Net_Error},
                {new SocketTimeoutException(), ServerState_Enmu.OutTime_Error},
                {new JSONException("bad"), ServerState_Enmu.Data_Error},
                {new FileNotFoundException(), ServerState_Enmu.FilePath_Error},
                {new IOException("reset"), ServerState_Enmu.Network_Error},
                {new IllegalStateException(), ServerState_Enmu.Unknown_Error},
                {null, ServerState_Enmu.Fail}};
        for (Object[] c : cases) {
            ConnectMsgObj o = new ConnectMsgObj((Exception) c[0], CemConnectApiEnum.DevHubList);
            // String.valueOf(c[0]) names the failing row, with "null" for the last one.
            assertSame(String.valueOf(c[0]), c[1], o.state);
            // The message always equals the state's ValueStr, so the text depends on the state
            // alone.
            assertEquals(((ServerState_Enmu) c[1]).ValueStr(), o.msg);
        }
        // A null API type still gives the net-error text from the string resources.
        assertEquals(app.getString(R.string.ErrorApi_Net_Error), new ConnectMsgObj(new ConnectException(), null).msg);
        assertEquals(app.getString(R.string.ErrorApi_OutTime_Error), ServerState_Enmu.OutTime_Error.ValueStr());
    }

    @Test
    public void repliesAndFailuresAreMatchedBackToTheirCall() throws Exception {
        final List<ConnectMsgObj> got = new ArrayList<>();
        CEMConnectLib lib = CEMConnectLib.getInstance();
        // got::add collects the results in arrival order, which is the order of the possRes calls
        // below.
        lib.setOnConnectResponseCallback(got::add);
        // possRes receives full URLs, so it must strip this base before it matches a call.
        String base = app.getString(R.string.baseurl);
        // fixed path: query cut, base removed; an empty data becomes null
        possRes(base + "/v1/devicecontroll/devices/user/hubs?access_token=t", "{\"code\":\"E_0000_0000\",\"data\":\"\"}", null);
        // formatted path as the call left it (its own reply is never let through: the looper stays paused)
        lib.DevNewData("02:aa:bb:cc:dd:ee");
        String latest = base + "/v1/measure/latest/devices/02:aa:bb:cc:dd:ee?access_token=t";
        // The same URL is answered three times and keeps resolving to DevNewData, so a reply does
        // not use up the match. Both "null" as a string and a JSON null give null data.
        possRes(latest, "{\"code\":\"E_0000_0000\",\"data\":\"null\"}", null);
        possRes(latest, "{\"code\":\"E_0000_0000\",\"data\":null}", null);
        // With no body and a timeout exception, the result is OutTime_Error, still tied to
        // DevNewData.
        possRes(latest, null, new SocketTimeoutException());
        // an earlier call of the same API for another device: found by its template
        possRes(base + "/v1/measure/latest/devices/other", "{\"code\":\"E_0000_0000\"}", null);
        // a body that is not JSON still reaches the listener, as a failure
        possRes(base + "/v1/devicecontroll/devices/user/hubs", "<html>502 Bad Gateway</html>", null);
        // Six possRes calls must give six results: none is dropped, not even the HTML body.
        assertEquals(6, got.size());
        assertSame(CemConnectApiEnum.DevHubList, got.get(0).type);
        assertSame(ServerState_Enmu.Success, got.get(0).state);
        // Code E_0000_0000 means Success, and an empty string in data becomes null.
        assertNull(got.get(0).data);
        assertSame(CemConnectApiEnum.DevNewData, got.get(1).type);
        assertNull(got.get(1).data);
        assertNull(got.get(2).data);
        assertSame(CemConnectApiEnum.DevNewData, got.get(3).type);
        assertSame(ServerState_Enmu.OutTime_Error, got.get(3).state);
        assertSame(CemConnectApiEnum.DevNewData, got.get(4).type);
        assertSame(CemConnectApiEnum.DevHubList, got.get(5).type);
        // The unparsable body keeps its DevHubList type but gets Data_Error.
        assertSame(ServerState_Enmu.Data_Error, got.get(5).state);
    }

    @Test
    public void aDownloadAnsweredWithAnErrorStatusSavesNothing() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path answers 404 with an HTML page, so a download that ignored the status would
        // save that HTML as x.pdf.
        web.createContext("/", ex -> {
            byte[] page = "<html>Not Found</html>".getBytes("UTF-8");
            ex.sendResponseHeaders(404, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        web.start();
        try {
            final List<ConnectMsgObj> got = new ArrayList<>();
            CEMConnectLib.getInstance().setOnConnectResponseCallback(got::add);
            File dir = app.getCacheDir();
            CEMConnectLib.getInstance().loadFileToPath("http://127.0.0.1:" + web.getAddress().getPort() + "/report/x.pdf", dir.getPath(), "x.pdf");
            // The test polls because the download result reaches the listener only after
            // loadFileToPath has returned.
            waitFor(() -> got.size() == 1);
            assertSame(CemConnectApiEnum.LOADFILE, got.get(0).type);
            assertTrue(got.get(0).state != ServerState_Enmu.Success);
            assertFalse(new File(dir, "x.pdf").exists());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            web.stop(0);
        }
    }

    @Test
    public void clearAllForgetsTheCachedDeviceSettingsToo() {
        HealthNetConfig config = HealthNetConfig.getInstance();
        config.setmDeviceSN("SN-1");
        config.setMiniDeviceKey("key");
        config.setElectricitySyncTime(42L);
        config.clearAll();
        // After clearAll, text settings read as empty strings rather than null, and the sync time
        // reads as 0.
        assertEquals("", config.getmDeviceSN());
        assertEquals("", config.getMiniDeviceKey());
        assertEquals(0L, config.getElectricitySyncTime());
    }

    @Test
    public void requestBodiesSendSetValuesAndLeaveUnsetTextsOut() throws Exception {
        CemDevParmObj p = new CemDevParmObj();
        p.setCollectRate(120);
        p.setTmpHighAlarm(-5.5);
        p.setTmpRAlarmEnable(true);
        JSONObject j = p.toJson();
        assertEquals(120, j.getInt("collectRate"));
        assertEquals(-5.5, j.getDouble("tmpHighAlarm"), 0);
        assertTrue(j.getBoolean("tmpRAlarmEnable"));
        // A boolean that was never set is still sent, as false. Text fields that were never set
        // (the next assertion) are left out entirely.
        assertFalse(j.getBoolean("accelerationLAlarmEnable"));
        assertFalse(j.has("vibrateUnit") || j.has("tmpUnit") || j.has("device_id"));

        CemDelHistoryDataObj ids = new CemDelHistoryDataObj();
        // With no alarm IDs, the body is an empty object rather than one holding a null key.
        assertEquals(0, ids.toJson().length());
        ids.setAlarmIds(new Long[]{3L, 41L});
        // IDs keep their order and are written as JSON numbers.
        assertEquals("{\"alarmIds\":[3,41]}", ids.toJson().toString());
    }

    /**
     * CemConnectApiEnum.None keeps these checks to the code and msg mapping alone.
     */
    private static ConnectMsgObj reply(String json) throws Exception {
        return new ConnectMsgObj(new JSONObject(json), CemConnectApiEnum.None);
    }

    /**
     * ClassParameter fixes the parameter types, so the private method still resolves when the body
     * or exception argument is null.
     */
    private static void possRes(String url, String body, Exception e) {
        ReflectionHelpers.callInstanceMethod(CEMConnectLib.getInstance(), "possRes",
                ClassParameter.from(String.class, url), ClassParameter.from(String.class, body),
                ClassParameter.from(Exception.class, e));
    }
}
