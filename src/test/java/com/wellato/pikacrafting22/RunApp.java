package com.wellato.pikacrafting22;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: launches the app as Android does, under Robolectric, prints the log and lets the app run
 * for -Dminutes simulated minutes (default 6). It asserts nothing, so the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<? extends PikaCrafting> controller = PikaCraftingTest.launch();
        System.out.println("Launched " + controller.get().getComponentName().flattenToShortString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(Long.getLong("minutes", 6)));
        controller.pause();
    }
}
