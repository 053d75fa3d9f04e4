/*
 * Part of the clinic API stand-in (stubs/): settings, doctor login and logout, and the user
 * agreement pages.
 */
package clinicapi;

import clinicapi.ClinicApiServer.Reply;

import org.json.JSONObject;

class Accounts {

    static void register(ClinicApiServer api, final Store store) {
        api.route("GET", "api/Settings/Opentoksettings", r -> Reply.json(
                new JSONObject().put("API_KEY", store.settings().getString("OpentokApiKey"))));

        api.route("POST", "api/DoctorLogin/DoctorLogin", r -> {
            JSONObject body = r.json();
            JSONObject doctor = store.find("doctors", "UserName", body.optString("UserName"));
            if (doctor == null || !doctor.optString("Password").equals(body.optString("Password"))) {
                return Reply.message("Invalid user name or password");
            }
            doctor.put("LoggedIn", true);
            doctor.put("DeviceId", body.optString("DeviceId"));
            doctor.put("DeviceToken", body.optString("DeviceToken"));
            JSONObject data = new JSONObject(doctor.toString());
            data.remove("Password");
            data.remove("LoggedIn");
            data.put("DoctorLoginId", doctor.optString("DoctorId"));
            return Reply.json(new JSONObject().put("Message", "Success").put("data", data));
        });

        api.route("GET", "home/Agreement", r -> Reply.html("<html><body><h3>User agreement</h3>"
                + "<p>" + store.settings().optString("AgreementText") + "</p>"
                + (r.param("UserType").equals("2")
                ? "<a id=\"accept\" href=\"https://api.service.example/home/AgreementSuccess\">I agree</a>" : "")
                + "</body></html>"));

        api.route("GET", "home/AgreementSuccess", r -> Reply.html("<html><body>Thank you.</body></html>"));

        api.route("POST", "api/Register/UserAgreement", r -> {
            JSONObject doctor = store.find("doctors", "DoctorId", r.json().optString("AppUserId"));
            if (doctor == null) {
                return Reply.message("Unknown user");
            }
            doctor.put("IsCheckedAgreement", "true");
            return Reply.message("Success");
        });

        api.route("POST", "api/DoctorLogin/LogOut", r -> {
            JSONObject doctor = store.find("doctors", "DoctorId", r.param("DoctorId"));
            if (doctor == null) {
                return Reply.message("Unknown doctor");
            }
            doctor.put("LoggedIn", false);
            return Reply.message("Success");
        });
    }
}
