/*
 * Part of the clinic API stand-in (stubs/): the dashboard's developer page, the list of doctors
 * who are logged in, and patient sign-up with the profile set up after it.
 */
package clinicapi;

import clinicapi.ClinicApiServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

class Dashboard {

    static void register(ClinicApiServer api, final Store store) {
        api.route("GET", "api/Settings/Getdeveloper", r -> Reply.json(new JSONArray().put(store.settings().getJSONObject("Developer"))));

        api.route("GET", "api/Doctor/LoggedInDocters", r -> {
            JSONArray doctors = new JSONArray();
            for (JSONObject doctor : store.where("doctors", "LoggedIn", "true")) {
                doctors.put(new JSONObject().put("DoctorId", doctor.getString("DoctorId"))
                        .put("DoctorName", doctor.getString("DoctorName"))
                        .put("DepartmentName", doctor.getString("DepartmentName"))
                        .put("Image", doctor.getString("Image"))
                        .put("IsDeviceActive", "true"));
            }
            return Reply.json(doctors);
        });

        api.route("POST", "api/Register/UserSignUp", r -> {
            JSONObject body = r.json();
            String userId = store.newId();
            String trackCode = String.valueOf(100000 + Math.abs((userId + body.optString("deviceId")).hashCode()) % 900000);
            body.put("UserId", userId).put("TrackCode", trackCode);
            store.list("signups").put(body);
            return Reply.json(new JSONObject().put("UserId", userId).put("TrackCode", trackCode));
        });

        api.route("POST", "api/Register/SetupUserProfile", r -> {
            JSONObject body = r.json();
            JSONObject user = store.find("signups", "UserId", body.optString("UserId"));
            if (user == null) {
                return Reply.message("Unknown user");
            }
            for (String field : new String[] {"DateOfBirth", "Gender", "Height", "Weight", "HealthConditions", "Occupation", "EmailNotification"}) {
                user.put(field, body.optString(field));
            }
            return Reply.message("Success");
        });
    }
}
