package com.example.cem.meterboxconnect;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;

import com.example.cem.meterboxconnect.activity.HomeActivity;
import com.example.cem.meterboxconnect.activity.LoginActivity;
import com.example.cem.meterboxconnect.tools.CodeHelp;
import com.example.cem.standin.CloudServer;
import com.norribex.meterboxconnect.CEMConnectLib;
import com.norribex.meterboxconnect.config.HealthNetConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens under Robolectric against the cloud stand-in, as a user would drive them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by all tests in the JVM, so e-mails stay distinct even across test classes.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    protected CloudServer server;
    protected Application app;

    @Before
    public void freshApp() {
        app = RuntimeEnvironment.getApplication();
        // The library singletons keep the first Application they were given: hand them this test's one.
        ReflectionHelpers.setStaticField(CEMConnectLib.class, "_insCemLib", null);
        ReflectionHelpers.setStaticField(HealthNetConfig.class, "instance_ins", null);
        // Cleared first and initialised after, in this order, so both singletons hold the current
        // app.
        HealthNetConfig.getInstance().Init(app);
        CEMConnectLib.getInstance().InitLib(app);
        // FileProvider caches its roots, which lie in each test's own folder.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The port comes from the app's own base url, so the app reaches this server unchanged.
        server = CloudServer.start(Uri.parse(app.getString(R.string.baseurl)).getPort());
    }

    /** A new e-mail each call, so tests never meet each other's accounts on the shared server. */
    protected static String newEmail() {
        return "user" + System.nanoTime() % 100000 + "n" + SEQ.incrementAndGet() + "@example.com";
    }

    /** Seeds an account on the server (as registration would) and returns its userId. */
    protected String seedUser(String email, String password) {
        // The password is stored as its md5, as the app sends it; the name is the part before '@'.
        return server.addUser(email, CodeHelp.md5(password), email.substring(0, email.indexOf('@')));
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        // setup() runs create, start and resume, so the screen is ready for input.
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the main looper and the network run until the condition holds (at most 10 s). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked at least once, even when it already holds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Network callbacks are posted to the main looper, so it must be idled for them to
            // run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            // The short sleep gives OkHttp's threads time to finish.
            Thread.sleep(20);
        }
    }

    /** Lets delayed main-thread work run, e.g. a splash delay. */
    protected static void idleFor(long millis) {
        // Advances the main looper's clock, running tasks that fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the activity to start another one, and starts that one as the system would. */
    protected static Activity next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each start is seen once.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
                .asSubclass(Activity.class), started[0]).setup().get();
    }

    protected static Intent nextIntent(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick is true only when a click listener ran, so a dead control fails here;
        // posted work then runs.
        assertTrue("not clickable: " + a.getResources().getResourceEntryName(id), v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with this text has shown. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    /**
     * Calls the cloud stand-in as the signed-in app would (GET with the saved token), for a test's set-up:
     * api("/v1/...", "name", "value", ...). Returns the reply's JSON.
     */
    protected JSONObject api(String path, String... params) throws Exception {
        // A separate synchronous client, not the app's, so set-up does not wait on the main
        // looper.
        okhttp3.HttpUrl.Builder url = okhttp3.HttpUrl.parse(app.getString(R.string.baseurl) + path).newBuilder()
                .addQueryParameter("access_token", HealthNetConfig.getInstance().getAccess_token());
        // Params come in name, value pairs; an odd count throws.
        for (int i = 0; i < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url.build()).build()).execute();
        return JSON.parseObject(r.body().string());
    }

    /** Pairs the hub (as the wizard's search does) and adds its first {@code count} sensors; returns their ids. */
    protected List<String> addSensors(String gatewayId, int count) throws Exception {
        // allow=1 accepts the hub's sensors; count must not exceed the number it lists.
        JSONArray vibrates = api("/v1/devicecontroll/devices/hub/vibrates", "gatewayId", gatewayId, "allow", "1")
                .getJSONObject("data").getJSONArray("vibrates");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String id = vibrates.getJSONObject(i).getString("device_id");
            // Sensors are named "Pump 1", "Pump 2", … and placed at 0, 0.
            api("/v1/deviceinfo/devices/" + id, "device_name", "Pump " + (i + 1), "placeLat", "0", "placeLon", "0");
            ids.add(id);
        }
        return ids;
    }

    /** Signs in through the login screen and returns the Home screen it opens. */
    protected HomeActivity signIn(String email, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.input_email, email);
        type(login, R.id.input_pwd, password);
        click(login, R.id.button_login);
        // The cast fails if login leads anywhere but Home.
        return (HomeActivity) next(login);
    }
}
