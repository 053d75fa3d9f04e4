/*
 * Lets a doctor step through calendar days and pick time slots for each day's weekday, then save
 * those picks to the server. onCreateView runs initialiseUI first, which sets the shown day to
 * today through setDate so that dateId is ready. It then fetches every slot and every saved
 * selection with getDoctorTimeSlot. getSelectedDayID filters the saved selections down to the
 * shown weekday and rebuilds the grid adapter. The arrow buttons move the shared calendar `c` one
 * day and refilter. Submit posts the static timesloteArray, which the grid fills, with dateId
 * through AddTimeSlotPostAPI; a successful save resets that list and fetches again.
 */
package com.prinotro.drgts.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.availabilityslots.AvailabilitySlotsActivity;
import com.prinotro.drgts.adapters.CustomStartTimeGrid;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.ScheduleModel;
import com.prinotro.drgts.models.TimeSloteSelectedlistModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class AvailabilityFragment extends Fragment implements JsonTagConstants, APIConstants {

    private View mRootView;
    private Activity mActivity;
    private TextView txtApptType, txtPickWeekDay, txtPickMonth, txtPickIntDay;
    private Button btnSubmit;
    /**
     * Written by isSamedate: it becomes false only when the shown day is earlier than today, and
     * starts as true.
     */
    private Boolean isClickable = true;
    private ImageView pickNext, pickPrevious;
    CustomStartTimeGrid adapter;
    private GridView gridslots;
    private ScheduleModel shdlModel;
    private ArrayList<ScheduleModel> shdlModelArrayList;
    /**
     * Start times of the saved selections for the shown weekday; getSelectedDayID rebuilds it on
     * every call and hands it to the grid adapter.
     */
    ArrayList<String> savedTimes;
    /**
     * df gives the "dd-MMM-yyyy" label and edtdf the "dd/MM/yyyy" form; setDate applies both to
     * `c`.
     */
    SimpleDateFormat df, edtdf;
    /**
     * The shown day; the arrow listeners move it in place, so repeated taps add up.
     */
    Calendar c;
    String formattedDate, edtformattedDate;
    private Date currDate;
    /**
     * Weekday number of the shown day, from 1 for Sunday to 7 for Saturday, set by setDate. It is
     * matched against each saved selection's DayId text and sent as DayId on submit.
     */
    private int dateId;
    private TimeSloteSelectedlistModel timeSloteSelectedlistModel;
    /**
     * The first list holds every saved selection from the last reply; the second holds only those
     * whose DayId matches the filtered weekday.
     */
    private ArrayList<TimeSloteSelectedlistModel> timeSloteSelectedlistModelArrayList, timeSloteSelectedlistModelArrayListadapter;
    /**
     * Static list of the slots ticked for submit; getSelectedDayID clears it, so picks are dropped
     * whenever the shown day changes or a reply arrives.
     */
    public static ArrayList<String> timesloteArray;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_availablity, container, false);
        mActivity = getActivity();

        initialiseUI();
        // The fetch happens once per view creation; when offline, the lists stay empty until the
        // user changes day, which builds an empty grid.
        if (Utils.checkInternetConnection(mActivity)) {
            getDoctorTimeSlot();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
        return mRootView;
    }

    /**
     * Runs before getDoctorTimeSlot, so setDate has already set dateId by the time the reply
     * filters by it.
     */
    public void initialiseUI() {

        shdlModelArrayList = new ArrayList<>();
        timeSloteSelectedlistModelArrayList = new ArrayList<>();
        // The slot grid adapter picks into AvailabilitySlotsActivity's list, so both name one list.
        timesloteArray = AvailabilitySlotsActivity.timesloteArray = new ArrayList<>();
        TextView mTitleTextView = (TextView) mRootView.findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.doctor_profile));

        txtPickWeekDay = (TextView) mRootView.findViewById(R.id.txtPickWeekDay);
        txtPickMonth = (TextView) mRootView.findViewById(R.id.txtPickMonth);
        txtPickIntDay = (TextView) mRootView.findViewById(R.id.txtPickIntDay);
        btnSubmit = (Button) mRootView.findViewById(R.id.btnSubmit);
        gridslots = (GridView) mRootView.findViewById(R.id.timeslotgridView);


        // Stops the scrolling parent from taking over touch events so the grid can scroll inside
        // it; returning false still lets the grid handle the touch itself.
        gridslots.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                System.out.println("23112015Touching!!");
                return false;
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no ticked slot only an alert is shown; the post happens only with picks and
                // a connection.
                if (timesloteArray.isEmpty()) {
                    Toast.makeText(mActivity, getResources().getString(R.string.timeslotalert), Toast.LENGTH_LONG).show();
                } else if (Utils.checkInternetConnection(mActivity)) {
                    AddTimeSlotPostAPI(timesloteArray);
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
        pickPrevious = (ImageView) mRootView.findViewById(R.id.iv_prevday);
        pickNext = (ImageView) mRootView.findViewById(R.id.iv_nextday);


        // `c` starts at the current moment; currDate is fixed at creation and is what every later
        // day is compared with to decide clickability.
        c = Calendar.getInstance();
        df = new SimpleDateFormat("dd-MMM-yyyy");
        edtdf = new SimpleDateFormat("dd/MM/yyyy");
        formattedDate = df.format(c.getTime());
        System.out.println("Current time => " + c.getTime());
        Date result = c.getTime();
        currDate = Calendar.getInstance().getTime();

        // Any exception here is ignored, which leaves the day labels and dateId unset.
        try {
            setDate(result);
        } catch (Exception e) {


        }


        pickPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setDate relabels the view and recomputes dateId and clickability from the moved
                // calendar before the list is filtered.
                c.add(Calendar.DATE, -1);
                Date result = c.getTime();
                try {
                    setDate(result);


                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Filters the lists of the last getDoctorTimeSlot reply; they stay empty until
                // one arrives.
                getSelectedDayID(dateId);
            }
        });

        pickNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                c.add(Calendar.DATE, 1);
                Date result = c.getTime();
                try {
                    setDate(result);


                } catch (ParseException e) {
                    e.printStackTrace();
                }
                getSelectedDayID(dateId);
            }
        });


    }

    /**
     * Both lists are replaced before the request, so a refetch after submit starts fresh, and day
     * changes made before the reply show an empty grid. The reply is a JSON array whose first
     * object carries Timeslotlist, every slot shown in the grid, and Selectedlist, the saved picks
     * across all weekdays, each tagged with DayId.
     */
    public void getDoctorTimeSlot() {
        shdlModelArrayList = new ArrayList<>();
        timeSloteSelectedlistModelArrayList = new ArrayList<>();

        InternetManager manager = new InternetManager("https://api.clinic.example/api/Appointment/AvailableTimeSlotList?DoctorId=" + PrefernceManager.getDoctorID(mActivity) + "&Type=" + PrefernceManager.getdoctorAppType(mActivity));


        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                try {


                    // An empty top-level array makes getJSONObject(0) throw; the catch below only
                    // prints it.
                    JSONObject jsonObject = new JSONArray(successResponse).getJSONObject(0);
                    JSONArray jsonTimesloteArray, jsonSelectedlist;
                    jsonTimesloteArray = jsonObject.getJSONArray("Timeslotlist");
                    jsonSelectedlist = jsonObject.getJSONArray("Selectedlist");


                    // With no slots only a toast appears and the grid is not rebuilt, so
                    // Selectedlist is not read either.
                    if (jsonTimesloteArray.length() == 0) {
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_appt_not_today), Toast.LENGTH_LONG).show();
                    } else {

                        for (int i = 0; i < jsonTimesloteArray.length(); i++) {
                            JSONObject jList = jsonTimesloteArray.getJSONObject(i);
                            shdlModelArrayList.add(getModelValues(jList));
                        }
                        for (int i = 0; i < jsonSelectedlist.length(); i++) {
                            JSONObject jList = jsonSelectedlist.getJSONObject(i);
                            timeSloteSelectedlistModelArrayList.add(getSelectedModelValues(jList));
                        }
                        // Filters by the dateId current when the reply arrives, which may differ
                        // from the one current when the request was made.
                        getSelectedDayID(dateId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void responseFailure(String failureResponse) {


            }
        });
    }

    /**
     * Copies the slot fields as text; optString means a missing key does not throw. Each call
     * makes a new model, so list entries are distinct objects even though the field is reused.
     */
    private ScheduleModel getModelValues(JSONObject jsonObject) throws ParseException {

        shdlModel = new ScheduleModel();
        shdlModel.setmStatus(jsonObject.optString("IsSelected"));
        shdlModel.setmTimeid(jsonObject.optString("TimeId"));
        shdlModel.setmStartTime(jsonObject.optString("Time"));
        shdlModel.setmIsBooked(jsonObject.optString("IsBooked"));
        return shdlModel;
    }

    /**
     * Same as getModelValues plus DayId, which getSelectedDayID compares against the weekday
     * number.
     */
    private TimeSloteSelectedlistModel getSelectedModelValues(JSONObject jsonObject) throws ParseException {

        timeSloteSelectedlistModel = new TimeSloteSelectedlistModel();
        timeSloteSelectedlistModel.setmStatus(jsonObject.optString("IsSelected"));
        timeSloteSelectedlistModel.setmTimeid(jsonObject.optString("TimeId"));
        timeSloteSelectedlistModel.setmStartTime(jsonObject.optString("Time"));
        timeSloteSelectedlistModel.setmIsBooked(jsonObject.optString("IsBooked"));
        timeSloteSelectedlistModel.setmDayId(jsonObject.optString("DayId"));
        return timeSloteSelectedlistModel;
    }


    /**
     * Reads a local "yyyy-MM-dd'T'HH:mm:ss" value and returns a 12-hour "hh:mm:aa" string; a time
     * part of 14:05:00 becomes 02:05:PM. The AM/PM text follows the default locale.
     */
    public String formatTime(String inputDate) throws ParseException {

        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);

        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm:aa");
        return outputFormat.format(date);
    }

    /**
     * Compares calendar days only: each date is reduced to year, month and day text and parsed
     * back with "yyyy-MM-dd", which drops the time of day. So today at 10:30 equals today at
     * 09:00. The month is 0-based in Calendar, hence the +1. One-digit parts such as month 6 still
     * parse because hyphens separate the fields. On a parse failure the previous isClickable is
     * returned unchanged.
     */
    public Boolean isSamedate(Date Date1, Date Date2) throws ParseException {

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(Date1);

        int dayName1 = cal1.get(Calendar.DAY_OF_MONTH);
        int monthName1 = cal1.get(Calendar.MONTH);
        int yearName1 = cal1.get(Calendar.YEAR);
        String day = String.valueOf(dayName1);
        String month = String.valueOf(monthName1 + 1);
        String year = String.valueOf(yearName1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(Date2);

        int dayName = cal2.get(Calendar.DAY_OF_MONTH);
        int monthName = cal2.get(Calendar.MONTH);
        int yearName = cal2.get(Calendar.YEAR);

        String day1 = String.valueOf(dayName);
        String month1 = String.valueOf(monthName + 1);
        String year1 = String.valueOf(yearName);

        try {


            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date date1 = sdf.parse(year + "-" + month + "-" + day);
            Date date2 = sdf.parse(year1 + "-" + month1 + "-" + day1);

            System.out.println("24112015:date1" + date1);
            System.out.println("24112015:date2" + date2);


            // setDate passes today as Date1, so today or a later shown day keeps the grid
            // clickable, and only a past day disables it.
            if (date1.equals(date2)) {
                System.out.println("24112015:date1.equals(date2)" + date1.equals(date2));
                gridslots.setClickable(true);
                isClickable = true;

            } else if (date1.before(date2)) {

                gridslots.setClickable(true);
                isClickable = true;

            } else if (date1.after(date2)) {

                gridslots.setClickable(false);
                isClickable = false;
            }

        } catch (ParseException ex) {

        }

        return isClickable;

    }


    /**
     * Maps DAY_OF_WEEK to 1 for Sunday through 7 for Saturday. These match Calendar's own
     * constants, and the switch covers all seven days. The local `c` shadows the field, so the
     * shown day is not moved.
     */
    private int findDateId(Date date) {

        Calendar c = new GregorianCalendar();
        c.setTime(date);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        int value = 0;

        switch (dayOfWeek) {

            case Calendar.SUNDAY:
                value = 1;

                System.out.println("It's SUNDAY !" + ":" + "Value" + value);
                break;
            case Calendar.MONDAY:
                value = 2;

                System.out.println("It's MONDAY !" + ":" + "Value" + value);
                break;
            case Calendar.TUESDAY:
                value = 3;

                System.out.println("It's TUESDAY !" + ":" + "Value" + value);
                break;
            case Calendar.WEDNESDAY:
                value = 4;

                System.out.println("It's WEDNESDAY !" + ":" + "Value" + value);
                break;
            case Calendar.THURSDAY:
                value = 5;

                System.out.println("It's THURSDAY !" + ":" + "Value" + value);
                break;
            case Calendar.FRIDAY:
                value = 6;

                System.out.println("It's FRIDAY !" + ":" + "Value" + value);
                break;
            case Calendar.SATURDAY:
                value = 7;

                System.out.println("It's SATURDAY !" + ":" + "Value" + value);
                break;
        }
        System.out.println("RETURNING VALUE" + ":" + "Value" + value);
        return value;

    }

    //Date set function
    public void setDate(Date result) throws ParseException {

        // The labels come from `result`, while formattedDate and edtformattedDate below come from
        // the field `c`. Every shown caller passes c.getTime(), so the two agree.
        String dayOfTheWeek = (String) DateFormat.format("EEEE", result);//Thursday
        String stringMonth = (String) DateFormat.format("MMM", result); //Jun
        String intMonth = (String) DateFormat.format("MM", result); //06
        String year = (String) DateFormat.format("yyyy", result); //2013


        String day = (String) DateFormat.format("dd", result); //20
        System.out.println("22102015:Day" + dayOfTheWeek + "Month" + stringMonth + "day" + day);


        // Must be updated here, since getSelectedDayID and AddTimeSlotPostAPI both read dateId
        // after a day change.
        dateId = findDateId(result);

        formattedDate = df.format(c.getTime());
        edtformattedDate = edtdf.format(c.getTime());
        Log.v("NEXT DATE : ", formattedDate);

        txtPickWeekDay.setText(dayOfTheWeek);
        txtPickMonth.setText(stringMonth);
        txtPickIntDay.setText(day);
        // The return value is not used; the call matters for its effect on the grid's clickability
        // and isClickable.
        isSamedate(currDate, result);

    }

    /**
     * Posts two parallel arrays, so each name must stay at the same index as its value. Day is the
     * weekday label currently on screen, and SelectedTime is the list's toString form, for example
     * "[09:00, 09:30]". On a "Success" message the picks are reset and everything is fetched
     * again.
     */
    public void AddTimeSlotPostAPI(ArrayList<String> timesloteArray) {

        InternetManager manager = new InternetManager("https://api.clinic.example/api/Appointment/AddTimeSlots");


        String[] name = {"Id", "DayId", "Day", "SelectedTime", "CountryId", "HospitalId", "DoctorId"};

        String[] value = {"", String.valueOf(dateId), txtPickWeekDay.getText().toString(),
                timesloteArray.toString(), PrefernceManager.getaData(mActivity, "CountryId"),
                PrefernceManager.getaData(mActivity, "HospitalId"), PrefernceManager.getDoctorID(mActivity)};
        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);
                try {
                    JSONObject responseobject = new JSONObject(successResponse);
                    // A reply that is not a JSON object, or has no Message key, throws and is
                    // ignored; any other message does nothing.
                    if (responseobject.getString("Message").equals("Success")) {

                        Toast.makeText(mActivity, "Your time slot has been successfully  saved", Toast.LENGTH_LONG).show();
                        // Both static fields must point to the same new list. The grid adds to
                        // AvailabilitySlotsActivity's list while submit reads this class's, so
                        // resetting only one would split them.
                        AvailabilityFragment.timesloteArray = AvailabilitySlotsActivity.timesloteArray = new ArrayList<String>();

                        getDoctorTimeSlot();
                    }

                } catch (Exception e) {

                }


            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();


            }
        });


    }

    /**
     * Keeps the saved selections whose DayId text equals dayID; Wednesday, for example, matches
     * "4". It collects their start times, and separately those whose IsBooked is exactly "true".
     * It then builds a new adapter from the full slot list plus these two time lists. Pending
     * picks are cleared first because they belonged to the previous day.
     */
    public void getSelectedDayID(int dayID) {

        timeSloteSelectedlistModelArrayListadapter = new ArrayList<>();
        savedTimes = new ArrayList<String>();
        ArrayList<String> isBookedtimeslot = new ArrayList<String>();
        timesloteArray.clear();

        for (int i = 0; i < timeSloteSelectedlistModelArrayList.size(); i++) {
            if (timeSloteSelectedlistModelArrayList.get(i).getmDayId().equals(String.valueOf(dayID))) {
                timeSloteSelectedlistModelArrayListadapter.add(timeSloteSelectedlistModelArrayList.get(i));
                savedTimes.add(timeSloteSelectedlistModelArrayList.get(i).getmStartTime());
                if (timeSloteSelectedlistModelArrayList.get(i).getmIsBooked().equals("true")) {
                    isBookedtimeslot.add(timeSloteSelectedlistModelArrayList.get(i).getmStartTime());
                }
            }

        }

        adapter = new CustomStartTimeGrid(mActivity, shdlModelArrayList, savedTimes, isBookedtimeslot);
        gridslots.setAdapter(adapter);


    }


}
