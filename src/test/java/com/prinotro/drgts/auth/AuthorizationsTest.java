/*
 * Exercises prior authorizations for the current patient: the list, the request form with its
 * three spinner look-ups, and the detail shown after a submit or a row click, plus the procedure
 * code lookup reached from the dashboard. Each list test calls openAuthList first: it makes Carla
 * current and sets the controller that rows and openForm read. Form input is refused either on the
 * device or by the api's reply, and the tests check what ends up stored.
 */
package com.prinotro.drgts.auth;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.prinotro.drgts.AppTestBase;
import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.authorization.AuthDetailActivity;
import com.prinotro.drgts.activities.authorization.AuthListActivity;
import com.prinotro.drgts.activities.authorization.AuthorizationFormActivity;
import com.prinotro.drgts.activities.common.DashBoardActivity;
import com.prinotro.drgts.activities.medicalprocedure.MedicalProcedureCodesActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AuthorizationsTest extends AppTestBase {

    /**
     * Set by openAuthList and read by rows and openForm; it is null before openAuthList runs.
     */
    private ActivityController<AuthListActivity> list;

    /** Logs in, picks Carla, and starts the authorization list as the host would; waits for its rows. */
    private ListView openAuthList(int rows) throws Exception {
        openPatient(loginToDashboard("drsmith", "secret1"), "Carla");
        // Built without an intent, so the patient it lists comes from the selection just made.
        list = Robolectric.buildActivity(AuthListActivity.class).setup();
        return rows(rows);
    }

    private ListView rows(int count) throws Exception {
        final ListView rows = (ListView) list.get().findViewById(R.id.lstDrugs);
        // Polls for an exact count, so a caller waiting for 2 rows does not pass on the old single
        // row.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        return rows;
    }

    /** Opens the form from the list's header icon and waits for its three look-ups. */
    private AuthorizationFormActivity openForm() throws Exception {
        list.get().getSupportActionBar().getCustomView().findViewById(R.id.custom_header_iv_right).performClick();
        AuthorizationFormActivity form = next(list.get(), AuthorizationFormActivity.class);
        // The form is ready only once all three spinners have items.
        waitFor(() -> loaded(form, R.id.spnServiceType) && loaded(form, R.id.sptCategory) && loaded(form, R.id.spnCtpcode));
        return form;
    }

    private static boolean loaded(Activity activity, int id) {
        Spinner spinner = (Spinner) activity.findViewById(id);
        // A spinner counts as loaded once its adapter holds at least one item.
        return spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0;
    }

    private static void pick(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        // Idling lets the selection listener run before the next step reads the form.
        idleFor(100);
    }

    private static void fill(Activity form, String code) {
        // Fills the four typed fields; the values pass when the code given is valid.
        type(form, R.id.edtQOS, "3");
        type(form, R.id.edtCode, code);
        type(form, R.id.edtPOS, "11");
        type(form, R.id.edtQty, "2");
    }

    private static String text(Activity activity, int id) {
        return textOf(activity.findViewById(id));
    }

    @Test
    public void aRequestIsShownInDetailAndListedAsPending() throws Exception {
        openAuthList(1);
        AuthorizationFormActivity form = openForm();
        // The form is pre-filled from Carla's record; her first name appears in etxtPhone.
        assertEquals("Carla", text(form, R.id.etxtPhone));
        assertEquals("1952-03-03", text(form, R.id.etxtdateofbirth));
        assertEquals("PR-0103", text(form, R.id.txtMemberId));
        fill(form, "I10");
        // CPT spinner position 1 is sent as 93000, and sptQT position 2 as the hours qualifier.
        pick(form, R.id.spnCtpcode, 1);
        pick(form, R.id.sptQT, 2);
        click(form, R.id.btnSubmit);

        // A successful submit goes straight to the detail screen.
        AuthDetailActivity detail = next(form, AuthDetailActivity.class);
        assertEquals("Carla", text(detail, R.id.txtFName));
        assertEquals("PR-0103", text(detail, R.id.txtID));
        assertEquals("Test payer", text(detail, R.id.txtOrgName));
        assertEquals("health_services_review", text(detail, R.id.txtCategory));
        assertEquals("consultation", text(detail, R.id.txtSerType));
        assertEquals("pended", text(detail, R.id.txtCerAction));
        assertEquals("Maria", text(detail, R.id.txtPFName));

        // Index 1 holds the new record, after the single one stored before.
        JSONArray stored = api.store.list("authorizations");
        JSONObject event = stored.getJSONObject(1).getJSONObject("ResponseLog").getJSONObject("Event");
        assertEquals("93000", event.getJSONArray("services").getJSONObject(0).getString("cpt_code"));
        assertEquals("hours", event.getJSONObject("delivery").getString("quantity_qualifier"));

        // Pausing and resuming reloads the list, which then holds 2 rows with the new request
        // last.
        list.pause().resume();
        ListView rows = rows(2);
        assertTrue(textOf(rows.getAdapter().getView(1, null, rows)).contains("Pending"));
    }

    @Test
    public void anEmptyFieldOrABadCodeIsRefused() throws Exception {
        openAuthList(1);
        AuthorizationFormActivity form = openForm();
        fill(form, "I10");
        // One cleared field is enough for the device to refuse the form.
        type(form, R.id.edtQty, "");
        click(form, R.id.btnSubmit);
        assertEquals(form.getString(R.string.tips_view_vacc_scdl_errormsg), lastToast());

        fill(form, "XYZ");
        click(form, R.id.btnSubmit);
        // A bad code is refused only once the api replies, so the toast is awaited.
        waitFor(() -> form.getString(R.string.invalid_code).equals(lastToast()));

        type(form, R.id.edtCode, "I10");
        // With the code fixed, place of service 7 is refused with the api's message.
        type(form, R.id.edtPOS, "7");
        click(form, R.id.btnSubmit);
        waitFor(() -> "Place of Service: '7' is not a valid place of service code.".equals(lastToast()));
        // None of the three refused attempts stored a record.
        assertEquals(1, api.store.list("authorizations").length());
    }

    @Test
    public void todayIsTheServiceDateAndCanBePickedAsTheBirthDateWestOfUtc() throws Exception {
        openAuthList(1);
        // The zone moves west of UTC before the form opens, and today's date is still expected in
        // both date fields.
        westOfUtc();
        AuthorizationFormActivity form = openForm();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(form, R.id.edtDate));
        // pickToday picks today in that field's date picker.
        pickToday(form, R.id.etxtdateofbirth);
        assertEquals(today, text(form, R.id.etxtdateofbirth));
    }

    @Test
    public void aListedAuthorizationOpensItsDetail() throws Exception {
        ListView rows = openAuthList(1);
        View row = rows.getAdapter().getView(0, null, rows);
        // The row shows the stored record's time as yyyy-MM-dd HH:mm and its status below.
        assertEquals("2024-05-14 14:05", text(row, R.id.txtTitle));
        assertEquals("Approved", text(row, R.id.txtDescription));
        row.performClick();

        AuthDetailActivity detail = next(list.get(), AuthDetailActivity.class);
        assertEquals("Carla", text(detail, R.id.txtFName));
        assertEquals("Lopez", text(detail, R.id.txtLName));
        assertEquals("Keller", text(detail, R.id.txtPLName));
        assertEquals("1912301953", text(detail, R.id.txtNpi));
        assertEquals("diagnostic_imaging", text(detail, R.id.txtSerType));
        assertEquals("Approved", text(detail, R.id.txtStatus));
    }

    private static String text(View view, int id) {
        return textOf(view.findViewById(id));
    }

    @Test
    public void aPickedCptCodeShowsItsNameAndDescription() throws Exception {
        // For drlee, tile 2 of the grid opens the procedure code screen.
        DashBoardActivity dashboard = loginToDashboard("drlee", "secret3");
        tapGrid(dashboard.findViewById(R.id.gridFeatures), 2);
        MedicalProcedureCodesActivity codes = next(dashboard, MedicalProcedureCodesActivity.class);
        waitFor(() -> loaded(codes, R.id.spnCtpcode));
        // Picking position 2 fills in that code's name and description.
        pick(codes, R.id.spnCtpcode, 2);
        assertEquals("Chest X-ray", text(codes, R.id.txtctpNamevalue));
        assertEquals("Radiologic examination of the chest, 2 views.", text(codes, R.id.txtctpvalue));
    }
}
