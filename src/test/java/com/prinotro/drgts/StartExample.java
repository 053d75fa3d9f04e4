package com.prinotro.drgts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prinotro.drgts.activities.common.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import clinicapi.ClinicApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the clinic API stand-in, points
 * the app at it, launches SplashActivity under Robolectric and prints each screen it comes to.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        ClinicApiServer api = ClinicApiServer.start(0);
        System.setProperty("clinic.api", api.baseUrl());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("SCREEN " + screen.getClass().getSimpleName());
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("SCREEN " + screen.getClass().getSimpleName());
            }
            Thread.sleep(50);
        }
        api.stop();
    }
}
