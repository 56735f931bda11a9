package com.brirevel.car.steward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brirevel.car.steward.util.SPU;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTestCase {

    @Test
    public void withoutSavedLoginTheWelcomeScreensLeadToMainAct() {
        WelcomeAct welcome = start(WelcomeAct.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = nextStarted(welcome);
        assertEquals(WelcomeAnimAct.class.getName(), next.getComponent().getClassName());

        WelcomeAnimAct anim = Robolectric.buildActivity(WelcomeAnimAct.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4300));
        next = nextStarted(anim);
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainAct.class, next).setup();
        assertEquals(0, MyApplication.isLogin);
    }

    @Test
    public void savedLoginLogsInFirstAndStoresTheDevice() throws Exception {
        String name = loggedInUser();
        post("bindFakeDevice.json", "username", name, "license", "沪b67890", "carbodynum", "1234567");
        SPU.setDeviceType(RuntimeEnvironment.getApplication(), 0);
        MyApplication.isLogin = 0;

        final WelcomeAct welcome = start(WelcomeAct.class);
        waitFor(() -> MyApplication.isLogin == 1);
        assertEquals(2, SPU.getDeviceType(welcome));
        assertEquals("DEMO0001", SPU.getDeviceid(welcome));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(WelcomeAnimAct.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }
}
