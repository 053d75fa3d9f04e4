package com.prinotro.drgts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import clinicapi.ClinicApiServer;

import com.prinotro.drgts.activities.common.SplashActivity;
import com.prinotro.drgts.activities.doctors.DoctorsLoginActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hosts the app as a person would use it: the clinic API stand-in runs in-process, the app is
 * pointed at it through the clinic.api setting, and screens are driven through their views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ClinicApiServer api;

    @Before
    public void startApi() throws Exception {
        api = ClinicApiServer.start(0);
        System.setProperty("clinic.api", api.baseUrl());
    }

    @After
    public void stopApi() {
        System.clearProperty("clinic.api");
        api.stop();
    }

    /** Runs the main looper until the condition holds (the server answers on another thread). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Lets delayed posts on the main looper run (the app waits before some requests). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the screen to start another one and starts that one as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Activity source = from;
        waitFor(() -> shadowOf(source).peekNextStartedActivity() != null);
        Intent intent = shadowOf(source).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** The app's start: the splash screen, then the screen it leads to. */
    protected static <T extends Activity> T start(Class<T> type) throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        return next(splash.get(), type);
    }

    /** Starts the app and logs in with the given name and password; returns the login screen. */
    protected DoctorsLoginActivity submitLogin(String user, String password) throws Exception {
        DoctorsLoginActivity login = start(DoctorsLoginActivity.class);
        type(login, R.id.userName, user);
        type(login, R.id.password, password);
        click(login, R.id.btnSubmit);
        idleFor(1000);
        return login;
    }
}
