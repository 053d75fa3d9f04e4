/*
 * Shows a doctor's appointments fetched from a server as one list that can be switched between six
 * tabs: all, today, tomorrow, approved, cancelled and completed. Returning to the screen, or
 * tapping the all tab, checks connectivity and calls getAppoinmentListApi. That method shows a
 * blocking progress dialog, waits one second, then requests the list. It caches the raw reply,
 * arms a repeating alarm, and sorts entries of Type "1" into six lists before showing the full
 * one. The other tabs request nothing; they only swap the adapter onto the lists built by the last
 * successful reply.
 */
package com.prinotro.drgts.activities.appoinments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.adapters.AppoinmentListAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.MyReceiver;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.AppoinmentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each tab pairs a label with an indicator view: all with view1, today with view2, tomorrow with
 * view3, approved with view4, cancelled with view5 and completed with view6. Selecting a tab shows
 * only its indicator and bolds only its label.
 */
public class AppoinmentListActivity extends AppCompatActivity implements
        APIConstants, JsonTagConstants {

    /**
     * The single list on screen; every tab switch and every successful fetch gives it a new
     * adapter.
     */
    private ListView lstMenus;

    private AppoinmentListAdapter mAppoinmentlistAdapter;
    private Activity mActivity;
    /**
     * These static fields are reassigned by each call to initialiseUI, so they point at the views
     * of the most recently created instance of this activity.
     */
    public static TextView allbtn,approvebtn,cancelledBtn,todayBtn,tomorrowBtn,completedBtn;
    private ImageView mBackButton;
    /**
     * Scratch field overwritten by every getModelValues call; lists keep their own references, so
     * overwriting it does not change entries already added.
     */
    AppoinmentModel appoinentModel;
    /**
     * appoinentModelArrayList holds every Type "1" entry; the five lists below hold subsets of it.
     * A successful reply replaces all six with new lists. Before the first successful reply they
     * hold nothing at all.
     */
    ArrayList<AppoinmentModel> appoinentModelArrayList;
    ArrayList<AppoinmentModel> approvedModelArrayList;
    ArrayList<AppoinmentModel> cancelledModelArrayList;
    ArrayList<AppoinmentModel> todaysArrayList;
    ArrayList<AppoinmentModel> tomorrowsArrayList;
    ArrayList<AppoinmentModel> completedModelArrayList;
    public static View view1,view2,view3,view4,view5,view6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors_direct_appointment);

        mActivity=this;

        // initialiseUI must run here, before onResume, because onResume uses the static tab views
        // it assigns.
        initialiseUI();
        setActionBar();

    }

    /**
     * This method is used to initialize all controls used in this Activity.
     */
    private void initialiseUI() {

        lstMenus = (ListView) findViewById(R.id.lstMenus);
        TextView mTitleTextView=(TextView)findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.appoinments));

        /***
         * textview sections
         */
        allbtn = (TextView) findViewById(R.id.allBtn);
        approvebtn = (TextView) findViewById(R.id.approveBtn);
        cancelledBtn = (TextView) findViewById(R.id.cancelBtn);
        todayBtn = (TextView) findViewById(R.id.todayBtn);
        tomorrowBtn = (TextView) findViewById(R.id.tomorrowBtn);
        completedBtn = (TextView) findViewById(R.id.compltedBtn);

        /***
         * View section
         *
         */

        view1=findViewById(R.id.view1);
        view2=findViewById(R.id.view2);
        view3=findViewById(R.id.view3);
        view4=findViewById(R.id.view4);
        view5=findViewById(R.id.view5);
        view6 =findViewById(R.id.view6);

        /***
         * button click
         */

        allbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
                view6.setVisibility(View.GONE);

                allbtn.setTypeface(Typeface.DEFAULT_BOLD);
                approvebtn.setTypeface(Typeface.DEFAULT);
                cancelledBtn.setTypeface(Typeface.DEFAULT);
                todayBtn.setTypeface(Typeface.DEFAULT);
                tomorrowBtn.setTypeface(Typeface.DEFAULT);
                completedBtn.setTypeface(Typeface.DEFAULT);
                // Only the all tab fetches again; its list is then shown by setAdaper when the
                // reply is handled.
                if (Utils.checkInternetConnection(mActivity)) {

                    getAppoinmentListApi();
                    } else {
                        Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                            }

                }
        });

        completedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view6.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);

                completedBtn.setTypeface(Typeface.DEFAULT_BOLD);
                allbtn.setTypeface(Typeface.DEFAULT);
                approvebtn.setTypeface(Typeface.DEFAULT);
                cancelledBtn.setTypeface(Typeface.DEFAULT);
                todayBtn.setTypeface(Typeface.DEFAULT);
                tomorrowBtn.setTypeface(Typeface.DEFAULT);

                    // The same entries that are in appoinentModelArrayList appear here as separate
                    // model objects, because getModelValues builds a new one for each list.
                    mAppoinmentlistAdapter = new AppoinmentListAdapter(mActivity, completedModelArrayList);
                    lstMenus.setAdapter(mAppoinmentlistAdapter);
            }
        });

        approvebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view4.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
                view6.setVisibility(View.GONE);

                approvebtn.setTypeface(Typeface.DEFAULT_BOLD);
                allbtn.setTypeface(Typeface.DEFAULT);
                cancelledBtn.setTypeface(Typeface.DEFAULT);
                todayBtn.setTypeface(Typeface.DEFAULT);
                tomorrowBtn.setTypeface(Typeface.DEFAULT);
                completedBtn.setTypeface(Typeface.DEFAULT);

                    mAppoinmentlistAdapter = new AppoinmentListAdapter(mActivity, approvedModelArrayList);
                    lstMenus.setAdapter(mAppoinmentlistAdapter);
            }
        });

        cancelledBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view5.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view6.setVisibility(View.GONE);

                cancelledBtn.setTypeface(Typeface.DEFAULT_BOLD);
                allbtn.setTypeface(Typeface.DEFAULT);
                approvebtn.setTypeface(Typeface.DEFAULT);
                todayBtn.setTypeface(Typeface.DEFAULT);
                tomorrowBtn.setTypeface(Typeface.DEFAULT);
                completedBtn.setTypeface(Typeface.DEFAULT);

                    mAppoinmentlistAdapter = new AppoinmentListAdapter(mActivity, cancelledModelArrayList);
                    lstMenus.setAdapter(mAppoinmentlistAdapter);

            }
        });

        todayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view6.setVisibility(View.GONE);

                todayBtn.setTypeface(Typeface.DEFAULT_BOLD);
                allbtn.setTypeface(Typeface.DEFAULT);
                approvebtn.setTypeface(Typeface.DEFAULT);
                cancelledBtn.setTypeface(Typeface.DEFAULT);
                tomorrowBtn.setTypeface(Typeface.DEFAULT);
                completedBtn.setTypeface(Typeface.DEFAULT);

                    mAppoinmentlistAdapter = new AppoinmentListAdapter(mActivity, todaysArrayList);
                    lstMenus.setAdapter(mAppoinmentlistAdapter);
            }
        });

        tomorrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view3.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view6.setVisibility(View.GONE);

                tomorrowBtn.setTypeface(Typeface.DEFAULT_BOLD);
                allbtn.setTypeface(Typeface.DEFAULT);
                approvebtn.setTypeface(Typeface.DEFAULT);
                cancelledBtn.setTypeface(Typeface.DEFAULT);
                todayBtn.setTypeface(Typeface.DEFAULT);
                completedBtn.setTypeface(Typeface.DEFAULT);

                mAppoinmentlistAdapter = new AppoinmentListAdapter(mActivity, tomorrowsArrayList);
                lstMenus.setAdapter(mAppoinmentlistAdapter);
            }
        });

    }
    /**
     * Sets up the custom action bar header with a back button.
     */
    public void setActionBar(){
        // The default home and up affordances are turned off so the custom header's own back image
        // is the only way back from the bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.app_name1));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Closes this screen, returning to whichever activity started it.
            finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }


    private void getAppoinmentListApi(){
        final Dialog pDialog = new Dialog(mActivity);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dailog_progress);
        ImageView progressImage = (ImageView) pDialog
                .findViewById(R.id.imageView_progressbar_circle);
        progressImage.setBackgroundResource(R.drawable.my_progress_indeterminate);
        // The cast succeeds only if the drawable resource is an animation list; its frames run
        // until the dialog is dismissed.
        AnimationDrawable frameAnimation = (AnimationDrawable) progressImage.getBackground();
        frameAnimation.start();
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be dismissed with back. It closes when the reply has been handled, or
        // when the request fails.
        pDialog.setCancelable(false);
        pDialog.show();
        // The Handler is bound to the calling thread's looper, so the request is started one
        // second later on the same thread that called this method.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Initialising parameters
                String url = "https://api.clinic.example/api/DoctorLogin/AppointmentList?DoctorId="+PrefernceManager.getDoctorID(mActivity);

                InternetManager manager = new InternetManager(url);
                manager.getResponse(mActivity,new InternetManager.ResponseListener() {
                            public void responseSuccess(String successResponse) {
                                // Fresh lists for each reply keep a refetch from adding the
                                // previous reply's entries a second time.
                                appoinentModelArrayList = new ArrayList<AppoinmentModel>();
                                approvedModelArrayList = new ArrayList<AppoinmentModel>();
                                cancelledModelArrayList = new ArrayList<AppoinmentModel>();
                                todaysArrayList = new ArrayList<AppoinmentModel>();
                                tomorrowsArrayList = new ArrayList<AppoinmentModel>();
                                completedModelArrayList = new ArrayList<AppoinmentModel>();

                                System.out.println("Response:"+ successResponse);

                                // The raw reply is cached before parsing, so the cache is updated
                                // even when parsing later fails. The same intent and request code
                                // 0 are used on every fetch, so AlarmManager replaces the earlier
                                // repeating alarm rather than adding another; the first broadcast
                                // is due at once.
                                PrefernceManager.saveaData(mActivity, "appoinmentlist", successResponse);
                                // MyReceiver checks the cached list about once a minute for reminders.
                                ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60000,
                                        PendingIntent.getBroadcast(mActivity, 0, new Intent(mActivity, MyReceiver.class), 0));
                                try {

                                    // The reply must be a top-level JSON array; anything else
                                    // throws into the catch below, which dismisses the dialog,
                                    // leaves the old adapter on screen and leaves the new lists
                                    // empty.
                                    JSONArray jsonArray = new JSONArray(successResponse);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);


                                        // optString returns an empty string for a missing key, so
                                        // entries without Type, or with any Type other than "1",
                                        // are skipped entirely.
                                        if (jsonObject.optString("Type").equals("1")){


                                            appoinentModelArrayList.add(getModelValues(jsonObject));

                                            // Matches are exact and case-sensitive; an entry with
                                            // any other status appears only in the all list. One
                                            // entry can land in at most one status list and at
                                            // most one of today or tomorrow.
                                            if(jsonObject.optString("AppointmentStatus").equals("Approved")){
                                                approvedModelArrayList.add(getModelValues(jsonObject));
                                            }
                                            else if(jsonObject.optString("AppointmentStatus").equals("Cancelled")){
                                                cancelledModelArrayList.add(getModelValues(jsonObject));
                                            }
                                            else if(jsonObject.optString("AppointmentStatus").equals("Completed")){
                                                completedModelArrayList.add(getModelValues(jsonObject));
                                            }

                                            // Today and tomorrow are recomputed for each entry,
                                            // from the device clock in the default time zone.
                                            Calendar currentDate = Calendar.getInstance(); //get the current date

                                            System.out.println("Current time => " + currentDate.getTime());

                                            // The digits and colons after the quoted T are not
                                            // pattern letters, so they are written out as they
                                            // stand. Every formatted value ends in midnight and
                                            // matches formatDate's output.
                                            SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
                                            // Calendar.add handles month and year ends, so on the
                                            // last day of a month tomorrowsDate is the first day
                                            // of the next one.
                                            String todaysDate = df3.format(currentDate.getTime());
                                            currentDate.add(Calendar.DATE, 1);
                                            String tomorrowsDate = df3.format(currentDate.getTime());


                                            // A missing or malformed AppointmentDate makes
                                            // formatDate throw, which jumps to the catch. Later
                                            // entries are then skipped, entries already added stay
                                            // in their lists, and setAdaper is not called.
                                            String apptDate= formatDate(jsonObject.optString("AppointmentDate"));

                                            // Both sides are midnight-normalised strings, so an
                                            // appointment at 14:30:00 today matches todaysDate;
                                            // today is checked first, so one entry never lands in
                                            // both lists.
                                            if(apptDate.equals(todaysDate)){
                                                    todaysArrayList.add(getModelValues(jsonObject));

                                            }
                                            else if(apptDate.equals(tomorrowsDate)){
                                                    tomorrowsArrayList.add(getModelValues(jsonObject));

                                            }


                                        }
                                    }
                                    // The tab indicators already show "all" here, set by onResume
                                    // or by the all tab before the request.
                                    setAdaper();
                                    pDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    pDialog.dismiss();
                                }

                            }

                            // On failure only the dialog is closed; the lists and the adapter keep
                            // whatever the previous fetch left.
                            public void responseFailure(String failureResponse) {
                                pDialog.dismiss();
                            }
                        });
            }
        }, 1000);


    }


    /**
     * Every key is read with optString, so missing keys become empty strings instead of throwing.
     * Each call returns a new model object, even for the same JSON entry.
     */
    private AppoinmentModel getModelValues(JSONObject jsonObject){

        appoinentModel=new AppoinmentModel();
        appoinentModel.setmPatientName(jsonObject.optString("PatientName"));
        appoinentModel.setmPatientRecordNumber(jsonObject.optString("PatientRecordNumber"));
        appoinentModel.setId(jsonObject.optString("AppointmentId"));
        appoinentModel.setmPatientRecordId(jsonObject.optString("PatientRecordId"));
        appoinentModel.setmDepartmentId(jsonObject.optString("DepartmentId"));
        appoinentModel.setmDoctor(jsonObject.optString("Doctor"));
        appoinentModel.setmStatus(jsonObject.optString("Status"));
        appoinentModel.setmDepartment(jsonObject.optString("Department"));
        appoinentModel.setmAppointmentStatus(jsonObject.optString("AppointmentStatus"));
        appoinentModel.setmDepartmentName(jsonObject.optString("DepartmentName"));
        appoinentModel.setmType(jsonObject.optString("Type"));
        appoinentModel.setmDoctorId(jsonObject.optString("DoctorId"));
        appoinentModel.setmDayId(jsonObject.optString("DayId"));
        appoinentModel.setmStartTime(jsonObject.optString("StartTime"));
        appoinentModel.setmEndTime(jsonObject.optString("EndTime"));
        appoinentModel.setmAppointmentDate(jsonObject.optString("AppointmentDate"));
        appoinentModel.setmReason(jsonObject.optString("Reason"));
        appoinentModel.setmHospitalName(jsonObject.optString("HospitalName"));
        appoinentModel.setmCountryName(jsonObject.optString("CountryName"));
        appoinentModel.setmIsFreecall(jsonObject.optString("IsFreecall"));
        appoinentModel.setmDuration(jsonObject.optString("Duration"));
        appoinentModel.setmOrderID(jsonObject.optString("OrderId"));

    return appoinentModel;
    }


    /**
     * Appoinment list adapter is set
     */
    private void setAdaper() {

        // A new adapter is built over the full list rather than refreshing the old one, matching
        // how the tabs switch lists.
        mAppoinmentlistAdapter = new AppoinmentListAdapter(mActivity, appoinentModelArrayList);
        lstMenus.setAdapter(mAppoinmentlistAdapter);

    }

    @Override
    protected void onResume() {
        // Each return to the foreground resets the tabs to "all" and fetches again, so coming back
        // from another screen reloads the data. Offline, a long toast is shown here, while the all
        // tab reports the same message through Utils.showtoast.
        super.onResume();

        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        view4.setVisibility(View.GONE);
        view5.setVisibility(View.GONE);
        view6.setVisibility(View.GONE);

        allbtn.setTypeface(Typeface.DEFAULT_BOLD);
        approvebtn.setTypeface(Typeface.DEFAULT);
        cancelledBtn.setTypeface(Typeface.DEFAULT);
        todayBtn.setTypeface(Typeface.DEFAULT);
        tomorrowBtn.setTypeface(Typeface.DEFAULT);
        completedBtn.setTypeface(Typeface.DEFAULT);

        if (Utils.checkInternetConnection(mActivity)) {

            getAppoinmentListApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Parses with the full timestamp pattern, then formats with a pattern whose time part is
     * literal, so 09:15:00 on some day becomes 00:00:00 on that same day. DateFormat.parse ignores
     * text after the seconds, so a value with trailing fractional seconds still parses. An empty
     * or differently shaped string throws ParseException. Both formats use the default time zone,
     * so the day never shifts.
     */
    public String formatDate(String inputDate) throws ParseException
    {
        Date date=null;
        SimpleDateFormat df_input = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
        SimpleDateFormat df_output = new SimpleDateFormat( "yyyy-MM-dd'T'00:00:00" );

        date = df_input.parse( inputDate );
        return df_output.format( date );

    }
}
