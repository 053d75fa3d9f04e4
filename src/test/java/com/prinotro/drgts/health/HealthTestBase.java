package com.prinotro.drgts.health;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prinotro.drgts.AppTestBase;
import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.patients.PatientDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the health profile and medication screens: lists the app returns to, header icons, dates. */
abstract class HealthTestBase extends AppTestBase {

    /** Logs in, opens Carla's dashboard and taps its tile. */
    protected PatientDetailActivity carla() throws Exception {
        return openPatient(loginToDashboard("drsmith", "secret1"), "Carla");
    }

    /** Like next(), but keeps the screen's controller so the test can come back to it. */
    protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The screen on top has finished: the list below resumes and loads again; returns its new rows. */
    protected static ListAdapter backTo(ActivityController<? extends Activity> below, int count) throws Exception {
        final ListView view = (ListView) below.get().findViewById(R.id.lstMenus);
        final ListAdapter before = view.getAdapter();
        below.pause().resume();
        waitFor(() -> view.getAdapter() != before && view.getAdapter().getCount() == count);
        return view.getAdapter();
    }

    protected static ListAdapter rows(final Activity list, final int count) throws Exception {
        final ListView view = (ListView) list.findViewById(R.id.lstMenus);
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
        return view.getAdapter();
    }

    /** Taps the row showing the text (the row's own click listener opens its detail). */
    protected static void tapRow(Activity list, String text) {
        ListView view = (ListView) list.findViewById(R.id.lstMenus);
        view.getAdapter().getView(rowOf(view.getAdapter(), text), null, view).performClick();
    }

    protected static void header(Activity screen, int icon) {
        ((AppCompatActivity) screen).getSupportActionBar().getCustomView().findViewById(icon).performClick();
    }
}
