package com.prinotro.drgts;

import com.prinotro.drgts.activities.common.DashBoardActivity;
import com.prinotro.drgts.activities.patients.PatientDetailActivity;
import com.prinotro.drgts.manager.PrefernceManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PatientsTest extends AppTestBase {

    @Test
    public void acceptingTheAgreementOpensTheDashboardOnceAndThePatientDashboard() throws Exception {
        DashBoardActivity dashboard = loginToDashboard("drsmith", "secret1");
        assertEquals(1, api.count("POST", "api/Register/UserAgreement"));
        assertEquals("1", PrefernceManager.getPreferences(dashboard, "status"));
        PatientDetailActivity patient = openPatient(dashboard, "Carla");
        waitFor(() -> textOf(patient.findViewById(R.id.txtName)).equals("Carla Lopez"));
        assertEquals("103", PrefernceManager.getSignUpUserId(patient));
        assertEquals("555-200-0102", textOf(patient.findViewById(R.id.txtPhone)));
    }
}
