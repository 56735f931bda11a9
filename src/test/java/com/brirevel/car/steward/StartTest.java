package com.brirevel.car.steward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutSavedLoginTheWelcomeScreensLeadToMainAct() {
        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WelcomeAnimAct.class.getName(), next.getComponent().getClassName());

        WelcomeAnimAct anim = Robolectric.buildActivity(WelcomeAnimAct.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4300));
        next = shadowOf(anim).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainAct.class, next).setup();
    }
}
