/*
 * Robolectric tests that drive the discharge-summary screens as a user would, then check both the
 * views and api.store, the fake backend store from AppTestBase that holds seeded records and
 * receives posts. The first test fills in a new summary. Its investigation, prescription and
 * signature come from child screens that the form starts and that next() picks up; the test then
 * checks the posted record and the list row. The second opens seeded summary 501 and checks its
 * fields, the PDF it writes, the intent that views that PDF and its item screens. The last two
 * cover a summary with missing dates and the default dates when the zone is west of UTC.
 */
package com.prinotro.drgts.discharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.prinotro.drgts.AppTestBase;
import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.SOAP.AddInvestigations;
import com.prinotro.drgts.activities.SOAP.AddPrescription;
import com.prinotro.drgts.activities.SOAP.PaintActivity;
import com.prinotro.drgts.activities.dischargesummary.DischargeList;
import com.prinotro.drgts.activities.dischargesummary.DischargeSummary;
import com.prinotro.drgts.activities.dischargesummary.InverstigationDetailActivity;
import com.prinotro.drgts.activities.dischargesummary.NewDischargeActivity;
import com.prinotro.drgts.activities.dischargesummary.PrescriptionDetailActivity;
import com.prinotro.drgts.activities.patients.PatientDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Takes its login, navigation, typing and waiting helpers and the api store from AppTestBase; the
 * tests keep no fields of their own.
 */
public class DischargeTest extends AppTestBase {

    @Test
    public void newDischargeSummaryIsPostedWithItsDraftAndListed() throws Exception {
        // The form below is built with no intent, so the patient and doctor it posts for come from
        // this login and selection.
        openPatient(loginToDashboard("drsmith", "secret1"), "Carla");
        ActivityController<NewDischargeActivity> controller = Robolectric.buildActivity(NewDischargeActivity.class).setup();
        NewDischargeActivity form = controller.get();

        // The phone is filled in before anything is typed, so it comes from the logged-in account.
        assertEquals("5550100101", text(form, R.id.txtproviderPhone));
        // Saving the untouched form, before any child screen has added data, must be refused with
        // the R.string.message toast.
        click(form, R.id.btnSave);
        assertEquals(form.getString(R.string.message), lastToast());

        click(form, R.id.btninverstigation);
        AddInvestigations investigation = next(form, AddInvestigations.class);
        final AutoCompleteTextView category = (AutoCompleteTextView) investigation.findViewById(R.id.txtSearch);
        // The category suggestions arrive asynchronously; until the adapter is set, choosing
        // position 0 below would have no suggestion behind it.
        waitFor(() -> category.getAdapter() != null);
        type(investigation, R.id.edtInvers, "ECG");
        type(investigation, R.id.edttxtRemark, "Before discharge");
        category.setText("Cardiac test");
        // Setting the text does not fire the item-click listener, so the test calls it for
        // position 0 itself, with null parent and view; the saved InvestigationCategory below
        // shows the outcome.
        category.getOnItemClickListener().onItemClick(null, null, 0, 0);
        click(investigation, R.id.btnSave);
        // The investigation screen finishing shows it accepted the entries and returned to the
        // form.
        assertTrue(investigation.isFinishing());

        click(form, R.id.btnePrecsription);
        AddPrescription prescription = next(form, AddPrescription.class);
        type(prescription, R.id.edtMedicineName, "Clopidogrel");
        type(prescription, R.id.edtIllness, "Angina");
        type(prescription, R.id.edtStrength, "75");
        type(prescription, R.id.edtQuantity, "1");
        type(prescription, R.id.edtNote, "Once daily");
        click(prescription, R.id.btnSave);
        assertTrue(prescription.isFinishing());

        click(form, R.id.txtSignaturetext);
        PaintActivity paint = next(form, PaintActivity.class);
        // Gives the drawing screen 100 ms to lay out its panel, the frame layout's first child,
        // before the stroke is sent.
        idleFor(100);
        sign(((FrameLayout) paint.findViewById(R.id.frameLayout)).getChildAt(0));
        click(paint, R.id.btnSave);
        assertTrue(paint.isFinishing());
        // Runs the form through onPause and onResume, as coming back from the child screens does,
        // before the remaining fields are typed.
        controller.pause().resume();

        type(form, R.id.edtPurpose, "Knee replacement");
        type(form, R.id.edtFinding, "Osteoarthritis");
        type(form, R.id.edtdiagnosis, "Severe arthritis of the left knee");
        type(form, R.id.edtProcedure, "Total knee arthroplasty");
        // A date typed as day/month/year is posted as a year-month-day timestamp at midnight, as
        // the DischargedDate check shows.
        type(form, R.id.edtDischargeDateVlaue, "14/05/2024");
        // The picker's month is zero-based: month 5 with day 4 is posted as month 06, day 04 in
        // FollowupDate.
        pickDate(form, R.id.imgFollowUpDate, 2024, 5, 4);
        // Lets the date callback run before the next field is typed.
        idleFor(10);
        type(form, R.id.edtConditionDischargeVlaue, "Walking with support");
        type(form, R.id.edtPostProcedureVlaue, "Physiotherapy twice a week");
        click(form, R.id.btnSave);
        // The save completes asynchronously; the test treats the form finishing as the point where
        // the record has reached the store.
        waitFor(form::isFinishing);

        JSONObject saved = api.store.find("dischargeSummaries", "VisitPurpose", "Knee replacement");
        // Neither id was typed; both come from the patient and doctor chosen at the start.
        assertEquals("103", saved.getString("PatientRecordId"));
        assertEquals("1", saved.getString("CreatedBy"));
        assertEquals("Total knee arthroplasty", saved.getString("Procedure"));
        assertEquals("2024-05-14T00:00:00", saved.getString("DischargedDate"));
        assertEquals("2024-06-04T00:00:00", saved.getString("FollowupDate"));
        assertEquals("Walking with support", saved.getString("ConditionatDischarge"));
        assertEquals("Physiotherapy twice a week", saved.getString("PostProceduralInstructions"));
        JSONObject test = saved.getJSONArray("DischargeSummaryInvestigations").getJSONObject(0);
        // Joining the three fields lets one assertion check the investigation's name, category and
        // remark together.
        assertEquals("ECG Cardiac test Before discharge",
                test.getString("Investigations") + " " + test.getString("InvestigationCategory") + " " + test.getString("Remarks"));
        assertEquals("Clopidogrel", saved.getJSONArray("Medication").getJSONObject(0).getString("MedicineName"));
        // The summary refers to its signature by the Name of the first record under signatures, so
        // the drawing is stored on its own and linked by that name.
        assertEquals(saved.getString("SignatureImage"), api.store.list("signatures").getJSONObject(0).getString("Name"));

        ListView list = openList();
        // The new row is found by its purpose and must show the doctor's name, which was never
        // typed on the form.
        assertTrue(textOf(list.getAdapter().getView(rowOf(list.getAdapter(), "Knee replacement"), null, list)).contains("Anna Smith"));
    }

    @Test
    public void dischargeDetailShowsItsFieldsOpensItsItemsAndWritesThePdf() throws Exception {
        PatientDetailActivity patient = openPatient(loginToDashboard("drsmith", "secret1"), "Carla");
        // Waits until the dashboard shows the patient's details, so the list opened next is built
        // after the selection has loaded.
        waitFor(() -> textOf(patient.findViewById(R.id.txtName)).equals("Carla Lopez"));
        ListView list = openList();
        // The row is fetched from the adapter and clicked directly; its own click listener starts
        // the detail screen.
        list.getAdapter().getView(rowOf(list.getAdapter(), "Chest pain"), null, list).performClick();
        // The list's context is the DischargeList activity, the one that started the detail
        // screen.
        DischargeSummary detail = next((Activity) list.getContext(), DischargeSummary.class);

        assertEquals("Carla Lopez PR-0103", text(detail, R.id.txtPatientNamevalue) + " " + text(detail, R.id.txtRecordIDValue));
        assertEquals("Coronary angiography", text(detail, R.id.txtProcedure));
        assertEquals("12/03/2024", text(detail, R.id.txtDischargeDateVlaue));
        assertEquals("26/03/2024", text(detail, R.id.txtFollowupDateVlaue));
        assertEquals("Stable", text(detail, R.id.txtConditionDischargeVlaue));
        assertEquals("Rest for a week", text(detail, R.id.txtPostProcedureVlaue));

        // The PDF is read only after the latest dialog has closed, which the test takes as the end
        // of writing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The file must be written under the app's private files directory, not in a folder on
        // external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "HelloProvider").exists());
        File written = new File(detail.getFilesDir(), "HelloProvider/dischargesummary.pdf");
        PdfReader reader = new PdfReader(written.getPath());
        StringBuilder pdf = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs from 1 up to and including
        // getNumberOfPages.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            pdf.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        for (String line : new String[]{"Dr.Anna Smith", "Discharge Summary", "Reference ID : 501", "Patient Name : Carla Lopez",
                "e-Prescription : Aspirin", "Discharged Date : 12/03/2024", "Followup Date : 26/03/2024",
                "Condition at discharge : Stable", "Post Procedural Instructions : Rest for a week", "Date : 10/03/2024"}) {
            // The failure message carries the whole extracted text, so a missing line can be
            // compared with what the PDF holds.
            assertTrue(line + " in " + pdf, pdf.toString().contains(line));
        }
        click(detail, R.id.btnPrint);
        // Print starts a view intent, which Robolectric records instead of launching;
        // getNextStartedActivity takes it.
        Intent print = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, print.getAction());
        assertEquals("application/pdf", print.getType());
        assertEquals("content", print.getData().getScheme());
        // A viewer can open the content URI only if read permission is granted along with the
        // intent.
        assertTrue((print.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Equal lengths show that the content URI serves the same file that was written under the
        // files directory.
        assertEquals(written.length(), new PdfReader(detail.getContentResolver().openInputStream(print.getData())).getFileLength());

        // Both item lists are tapped at position 0, which holds the seeded investigation and the
        // seeded prescription.
        tapGrid(detail.findViewById(R.id.list_inverstigatios), 0);
        InverstigationDetailActivity investigation = next(detail, InverstigationDetailActivity.class);
        assertEquals("ECG Sinus rhythm Cardiac test", text(investigation, R.id.edtInvers) + " "
                + text(investigation, R.id.edttxtRemark) + " " + text(investigation, R.id.txtSearch));

        tapGrid(detail.findViewById(R.id.list_ePrecsription), 0);
        PrescriptionDetailActivity prescription = next(detail, PrescriptionDetailActivity.class);
        assertEquals("Aspirin", text(prescription, R.id.edtMedicineName));
        assertEquals("12/03/2024 12/06/2024", text(prescription, R.id.edtStartDate) + " " + text(prescription, R.id.edtEnDate));
        assertTrue(((CheckBox) prescription.findViewById(R.id.chkLongTerm)).isChecked());

        // Leaving the detail screen must delete the PDF it wrote.
        detail.onBackPressed();
        assertFalse(written.exists());
    }

    @Test
    public void summaryWithoutDischargeOrFollowupDateIsListedWithItsDetails() throws Exception {
        // Round-tripping through toString gives a separate copy, so the edits below leave seeded
        // summary 501 unchanged.
        JSONObject summary = new JSONObject(api.store.find("dischargeSummaries", "DischargeSummaryId", "501").toString());
        // The follow-up date becomes JSON null while the discharge date is removed, covering both
        // ways a date can be missing.
        summary.put("DischargeSummaryId", "502").put("VisitPurpose", "Fainting").put("FollowupDate", JSONObject.NULL);
        summary.remove("DischargedDate");
        // The copy is added before login, so the list loads it along with the seed.
        api.store.list("dischargeSummaries").put(summary);
        openPatient(loginToDashboard("drsmith", "secret1"), "Carla");
        ListView list = openList();
        View row = list.getAdapter().getView(rowOf(list.getAdapter(), "Fainting"), null, list);
        // Despite the missing dates, the row still shows the doctor and the copy's remaining date.
        assertTrue(textOf(row).contains("Anna Smith") && textOf(row).contains("10/03/2024"));
        row.performClick();
        DischargeSummary detail = next((Activity) list.getContext(), DischargeSummary.class);
        assertEquals("Coronary angiography Stable", text(detail, R.id.txtProcedure) + " " + text(detail, R.id.txtConditionDischargeVlaue));
        // The copy keeps the seed's single prescription.
        assertEquals(1, ((ListView) detail.findViewById(R.id.list_ePrecsription)).getAdapter().getCount());
    }

    @Test
    public void newDischargeDatesStartTodayWestOfUtc() throws Exception {
        // west of UTC, a date taken at UTC midnight reads as the previous day, so both defaults
        // must still equal today().
        westOfUtc();
        // No login is needed, because only the default dates are read.
        NewDischargeActivity form = Robolectric.buildActivity(NewDischargeActivity.class).setup().get();
        assertEquals(today() + " " + today(), text(form, R.id.edtDischargeDateVlaue) + " " + text(form, R.id.edtFollowupDateVlaue));
    }

    /** Starts the discharge list for the chosen patient, as the host would, and waits for its rows. */
    private static ListView openList() throws Exception {
        // Built without an intent, like the form, so it shows the patient chosen on the dashboard
        // before this call.
        DischargeList screen = Robolectric.buildActivity(DischargeList.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lvVisit);
        // Rows load asynchronously; the wait ends once the adapter is set and has at least one
        // row, so callers need seeded or saved rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static String text(Activity activity, int id) {
        // One cast serves labels and edit fields alike, since EditText extends TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger stroke across the signature panel. */
    private static void sign(View panel) {
        // All three events share down time now and come 10 ms apart, with metaState 0.
        long now = SystemClock.uptimeMillis();
        // Down at (10,10), then a move to (60,40) and an up there: one straight stroke, so the
        // panel has a drawing to save.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 60, 40, 0));
    }
}
