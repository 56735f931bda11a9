/*
 * Base for the app's Robolectric tests. Each test gets a freshly started SoloCarServer and cleared
 * login and DataBuffer state. It then creates users over HTTP with post, loggedInUser and logIn,
 * and opens screens with start. Opened screens go into a shared list and are torn down after the
 * test in closeScreens. Work that finishes on other threads is awaited with waitFor, which
 * alternately advances the paused main looper and sleeps, so replies posted back to the main
 * thread get run.
 */
package com.brirevel.car.steward;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brirevel.car.steward.util.DataBuffer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brirevel.car.steward.util.SPU;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import solocar.SoloCarServer;

/**
 * Runs the app under Robolectric against the soloCar server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Counts the users registered during the run and feeds both the user name and the mobile
     * number in loggedInUser; it only ever grows.
     */
    protected static int users = 0;
    protected SoloCarServer server;

    /**
     * Runs before every test, so server is up for post and loggedInUser. The static login flag and
     * the DataBuffer fields the app fills are reset, so each test starts logged out with nothing
     * buffered.
     */
    @Before
    public void startServer() throws Exception {
        server = SoloCarServer.start();
        MyApplication.isLogin = 0;
        DataBuffer.license = null;
        DataBuffer.illegas = null;
        DataBuffer.payPrice = DataBuffer.payScore = DataBuffer.poundage = DataBuffer.DEFAULT_INT;
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the condition holds, as
     * answers arrive from other threads.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fifteen-second deadline. The condition is checked before any idling, so one that already
        // holds returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the looper clock 10 ms ahead and runs whatever falls due, while the
            // sleep gives background threads real time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /**
     * Every controller handed out by start, shared by the static helpers and emptied in
     * closeScreens.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    protected static <T extends Activity> T start(Class<T> clazz) {
        return start(clazz, new Intent(RuntimeEnvironment.getApplication(), clazz));
    }

    protected static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Screens are closed after each test, so their windows and singletons go with them.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            try {
                // This call fails for screens a test already closed itself; the exception is
                // swallowed so the remaining screens still close.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already closed
            }
        }
        started.clear();
    }

    /**
     * Clicks a button of the styled dialog on screen.
     */
    protected static void clickDialogButton(int which) {
        // Idling first lets a dialog posted to the main thread appear so getLatestDialog finds it;
        // idling afterwards runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String dialogMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A form POST to the server, for setting up what a test is not about.
     */
    @SuppressWarnings("unchecked")
    protected static Map<String, Object> post(String api, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        // params alternate name and value, so the step is two and an odd count reads past the
        // array end. For "a","1","b","x y" the body is a=1&b=x+y, URLEncoder turning the space
        // into a plus.
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("solocar.http") + "/soloCar/rest/" + api).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        // The JSON object answer comes back as a map; HttpURLConnection throws here if the server
        // answers with an error status.
        return new ObjectMapper().readValue(conn.getInputStream(), Map.class);
    }

    /**
     * Registers a new user on the server and stores the app's login for it, as LoginFrag does.
     */
    protected String loggedInUser() throws Exception {
        return loggedInUser(null, null);
    }

    /**
     * A logged-in user with the given hardware device bound (or none), as the app stores it.
     */
    protected String loggedInUser(String deviceId, String license) throws Exception {
        // The counter keeps names apart within a run, and the nanoTime remainder varies them
        // between runs.
        String name = "user" + (++users) + "_" + System.nanoTime() % 100000;
        // Eleven digits: 138, then the counter padded to eight, so the third user's number ends in
        // 00000003.
        String mobile = "138" + String.format("%08d", users);
        post("getRegisterSMS.json", "moblie", mobile);
        // The code requested just above is read back from the server and used to register.
        post("register.json", "username", name, "password", "pw123456", "mobile", mobile, "code", server.smsCode(mobile));
        // The demo id takes the fake-device route with a fixed carbodynum; any other id is bound
        // as hardware.
        if ("DEMO0001".equals(deviceId)) {
            post("bindFakeDevice.json", "username", name, "license", license, "carbodynum", "1234567");
        } else if (deviceId != null) {
            // The IMEI is built from the id's characters after the third, so OBD10002 gives
            // 860000000010002.
            String imei = "8600000000" + deviceId.substring(3);
            post("bindDevice.json", "username", name, "deviceId", deviceId, "imei", imei, "license", license == null ? "" : license);
        }
        logIn(name);
        return name;
    }

    /**
     * Points for the user, through a recharge that the payment service confirmed.
     */
    protected static void paidRecharge(int userId, int amount) throws Exception {
        Map<String, Object> order = post("createScoreOrder.json", "userId", "" + userId, "payPrice", amount + ".0", "addScore", "" + amount);
        String callBack = (String) order.get("callBackUrl");
        // Six is the length of /rest/, so the callback path after it is posted as an API name,
        // confirming the order.
        post(callBack.substring(callBack.indexOf("/rest/") + 6));
    }

    protected void logIn(String name) throws Exception {
        Map<String, Object> login = post("login.json", "username", name, "password", "pw123456");
        SPU.setUsername(RuntimeEnvironment.getApplication(), name);
        SPU.setPassword(RuntimeEnvironment.getApplication(), "pw123456");
        // The stored ids come from the login answer rather than from the test, so screens see what
        // the server holds.
        SPU.setUserId(RuntimeEnvironment.getApplication(), (Integer) login.get("userId"));
        SPU.setDeviceid(RuntimeEnvironment.getApplication(), (String) login.get("deviceId"));
        SPU.setDeviceType(RuntimeEnvironment.getApplication(), (Integer) login.get("deviceStyle"));
        MyApplication.isLogin = 1;
    }

    /**
     * A finger pulling the list down from its start or up from its end.
     */
    protected static void pull(com.handmark.pulltorefresh.library.PullToRefreshListView list, PullToRefreshBase.Mode end) {
        // Ends any refresh in progress and lets its half second of reset run, so the list accepts
        // a new pull.
        list.onRefreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        int sign = end == PullToRefreshBase.Mode.PULL_FROM_START ? 1 : -1;
        long t = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart, each 40 px further, carry the finger 400 px from the centre
        // before it lifts; the sign sets down for the start and up for the end.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 10, android.view.MotionEvent.ACTION_MOVE, x, y + sign * step * 40, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, y + sign * 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
