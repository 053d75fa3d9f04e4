/*
 * Drives the app end to end through AppTestBase. loginToDashboard and next() walk from the splash
 * through the agreement to the dashboard, and the tests then tap tabs, sign-up pages and the
 * availability grid. They check both what the views show and what the in-process ClinicApiServer
 * stored, read through api.store's find, where and list. Each test gets a fresh server from the
 * base's @Before, so records one test writes never reach another.
 */
package com.prinotro.drgts;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.prinotro.drgts.activities.about.AboutDeveloperActivity;
import com.prinotro.drgts.activities.common.DashBoardActivity;
import com.prinotro.drgts.activities.common.SignUpActivity;
import com.prinotro.drgts.activities.doctors.DoctorsLoginActivity;
import com.prinotro.drgts.activities.webviews.ShowWebviewLinks;
import com.prinotro.drgts.manager.PrefernceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTestBase {

    /**
     * Calling start() again after login passes only if the splash screen now leads straight to
     * DashBoardActivity; next() fails and names any other screen that was started.
     */
    @Test
    public void theDashboardShowsTheHomeGridAndTheNextStartGoesStraightThere() throws Exception {
        DashBoardActivity dashboard = loginToDashboard("drsmith", "secret1");
        GridView grid = (GridView) dashboard.findViewById(R.id.gridFeatures);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(textOf(grid.getAdapter().getView(0, null, grid)).contains("Video sessions"));
        start(DashBoardActivity.class);
    }

    /**
     * Doctor 2 is marked logged in in the server store before the session starts; the doctors tab
     * below is then expected to list exactly one entry.
     */
    @Test
    public void theTabsShowColleaguesAboutAndTerms() throws Exception {
        api.store.find("doctors", "DoctorId", "2").put("LoggedIn", true);
        DashBoardActivity dashboard = loginToDashboard("drsmith", "secret1");
        // The home tab caches the developer's details that the about tab shows.
        waitFor(() -> !PrefernceManager.getaData(dashboard, "developerdetails").isEmpty());

        click(dashboard, R.id.tabDoctors);
        // The list's adapter may be set only after the server answers on another thread, so the
        // test polls instead of reading it right after the click.
        waitFor(() -> ((ListView) dashboard.findViewById(R.id.lvList)).getAdapter() != null);
        ListView doctors = (ListView) dashboard.findViewById(R.id.lvList);
        assertEquals(1, doctors.getAdapter().getCount());
        assertTrue(textOf(doctors.getAdapter().getView(0, null, doctors)).contains("Dr. Ben Jones"));

        click(dashboard, R.id.tabAbout);
        waitFor(() -> dashboard.findViewById(R.id.maboutTitle) != null);
        assertEquals("Example Studio", textOf(dashboard.findViewById(R.id.maboutTitle)));
        // The developer's text gets room in the block that the code sizes for it (Robolectric's
        // WebView keeps no frame, so its measured size tells).
        WebView about = (WebView) dashboard.findViewById(R.id.aboutContent);
        onScreen(dashboard.findViewById(R.id.relmidaboutdev));
        assertTrue(about.getMeasuredHeight() > 0);
        assertTrue(shadowOf(about).getLastLoadData().data.contains("We build apps for clinics."));
        click(dashboard, R.id.iv_fblink);
        // next() fails unless ShowWebviewLinks is the screen the icon starts, and the title
        // travels as the mTitle extra of that intent.
        ShowWebviewLinks link = next(dashboard, ShowWebviewLinks.class);
        assertEquals("About Example Studio", link.getIntent().getStringExtra("mTitle"));

        click(dashboard, R.id.tabTerms);
        waitFor(() -> dashboard.findViewById(R.id.webView) != null);
        String terms = shadowOf((WebView) dashboard.findViewById(R.id.webView)).getLastLoadedUrl();
        // contains() checks only the path and query, so the host, which comes from the clinic.api
        // setting, does not matter here.
        assertTrue(terms, terms.contains("/home/Agreement?UserId=&UserType=1"));
    }

    @Test
    public void logoutEndsTheSessionAndTheNextStartShowsTheLogin() throws Exception {
        DashBoardActivity dashboard = loginToDashboard("drsmith", "secret1");
        click(dashboard, R.id.tabLogout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is clicked directly rather than through click(), because click()
        // looks views up in the activity, not in the dialog.
        dialog.findViewById(R.id.btn_yes).performClick();
        next(dashboard, DoctorsLoginActivity.class);
        assertTrue(dashboard.isFinishing());
        assertEquals("0", PrefernceManager.getPreferences(dashboard, "status"));
        assertFalse(api.store.find("doctors", "DoctorId", "1").getBoolean("LoggedIn"));
        // The second start must land on the login screen again; a leftover session would send the
        // splash to the dashboard and make next() fail.
        start(DoctorsLoginActivity.class);
    }

    @Test
    public void signUpChecksTheEmailThenStoresTheTrackCode() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.edtFirstName, "Dana");
        type(signUp, R.id.edtLastName, "Cole");
        // An address without an @ must be refused at once: the field gets an error and the second
        // page stays hidden.
        type(signUp, R.id.edtEmail, "dana-at-mail");
        click(signUp, R.id.btnSubmit);
        assertNotNull(((EditText) signUp.findViewById(R.id.edtEmail)).getError());
        // Page two, with Skip, shows only once page one is submitted.
        assertFalse(signUp.findViewById(R.id.btnSkip).isShown());

        type(signUp, R.id.edtEmail, "dana@mail.example");
        type(signUp, R.id.edtMedicalRecordNo, "PR-0999");
        // The verify-code field carries the phone number; the other sign-up test finds this same
        // kind of value stored as phoneNumber.
        type(signUp, R.id.edtVerifyCode, "5550100999");
        click(signUp, R.id.btnSubmit);
        click(signUp, R.id.btnSkip);
        // The track code reaches preferences only after the server answers, so the test polls and
        // then compares it with the TrackCode stored for PR-0999.
        waitFor(() -> !PrefernceManager.getTrackCode(signUp).isEmpty());
        assertEquals(PrefernceManager.getTrackCode(signUp), api.store.find("signups", "prNumber", "PR-0999").getString("TrackCode"));
        type(signUp, R.id.edtCode, "not-the-code");
        click(signUp, R.id.btnSubmitCode);
        // No wait comes between the click and the toast check, so the wrong code must be rejected
        // within the click itself.
        assertEquals("Invalid trackcode", lastToast());
    }

    @Test
    public void signUpWithPageTwoSavedSetsUpTheNewUsersProfile() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.edtFirstName, "Dana");
        type(signUp, R.id.edtLastName, "Cole");
        type(signUp, R.id.edtEmail, "dana@mail.example");
        type(signUp, R.id.edtMedicalRecordNo, "PR-0998");
        type(signUp, R.id.edtVerifyCode, "5550100998");
        click(signUp, R.id.btnSubmit);
        // Months count from 0, so Calendar.MAY is 4; the stored date below reads 1980-05-17, month
        // 05, at midnight UTC.
        pickDate(signUp, R.id.imgDOB, 1980, Calendar.MAY, 17);
        type(signUp, R.id.edtHeight, "170");
        type(signUp, R.id.edtWeight, "65");
        click(signUp, R.id.radioFemale);
        click(signUp, R.id.btnSave);
        waitFor(() -> api.store.find("signups", "Gender", "Female") != null);
        JSONObject user = api.store.find("signups", "prNumber", "PR-0998");
        assertEquals("5550100998", user.getString("phoneNumber"));
        assertEquals("1980-05-17T00:00:00Z", user.getString("DateOfBirth"));
        assertEquals("170", user.getString("Height"));
        assertEquals("65", user.getString("Weight"));
        // The page-one submit and the save together must leave a single sign-up record.
        assertEquals(1, api.store.list("signups").length());
    }

    @Test
    public void aboutScreenShowsTheDevelopersNameAndText() throws Exception {
        AboutDeveloperActivity about = Robolectric.buildActivity(AboutDeveloperActivity.class).setup().get();
        waitFor(() -> textOf(about.findViewById(R.id.maboutTitle)).equals("Example Studio"));
        ViewPager pager = (ViewPager) about.findViewById(R.id.devmidpager);
        onScreen(pager);
        assertTrue(textOf(pager).contains("We build apps for clinics."));
    }

    @Test
    public void theAvailabilityTabSavesTheSlotsPickedForTheDay() throws Exception {
        DashBoardActivity dashboard = loginToDashboard("drsmith", "secret1");
        click(dashboard, R.id.tabAvailability);
        waitFor(() -> dashboard.findViewById(R.id.timeslotgridView) != null
                && ((GridView) dashboard.findViewById(R.id.timeslotgridView)).getAdapter() != null);
        GridView grid = (GridView) dashboard.findViewById(R.id.timeslotgridView);
        click(dashboard, R.id.btnSubmit);
        assertEquals(dashboard.getString(R.string.timeslotalert), lastToast());

        // slot() takes its button from a fresh getView, so these clicks reach the adapter's
        // handlers without tapping the grid that is laid out.
        slot(grid, 1).performClick();
        slot(grid, 3).performClick();
        Object before = grid.getAdapter();
        click(dashboard, R.id.btnSubmit);
        // After the save the grid gets a new adapter; comparing the old one by identity tells when
        // that reload has happened.
        waitFor(() -> grid.getAdapter() != before);
        JSONObject saved = api.store.where("doctorslots", "DoctorId", "1").get(0);
        // DayId is today's Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday, read when
        // the assertion runs.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)), saved.getString("DayId"));
        // Stored slot ids are positions plus one: picking positions 1 and 3 saves "2" and "4".
        assertEquals("[\"2\",\"4\"]", saved.getJSONArray("SelectedTime").toString());
        int green = dashboard.getResources().getColor(R.color.app_darkgreen);
        assertEquals(green, ((ColorDrawable) slot(grid, 1).getBackground()).getColor());
        assertEquals(green, ((ColorDrawable) slot(grid, 3).getBackground()).getColor());
    }

    @Test
    public void theAvailabilityTabTurnsTheDayWithoutAConnection() throws Exception {
        DashBoardActivity dashboard = loginToDashboard("drsmith", "secret1");
        // Clearing the active network makes the device report no connection before the tab opens.
        shadowOf((ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(dashboard, R.id.tabAvailability);
        waitFor(() -> dashboard.findViewById(R.id.iv_nextday) != null);
        assertEquals(dashboard.getString(R.string.common_error_msg), lastToast());
        click(dashboard, R.id.iv_nextday);
        assertEquals(0, ((GridView) dashboard.findViewById(R.id.timeslotgridView)).getAdapter().getCount());
    }

    /**
     * Builds the item at the position with a null convertView and returns its button, so the
     * result reflects the adapter's state, not a view on the screen.
     */
    private static Button slot(GridView grid, int position) {
        return (Button) grid.getAdapter().getView(position, null, grid).findViewById(R.id.btn_grid_text);
    }
}
