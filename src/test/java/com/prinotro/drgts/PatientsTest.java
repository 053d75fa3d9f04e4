/*
 * Drives the patient screens from a logged-in dashboard: the paged and searchable patient list,
 * one patient's detail screen, and the intake form opened from that detail. Each test logs in as
 * drsmith, walks the screens through the AppTestBase helpers, and checks both the views it lands
 * on and what the api recorded.
 */
package com.prinotro.drgts;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.prinotro.drgts.activities.common.DashBoardActivity;
import com.prinotro.drgts.activities.patients.InTakeFormActivity;
import com.prinotro.drgts.activities.patients.PatientDetailActivity;
import com.prinotro.drgts.activities.patients.PatientsActivity;
import com.prinotro.drgts.manager.PrefernceManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PatientsTest extends AppTestBase {

    @Test
    public void searchPagesByTwentyFiltersByNameAndSaysWhenNothingMatches() throws Exception {
        DashBoardActivity dashboard = loginToDashboard("drsmith", "secret1");
        tapGrid(dashboard.findViewById(R.id.gridFeatures), 1);
        PatientsActivity patients = next(dashboard, PatientsActivity.class);
        ListView list = (ListView) patients.findViewById(R.id.lstMenus);
        // The first page is expected to hold exactly 20 rows; waiting on the count rather than
        // only on the adapter keeps the check from racing the load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        assertEquals(View.VISIBLE, patients.findViewById(R.id.txtLoadMore).getVisibility());
        click(patients, R.id.txtLoadMore);
        // One load-more adds 3 rows, 23 in all, and the link is then expected to be hidden.
        waitFor(() -> list.getAdapter().getCount() == 23);
        assertEquals(View.GONE, patients.findViewById(R.id.txtLoadMore).getVisibility());

        type(patients, R.id.searchView, "lopez");
        click(patients, R.id.imgSearch);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The row view is built fresh from the adapter, so the match is read from the rendered row
        // text.
        assertTrue(textOf(list.getAdapter().getView(0, null, list)).contains("Carla Lopez"));

        type(patients, R.id.searchView, "nobody");
        click(patients, R.id.imgSearch);
        // A search with no match shows a toast instead of rows.
        waitFor(() -> "Patient not found".equals(lastToast()));
    }

    @Test
    public void openingAPatientShowsItsDetailsAndMakesItTheCurrentPatient() throws Exception {
        DashBoardActivity dashboard = loginToDashboard("drsmith", "secret1");
        // Logging in sends the user-agreement POST exactly once.
        assertEquals(1, api.count("POST", "api/Register/UserAgreement"));
        PatientDetailActivity patient = openPatient(dashboard, "Carla");
        waitFor(() -> textOf(patient.findViewById(R.id.txtName)).equals("Carla Lopez"));
        assertEquals("PR-0103", textOf(patient.findViewById(R.id.txtPRNumber)));
        assertEquals("03 Mar 1952", textOf(patient.findViewById(R.id.txtDOB)));
        assertEquals("carla.lopez@mail.example", textOf(patient.findViewById(R.id.txtEmail)));
        assertEquals("Female", textOf(patient.findViewById(R.id.txtGender)));
        assertEquals("555-200-0102", textOf(patient.findViewById(R.id.txtPhone)));
        // Opening Carla stores her record id, 103, as the sign-up user id; the intake test finds
        // its saved form under the same 103.
        assertEquals("103", PrefernceManager.getSignUpUserId(patient));
    }

    @Test
    public void theIntakeFormClosesWhenSubmitted() throws Exception {
        PatientDetailActivity patient = openPatient(loginToDashboard("drsmith", "secret1"), "Carla");
        // Tile 7 of the patient's grid opens the intake form.
        tapGrid(patient.findViewById(R.id.gridFeatures), 7);
        InTakeFormActivity intake = next(patient, InTakeFormActivity.class);
        followWebPage((WebView) intake.findViewById(R.id.webView));
        // After the web page has been followed through, the intake activity is expected to close
        // itself.
        assertTrue(intake.isFinishing());
        assertEquals("answer", api.store.find("intakeforms", "PatientRecordId", "103").getString("Reason"));
    }
}
