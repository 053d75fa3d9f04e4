/*
 * Part of the clinic API stand-in (stubs/): insurance authorizations and medical procedure codes.
 * A request is checked against the seeded payers, places of service and CPT codes, stored as
 * pending, and answered in the "data" shape the detail screen reads; the list gives the patient's
 * stored requests with their "ResponseLog".
 */
package clinicapi;

import clinicapi.ClinicApiServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Authorizations {

    static final String ICD10 = "(?i)[A-TV-Z][0-9][0-9A-Z](\\.?[0-9A-Z]{1,4})?";

    static void register(ClinicApiServer api, final Store store) {
        api.route("GET", "api/PokitDok/ServiceType", r -> Reply.json(store.list("serviceTypes")));

        api.route("GET", "api/PokitDok/EventCategory", r -> Reply.json(store.list("eventCategories")));

        api.route("GET", "api/PokitDok/MedicalProcedureCode", r -> Reply.json(
                new JSONObject().put("data", store.list("cptCodes"))));

        api.route("GET", "api/PokitDok/AuthorizationList", r -> Reply.json(ClinicApiServer.array(
                store.where("authorizations", "PatientRecordId", r.param("PatientRecordId")))));

        api.route("POST", "api/PokitDok/AuthorizationRequest", r -> {
            JSONObject body = r.json();
            JSONObject services = part(body, "services");
            JSONObject diagnoses = part(body, "diagnoses");
            JSONObject delivery = part(body, "delivery");
            JSONObject patient = part(body, "patient");
            JSONObject provider = part(body, "provider");
            JSONObject payer = store.find("payers", "trading_partner_id", body.optString("trading_partner_id"));
            JSONObject doctor = store.find("authorizationProviders", "npi", provider.optString("npi1"));

            JSONObject invalid = new JSONObject();
            for (String field : new String[]{"category", "certification_type", "type"}) {
                if (body.optString(field).isEmpty()) {
                    invalid.put(field, new JSONArray().put("This field is required."));
                }
            }
            if (payer == null) {
                invalid.put("trading_partner_id", new JSONArray().put("Unknown trading partner."));
            }
            if (doctor == null) {
                invalid.put("provider", new JSONArray().put("Unknown provider NPI."));
            }
            if (store.find("placesOfService", "Code", body.optString("place_of_service")) == null) {
                invalid.put("place_of_service", new JSONArray().put(
                        "'" + body.optString("place_of_service") + "' is not a valid place of service code."));
            }
            if (!diagnoses.optString("Code").matches(ICD10)) {
                invalid.put("diagnoses", new JSONObject().put("code", new JSONArray().put(
                        "'" + diagnoses.optString("Code") + "' is not a valid ICD-10 code.")));
            }
            if (store.find("cptCodes", "code", services.optString("cpt_code")) == null) {
                invalid.put("services", new JSONObject().put("cpt_code", new JSONArray().put("Unknown CPT code.")));
            }
            if (store.find("patients", "PatientRecordId", patient.optString("patientRecordId")) == null) {
                invalid.put("patient", new JSONArray().put("Unknown patient."));
            }
            if (invalid.length() > 0) {
                return Reply.json(new JSONObject().put("data", new JSONObject().put("errors",
                        new JSONObject().put("validation", new JSONObject().put("event", invalid)))));
            }

            String id = store.newId();
            JSONObject event = new JSONObject()
                    .put("category", body.getString("category"))
                    .put("certification_type", body.getString("certification_type"))
                    .put("type", body.getString("type"))
                    .put("place_of_service", body.getString("place_of_service"))
                    .put("services", new JSONArray().put(new JSONObject().put("cpt_code", services.optString("cpt_code"))
                            .put("measurement", services.optString("measurement")).put("quantity", services.optString("quantity"))))
                    .put("diagnoses", new JSONArray().put(new JSONObject().put("code", diagnoses.optString("Code"))
                            .put("date", diagnoses.optString("Date"))))
                    .put("delivery", new JSONObject().put("quantity", delivery.optString("quantity"))
                            .put("quantity_qualifier", delivery.optString("quantity_qualifier")))
                    .put("review", new JSONObject().put("certification_action", "pended")
                            .put("certification_number", "").put("second_surgical_opinion_required", "false"));
            JSONObject log = new JSONObject()
                    .put("client_id", doctor.getString("client_id"))
                    .put("correlation_id", "corr-" + id)
                    .put("originating_company_id", doctor.getString("originating_company_id"))
                    .put("trading_partner_id", payer.getString("trading_partner_id"))
                    .put("Event", event)
                    .put("patient", new JSONObject().put("id", patient.optString("id"))
                            .put("first_name", patient.optString("first_name")).put("last_name", patient.optString("last_name"))
                            .put("birth_date", patient.optString("birth_date")))
                    .put("provider", new JSONObject().put("first_name", doctor.getString("first_name"))
                            .put("last_name", doctor.getString("last_name")).put("npi", doctor.getString("npi")))
                    .put("payer", new JSONObject().put("id", payer.getString("id"))
                            .put("organization_name", payer.getString("organization_name")));
            store.list("authorizations").put(new JSONObject()
                    .put("AuthorizationId", id)
                    .put("PatientRecordId", patient.getString("patientRecordId"))
                    .put("CreatedDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()))
                    .put("Status", "false")
                    .put("ResponseLog", log));

            JSONObject data = new JSONObject(log.toString());
            data.put("event", data.remove("Event"));
            return Reply.json(new JSONObject().put("data", data));
        });
    }

    /** A nested object of the request, or an empty one when it is missing. */
    static JSONObject part(JSONObject body, String name) {
        JSONObject part = body.optJSONObject(name);
        return part == null ? new JSONObject() : part;
    }
}
