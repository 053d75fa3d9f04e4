/*
 * Part of the clinic API stand-in (stubs/): the doctor's patient list with search and paging, a
 * patient's profile, and the intake form pages.
 */
package clinicapi;

import clinicapi.ClinicApiServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

class Patients {

    static final int PAGE = 20;

    static void register(ClinicApiServer api, final Store store) {
        api.route("GET", "api/DoctorLogin/PatientList", r -> {
            String search = r.param("Search").trim().toLowerCase();
            int skip = r.param("Count").isEmpty() ? 0 : Integer.parseInt(r.param("Count"));
            JSONArray page = new JSONArray();
            int matched = 0;
            for (JSONObject patient : store.where("patients", "DoctorId", r.param("DoctorId"))) {
                String name = (patient.getString("FirstName") + " " + patient.getString("LastName") + " "
                        + patient.getString("PatientRecordNumber")).toLowerCase();
                if (name.contains(search) && matched++ >= skip && page.length() < PAGE) {
                    page.put(patient);
                }
            }
            return Reply.json(page);
        });

        api.route("GET", "api/Settings/UserProfileView", r -> {
            JSONObject patient = store.find("patients", "PatientRecordId", r.param("userId"));
            return patient == null ? Reply.notFound() : Reply.json(patient);
        });

        api.route("GET", "intakeform/index", r -> {
            JSONObject patient = store.find("patients", "PatientRecordId", r.param("id"));
            if (patient == null) {
                return Reply.notFound();
            }
            return Reply.html("<html><body><h3>Intake form for " + patient.getString("FirstName") + " "
                    + patient.getString("LastName") + "</h3>"
                    + "<form method=\"post\" action=\"/intakeform/save?id=" + r.param("id") + "\">"
                    + "<p>Reason for the visit <input name=\"Reason\"></p>"
                    + "<p>Current medications <input name=\"Medications\"></p>"
                    + "<p>Known allergies <input name=\"Allergies\"></p>"
                    + "<input type=\"submit\" value=\"Submit\"></form></body></html>");
        });

        api.route("POST", "intakeform/save", r -> {
            JSONObject answers = new JSONObject().put("PatientRecordId", r.param("id"));
            for (java.util.Map.Entry<String, String> field : ClinicApiServer.parseQuery(r.body).entrySet()) {
                answers.put(field.getKey(), field.getValue());
            }
            store.list("intakeforms").put(answers);
            return Reply.redirect("https://gtsapi.example//intakeform/IntakeSuccess");
        });

        api.route("GET", "intakeform/IntakeSuccess", r -> Reply.html("<html><body>Thank you.</body></html>"));
    }
}
