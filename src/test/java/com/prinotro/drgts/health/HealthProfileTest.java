/*
 * Robolectric tests of Carla's health profile, reached from her dashboard. Conditions are added,
 * listed, edited and deleted; an allergy is added and opened; diagnosis dates default to today
 * west of UTC; and the seeded surgeries and vaccinations are listed. profile() opens the menu, and
 * menu() opens one of its rows through open(), which keeps the list's controller. After a child
 * screen finishes, backTo() resumes that controller and waits for the reloaded rows. Results are
 * checked both in the views and in the records api.store holds.
 */
package com.prinotro.drgts.health;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.healthprofile.HealthProfileActivity;
import com.prinotro.drgts.activities.healthprofile.allergies.AddAllergiesActivity;
import com.prinotro.drgts.activities.healthprofile.allergies.AllergyDetailActivity;
import com.prinotro.drgts.activities.healthprofile.allergies.AllergyListActivity;
import com.prinotro.drgts.activities.healthprofile.healthcondition.AddHealthConditionActivity;
import com.prinotro.drgts.activities.healthprofile.healthcondition.EditHealthConditionActivity;
import com.prinotro.drgts.activities.healthprofile.healthcondition.HealthConditionDetailActivity;
import com.prinotro.drgts.activities.healthprofile.healthcondition.HealthConditionListActivity;
import com.prinotro.drgts.activities.healthprofile.surgery.SurgeryListActivity;
import com.prinotro.drgts.activities.healthprofile.vaccination.VaccinationListActivity;
import com.prinotro.drgts.activities.patients.PatientDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * HealthTestBase supplies carla(), open(), backTo(), rows(), tapRow() and header(); every list
 * here is the lstMenus view those helpers read.
 */
public class HealthProfileTest extends HealthTestBase {

    /** From Carla's dashboard, the health-profile tile. */
    private HealthProfileActivity profile() throws Exception {
        PatientDetailActivity patient = carla();
        // Tile 3 of the dashboard grid is the health profile.
        tapGrid(patient.findViewById(R.id.gridFeatures), 3);
        HealthProfileActivity menu = next(patient, HealthProfileActivity.class);
        // The title sits in the action bar's custom view; trim drops any whitespace around it.
        assertEquals("Carla's Dashboard", textOf(menu.getSupportActionBar().getCustomView()).trim());
        return menu;
    }

    /**
     * Taps one menu row and returns the controller of the screen it starts; the tests use row 0
     * for conditions, 1 for allergies, 2 for vaccinations and 3 for surgeries.
     */
    private static <T extends Activity> ActivityController<T> menu(HealthProfileActivity menu, int row, Class<T> type)
            throws Exception {
        tapGrid(menu.findViewById(R.id.lstMenus), row);
        return open(menu, type);
    }

    /** Adds a condition; Save with the name still empty first shows the warning. */
    private void addCondition(HealthConditionListActivity list, String name, String notes) throws Exception {
        // The right header icon opens the add form.
        header(list, R.id.custom_header_iv_right);
        AddHealthConditionActivity add = next(list, AddHealthConditionActivity.class);
        type(add, R.id.edtTreatedBy, "Dr. Smith");
        type(add, R.id.edtReason, notes);
        // The month is zero-based, so month 1 with day 3 shows in the list as Feb 03 and on the
        // detail screen as 03/02.
        pickDate(add, R.id.edtDiagnosis, 2020, 1, 3);
        ((Spinner) add.findViewById(R.id.spnStatus)).setSelection(1);
        // Every field except the name is filled, so the refusal and the form staying open show
        // that the empty name alone blocks saving.
        click(add, R.id.btnSave);
        assertEquals("Please fill in all the fields.", lastToast());
        assertFalse(add.isFinishing());
        type(add, R.id.edtHealth, name);
        click(add, R.id.btnSave);
        // The save completes asynchronously; only once the form finishes is the success toast
        // checked.
        waitFor(add::isFinishing);
        assertEquals("The record was added.", lastToast());
    }

    @Test
    public void healthConditionsAreAddedListedEditedAndDeleted() throws Exception {
        ActivityController<HealthConditionListActivity> list = menu(profile(), 0, HealthConditionListActivity.class);
        // Carla starts with no conditions.
        rows(list.get(), 0);
        addCondition(list.get(), "Asthma", "Since childhood");
        addCondition(list.get(), "Diabetes", "Type 2");
        // backTo resumes the list and waits for a new adapter with two rows; Diabetes, added
        // second, is at index 1.
        assertTrue(textOf(backTo(list, 2).getView(1, null, null)).contains("Diabetes Feb 03,2020"));

        tapRow(list.get(), "Diabetes");
        HealthConditionDetailActivity detail = next(list.get(), HealthConditionDetailActivity.class);
        assertEquals("03/02/2020", textOf(detail.findViewById(R.id.edtDiagnosis)));
        // Status position 1, chosen in addCondition, reads Inactive.
        assertEquals("Inactive", ((Spinner) detail.findViewById(R.id.spnStatus)).getSelectedItem());
        header(detail, R.id.custom_header_iv_right);
        EditHealthConditionActivity edit = next(detail, EditHealthConditionActivity.class);
        // The editor is filled from the stored record, so its reason still holds the notes given
        // when adding.
        assertEquals("Type 2", textOf(edit.findViewById(R.id.edtReason)));
        type(edit, R.id.edtHealth, "Type 2 diabetes");
        // Month 4 is May, which the stored DiagnosedOn below shows as 05.
        pickDate(edit, R.id.edtDiagnosis, 2021, 4, 6);
        click(edit, R.id.btnSave);
        waitFor(edit::isFinishing);
        // The renamed condition keeps index 1 after the reload.
        assertTrue(textOf(backTo(list, 2).getView(1, null, null)).contains("Type 2 diabetes"));

        tapRow(list.get(), "Asthma");
        detail = next(list.get(), HealthConditionDetailActivity.class);
        header(detail, R.id.custom_header_iv_right);
        edit = next(detail, EditHealthConditionActivity.class);
        // Deleting happens from the editor, not from the detail screen.
        click(edit, R.id.btnDelete);
        waitFor(edit::isFinishing);
        assertEquals("The record was deleted.", lastToast());
        // One row is left, and index 0 is the renamed condition.
        assertTrue(textOf(backTo(list, 1).getView(0, null, null)).contains("Type 2 diabetes"));
        JSONObject stored = api.store.find("healthconditions", "Name", "Type 2 diabetes");
        // 103 is Carla's id and was not typed anywhere; find returns null once the deleted record
        // is gone.
        assertEquals("103", stored.getString("UserId"));
        assertEquals("2021-05-06T00:00:00", stored.getString("DiagnosedOn"));
        assertNull(api.store.find("healthconditions", "Name", "Asthma"));
    }

    @Test
    public void anAllergyIsAddedListedAndOpened() throws Exception {
        ActivityController<AllergyListActivity> list = menu(profile(), 1, AllergyListActivity.class);
        rows(list.get(), 0);
        header(list.get(), R.id.custom_header_iv_right);
        AddAllergiesActivity add = next(list.get(), AddAllergiesActivity.class);
        Spinner medication = (Spinner) add.findViewById(R.id.spnMedication);
        // The medication choices arrive asynchronously; the wait ends when the first is Metformin,
        // so position 1 exists when it is selected.
        waitFor(() -> "Metformin".equals(medication.getItemAtPosition(0)));
        medication.setSelection(1);
        type(add, R.id.edtName, "Penicillin");
        type(add, R.id.edtTrigger, "Antibiotics");
        type(add, R.id.edtReaction, "Hives");
        type(add, R.id.edtHow, "Every dose");
        type(add, R.id.edtReason, "Avoid the whole class");
        // This form takes its date through an image button; month 6 shows as 07 on the detail
        // screen.
        pickDate(add, R.id.imgDatePicker, 2018, 6, 20);
        click(add, R.id.btnSave);
        waitFor(add::isFinishing);
        assertEquals("The allergy was added.", lastToast());

        // After the reload with one row, the row text is the name, the label Allergy trigger and
        // the trigger.
        assertEquals("Penicillin Allergy trigger Antibiotics", textOf(backTo(list, 1).getView(0, null, null)).trim());
        tapRow(list.get(), "Penicillin");
        AllergyDetailActivity detail = next(list.get(), AllergyDetailActivity.class);
        assertEquals("Hives", textOf(detail.findViewById(R.id.edtReaction)));
        assertEquals("Every dose", textOf(detail.findViewById(R.id.edtHow)));
        assertEquals("20/07/2018", textOf(detail.findViewById(R.id.edtDiagnosis)));
        // Position 1 chosen on the form reads back as Lisinopril.
        assertEquals("Lisinopril", ((Spinner) detail.findViewById(R.id.spnMedication)).getSelectedItem());
    }

    @Test
    public void todayIsTakenAsAConditionsDiagnosisDateWestOfUtc() throws Exception {
        ActivityController<HealthConditionListActivity> list = menu(profile(), 0, HealthConditionListActivity.class);
        rows(list.get(), 0);
        // The zone changes only after the list has loaded, so just the screens opened afterwards
        // run west of UTC.
        westOfUtc();
        header(list.get(), R.id.custom_header_iv_right);
        // This add form is left open; addCondition below taps the header again and works on a new
        // form.
        assertEquals(today(), textOf(next(list.get(), AddHealthConditionActivity.class).findViewById(R.id.edtDiagnosis)));
        addCondition(list.get(), "Asthma", "Since childhood");
        backTo(list, 1);
        tapRow(list.get(), "Asthma");
        HealthConditionDetailActivity detail = next(list.get(), HealthConditionDetailActivity.class);
        header(detail, R.id.custom_header_iv_right);
        EditHealthConditionActivity edit = next(detail, EditHealthConditionActivity.class);
        // pickToday chooses today in the editor's picker; the field must not drift to the previous
        // day.
        pickToday(edit, R.id.edtDiagnosis);
        assertEquals(today(), textOf(edit.findViewById(R.id.edtDiagnosis)));
    }

    @Test
    public void todayIsTakenAsAnAllergysDiagnosisDateWestOfUtc() throws Exception {
        ActivityController<AllergyListActivity> list = menu(profile(), 1, AllergyListActivity.class);
        rows(list.get(), 0);
        westOfUtc();
        header(list.get(), R.id.custom_header_iv_right);
        AddAllergiesActivity add = next(list.get(), AddAllergiesActivity.class);
        assertEquals(today(), textOf(add.findViewById(R.id.edtDiagnosis)));
        // Every text field gets the same value; only the name is used later to find the row.
        for (int field : new int[] {R.id.edtName, R.id.edtTrigger, R.id.edtReaction, R.id.edtHow, R.id.edtReason}) {
            type(add, field, "Penicillin");
        }
        pickDate(add, R.id.imgDatePicker, 2018, 6, 20);
        click(add, R.id.btnSave);
        waitFor(add::isFinishing);
        backTo(list, 1);
        tapRow(list.get(), "Penicillin");
        AllergyDetailActivity detail = next(list.get(), AllergyDetailActivity.class);
        // The allergy detail screen has its own date field, so today is picked there without an
        // editor.
        pickToday(detail, R.id.edtDiagnosis);
        assertEquals(today(), textOf(detail.findViewById(R.id.edtDiagnosis)));
    }

    @Test
    public void theSeededSurgeriesAndVaccinationsAreListed() throws Exception {
        HealthProfileActivity menu = profile();
        // Surgeries are row 3, and Carla has two seeded.
        SurgeryListActivity surgeries = menu(menu, 3, SurgeryListActivity.class).get();
        ListAdapter rows = rows(surgeries, 2);
        assertEquals("Appendectomy Apr 02,2019", textOf(rows.getView(0, null, null)).trim());
        assertEquals("Knee arthroscopy Sep 15,2021", textOf(rows.getView(1, null, null)).trim());
        // The left header icon closes the list.
        header(surgeries, R.id.custom_header_iv_left);
        assertTrue(surgeries.isFinishing());

        // Vaccinations are row 2, also with two seeded rows.
        rows = rows(menu(menu, 2, VaccinationListActivity.class).get(), 2);
        assertEquals("Tetanus Jan 05,2020", textOf(rows.getView(0, null, null)).trim());
        assertEquals("Influenza Oct 12,2023", textOf(rows.getView(1, null, null)).trim());
    }
}
