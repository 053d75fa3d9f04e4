/*
 * Robolectric tests of Carla's medication list, reached from her dashboard with two seeded
 * prescriptions. One test adds a medication, one opens and edits a medication, one deletes a
 * medication, and one checks the default start dates west of UTC. prescriptions() opens the list
 * through open(), which keeps its controller, and backTo() later resumes that controller and waits
 * for the reloaded rows. Each add, edit and delete is checked both in the list and in the record
 * api.store holds.
 */
package com.prinotro.drgts.health;

import android.widget.CheckBox;
import android.widget.Spinner;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.ePrescription.AddMedicationActivity;
import com.prinotro.drgts.activities.ePrescription.EditMedicationActivity;
import com.prinotro.drgts.activities.ePrescription.MedicationDetailActivity;
import com.prinotro.drgts.activities.ePrescription.MedicationListActivity;
import com.prinotro.drgts.activities.patients.PatientDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Shares the navigation and list helpers of HealthTestBase with the health profile tests.
 */
public class MedicationsTest extends HealthTestBase {

    /** Carla's prescriptions: the dashboard's tile 6; she has two seeded. */
    private ActivityController<MedicationListActivity> prescriptions() throws Exception {
        PatientDetailActivity patient = carla();
        // Tile 6 of the dashboard grid opens the medication list.
        tapGrid(patient.findViewById(R.id.gridFeatures), 6);
        ActivityController<MedicationListActivity> list = open(patient, MedicationListActivity.class);
        // Waits for both seeded rows, so every test starts from a loaded list of two.
        rows(list.get(), 2);
        return list;
    }

    @Test
    public void aMedicationIsAddedAndListed() throws Exception {
        ActivityController<MedicationListActivity> list = prescriptions();
        header(list.get(), R.id.custom_header_iv_right);
        AddMedicationActivity add = next(list.get(), AddMedicationActivity.class);
        type(add, R.id.edtMedicineName, "Amoxicillin");
        type(add, R.id.edtIllness, "Sinusitis");
        type(add, R.id.edtStrength, "500");
        type(add, R.id.edtQuantity, "21");
        type(add, R.id.edtNote, "After meals");
        ((Spinner) add.findViewById(R.id.spnForm)).setSelection(1);
        // The month is zero-based: month 2 with day 1 is stored as month 03, day 01.
        pickDate(add, R.id.edtStartDate, 2024, 2, 1);
        // The end year is the current year plus one, so the end date stays in the future whenever
        // the test runs; the stored EndDate is checked against the same year.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickDate(add, R.id.edtEnDate, nextYear, 2, 8);
        click(add, R.id.btnSave);
        waitFor(add::isFinishing);
        assertEquals("The medication was added.", lastToast());

        // The new row follows the two seeded ones at index 2 and shows the name, For and the
        // illness.
        assertEquals("Amoxicillin For Sinusitis", textOf(backTo(list, 3).getView(2, null, null)).trim());
        JSONObject stored = api.store.find("medications", "MedicineName", "Amoxicillin");
        assertEquals("103", stored.getString("UserId"));
        assertEquals("21", stored.getString("Quantity"));
        // Form position 1 is stored as Capsule.
        assertEquals("Capsule", stored.getString("MedicineForm"));
        assertEquals("2024-03-01T00:00:00", stored.getString("StartDate"));
        assertEquals(nextYear + "-03-08T00:00:00", stored.getString("EndDate"));
    }

    @Test
    public void aMedicationIsOpenedAndItsQuantityEdited() throws Exception {
        ActivityController<MedicationListActivity> list = prescriptions();
        tapRow(list.get(), "Lisinopril");
        MedicationDetailActivity detail = next(list.get(), MedicationDetailActivity.class);
        assertEquals("Hypertension", textOf(detail.findViewById(R.id.edtIllness)));
        assertEquals("30", textOf(detail.findViewById(R.id.edtQuantity)));
        assertEquals("Once a day", textOf(detail.findViewById(R.id.spnDosage)));
        assertEquals("01/02/2024", textOf(detail.findViewById(R.id.edtStartDate)));
        assertTrue(((CheckBox) detail.findViewById(R.id.chkLongTerm)).isChecked());

        header(detail, R.id.custom_header_iv_right);
        EditMedicationActivity edit = next(detail, EditMedicationActivity.class);
        // With the quantity cleared, Save shows the fill-in warning and the editor stays open.
        type(edit, R.id.edtQuantity, "");
        click(edit, R.id.btnSave);
        assertEquals("Please fill in all the fields.", lastToast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.edtQuantity, "90");
        Spinner when = (Spinner) edit.findViewById(R.id.spnDosage);
        assertEquals("Once a day", when.getSelectedItem());
        // This choice and position 1 of the count spinner are stored as MedicineWhen and
        // QuantityForm, as checked below.
        when.setSelection(2);
        ((Spinner) edit.findViewById(R.id.spnCount)).setSelection(1);
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // A start date in next year is refused with R.string.date_validationmsg, and the field
        // keeps its previous value.
        pickDate(edit, R.id.edtStartDate, nextYear, 2, 1);
        assertEquals(edit.getString(R.string.date_validationmsg), lastToast());
        assertEquals("01/02/2024", textOf(edit.findViewById(R.id.edtStartDate)));
        // Month 2 moves the start date to month 03, which is what gets saved.
        pickDate(edit, R.id.edtStartDate, 2024, 2, 1);
        click(edit, R.id.btnSave);
        waitFor(edit::isFinishing);
        assertEquals("The medication was updated.", lastToast());

        // The edit leaves the count at two rows.
        backTo(list, 2);
        tapRow(list.get(), "Lisinopril");
        detail = next(list.get(), MedicationDetailActivity.class);
        assertEquals("90", textOf(detail.findViewById(R.id.edtQuantity)));
        // Lisinopril's record has MedicationId 2; the edit changed its quantity and start date
        // while the end date kept its seeded value.
        JSONObject stored = api.store.find("medications", "MedicationId", "2");
        assertEquals("90", stored.getString("Quantity"));
        assertEquals("mg", stored.getString("MedicineStrengthForm"));
        assertEquals("Three times a day Capsules", stored.getString("MedicineWhen") + " " + stored.getString("QuantityForm"));
        assertEquals("2024-03-01T00:00:00 2026-02-01T00:00:00", stored.getString("StartDate") + " " + stored.getString("EndDate"));
    }

    @Test
    public void todayIsTakenAsTheStartDateWestOfUtc() throws Exception {
        ActivityController<MedicationListActivity> list = prescriptions();
        // The zone changes after the list has loaded, so only the add form and editor opened
        // afterwards run west of UTC.
        westOfUtc();
        header(list.get(), R.id.custom_header_iv_right);
        AddMedicationActivity add = next(list.get(), AddMedicationActivity.class);
        assertEquals(today() + " " + today(), textOf(add.findViewById(R.id.edtStartDate)) + " " + textOf(add.findViewById(R.id.edtEnDate)));
        // The add form is left open; tapping the list row still starts the detail screen, which
        // next() picks up.
        tapRow(list.get(), "Lisinopril");
        MedicationDetailActivity detail = next(list.get(), MedicationDetailActivity.class);
        header(detail, R.id.custom_header_iv_right);
        EditMedicationActivity edit = next(detail, EditMedicationActivity.class);
        pickToday(edit, R.id.edtStartDate);
        assertEquals(today(), textOf(edit.findViewById(R.id.edtStartDate)));
    }

    @Test
    public void aDeletedMedicationLeavesTheList() throws Exception {
        ActivityController<MedicationListActivity> list = prescriptions();
        tapRow(list.get(), "Metformin");
        MedicationDetailActivity detail = next(list.get(), MedicationDetailActivity.class);
        // Here the delete button sits on the detail screen, without going through the editor.
        click(detail, R.id.btnDelete);
        waitFor(detail::isFinishing);
        assertEquals("The record was deleted.", lastToast());

        assertEquals("Lisinopril For Hypertension", textOf(backTo(list, 1).getView(0, null, null)).trim());
        // find returns null once no stored medication has that name.
        assertNull(api.store.find("medications", "MedicineName", "Metformin"));
    }
}
