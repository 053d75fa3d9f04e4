/*
 * Part of the clinic API stand-in (stubs/): health trackers and their readings.
 */
package clinicapi;

import clinicapi.ClinicApiServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

class Trackers {

    static void register(ClinicApiServer api, final Store store) {
        api.route("GET", "api/HealthTracker/TrackerTypeList", r -> Reply.json(store.list("trackertypes")));

        api.route("POST", "api/HealthTracker/AddHealthTracker", r -> {
            JSONObject body = r.json();
            if (store.find("patients", "PatientRecordId", body.optString("PatientRecordId")) == null
                    || child(store, body.optString("TrackerTypeId")) == null) {
                return Reply.message("Unknown patient or tracker");
            }
            if (!body.optString("TrackerDate").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d")) {
                return Reply.message("TrackerDate must be yyyy-MM-ddTHH:mm:ss");
            }
            JSONObject reading = new JSONObject().put("HealthTrackerId", store.newId())
                    .put("PatientRecordId", body.getString("PatientRecordId"))
                    .put("TrackerTypeId", body.getString("TrackerTypeId"))
                    .put("TrackerDate", body.getString("TrackerDate"));
            for (int i = 1; i <= 8; i++) {
                String value = body.optString("Value" + i).trim();
                reading.put("Value" + i, value.isEmpty() ? "0" : value);
            }
            store.list("healthtrackers").put(reading);
            return Reply.message("Success");
        });

        // A patient's readings of one tracker, oldest first.
        api.route("POST", "api/HealthTracker/HealthTrackerList", r -> {
            List<JSONObject> readings = readings(store, r.json().optString("PatientRecordId"),
                    r.json().optString("TrackerTypeId"));
            readings.sort((a, b) -> a.optString("TrackerDate").compareTo(b.optString("TrackerDate")));
            return Reply.json(ClinicApiServer.array(readings));
        });

        // The catalogue tree with each child's latest reading of the patient, if any.
        api.route("GET", "api/HealthTracker/HealthTrackerLatestRecord", r -> {
            JSONArray tree = new JSONArray(store.list("trackertypes").toString());
            for (int i = 0; i < tree.length(); i++) {
                JSONArray children = tree.getJSONObject(i).getJSONArray("ChildType");
                for (int j = 0; j < children.length(); j++) {
                    JSONObject latest = null;
                    for (JSONObject reading : readings(store, r.param("PatientrecordId"),
                            children.getJSONObject(j).getString("TrackerTypeId"))) {
                        if (latest == null || reading.getString("TrackerDate").compareTo(latest.getString("TrackerDate")) >= 0) {
                            latest = reading;
                        }
                    }
                    if (latest != null) {
                        children.getJSONObject(j).put("HealthTrackerReportview", latest);
                    }
                }
            }
            return Reply.json(tree);
        });
    }

    static List<JSONObject> readings(Store store, String patientRecordId, String trackerTypeId) throws Exception {
        List<JSONObject> readings = store.where("healthtrackers", "PatientRecordId", patientRecordId);
        readings.removeIf(reading -> !reading.optString("TrackerTypeId").equals(trackerTypeId));
        return readings;
    }

    /** The tracker (a child of a catalogue group) with this id. */
    static JSONObject child(Store store, String trackerTypeId) throws Exception {
        JSONArray groups = store.list("trackertypes");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray children = groups.getJSONObject(i).getJSONArray("ChildType");
            for (int j = 0; j < children.length(); j++) {
                if (children.getJSONObject(j).getString("TrackerTypeId").equals(trackerTypeId)) {
                    return children.getJSONObject(j);
                }
            }
        }
        return null;
    }
}
