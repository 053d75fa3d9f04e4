package com.prinotro.drgts;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import clinicapi.ClinicApiServer;

import com.android.volley.RequestQueue;
import com.prinotro.drgts.controller.AppController;
import com.prinotro.drgts.activities.common.DashBoardActivity;
import com.prinotro.drgts.activities.common.SplashActivity;
import com.prinotro.drgts.activities.doctors.DoctorsLoginActivity;
import com.prinotro.drgts.activities.doctors.SignUpTermsandCondtions;
import com.prinotro.drgts.activities.patients.PatientDetailActivity;
import com.prinotro.drgts.activities.patients.PatientsActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hosts the app as a person would use it: the clinic API stand-in runs in-process, the app is
 * pointed at it through the clinic.api setting, and screens are driven through their views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ClinicApiServer api;

    /** Each URL the app handed to its request queue, as the app wrote it. */
    private final List<String> requested = new CopyOnWriteArrayList<>();

    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startApi() throws Exception {
        // FileProvider keeps the folders it serves for the whole process; each test has folders of its own.
        Field served = FileProvider.class.getDeclaredField("sCache");
        served.setAccessible(true);
        ((Map<?, ?>) served.get(null)).clear();
        api = ClinicApiServer.start(0);
        System.setProperty("clinic.api", api.baseUrl());
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                requested.add(request.getUrl());
            }
        });
    }

    @After
    public void stopApi() {
        TimeZone.setDefault(zone);
        System.clearProperty("clinic.api");
        api.stop();
        for (String url : requested) {
            assertTrue("sent in the clear: " + url, url.startsWith("https://"));
        }
    }

    /**
     * Puts the device's clock in a zone west of UTC by half of today's UTC time, so that the local
     * time of day is earlier than the local time at epoch zero; the test's end restores the zone.
     */
    protected static void westOfUtc() {
        TimeZone.setDefault(new SimpleTimeZone((int) -(System.currentTimeMillis() % 86400000L / 2), "West"));
    }

    /** Taps the date field and picks the date in the dialog it opens (month from 0). */
    protected static void pickDate(Activity screen, int field, int year, int month, int day) {
        click(screen, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    /** Today as the screens show a date. */
    protected static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    /** Taps the date field and picks today in the dialog it opens. */
    protected static void pickToday(Activity screen, int field) {
        Calendar now = Calendar.getInstance();
        pickDate(screen, field, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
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
        tap(view);
    }

    /**
     * Taps a view as a person would: scrolls it into sight, fails when it shows no area on the
     * screen, and touches its middle, so that whatever lies on top there takes the tap.
     */
    protected static void tap(View view) {
        Rect shown = onScreen(view);
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        // A list takes the tap once the row has shown itself pressed.
        idleFor(ViewConfiguration.getPressedStateDuration());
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

    /** Logs in with the seeded doctor, accepts the agreement and returns the dashboard. */
    protected DashBoardActivity loginToDashboard(String user, String password) throws Exception {
        SignUpTermsandCondtions terms = next(submitLogin(user, password), SignUpTermsandCondtions.class);
        followWebPage((WebView) terms.findViewById(R.id.webView));
        return next(terms, DashBoardActivity.class);
    }

    /** From the dashboard's home grid, opens the patient list and the named patient's dashboard. */
    protected PatientDetailActivity openPatient(DashBoardActivity dashboard, String firstName) throws Exception {
        tapGrid(dashboard.findViewById(R.id.gridFeatures), 1);
        PatientsActivity patients = next(dashboard, PatientsActivity.class);
        final ListView list = (ListView) patients.findViewById(R.id.lstMenus);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        tapGrid(list, rowOf(list.getAdapter(), firstName));
        return next(patients, PatientDetailActivity.class);
    }

    protected static int rowOf(ListAdapter adapter, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, null);
            if (textOf(row).contains(text)) {
                return i;
            }
        }
        fail("no row with " + text);
        return -1;
    }

    /** All the text a view shows, its children's included. */
    protected static String textOf(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(textOf(group.getChildAt(i))).append(' ');
            }
        }
        return text.toString();
    }

    /** Scrolls the view into sight as a person would; fails when it shows no area on the screen. */
    protected static Rect onScreen(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not on the screen", view.isShown() && view.getGlobalVisibleRect(shown) && !shown.isEmpty());
        return shown;
    }

    /** Scrolls the list or grid to the item and taps it where it is laid out. */
    protected static void tapGrid(View adapterView, int position) {
        AdapterView<?> view = (AdapterView<?>) adapterView;
        view.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = view.getChildAt(position - view.getFirstVisiblePosition());
        assertNotNull("item " + position + " is not laid out", item);
        tap(item);
    }

    /**
     * Does what a WebView does for a person on the page it shows: follows the page's link with
     * id "accept", or submits its form, and reports the page it lands on to the screen's client.
     */
    protected void followWebPage(WebView webView) throws Exception {
        String shown = shadowOf(webView).getLastLoadedUrl();
        assertTrue("page loaded in the clear: " + shown, shown.startsWith("https://"));
        String page = fetch(shown, null);
        Matcher link = Pattern.compile("<a id=\"accept\" href=\"([^\"]+)\"").matcher(page);
        String target;
        if (link.find()) {
            target = link.group(1);
        } else {
            Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(page);
            if (!form.find()) {
                fail("nothing to follow on " + page);
            }
            Matcher field = Pattern.compile("<input name=\"([^\"]+)\"").matcher(page);
            StringBuilder body = new StringBuilder();
            while (field.find()) {
                body.append(body.length() == 0 ? "" : "&").append(field.group(1)).append("=answer");
            }
            target = fetch(api.baseUrl() + form.group(1), body.toString());
        }
        WebViewClient client = shadowOf(webView).getWebViewClient();
        if (!client.shouldOverrideUrlLoading(webView, target)) {
            webView.loadUrl(target);
        }
        client.onPageStarted(webView, target, null);
        client.onPageFinished(webView, target);
    }

    /** GETs a page (or POSTs a form body) at the stand-in; for a redirect, returns where it leads. */
    private String fetch(String url, String formBody) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replaceFirst("^https?://[^/]+", api.baseUrl())).openConnection();
        connection.setInstanceFollowRedirects(false);
        if (formBody != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(formBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() == 302) {
            return connection.getHeaderField("Location");
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
