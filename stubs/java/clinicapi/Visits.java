/*
 * Part of the clinic API stand-in (stubs/): visit notes (SOAP): investigation categories, a
 * patient's visits with their investigations and medications, new visits with their signature
 * image, and the signature images themselves.
 */
package clinicapi;

import clinicapi.ClinicApiServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.List;

class Visits {

    static void register(final ClinicApiServer api, final Store store) throws Exception {
        api.route("GET", "api/Patient/InvestigationCategory", r -> Reply.json(store.list("investigationcategories")));

        api.route("GET", "api/Patient/VisitHistoryList", r -> {
            List<JSONObject> visits = store.where("visits", "PatientRecordId", r.param("PatientRecordId"));
            JSONArray list = new JSONArray();
            for (int i = visits.size() - 1; i >= 0; i--) {
                list.put(shown(store, visits.get(i)));
            }
            return Reply.json(list);
        });

        api.route("POST", "api/Patient/AddVisitHistory", r -> {
            JSONObject body = r.json();
            if (store.find("patients", "PatientRecordId", body.optString("PatientRecordId")) == null) {
                return Reply.message("Patient not found");
            }
            if (body.optString("VisitPurpose").trim().isEmpty()) {
                return Reply.message("Purpose of the visit is required");
            }
            JSONArray investigations = body.optJSONArray("PatientVisitInvestigations");
            JSONArray medications = body.optJSONArray("Medication");
            if (investigations == null || investigations.length() == 0) {
                return Reply.message("At least one investigation is required");
            }
            for (int i = 0; i < investigations.length(); i++) {
                String category = investigations.getJSONObject(i).optString("InvestigationCategoryId");
                if (store.find("investigationcategories", "InvestigationCategoryId", category) == null) {
                    return Reply.message("Investigation category not found");
                }
            }
            String id = store.newId();
            Object signature = JSONObject.NULL;
            if (!body.optString("SignatureImage").trim().isEmpty()) {
                signature = id + ".png";
                store.list("signatures").put(new JSONObject().put("Name", signature)
                        .put("Data", body.getString("SignatureImage").replaceAll("\\s", "")));
                serveSignature(api, store, (String) signature);
            }
            String created = serverDate(body.optString("CreatedDate"));
            store.list("visits").put(new JSONObject()
                    .put("PatientVisitHistoryId", id)
                    .put("PatientRecordId", body.getString("PatientRecordId"))
                    .put("CreatedBy", body.optString("CreatedBy"))
                    .put("CreatedTypeId", body.optString("CreatedTypeId"))
                    .put("VisitPurpose", body.getString("VisitPurpose"))
                    .put("PatientFindings", body.optString("PatientFindings"))
                    .put("Diagnosis", body.optString("Diagnosis"))
                    .put("SignatureImage", signature)
                    .put("Description", body.optString("Description"))
                    .put("CreatedDate", created));
            for (int i = 0; i < investigations.length(); i++) {
                JSONObject in = investigations.getJSONObject(i);
                store.list("visitinvestigations").put(new JSONObject()
                        .put("PatientVisitInvestigationsId", store.newId())
                        .put("PatientVisitHistoryId", id)
                        .put("InvestigationCategoryId", in.optString("InvestigationCategoryId"))
                        .put("Investigations", in.optString("Investigations"))
                        .put("Remarks", in.optString("Remarks"))
                        .put("CreatedDate", created));
            }
            for (int i = 0; medications != null && i < medications.length(); i++) {
                JSONObject in = medications.getJSONObject(i);
                JSONObject medication = new JSONObject().put("MedicationId", store.newId())
                        .put("UserId", in.optString("PatientRecordId")).put("PatientVisitHistoryId", id);
                for (String key : new String[]{"MedicineName", "Illness", "MedicineForm", "MedicineStrength",
                        "MedicineTaking", "Quantity", "MedicineWhen", "LongTerm", "GeneralInstruction",
                        "MedicineStrengthForm", "QuantityForm"}) {
                    medication.put(key, in.optString(key));
                }
                medication.put("StartDate", in.has("StartDate") ? serverDate(in.optString("StartDate")) : JSONObject.NULL);
                medication.put("EndDate", in.has("EndDate") ? serverDate(in.optString("EndDate")) : JSONObject.NULL);
                store.list("visitmedications").put(medication);
            }
            return Reply.json(new JSONObject().put("Message", "Success").put("PatientVisitHistoryId", id));
        });

        JSONArray signatures = store.list("signatures");
        for (int i = 0; i < signatures.length(); i++) {
            serveSignature(api, store, signatures.getJSONObject(i).getString("Name"));
        }
    }

    /** A stored visit as the list shows it: the provider, the investigations with their category names, the medications. */
    static JSONObject shown(Store store, JSONObject visit) throws Exception {
        JSONObject shown = new JSONObject(visit.toString());
        JSONObject doctor = visit.optString("CreatedTypeId").equals("2") ? null
                : store.find("doctors", "DoctorId", visit.optString("CreatedBy"));
        JSONObject provider = new JSONObject();
        for (String key : new String[]{"PhoneNumber", "LicenceNumber", "Address"}) {
            provider.put(key, doctor == null ? JSONObject.NULL : doctor.get(key));
        }
        provider.put("Name", doctor == null ? JSONObject.NULL : doctor.get("FullName"));
        shown.put("Provider", provider);
        shown.put("CreatedByName", doctor == null ? "Call centre" : doctor.getString("FullName"));
        String id = visit.getString("PatientVisitHistoryId");
        JSONArray investigations = new JSONArray();
        for (JSONObject in : store.where("visitinvestigations", "PatientVisitHistoryId", id)) {
            JSONObject category = store.find("investigationcategories", "InvestigationCategoryId", in.optString("InvestigationCategoryId"));
            investigations.put(new JSONObject(in.toString()).put("InvestigationCategory", category == null ? JSONObject.NULL : category.get("Category")));
        }
        shown.put("PatientVisitInvestigations", investigations);
        shown.put("Medication", ClinicApiServer.array(store.where("visitmedications", "PatientVisitHistoryId", id)));
        return shown;
    }

    /** The image of a stored signature, at the address the visit detail loads it from. */
    static void serveSignature(ClinicApiServer api, final Store store, final String name) {
        api.route("GET", "Image/Signature/" + name, r -> {
            JSONObject signature = store.find("signatures", "Name", name);
            return signature == null ? Reply.notFound()
                    : Reply.file("image/png", Base64.getDecoder().decode(signature.getString("Data")));
        });
    }

    /** "yyyy-MM-ddTHH:mm:ssZ" as the app sends it, kept as the server answers it: "yyyy-MM-ddTHH:mm:ss". */
    static String serverDate(String date) {
        return date.endsWith("Z") ? date.substring(0, date.length() - 1) : date;
    }
}
