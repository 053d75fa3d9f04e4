/*
 * Runs on each broadcast to raise appointment reminders from the JSON list stored in preferences
 * under "appoinmentlist". Two passes over that array compute, for appointments of one Type each,
 * the minute a reminder is due, in the same text form as the current time from Utils, and notify
 * when the current minute is among them. Type "1" uses a 15-minute lead and notifies on every
 * matching broadcast; Type "3" uses a 16-minute lead and records the notified minute under
 * "datestatus" so it fires once. "videodate" and "videocall" are then cleared unless an exception
 * ended the run earlier.
 */
package com.prinotro.drgts.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Reminder times of the pass in progress; replaced at the start of each pass that finds a
     * non-empty list.
     */
    ArrayList<String> array;
    String formattedDate;

    @Override
    public void onReceive(Context context, Intent intent) {


        // Matching below is exact string equality with this value, so reminders fire only if Utils
        // returns the "yyyy-MM-dd'T'HH:mm a" form and a broadcast arrives during the due minute.
        String currentdate = Utils.getCurrentDateandtime();
        Log.i("App 2652016", currentdate);
        try {

            // Appointments of type 1: remind 15 minutes before the start time
            if (!PrefernceManager.getaData(context, "appoinmentlist").equals("")) {
                String response = PrefernceManager.getaData(context, "appoinmentlist");
                JSONArray jsonArray = new JSONArray(response);


                if (jsonArray.length() != 0) {
                    array = new ArrayList<String>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // optString gives "" when Type is missing, so such entries are skipped.
                        if (jsonObject.optString("Type").equals("1")) {


                            // A missing StartTime, or one shorter than three characters, throws
                            // out to the outer catch, which skips the rest of the run, including
                            // the preference clearing.
                            String datesubsring = jsonObject.getString("StartTime");
                            // Drops the last three characters, for example "...T10:30:00" becomes
                            // "...T10:30", which the minute-precision pattern below parses.
                            String date1 = datesubsring.substring(0, datesubsring.length() - 3);
                            SimpleDateFormat format = new SimpleDateFormat(
                                    "yyyy-MM-dd'T'HH:mm");
                            try {
                                Date date = format.parse(date1);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(date);
                                // Example: a start of 10:30 minus 15 minutes gives 10:15,
                                // formatted as "...T10:15 AM"; the 'a' marker follows a 24-hour
                                // HH, so an afternoon reminder reads like "...T14:15 PM".
                                cal.add(Calendar.MINUTE, -15);
                                SimpleDateFormat df = new SimpleDateFormat(
                                        "yyyy-MM-dd'T'HH:mm a");
                                formattedDate = df.format(cal.getTime());
                                System.out.println("2652016 Date ->" + formattedDate);
                                array.add(formattedDate);

                            } catch (ParseException e) {
                                // An unparseable start time skips only this appointment.
                                e.printStackTrace();
                            }


                        }
                    }
                    // One notification is sent even when several appointments share the matching
                    // minute.
                    if (array.contains(currentdate)) {
                       SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm a");
                        // Stays the current time if the parse below fails, so the message then
                        // shows now instead of the start.
                        Date convertedDate = new Date();
                        try {
                            // The reminder minute that matched, plus the 15 minutes' lead: the start.
                            convertedDate = new Date(dateFormat.parse(currentdate).getTime() + 15 * 60000);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        System.out.println(convertedDate);
                        // No record of the sent minute is kept for this type, so each broadcast
                        // during that minute notifies again.
                        Utils.generateNotification(context,"You have an appointment at "+convertedDate,"appointment");
                    }

                    Log.i(" 2652016 App array", array.toString());
                }


            }

            // Appointments of type 3 (video calls): remind 16 minutes before, once per time slot
            if (!PrefernceManager.getaData(context, "appoinmentlist").equals("")) {
                String response = PrefernceManager.getaData(context, "appoinmentlist");
                JSONArray jsonArray = new JSONArray(response);


                if (jsonArray.length() != 0) {
                    array = new ArrayList<String>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Video-call appointments get a one-minute-earlier reminder than type 1: a
                        // start of 10:30 gives 10:14.
                        if (jsonObject.optString("Type").equals("3")) {


                            String datesubsring = jsonObject.getString("StartTime");
                            String date1 = datesubsring.substring(0, datesubsring.length() - 3);
                            SimpleDateFormat format = new SimpleDateFormat(
                                    "yyyy-MM-dd'T'HH:mm");
                            try {
                                Date date = format.parse(date1);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(date);
                                cal.add(Calendar.MINUTE, -16);
                                SimpleDateFormat df = new SimpleDateFormat(
                                        "yyyy-MM-dd'T'HH:mm a");
                                formattedDate = df.format(cal.getTime());

                                System.out.println("2652016 Date ->" + formattedDate);
                                array.add(formattedDate);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                        }
                    }

                    if (array.contains(currentdate)) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm a");
                        Date convertedDate = new Date();
                        try {
                            // The reminder minute that matched, plus the 16 minutes' lead: the start.
                            convertedDate = new Date(dateFormat.parse(currentdate).getTime() + 16 * 60000);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        System.out.println(convertedDate);
                        // The minute is saved before notifying, so later broadcasts in the same
                        // minute find it equal and stay silent, while a new matching minute
                        // notifies again.
                        if (!PrefernceManager.getaData(context, "datestatus").equals(currentdate)) {
                            PrefernceManager.saveaData(context, "datestatus", currentdate);
                            Utils.generateNotification(context, "You have an appointment at " + convertedDate, "videocall");
                        }
                    }

                    Log.i(" 2652016 App array", array.toString());
                }
            }
            if (PrefernceManager.getaData(context, "videodate").equals(currentdate)) {
            }
            // Cleared on every broadcast that gets this far, whether or not a reminder fired.
            PrefernceManager.saveaData(context,"videodate","");
            PrefernceManager.saveaData(context,"videocall","");

        } catch (Exception e) {
            // Any exception ends the run after printing its stack trace; the lists are read again
            // on the next broadcast.
            e.printStackTrace();
        }


    }
}
