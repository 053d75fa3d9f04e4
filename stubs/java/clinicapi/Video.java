/*
 * Part of the clinic API stand-in (stubs/): video sessions for appointments and calls between doctors.
 */
package clinicapi;

import clinicapi.ClinicApiServer.Reply;

import org.json.JSONObject;

class Video {

    static void register(ClinicApiServer api, final Store store) {
        api.route("POST", "api/DoctorLogin/Start_Session", r -> {
            JSONObject appointment = store.find("appointments", "AppointmentId", r.param("AppointmentId"));
            if (appointment == null || !appointment.optString("Type").equals(r.param("Type"))
                    || !appointment.optString("AppointmentStatus").equals("Approved")) {
                return Reply.message("No video session for this appointment");
            }
            JSONObject session = store.find("videosessions", "AppointmentId", r.param("AppointmentId"));
            if (session == null) {
                String id = store.newId();
                session = new JSONObject().put("AppointmentId", r.param("AppointmentId"))
                        .put("SessionId", "session-" + id).put("TokenId", "token-" + id);
                store.list("videosessions").put(session);
            }
            session.put("Status", "Started");
            return Reply.json(new JSONObject().put("Message", "Success")
                    .put("SessionId", session.getString("SessionId")).put("TokenId", session.getString("TokenId")));
        });

        api.route("POST", "api/DoctorLogin/StopVideoSessionbyDoctor", r -> {
            JSONObject appointment = store.find("appointments", "AppointmentId", r.param("AppointmentId"));
            if (appointment == null) {
                return Reply.message("Unknown appointment");
            }
            appointment.put("Status", "Completed").put("AppointmentStatus", "Completed");
            JSONObject session = store.find("videosessions", "AppointmentId", r.param("AppointmentId"));
            if (session != null) {
                session.put("Status", "Ended");
            }
            return Reply.message("Success");
        });

        api.route("GET", "api/Doctor/GetNonScheduledIds", r -> {
            JSONObject call = store.find("calls", "OpenTokDoctorId", r.param("OpenTokDoctorId"));
            if (call == null || call.optString("Status").equals("Ended")) {
                return Reply.message("No call for this id");
            }
            if (call.optString("TokenId").isEmpty()) {
                call.put("TokenId", "token-" + store.newId());
            }
            call.put("Status", "Answered");
            return Reply.json(new JSONObject().put("Message", "Success").put("OpenTokDoctorId", call.getString("OpenTokDoctorId"))
                    .put("SessionId", call.getString("SessionId")).put("TokenId", call.getString("TokenId")));
        });

        api.route("POST", "api/Doctor/StopNonScheduledCall", r -> {
            String id = r.param("OpenTokDoctorId").isEmpty() ? r.json().optString("OpenTokDoctorId") : r.param("OpenTokDoctorId");
            JSONObject call = store.find("calls", "OpenTokDoctorId", id);
            if (call == null) {
                return Reply.message("No call for this id");
            }
            call.put("Status", "Ended");
            return Reply.message("Success");
        });
    }
}
