/*
 * Exercises the health-tracker screens through the UI: a patient's dashboard tile opens a
 * catalogue of tracker groups, a child entry opens one tracker, and each saved reading must appear
 * both in that tracker's history list and in the fake store's "healthtrackers" rows. The catalogue
 * tests count the groups and children built from the fixture's tracker types, including a second
 * visit that uses the list kept by the first. The summary test checks that only the newest reading
 * of each recorded tracker shows and that sections without readings stay hidden.
 */
package com.prinotro.drgts.trackers;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prinotro.drgts.AppTestBase;
import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.healthsummary.RecentHealthTrackerListActivity;
import com.prinotro.drgts.activities.healthvitals.HealthTrackerActivity;
import com.prinotro.drgts.activities.healthvitals.liver.LiverActivity;
import com.prinotro.drgts.activities.healthvitals.thyroid.ThyroidActivity;
import com.prinotro.drgts.activities.healthvitals.vitalsigns.BloodPressureActivity;
import com.prinotro.drgts.activities.patients.PatientDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TrackersTest extends AppTestBase {

    /** The patient's dashboard tile opens the catalogue; returns it once its groups are shown. */
    private HealthTrackerActivity openCatalogue(String patient) throws Exception {
        PatientDetailActivity detail = openPatient(loginToDashboard("drsmith", "secret1"), patient);
        // Tile 4 opens the catalogue; its adapter is only set once the tracker types are loaded,
        // which is what the wait below watches.
        tapGrid(detail.findViewById(R.id.gridFeatures), 4);
        HealthTrackerActivity catalogue = next(detail, HealthTrackerActivity.class);
        ExpandableListView list = (ExpandableListView) catalogue.findViewById(R.id.lvExp);
        waitFor(() -> list.getExpandableListAdapter() != null);
        return catalogue;
    }

    private static <T extends Activity> T openTracker(HealthTrackerActivity catalogue, int group, int child,
            Class<T> type) throws Exception {
        ExpandableListView list = (ExpandableListView) catalogue.findViewById(R.id.lvExp);
        // The child view is built on demand and clicked directly, so the click handling must sit
        // on the child view itself.
        list.getExpandableListAdapter().getChildView(group, child, false, null, list).performClick();
        T tracker = next(catalogue, type);
        // The tracker is ready once its history list has an adapter, even an empty one.
        waitFor(() -> history(tracker) != null);
        return tracker;
    }

    private static ListView history(Activity tracker) {
        ListView list = (ListView) tracker.findViewById(R.id.lvHistory);
        // Returning null until an adapter is set lets callers wait on it and keeps getCount() off
        // a list that has none.
        return list.getAdapter() == null ? null : list;
    }

    /** Fills the tracker's value fields in order and saves; waits for the history to show the reading. */
    private static void record(Activity tracker, String... values) throws Exception {
        LinearLayout fields = (LinearLayout) tracker.findViewById(R.id.llValues);
        // Values fill the field children in layout order, so the arguments must follow the
        // tracker's field order: systolic then diastolic, or Value1 through Value8 for the
        // thyroid.
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(values[i]);
        }
        // Counting before the save lets the wait detect exactly one new history row, for instance
        // 0 to 1 after the first reading.
        int before = history(tracker).getCount();
        click(tracker, R.id.btnSave);
        waitFor(() -> history(tracker).getCount() == before + 1);
    }

    private List<JSONObject> readings(String trackerTypeId) throws Exception {
        // The store is queried by patient record 103 and the list is then narrowed to one tracker
        // type in place; the store's order is kept, so index 1 is the second reading saved.
        List<JSONObject> found = api.store.where("healthtrackers", "PatientRecordId", "103");
        found.removeIf(r -> !r.optString("TrackerTypeId").equals(trackerTypeId));
        return found;
    }

    @Test
    public void catalogueShowsItsGroupsAndTrackersOnTheFirstVisit() throws Exception {
        HealthTrackerActivity catalogue = openCatalogue("Carla");
        ExpandableListView list = (ExpandableListView) catalogue.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Nine groups come from the fixture's tracker types; group 0 holds 6 trackers and group 6
        // holds 7.
        assertEquals(9, adapter.getGroupCount());
        assertEquals("Vital Signs", textOf(adapter.getGroupView(0, true, null, list)).trim());
        assertEquals("Thyroid", textOf(adapter.getGroupView(8, true, null, list)).trim());
        assertEquals(6, adapter.getChildrenCount(0));
        assertEquals(7, adapter.getChildrenCount(6));
        assertTrue(textOf(adapter.getChildView(4, 2, false, null, list)).contains("Creatinine"));
        // The last group starts expanded on the first visit.
        assertTrue(list.isGroupExpanded(8));
    }

    @Test
    public void aCatalogueOfFewerTypesKeptFromTheFirstVisitShowsEachTypeOpen() throws Exception {
        // Removing two types and adding one with an empty child list leaves 9 - 2 + 1 = 8 groups,
        // the added type last at index 7 with no children.
        api.store.remove("trackertypes", "TypeName", "Lung");
        api.store.remove("trackertypes", "TypeName", "Thyroid");
        api.store.list("trackertypes").put(new JSONObject().put("TrackerTypeId", "10").put("TypeName", "Allergy")
                .put("ChildType", new JSONArray()));
        PatientDetailActivity detail = openPatient(loginToDashboard("drsmith", "secret1"), "Carla");
        tapGrid(detail.findViewById(R.id.gridFeatures), 4);
        HealthTrackerActivity fetched = next(detail, HealthTrackerActivity.class);
        waitFor(() -> ((ExpandableListView) fetched.findViewById(R.id.lvExp)).getExpandableListAdapter() != null);
        // Finishing the fetched screen means the next tap builds a new HealthTrackerActivity
        // instance.
        fetched.finish();
        // The second visit builds the catalogue from the list the first one kept.
        tapGrid(detail.findViewById(R.id.gridFeatures), 4);
        ExpandableListView list = (ExpandableListView) next(detail, HealthTrackerActivity.class).findViewById(R.id.lvExp);
        assertEquals(8, list.getExpandableListAdapter().getGroupCount());
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(7));
        // Both of the last two groups are open, including the one with no children.
        assertTrue(list.isGroupExpanded(6) && list.isGroupExpanded(7));
    }

    @Test
    public void trackersRecordReadingsAndListThem() throws Exception {
        HealthTrackerActivity catalogue = openCatalogue("Carla");
        // The pattern uses the default locale, which must match how history rows format the day.
        String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());

        BloodPressureActivity pressure = openTracker(catalogue, 0, 0, BloodPressureActivity.class);
        assertEquals(0, history(pressure).getCount());
        // Saving with no values shows the warning and stores nothing for type 11.
        click(pressure, R.id.btnSave);
        assertEquals(pressure.getString(R.string.tracker_warningmsg), lastToast());
        assertEquals(0, readings("11").size());
        record(pressure, "120", "80");
        record(pressure, "130", "85");
        // History rows hold the date then one line per value with its unit, oldest first: 120/80
        // sits at 0 and 130/85 at 1.
        assertEquals(today + "\nSystolic: 120 mmHg\nDiastolic: 80 mmHg", history(pressure).getItemAtPosition(0));
        assertEquals(today + "\nSystolic: 130 mmHg\nDiastolic: 85 mmHg", history(pressure).getItemAtPosition(1));
        assertEquals("130", readings("11").get(1).getString("Value1"));

        // Group 6, child 2 is the bilirubin tracker, stored under type 73.
        LiverActivity liver = openTracker(catalogue, 6, 2, LiverActivity.class);
        assertEquals("Bilirubin", textOf(liver.findViewById(R.id.custom_header_title_text)));
        record(liver, "1.1");
        assertEquals(today + "\nBilirubin: 1.1 mg/dL", history(liver).getItemAtPosition(0));
        assertEquals("1.1", readings("73").get(0).getString("Value1"));

        ThyroidActivity thyroid = openTracker(catalogue, 8, 0, ThyroidActivity.class);
        // The thyroid tracker takes eight values, saved as Value1 through Value8; its history row
        // ends with the last value and its unit.
        record(thyroid, "2.1", "7.5", "1.2", "110", "3.1", "20", "40", "35");
        JSONObject reading = readings("91").get(0);
        assertEquals("2.1", reading.getString("Value1"));
        assertEquals("35", reading.getString("Value8"));
        assertTrue(((String) history(thyroid).getItemAtPosition(0)).endsWith("Anti-TPO: 35 IU/mL"));
    }

    @Test
    public void summaryShowsTheLatestReadingOfEachRecordedTracker() throws Exception {
        // Daniel's stored readings: blood pressure 120/80 then 130/85, pulse, respiration,
        // temperature, blood urea nitrogen and thyroid; nothing else.
        PatientDetailActivity detail = openPatient(loginToDashboard("drsmith", "secret1"), "Daniel");
        // Tile 1 opens the summary; the blood pressure section only turns visible once the
        // readings are loaded.
        tapGrid(detail.findViewById(R.id.gridFeatures), 1);
        RecentHealthTrackerListActivity summary = next(detail, RecentHealthTrackerListActivity.class);
        waitFor(() -> summary.findViewById(R.id.BPLayout).getVisibility() == View.VISIBLE);

        // Of the two pressure readings only the later, 130/85, is shown.
        assertEquals("130 mmHg", textOf(summary.findViewById(R.id.txtSystolic)));
        assertEquals("85 mmHg", textOf(summary.findViewById(R.id.txtDiastolic)));
        assertEquals("14 Feb 2026", textOf(summary.findViewById(R.id.lblDate1)));
        assertEquals("72 bpm", textOf(summary.findViewById(R.id.txtOPRT2)));
        assertEquals("16 breaths/min", textOf(summary.findViewById(R.id.txtOPRT3)));
        assertEquals("98.6 \u00B0F", textOf(summary.findViewById(R.id.txtOPRT4)));
        assertEquals("14 mg/dL", textOf(summary.findViewById(R.id.txtBloodUrea)));
        assertEquals("7.5 \u00B5g/dL", textOf(summary.findViewById(R.id.txtTotalT4)));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.ThyroidLayout).getVisibility());

        // None of these sections has a stored reading, so each must be GONE rather than merely
        // empty.
        for (int hidden : new int[] {R.id.SugarLayout, R.id.OxygenLayout, R.id.txtFitnessLabel, R.id.txtBoneLabel,
                R.id.CreatinineLayout, R.id.txtLiverLabel, R.id.txtLungLabel}) {
            assertEquals(View.GONE, summary.findViewById(hidden).getVisibility());
        }
    }
}
