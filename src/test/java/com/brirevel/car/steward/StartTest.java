/*
 * Tests startup and crash handling. Without a saved login, the welcome screens lead to MainAct on
 * a timer. With a saved login, WelcomeAct logs in and stores the bound device. CrashHandler
 * appends each crash to the error log file and passes the throwable on to the previous default
 * handler.
 */
package com.brirevel.car.steward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brirevel.car.steward.util.SPU;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

import ico.ico.ico.BaseApplication;
import ico.ico.ico.CrashHandler;
import ico.ico.util.Common;
import ico.ico.util.Constant;

public class StartTest extends AppTestCase {

    @Test
    public void withoutSavedLoginTheWelcomeScreensLeadToMainAct() {
        WelcomeAct welcome = start(WelcomeAct.class);
        // The looper clock moves 1000 ms so WelcomeAct's delayed start fires. WelcomeAnimAct then
        // needs 4300 ms before it starts MainAct, and isLogin stays 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = nextStarted(welcome);
        assertEquals(WelcomeAnimAct.class.getName(), next.getComponent().getClassName());

        WelcomeAnimAct anim = start(WelcomeAnimAct.class, next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4300));
        next = nextStarted(anim);
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        start(MainAct.class, next);
        assertEquals(0, MyApplication.isLogin);
    }

    @Test
    public void savedLoginLogsInFirstAndStoresTheDevice() throws Exception {
        // A device is bound to the saved user on the backend. Device type and isLogin are then
        // reset, so the values checked below can only come from WelcomeAct's own login: type 2 and
        // device id DEMO0001.
        String name = loggedInUser();
        post("bindFakeDevice.json", "username", name, "license", "沪b67890", "carbodynum", "1234567");
        SPU.setDeviceType(RuntimeEnvironment.getApplication(), 0);
        MyApplication.isLogin = 0;

        WelcomeAct welcome = start(WelcomeAct.class);
        waitFor(() -> MyApplication.isLogin == 1);
        assertEquals(2, SPU.getDeviceType(welcome));
        assertEquals("DEMO0001", SPU.getDeviceid(welcome));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(WelcomeAnimAct.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void aCrashIsAppendedToTheErrorLogAndHandedOn() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        final Throwable[] handedOn = new Throwable[1];
        // The default handler is replaced with one that records what CrashHandler passes on. The
        // log file is deleted so only this test's entries are read.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        CrashHandler handler = new CrashHandler(app);
        new File(Constant.ResourceDir.LOG_ERROR).delete();

        IllegalStateException first = new IllegalStateException("first crash");
        // Two crashes are appended to the same file. The regex needs the log to begin with a
        // newline and a yyyy-MM-dd HH:mm:ss stamp, and (?s) lets the dot span the following lines.
        handler.uncaughtException(Thread.currentThread(), first);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("second crash"));

        assertSame(IllegalStateException.class, handedOn[0].getClass());
        String log = Common.bytes2Str(Common.readFile(new File(Constant.ResourceDir.LOG_ERROR)));
        assertTrue(log.contains(app.getPackageName() + "发生崩溃") && log.contains("first crash") && log.contains("second crash"));
        assertTrue(log.matches("(?s)\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d .*"));

        // loadErrorLog writes the file to the log under the tag error.log, and the first message
        // there already holds the second crash.
        app.loadErrorLog();
        assertTrue(ShadowLog.getLogsForTag("error.log").get(0).msg.contains("second crash"));
    }
}
