/*
 * Robolectric tests that drive the doctor app's visit screens and then check what reached the API
 * store (api.store), the visit history list, the visit detail screen and the PDFs it writes.
 * recordVisit fills in a new visit through its child screens: two investigations, a prescription,
 * a signature, a camera result and a dictated finding. The tests then read back the stored records
 * or open the history list and detail screens. child and back pause the new-visit controller while
 * a child screen is in front and resume it afterwards, so each child must be closed through back
 * before the next one opens. recordVisit also sets the fields start and signatureWidth, which the
 * tests compare against only after it has run.
 */
package com.prinotro.drgts.visits;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.prinotro.drgts.AppTestBase;
import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.SOAP.AddInvestigations;
import com.prinotro.drgts.activities.SOAP.AddPrescription;
import com.prinotro.drgts.activities.SOAP.InverstigationDetailView;
import com.prinotro.drgts.activities.SOAP.MainPDF;
import com.prinotro.drgts.activities.SOAP.NewVisitHistory;
import com.prinotro.drgts.activities.SOAP.PaintActivity;
import com.prinotro.drgts.activities.SOAP.PrescriptionDetailView;
import com.prinotro.drgts.activities.SOAP.VisitHistory;
import com.prinotro.drgts.activities.SOAP.VisitHistoryList;
import com.prinotro.drgts.activities.patients.PatientDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs Robolectric with native graphics, so bitmaps are actually drawn, encoded and decoded; the
 * signature width check and the PDF image counts depend on this.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitsTest extends AppTestBase {

    /**
     * Formatted once, when the class loads, in the JVM's default zone, with the dd/MM/yyyy pattern
     * that the history rows are matched against.
     */
    static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    /**
     * The prescription start day, three days before the run, set by recordVisit; it is compared in
     * the stored yyyy-MM-dd'T'00:00:00 form and in the dd/MM/yyyy form on screen.
     */
    Calendar start;
    /**
     * Width of the signature frame when the stroke was drawn; the stored signature image must
     * decode to this same width.
     */
    int signatureWidth;

    @Test
    public void newVisitIsPostedWithItsInvestigationsPrescriptionSignatureAndDictation() throws Exception {
        recordVisit(patient());
        // The visit is found by its purpose, and its PatientVisitHistoryId then links the
        // investigation, medication and signature records.
        JSONObject visit = api.store.find("visits", "VisitPurpose", "Chest pain");
        assertEquals("103", visit.getString("PatientRecordId"));
        assertEquals("1", visit.getString("CreatedBy"));
        // The typed "Cough" and the dictated "no fever" end up in one field, joined by a space.
        assertEquals("Cough no fever", visit.getString("PatientFindings"));
        String id = visit.getString("PatientVisitHistoryId");
        // Both investigations from recordVisit, Troponin and Chest X-ray, are stored against this
        // visit id.
        assertEquals(2, api.store.where("visitinvestigations", "PatientVisitHistoryId", id).size());
        JSONObject medication = api.store.find("visitmedications", "PatientVisitHistoryId", id);
        assertEquals("Amoxicillin", medication.getString("MedicineName"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd'T'00:00:00").format(start.getTime()), medication.getString("StartDate"));
        assertEquals("Capsule", medication.getString("MedicineForm"));
        // The long-term checkbox is stored as the string "true", not as a JSON boolean.
        assertEquals("true", medication.getString("LongTerm"));
        // SignatureImage holds only a name; the image bytes are Base64 in the Data field of the
        // signatures record with that Name.
        byte[] signature = Base64.getDecoder().decode(api.store.find("signatures", "Name", visit.getString("SignatureImage")).getString("Data"));
        assertEquals(signatureWidth, BitmapFactory.decodeByteArray(signature, 0, signature.length).getWidth());
    }

    @Test
    public void visitHistoryListsTheNewVisitAndSearchesByProvider() throws Exception {
        PatientDetailActivity patient = patient();
        recordVisit(patient);
        ListView list = (ListView) visitList(patient).findViewById(R.id.lvVisit);
        // Three rows in all; the new visit is one of them, found by its purpose below.
        assertEquals(3, list.getAdapter().getCount());
        String row = textOf(list.getAdapter().getView(rowOf(list.getAdapter(), "Chest pain"), null, list));
        // The row text is passed as the failure message, so a mismatch shows what the row actually
        // held.
        assertTrue(row, row.contains("Anna Smith") && row.contains(TODAY));
        ((SearchView) list.getRootView().findViewById(R.id.txtsearch1)).setQuery("jones", false);
        // Filtering may finish later, so the test waits until only one row, the visit matching
        // "jones", is left.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(textOf(list.getAdapter().getView(0, null, list)).contains("Knee pain"));
        // performClick on a view freshly made by getView reaches only a listener that the adapter
        // set on the row itself, not the ListView's item listener.
        list.getAdapter().getView(0, null, list).performClick();
        // The list's context is the history screen, so the detail screen is expected to be started
        // from it.
        assertEquals("5550100102", textOf(next((Activity) list.getContext(), VisitHistory.class).findViewById(R.id.txtproviderPhone)));
    }

    @Test
    public void visitDetailShowsTheVisitItsDetailScreensAndWritesThePdf() throws Exception {
        PatientDetailActivity patient = patient();
        recordVisit(patient);
        VisitHistoryList history = visitList(patient);
        ListView list = (ListView) history.findViewById(R.id.lvVisit);
        list.getAdapter().getView(rowOf(list.getAdapter(), "Chest pain"), null, list).performClick();
        VisitHistory detail = next(history, VisitHistory.class);
        assertEquals("Chest pain", textOf(detail.findViewById(R.id.edtPurpose)));
        assertEquals("Angina", textOf(detail.findViewById(R.id.edtdiagnosis)));
        // The PDF is expected under the app's private files directory; the next checks also
        // confirm that nothing was written to external storage.
        File pdf = new File(detail.getFilesDir(), "TelemedProvider/visithistory.pdf");
        // The file is written after the screen opens, so the test waits for it to have content.
        waitFor(() -> pdf.length() > 0);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "TelemedProvider").exists());
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        assertTrue(text, text.contains("e-Prescription : Amoxicillin") && text.contains("Patient Name : Carla Lopez")
                && text.contains("Started on : " + new SimpleDateFormat("dd/MM/yyyy").format(start.getTime())));
        // Counts the images drawn on page 1 using images() below.
        assertEquals(2, images(reader));
        click(detail, R.id.btnPrint);
        // The print button does not print directly; it starts another activity with the PDF.
        Intent print = shadowOf(detail).getNextStartedActivity();
        assertEquals("application/pdf", print.getType());
        // The file is shared through a content URI with a read grant, not as a file path.
        assertEquals("content", print.getData().getScheme());
        assertTrue((print.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the shared URI back must give a PDF of the same length as the file on disk, so
        // the same document is handed over.
        assertEquals(pdf.length(), new PdfReader(detail.getContentResolver().openInputStream(print.getData())).getFileLength());

        // The misspelled ids match the layout as written and must not be corrected here alone.
        ListView investigations = (ListView) detail.findViewById(R.id.list_inverstigatios);
        tapRow(investigations, "X-ray");
        InverstigationDetailView investigation = next(detail, InverstigationDetailView.class);
        assertEquals("Chest X-ray", textOf(investigation.findViewById(R.id.edtInvers)));
        tapRow((ListView) detail.findViewById(R.id.list_ePrecsription), "Amoxicillin");
        PrescriptionDetailView prescription = next(detail, PrescriptionDetailView.class);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(start.getTime()), textOf(prescription.findViewById(R.id.edtStartDate)));
        assertEquals("Capsule", textOf(prescription.findViewById(R.id.spnForm)));

        // The header's left icon closes the detail screen, and closing it deletes the PDF.
        click(detail, R.id.custom_header_iv_left);
        assertTrue(detail.isFinishing());
        assertFalse(pdf.exists());
    }

    @Test
    public void mainPdfWritesItsPdfAndOpensIt() throws Exception {
        MainPDF screen = Robolectric.buildActivity(MainPDF.class).setup().get();
        // Only the start of the toast is fixed; the file path may follow.
        assertTrue(lastToast().startsWith("PDF File is Created"));
        // Unlike the visit PDF, this one is read from the PDF folder in external storage.
        PdfReader reader = new PdfReader(new File(Environment.getExternalStorageDirectory(), "PDF/Name.pdf").getPath());
        assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains("Dr. Jane Roe"));
        assertEquals(1, images(reader));
        click(screen, R.id.textView1);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("content", open.getData().getScheme());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The opened URI must serve the same one-image document.
        assertEquals(1, images(new PdfReader(screen.getContentResolver().openInputStream(open.getData()))));
    }

    @Test
    public void mainPdfDoesNotSayItWroteAPdfItCouldNotWrite() throws Exception {
        // A plain file named PDF takes the place of the directory, so the PDF cannot be written
        // under it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PDF").createNewFile());
        Robolectric.buildActivity(MainPDF.class).setup();
        // The toast text is also the failure message, so a wrong claim shows what was said.
        assertFalse(lastToast(), lastToast().startsWith("PDF File is Created"));
    }

    @Test
    public void newPrescriptionStartsTodayWestOfUtc() throws Exception {
        PatientDetailActivity patient = patient();
        // The time zone is changed before the new visit opens, so the prescription screen picks
        // its default dates in that zone.
        westOfUtc();
        tapGrid(patient.findViewById(R.id.gridFeatures), 0);
        AddPrescription prescription = child(nextController(patient, NewVisitHistory.class), R.id.btnePrecsription, AddPrescription.class);
        // Start and end are joined, so one failure shows both; each must equal today().
        assertEquals(today() + " " + today(), textOf(prescription.findViewById(R.id.edtStartDate)) + " " + textOf(prescription.findViewById(R.id.edtEnDate)));
    }

    PatientDetailActivity patient() throws Exception {
        // Carla is the patient named "Carla Lopez" in the visit PDF.
        return openPatient(loginToDashboard("drsmith", "secret1"), "Carla");
    }

    /** From the patient's dashboard: a new visit with two investigations, a prescription, a signature and a dictated finding. */
    void recordVisit(PatientDetailActivity patient) throws Exception {
        // Grid position 0 opens the new-visit screen, as the class check in nextController
        // confirms.
        tapGrid(patient.findViewById(R.id.gridFeatures), 0);
        // The controller, not only the activity, is kept, so child and back can pause and resume
        // the visit.
        ActivityController<NewVisitHistory> controller = nextController(patient, NewVisitHistory.class);
        NewVisitHistory visit = controller.get();
        // Saving before anything is filled in must give the R.string.message toast rather than
        // finish the screen.
        click(visit, R.id.btnSave);
        assertEquals(visit.getString(R.string.message), lastToast());

        AddInvestigations investigation = child(controller, R.id.btninverstigation, AddInvestigations.class);
        // Categories arrive later, so the test waits until the category field has suggestions.
        waitFor(() -> ((AutoCompleteTextView) investigation.findViewById(R.id.txtSearch)).getAdapter() != null);
        type(investigation, R.id.edtInvers, "Troponin");
        pick(investigation, "X-ray");
        AutoCompleteTextView category = (AutoCompleteTextView) investigation.findViewById(R.id.txtSearch);
        // Typing a category without picking it from the dropdown does not select it; the save
        // below must leave the screen open.
        category.setText("Blood test");
        click(investigation, R.id.btnSave);
        assertFalse(investigation.isFinishing());
        // The dropdown narrows to the typed text; the test waits until "Blood test" is the only
        // suggestion before picking it.
        waitFor(() -> category.getAdapter().getCount() == 1 && category.getAdapter().getItem(0).equals("Blood test"));
        pick(investigation, "Blood test");
        back(controller, investigation, R.id.btnSave);

        AddInvestigations second = child(controller, R.id.btninverstigation, AddInvestigations.class);
        waitFor(() -> ((AutoCompleteTextView) second.findViewById(R.id.txtSearch)).getAdapter() != null);
        // The second investigation repeats the case with a category name that exists, "X-ray",
        // typed but not picked.
        type(second, R.id.edtInvers, "Chest X-ray");
        ((AutoCompleteTextView) second.findViewById(R.id.txtSearch)).setText("X-ray");
        click(second, R.id.btnSave);
        // Even a known name gives "Category not found" until it is picked from the suggestions.
        assertTrue(lastToast().startsWith("Category not found"));
        assertFalse(second.isFinishing());
        pick(second, "X-ray");
        back(controller, second, R.id.btnSave);

        AddPrescription prescription = child(controller, R.id.btnePrecsription, AddPrescription.class);
        // Start is three days back and end is ten days ahead; for example, a run on the 15th gives
        // the 12th and the 25th.
        start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -3);
        pickDate(prescription, R.id.imgStartDate, start);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 10);
        pickDate(prescription, R.id.imgEndDate, end);
        type(prescription, R.id.edtMedicineName, "Amoxicillin");
        type(prescription, R.id.edtIllness, "Chest infection");
        type(prescription, R.id.edtStrength, "500");
        type(prescription, R.id.edtQuantity, "1");
        type(prescription, R.id.edtNote, "With water");
        ((Spinner) prescription.findViewById(R.id.spnForm)).setSelection(1);
        ((CheckBox) prescription.findViewById(R.id.chkLongTerm)).setChecked(true);
        back(controller, prescription, R.id.btnSave);
        // Checked after resume: the visit's investigation list shows both investigations saved
        // above.
        assertEquals(2, ((ListView) visit.findViewById(R.id.list_inverstigatios)).getAdapter().getCount());

        PaintActivity paint = child(controller, R.id.txtSignaturetext, PaintActivity.class);
        // The drawing panel is the frame's first child; touches go to it, not to the frame.
        View panel = ((FrameLayout) paint.findViewById(R.id.frameLayout)).getChildAt(0);
        // The frame's width is taken before drawing, and the saved signature image must decode to
        // it.
        signatureWidth = paint.findViewById(R.id.frameLayout).getWidth();
        // One stroke shares down time t: down at (20,20), a move to (120,80) after 10 ms, and up
        // at (200,40) after 20 ms.
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 80, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 40, 0));
        back(controller, paint, R.id.btnSave);
        // After the signature is saved, the visit shows the relayCanvance area.
        assertEquals(View.VISIBLE, visit.findViewById(R.id.relayCanvance).getVisibility());
        click(visit, R.id.txtUploadLabel);
        click(visit, R.id.imgCamera);
        ShadowActivity.IntentForResult camera = shadowOf(visit).getNextStartedActivityForResult();
        // The camera is requested through ACTION_IMAGE_CAPTURE for a result; the reply puts an 8×8
        // bitmap in the "data" extra.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(visit).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        type(visit, R.id.edtFinding, "Cough");
        click(visit, R.id.imgFinding);
        ShadowActivity.IntentForResult speech = shadowOf(visit).getNextStartedActivityForResult();
        // Speech input is requested for a result; the reply's EXTRA_RESULTS list holds the single
        // phrase "no fever".
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        shadowOf(visit).receiveResult(speech.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("no fever"))));
        type(visit, R.id.edtPurpose, "Chest pain");
        type(visit, R.id.edtdiagnosis, "Angina");
        click(visit, R.id.btnSave);
        // Saving finishes the screen only after the visit has been posted, so the test waits
        // rather than asserting at once.
        waitFor(visit::isFinishing);
    }

    VisitHistoryList visitList(PatientDetailActivity patient) throws Exception {
        // Grid position 2 opens the visit history list, which fills its adapter later.
        tapGrid(patient.findViewById(R.id.gridFeatures), 2);
        VisitHistoryList history = next(patient, VisitHistoryList.class);
        waitFor(() -> ((ListView) history.findViewById(R.id.lvVisit)).getAdapter() != null);
        return history;
    }

    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) throws Exception {
        // Waits until some activity has been started, then takes that intent off the queue and
        // checks that it targets the expected class.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the new screen through create, start and resume with the same intent the app
        // sent.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps a button of the new visit and returns the screen it opens; the visit goes to the background. */
    static <T extends Activity> T child(ActivityController<NewVisitHistory> parent, int button, Class<T> type) throws Exception {
        // The child is set up before the visit is paused, so the visit is paused while the child
        // is in front and back can resume it.
        click(parent.get(), button);
        T child = next(parent.get(), type);
        parent.pause();
        return child;
    }

    /** Taps the child's button, which closes it, and brings the new visit back. */
    static void back(ActivityController<NewVisitHistory> parent, Activity child, int button) {
        click(child, button);
        // The child must close itself on that button; otherwise resuming the visit would not match
        // a real return.
        assertTrue(child.isFinishing());
        parent.resume();
    }

    /** Picks a category from the suggestions as the dropdown does: the text is replaced, then the click is reported. */
    static void pick(Activity screen, String category) {
        AutoCompleteTextView field = (AutoCompleteTextView) screen.findViewById(R.id.txtSearch);
        ListAdapter suggestions = field.getAdapter();
        // Every matching suggestion is reported, so a duplicate fires twice; if nothing matches,
        // nothing happens and the test goes on.
        for (int i = 0; i < suggestions.getCount(); i++) {
            if (suggestions.getItem(i).equals(category)) {
                field.setText(category);
                // The listener gets null for the list and the row view, and position i as both
                // position and id.
                field.getOnItemClickListener().onItemClick(null, null, i, i);
            }
        }
    }

    static void pickDate(Activity screen, int picker, Calendar date) {
        // Calendar.MONTH is zero-based and is passed through unchanged to the overload that takes
        // year, month and day.
        pickDate(screen, picker, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    static void tapRow(ListView list, String text) {
        // rowOf finds the row holding the text, and tapGrid taps that position of the list.
        tapGrid(list, rowOf(list.getAdapter(), text));
    }

    /** How many images the first page draws. */
    static int images(PdfReader reader) throws Exception {
        // A one-element array, because the anonymous listener cannot assign a local variable.
        final int[] count = {0};
        // Only page 1 is parsed; text callbacks are ignored and each image drawn on that page adds
        // one.
        new PdfReaderContentParser(reader).processContent(1, new RenderListener() {
            public void beginTextBlock() {}
            public void renderText(TextRenderInfo info) {}
            public void endTextBlock() {}
            public void renderImage(ImageRenderInfo info) {
                count[0]++;
            }
        });
        return count[0];
    }
}
