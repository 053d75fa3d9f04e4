/*
 * Part of the clinic API stand-in (stubs/): the health profile (conditions, allergies, surgeries, vaccinations) and medications.
 * Each record belongs to a patient by its UserId (the patient's PatientRecordId).
 */
package clinicapi;

import clinicapi.ClinicApiServer.Reply;

import org.json.JSONObject;

import java.util.List;

class Health {

    static final int PAGE = 20;

    static final String[] CONDITION = {"Name", "DiagnosedOn", "Status", "TreatedBy", "Notes"};
    static final String[] ALLERGY = {"AllergyName", "TriggeredBy", "Reaction", "Occurence", "Medication",
            "AdditionalNotes", "DiagnosedOn"};
    static final String[] MEDICATION = {"MedicineName", "Illness", "MedicineForm", "MedicineStrength",
            "MedicineTaking", "Quantity", "MedicineWhen", "StartDate", "EndDate", "LongTerm", "GeneralInstruction",
            "MedicineStrengthForm", "QuantityForm", "PatientVisitHistoryId"};

    static void register(ClinicApiServer api, final Store store) {
        records(api, store, "healthconditions", "ConditionId", "conditionId", CONDITION,
                "Settings/HealthConditionList", "Settings/AddHealthCondition", "Settings/EditHealthCondition",
                "Settings/DeleteHealthCondition");
        records(api, store, "allergies", "AllergyId", "allergyId", ALLERGY,
                "Settings/AllergyList", "Settings/AddAllergy", "Settings/EditAllergy", "Settings/DeleteAllergy");
        records(api, store, "medications", "MedicationId", "medicationId", MEDICATION,
                "Settings/MedicationList", "Settings/AddMedication", "Settings/EditMedication",
                "Settings/DeleteMedication");

        api.route("GET", "api/Settings/RecentSurgeryList",
                r -> Reply.json(ClinicApiServer.array(store.where("surgeries", "UserId", r.param("userId")))));
        api.route("GET", "api/Settings/VaccinationList",
                r -> Reply.json(ClinicApiServer.array(store.where("vaccinations", "UserId", r.param("userId")))));
    }

    /**
     * A patient's list (all, or a page of 20 from the "count" offset when one is given), add, edit
     * and delete. The first field is the one a record cannot be saved without.
     */
    static void records(ClinicApiServer api, final Store store, final String list, final String idField,
                        final String idParam, final String[] fields, String listPath, String addPath,
                        String editPath, String deletePath) {
        api.route("GET", "api/" + listPath, r -> {
            List<JSONObject> all = store.where(list, "UserId", r.param("userId"));
            if (r.param("count").isEmpty()) {
                return Reply.json(ClinicApiServer.array(all));
            }
            int skip = Integer.parseInt(r.param("count"));
            return Reply.json(ClinicApiServer.array(all.subList(Math.min(skip, all.size()),
                    Math.min(skip + PAGE, all.size()))));
        });

        api.route("POST", "api/" + addPath, r -> {
            JSONObject body = r.json();
            if (store.find("patients", "PatientRecordId", body.optString("UserId")) == null) {
                return Reply.message("Unknown patient");
            }
            JSONObject record = new JSONObject().put(idField, store.newId()).put("UserId", body.optString("UserId"));
            String refused = copy(body, record, fields);
            if (refused != null) {
                return Reply.message(refused);
            }
            store.list(list).put(record);
            return Reply.message("Success");
        });

        api.route("POST", "api/" + editPath, r -> {
            JSONObject body = r.json();
            JSONObject record = store.find(list, idField, body.optString(idField));
            if (record == null) {
                return Reply.message("Record not found");
            }
            JSONObject changed = new JSONObject(record.toString());
            String refused = copy(body, changed, fields);
            if (refused != null) {
                return Reply.message(refused);
            }
            for (String field : fields) {
                record.put(field, changed.opt(field));
            }
            return Reply.message("Success");
        });

        api.route("POST", "api/" + deletePath, r -> Reply.json(new JSONObject().put("Message",
                store.remove(list, idField, r.param(idParam)) ? "Success" : "Record not found")));
    }

    /** Copies the sent fields (dates without the "Z" the app appends); returns why it refuses, or null. */
    static String copy(JSONObject body, JSONObject record, String[] fields) throws Exception {
        for (String field : fields) {
            if (body.has(field)) {
                String value = body.optString(field).trim();
                if (value.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ")) {
                    value = value.substring(0, value.length() - 1);
                }
                record.put(field, value);
            }
        }
        return record.optString(fields[0]).isEmpty() ? fields[0] + " is required" : null;
    }
}
