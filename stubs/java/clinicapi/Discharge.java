/*
 * Part of the clinic API stand-in (stubs/): discharge summaries, and the investigation categories
 * that the add-investigation screen offers.
 */
package clinicapi;

import clinicapi.ClinicApiServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;

class Discharge {

    static void register(ClinicApiServer api, final Store store) {

        api.route("GET", "api/Patient/DischargeSummaryList", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject summary : store.where("dischargeSummaries", "PatientRecordId", r.param("PatientRecordId"))) {
                JSONObject item = new JSONObject(summary.toString());
                JSONObject doctor = store.find("doctors", "DoctorId", summary.optString("CreatedBy"));
                JSONObject provider = new JSONObject();
                if (doctor != null) {
                    provider.put("Name", doctor.optString("FullName")).put("PhoneNumber", doctor.optString("PhoneNumber"))
                            .put("LicenceNumber", doctor.optString("LicenceNumber")).put("Address", doctor.optString("Address"));
                    item.put("CreatedByName", doctor.optString("DoctorName"));
                }
                list.put(item.put("Provider", provider));
            }
            return Reply.json(list);
        });

        api.route("POST", "api/Patient/AddDischargeSummary", r -> {
            JSONObject body = r.json();
            if (store.find("patients", "PatientRecordId", body.optString("PatientRecordId")) == null) {
                return Reply.message("Unknown patient");
            }
            if (store.find("doctors", "DoctorId", body.optString("CreatedBy")) == null) {
                return Reply.message("Unknown doctor");
            }
            for (String field : new String[]{"VisitPurpose", "PatientFindings", "Diagnosis", "SignatureImage"}) {
                if (body.optString(field).trim().isEmpty()) {
                    return Reply.message(field + " is required");
                }
            }
            String[] dates = {"CreatedDate", "DischargedDate", "FollowupDate"};
            for (String field : dates) {
                if (!body.optString(field).matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}Z?")) {
                    return Reply.message("Invalid " + field);
                }
            }
            JSONArray given = array(body, "DischargeSummaryInvestigations");
            if (given.length() == 0) {
                return Reply.message("At least one investigation is required");
            }
            String id = store.newId();
            String signature = "discharge-" + id + ".png";

            JSONObject summary = new JSONObject().put("DischargeSummaryId", id);
            for (String field : new String[]{"PatientRecordId", "CreatedBy", "CreatedTypeId", "VisitPurpose", "PatientFindings",
                    "Diagnosis", "Description", "Procedure", "ConditionatDischarge", "PostProceduralInstructions"}) {
                summary.put(field, body.optString(field));
            }
            for (String field : dates) {
                summary.put(field, Visits.serverDate(body.getString(field)));
            }
            summary.put("SignatureImage", signature);

            JSONArray investigations = new JSONArray();
            for (int i = 0; i < given.length(); i++) {
                JSONObject in = given.getJSONObject(i);
                JSONObject category = store.find("investigationcategories", "InvestigationCategoryId", in.optString("InvestigationCategoryId"));
                if (category == null) {
                    return Reply.message("Unknown investigation category");
                }
                investigations.put(new JSONObject().put("PatientVisitInvestigationsId", store.newId())
                        .put("PatientVisitHistoryId", id)
                        .put("InvestigationCategoryId", in.optString("InvestigationCategoryId"))
                        .put("InvestigationCategory", category.optString("Category"))
                        .put("Investigations", in.optString("Investigations"))
                        .put("Remarks", in.optString("Remarks"))
                        .put("CreatedDate", Visits.serverDate(in.optString("CreatedDate"))));
            }
            summary.put("DischargeSummaryInvestigations", investigations);

            JSONArray medication = new JSONArray();
            JSONArray sent = array(body, "Medication");
            for (int i = 0; i < sent.length(); i++) {
                JSONObject in = sent.getJSONObject(i);
                JSONObject out = new JSONObject().put("MedicationId", store.newId()).put("UserId", in.optString("PatientRecordId"));
                for (String field : new String[]{"MedicineName", "Illness", "MedicineForm", "MedicineStrength", "MedicineTaking",
                        "Quantity", "MedicineWhen", "LongTerm", "GeneralInstruction", "MedicineStrengthForm", "QuantityForm"}) {
                    out.put(field, in.optString(field));
                }
                out.put("StartDate", Visits.serverDate(in.optString("StartDate")));
                out.put("EndDate", Visits.serverDate(in.optString("EndDate")));
                medication.put(out);
            }
            summary.put("Medication", medication);

            store.list("signatures").put(new JSONObject().put("Name", signature)
                    .put("Data", Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(body.getString("SignatureImage")))));
            Visits.serveSignature(api, store, signature);
            store.list("dischargeSummaries").put(summary);
            return Reply.message("Success");
        });
    }

    static JSONArray array(JSONObject body, String key) throws Exception {
        Object value = body.opt(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        return value == null || value.toString().isEmpty() ? new JSONArray() : new JSONArray(value.toString());
    }
}
