/*
 * Drives the test-report screens end to end under Robolectric against the fake API from the base
 * class. A patient's dashboard tile opens the list, list rows open the detail, and the add and
 * edit screens are started directly with the intent extras they would receive. Each test checks
 * both the UI (list rows, detail fields, toasts) and the rows and images the fake store keeps.
 * Native graphics mode gives Bitmap and ImageIO real pixel sizes, which several asserts read back.
 */
package com.prinotro.drgts.reports;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListView;

import com.prinotro.drgts.AppTestBase;
import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.healthrecord.AddTestReportActivity;
import com.prinotro.drgts.activities.healthrecord.CommenWebView;
import com.prinotro.drgts.activities.healthrecord.EditTestReportActivity;
import com.prinotro.drgts.activities.healthrecord.TestReportDetailActivity;
import com.prinotro.drgts.activities.healthrecord.TestReportListActivity;
import com.prinotro.drgts.activities.patients.PatientDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestReportsTest extends AppTestBase {

    @Test
    public void aReportAddedWithACameraImageIsListedWithItsNameAndDate() throws Exception {
        ActivityController<TestReportListActivity> list = openCarlasReports();
        // Pausing and stopping the list before the add screen opens mirrors leaving it, so the
        // later restart().resume() replays the return path that has to show the new row.
        list.pause().stop();
        AddTestReportActivity add = startOver(list.get(), AddTestReportActivity.class, null);
        fill(add, "Thyroid panel", "TSH 2.1 mU/L", "Morning sample");
        click(add, R.id.imgCamera);
        // The camera icon starts an activity for result; taking its intent lets the test answer
        // with a thumbnail Bitmap under the "data" extra, as a camera app would.
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        // A 40 by 30 bitmap gives the stored image a size that the last asserts read back from the
        // fake server.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        click(add, R.id.btnSave);
        waitFor(add::isFinishing);
        assertEquals("The record was added.", lastToast());

        list.restart().resume();
        // The row's date has the month abbreviation, day and year with no space after the comma;
        // Locale.US keeps the month name English whatever the machine's locale.
        String today = new SimpleDateFormat("MMM dd,yyyy", Locale.US).format(new Date());
        waitFor(() -> rows(list.get()).contains("Thyroid panel " + today));
        JSONObject stored = api.store.find("testreports", "TestName", "Thyroid panel");
        // 103 is the record id the fixture uses for this patient, so the new report must be saved
        // under it.
        assertEquals("103", stored.getString("UserId"));
        assertEquals("TSH 2.1 mU/L", stored.getString("Result"));
        BufferedImage image = ImageIO.read(new URL(api.baseUrl() + "/Image/" + stored.getString("Image")));
        assertEquals(40, image.getWidth());
        assertEquals(30, image.getHeight());
    }

    @Test
    public void theDetailShowsTheReportItsImageOpensInTheWebViewAndItsPdfInAViewer() throws Exception {
        TestReportDetailActivity detail = openReport(openCarlasReports(), "Lipid panel");
        assertEquals("14-05-2024", textOf(detail.findViewById(R.id.edtDate)));
        assertEquals("LDL 3.1 mmol/L", textOf(detail.findViewById(R.id.edtResults)));
        assertEquals("Fasting sample", textOf(detail.findViewById(R.id.edtReason)));
        ListView files = (ListView) detail.findViewById(R.id.testList);
        assertEquals("lipid-panel-501.pdf", files.getAdapter().getItem(0));
        assertEquals("lipid-panel-501.jpg", files.getAdapter().getItem(1));

        tapGrid(files, 1);
        CommenWebView web = next(detail, CommenWebView.class);
        assertEquals("lipid-panel-501.jpg", textOf(web.findViewById(R.id.custom_header_title_text)));
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("https://api.healthrecords.example/Image/lipid-panel-501.jpg", url);
        // The loaded URL carries the public host, so scheme and host are swapped for the fake
        // server's base URL to fetch the same path and check its type and the 64-pixel width of
        // the fixture JPEG.
        HttpURLConnection served = (HttpURLConnection) new URL(url.replaceFirst("^https://[^/]+", api.baseUrl())).openConnection();
        assertEquals("image/jpeg", served.getContentType());
        assertEquals(64, ImageIO.read(served.getInputStream()).getWidth());

        // Row 0 is the PDF; unlike the image it goes to an external viewer through a content URI
        // with read permission granted, not into the web view.
        tapGrid(files, 0);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        assertEquals("content", viewer.getData().getScheme());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the URI back through the content resolver shows the file was written where the
        // viewer intent points and holds the report's text.
        try (InputStream pdf = detail.getContentResolver().openInputStream(viewer.getData())) {
            assertTrue(new String(pdf.readAllBytes()).contains("Lipid panel: LDL 3.1 mmol/L"));
        }

        // With its file row gone the PDF cannot be fetched, so the same tap must end in the error
        // toast and start no viewer.
        api.store.remove("testreportfiles", "Name", "lipid-panel-501.pdf");
        tapGrid(files, 0);
        waitFor(() -> detail.getString(R.string.medicine_errormsg).equals(lastToast()));
        assertNull(shadowOf(detail).peekNextStartedActivity());
    }

    @Test
    public void anEditedResultShowsInTheDetailAndADeletedReportLeavesTheList() throws Exception {
        ActivityController<TestReportListActivity> list = openCarlasReports();
        TestReportDetailActivity detail = openReport(list, "HbA1c");
        // Passing the detail's own extras gives the edit screen the same report to load; the wait
        // below holds until its fields show the stored result.
        EditTestReportActivity edit = startOver(detail, EditTestReportActivity.class, detail.getIntent().getExtras());
        waitFor(() -> textOf(edit.findViewById(R.id.edtResults)).equals("6.4 %"));
        type(edit, R.id.edtResults, "6.1 %");
        // The month argument counts from zero: 4 here is stored as month 05, as the date assert
        // further down checks.
        pickDate(edit, R.id.edtDate, 2024, 4, 10);
        pickFromGallery(edit, 50, 20);
        click(edit, R.id.btnSave);
        waitFor(edit::isFinishing);
        assertEquals("The record was updated.", lastToast());

        // Finishing the old detail and restarting the list makes the second openReport read the
        // report fresh after the update.
        detail.finish();
        list.restart().resume();
        detail = openReport(list, "HbA1c");
        assertEquals("6.1 %", textOf(detail.findViewById(R.id.edtResults)));
        // The reason was not edited, so it must come through the save unchanged.
        assertEquals("Three-monthly check", textOf(detail.findViewById(R.id.edtReason)));
        assertTrue(api.store.find("testreports", "TestResultId", "502").getString("Date").startsWith("2024-05-10"));
        String image = api.store.find("testreports", "TestResultId", "502").getString("Image");
        assertEquals(50, ImageIO.read(new URL(api.baseUrl() + "/Image/" + image)).getWidth());

        click(detail, R.id.btnDelete);
        waitFor(detail::isFinishing);
        assertEquals("The record was deleted.", lastToast());
        list.restart().resume();
        // Waiting for the deleted row to vanish while another fixture row stays shows the list
        // reloaded rather than emptied.
        waitFor(() -> !rows(list.get()).contains("HbA1c"));
        assertTrue(rows(list.get()).contains("Lipid panel"));
        assertNull(api.store.find("testreports", "TestResultId", "502"));
    }

    @Test
    public void aCameraPhotoTakenAfterAGalleryPickIsTheImageSaved() throws Exception {
        TestReportDetailActivity detail = openReport(openCarlasReports(), "HbA1c");
        EditTestReportActivity edit = startOver(detail, EditTestReportActivity.class, detail.getIntent().getExtras());
        waitFor(() -> textOf(edit.findViewById(R.id.edtResults)).equals("6.4 %"));
        // The gallery pick is 50 wide and the camera thumbnail 40 wide, so a stored width of 40
        // shows the later choice replaced the earlier one.
        pickFromGallery(edit, 50, 20);
        click(edit, R.id.imgCamera);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        click(edit, R.id.btnSave);
        waitFor(edit::isFinishing);
        String image = api.store.find("testreports", "TestResultId", "502").getString("Image");
        assertEquals(40, ImageIO.read(new URL(api.baseUrl() + "/Image/" + image)).getWidth());
    }

    @Test
    public void addingWithAnEmptyNameShowsTheWarning() throws Exception {
        AddTestReportActivity add = startOver(openCarlasReports().get(), AddTestReportActivity.class, null);
        // A name of a single space must count as empty, so the check has to trim before testing.
        fill(add, " ", "TSH 2.1 mU/L", "Morning sample");
        click(add, R.id.btnSave);
        assertEquals("Please fill in all the fields.", lastToast());
        assertFalse(add.isFinishing());
        // No POST reached the add endpoint, so the warning stops the save before any network call.
        assertEquals(0, api.count("POST", "api/Test/TestReport"));
    }

    @Test
    public void aNewReportIsDatedTodayWestOfUtc() throws Exception {
        ActivityController<TestReportListActivity> list = openCarlasReports();
        // The zone changes only after the list is open, so only the add screen's default date is
        // formed west of UTC, where for part of each day the UTC date is already the next day.
        westOfUtc();
        assertEquals(today(), textOf(startOver(list.get(), AddTestReportActivity.class, null).findViewById(R.id.edtDate)));
    }

    /** Logs in, opens Carla's dashboard and its test-report tile; waits for the list. */
    private ActivityController<TestReportListActivity> openCarlasReports() throws Exception {
        PatientDetailActivity patient = openPatient(loginToDashboard("drsmith", "secret1"), "Carla");
        // Tile 5 of the patient's feature grid opens the report list.
        tapGrid(patient.findViewById(R.id.gridFeatures), 5);
        waitFor(() -> shadowOf(patient).peekNextStartedActivity() != null);
        // Robolectric records but does not launch the started intent, so the list is built from it
        // and taken through setup here.
        ActivityController<TestReportListActivity> list = Robolectric.buildActivity(TestReportListActivity.class,
                shadowOf(patient).getNextStartedActivity()).setup();
        waitFor(() -> rows(list.get()).contains("Lipid panel"));
        return list;
    }

    /** Taps the list's row with the name and waits for the detail to show it. */
    private static TestReportDetailActivity openReport(ActivityController<TestReportListActivity> list, String name) throws Exception {
        ListView rows = (ListView) list.get().findViewById(R.id.lstMenus);
        // A fresh row view from the adapter is clicked, which relies on the adapter attaching the
        // click handling to each row view.
        rows.getAdapter().getView(rowOf(rows.getAdapter(), name), null, rows).performClick();
        // The list is paused and stopped as the detail comes up, so callers can later restart it
        // to refresh.
        list.pause().stop();
        TestReportDetailActivity detail = next(list.get(), TestReportDetailActivity.class);
        waitFor(() -> textOf(detail.findViewById(R.id.edtName)).equals(name));
        return detail;
    }

    /** Starts a screen as the host does: the add and edit icons that would start it are hidden. */
    private static <T extends Activity> T startOver(Activity from, Class<T> type, Bundle extras) {
        Intent intent = new Intent(from, type);
        // The add screen gets no extras; the edit screen needs the detail's to know which report
        // to load.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() takes the screen through create, start and resume, so its fields are ready when
        // it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the gallery icon and picks a PNG of the given size. */
    private static void pickFromGallery(Activity edit, int width, int height) throws Exception {
        click(edit, R.id.imgGallery);
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "scan.png");
        // The row is inserted into the URI the gallery intent names, and the media provider
        // answers with a file path for it.
        Uri picked = edit.getContentResolver().insert(gallery.getData(), values);
        Cursor row = edit.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // The cursor starts before its first row, so it has to be moved before the path can be
        // read.
        row.moveToFirst();
        File scan = new File(row.getString(0));
        // The path's folders may not exist in the test file system, so they are made before the
        // PNG is written.
        scan.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", scan);
        // Handing back only the picked URI makes the screen read the image through the resolver,
        // as with a real gallery.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static void fill(Activity add, String name, String result, String notes) {
        type(add, R.id.edtName, name);
        type(add, R.id.edtResults, result);
        type(add, R.id.edtReason, notes);
    }

    private static String rows(TestReportListActivity list) {
        ListView view = (ListView) list.findViewById(R.id.lstMenus);
        StringBuilder text = new StringBuilder();
        // The adapter check lets this return an empty string while the list is still loading, so
        // it can sit inside waitFor.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            // Each row's text ends in a newline, so contains() checks can match one row's name and
            // date together.
            text.append(textOf(view.getAdapter().getView(i, null, view))).append('\n');
        }
        return text.toString();
    }
}
