/*
 * Part of the clinic API stand-in (stubs/): appointments, their cancellation and the weekly availability slots.
 * Seeded appointments give their day as DayOffset (days from the server's today) with Start and End
 * ("HH:mm"); their AppointmentDate, StartTime, EndTime and DayId are computed when the store is loaded.
 */
package clinicapi;

import clinicapi.ClinicApiServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class Appointments {

    static void register(ClinicApiServer api, final Store store) throws Exception {
        JSONArray appointments = store.list("appointments");
        for (int i = 0; i < appointments.length(); i++) {
            JSONObject a = appointments.getJSONObject(i);
            if (a.has("DayOffset") && !a.has("AppointmentDate")) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DATE, a.getInt("DayOffset"));
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
                a.put("AppointmentDate", date + "T00:00:00");
                a.put("StartTime", date + "T" + a.getString("Start") + ":00");
                a.put("EndTime", date + "T" + a.getString("End") + ":00");
                a.put("DayId", String.valueOf(day.get(Calendar.DAY_OF_WEEK)));
            }
        }

        api.route("GET", "api/DoctorLogin/AppointmentList", r ->
                Reply.json(ClinicApiServer.array(store.where("appointments", "DoctorId", r.param("DoctorId")))));

        api.route("POST", "api/Appointment/DeleteAppoinment", r -> {
            JSONObject a = store.find("appointments", "AppointmentId", r.param("AppointmentId"));
            if (a == null) {
                return Reply.message("Appointment not found");
            }
            if (a.optString("Status").equals("Completed") || a.optString("Status").equals("Cancelled")) {
                return Reply.message("The appointment is already " + a.optString("Status"));
            }
            a.put("Status", "Cancelled");
            a.put("AppointmentStatus", "Cancelled");
            return Reply.message("Success");
        });

        api.route("GET", "api/Appointment/AvailableTimeSlotList", r -> {
            String doctorId = r.param("DoctorId");
            JSONArray all = new JSONArray();
            JSONArray selected = new JSONArray();
            JSONArray slots = store.list("timeslots");
            for (int i = 0; i < slots.length(); i++) {
                JSONObject slot = slots.getJSONObject(i);
                all.put(slotRecord(slot, "false", "false"));
            }
            for (JSONObject day : store.where("doctorslots", "DoctorId", doctorId)) {
                JSONArray ids = day.getJSONArray("SelectedTime");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject slot = store.find("timeslots", "TimeId", ids.optString(i));
                    boolean booked = isBooked(store, doctorId, day.getString("DayId"), slot.getString("Time"));
                    selected.put(slotRecord(slot, "true", String.valueOf(booked)).put("DayId", day.getString("DayId")));
                }
            }
            return Reply.json(new JSONArray().put(new JSONObject().put("Timeslotlist", all).put("Selectedlist", selected)));
        });

        api.route("POST", "api/Appointment/AddTimeSlots", r -> {
            JSONObject body = r.json();
            String doctorId = body.optString("DoctorId");
            String dayId = body.optString("DayId");
            JSONArray ids = body.optJSONArray("SelectedTime");
            if (store.find("doctors", "DoctorId", doctorId) == null) {
                return Reply.message("Unknown doctor");
            }
            if (!dayId.matches("[1-7]") || ids == null) {
                return Reply.message("Give a day from 1 to 7 and the selected times");
            }
            JSONArray chosen = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                if (store.find("timeslots", "TimeId", ids.optString(i)) == null) {
                    return Reply.message("Unknown time slot " + ids.optString(i));
                }
                chosen.put(ids.optString(i));
            }
            JSONObject day = null;
            for (JSONObject d : store.where("doctorslots", "DoctorId", doctorId)) {
                if (d.getString("DayId").equals(dayId)) {
                    day = d;
                }
            }
            if (day == null) {
                day = new JSONObject().put("DoctorId", doctorId).put("DayId", dayId);
                store.list("doctorslots").put(day);
            }
            day.put("Day", body.optString("Day"));
            day.put("SelectedTime", chosen);
            return Reply.message("Success");
        });
    }

    static JSONObject slotRecord(JSONObject slot, String selected, String booked) throws Exception {
        return new JSONObject().put("TimeId", slot.getString("TimeId")).put("Time", slot.getString("Time"))
                .put("IsSelected", selected).put("IsBooked", booked);
    }

    /** A slot is booked when a requested or approved appointment of the doctor starts then on that weekday. */
    static boolean isBooked(Store store, String doctorId, String dayId, String time) throws Exception {
        for (JSONObject a : store.where("appointments", "DoctorId", doctorId)) {
            String status = a.optString("Status");
            if (a.optString("DayId").equals(dayId) && (status.equals("Approved") || status.equals("Requested"))) {
                String start = new SimpleDateFormat("hh:mm a", Locale.US).format(
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(a.getString("StartTime")));
                if (start.equals(time)) {
                    return true;
                }
            }
        }
        return false;
    }
}
