/*
 * Shows a doctor's video-session appointments, fetched as a JSON array, in a list with six filter
 * tabs. Each fetch runs through getAppoinmentListApi, which shows a blocking progress dialog,
 * waits one second and requests the list for the stored doctor id. On success it rebuilds all six
 * lists from the entries whose Type is "3" and then shows the full list. The click handlers for
 * the other tabs only put a new adapter over the lists built by the latest successful response,
 * while the All tab fetches again. An indicator bar and bold text mark the selected tab, and
 * onResume resets them to All and fetches again whenever the screen comes to the front.
 */
package com.prinotro.drgts.activities.videosession;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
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

public class VideoSessionListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

	private ListView lstMenus;
	private Activity mActivity;
	private AppoinmentListAdapter mAppoinmentlistAdapter;
	/**
	 * Holds every Type "3" entry of the last response, in response order. The five lists below are
	 * subsets of it, and all six are replaced with new lists at the start of each successful
	 * response.
	 */
	ArrayList<AppoinmentModel> appoinentModelArrayList;
	ArrayList<AppoinmentModel> approvedModelArrayList;
	ArrayList<AppoinmentModel> cancelledModelArrayList;
	ArrayList<AppoinmentModel> completedModelArrayList;
	ArrayList<AppoinmentModel> todaysArrayList;
	ArrayList<AppoinmentModel> tomorrowsArrayList;

	AppoinmentModel appoinentModel;
	/**
	 * Tab labels. Each handler sets exactly one of them bold and the other five plain, matching
	 * the one visible indicator bar.
	 */
	public static TextView allbtn;
	public static TextView approvebtn;
	public static TextView cancelledBtn;
	public static TextView completedBtn;
	public static TextView todayBtn;
	public static TextView tomorrowBtn;
	/**
	 * Indicator bars under the tabs: view1 is All, view2 Today, view3 Tomorrow, view4 Approved,
	 * view5 Cancelled and view6 Completed.
	 */
	public static View view1,view2,view3,view4,view5,view6;
	private Calendar calendar;
	/**
	 * Holds the date at the time initialiseUI runs and seeds the date picker in onCreateDialog;
	 * month is zero-based, as Calendar gives it.
	 */
	private int year, month, day;
	int position;
	TextView edt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initialiseUI, because its findViewById calls return null
		// until a layout is set.
		setContentView(R.layout.activity_doctors_appointment);
		mActivity = VideoSessionListActivity.this;
		initialiseUI();
		setActionBar();

	}

	private void initialiseUI() {
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		lstMenus = (ListView) findViewById(R.id.lstMenus);
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.appoinments));

		allbtn = (TextView) findViewById(R.id.allBtn);
		approvebtn = (TextView) findViewById(R.id.approveBtn);
		cancelledBtn = (TextView) findViewById(R.id.cancelBtn);
		completedBtn = (TextView) findViewById(R.id.compltedBtn);
		todayBtn = (TextView) findViewById(R.id.todayBtn);
		tomorrowBtn = (TextView) findViewById(R.id.tomorrowBtn);

		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		view5 = findViewById(R.id.view5);
		view6 = findViewById(R.id.view6);


		// Starts on the All tab; the All handler and onResume repeat the same reset.
		view1.setVisibility(View.VISIBLE);
		view2.setVisibility(View.GONE);
		view3.setVisibility(View.GONE);
		view4.setVisibility(View.GONE);
		view5.setVisibility(View.GONE);
		view6.setVisibility(View.GONE);

		allbtn.setTypeface(Typeface.DEFAULT_BOLD);
		approvebtn.setTypeface(Typeface.DEFAULT);
		cancelledBtn.setTypeface(Typeface.DEFAULT);
		completedBtn.setTypeface(Typeface.DEFAULT);
		todayBtn.setTypeface(Typeface.DEFAULT);
		tomorrowBtn.setTypeface(Typeface.DEFAULT);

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
				completedBtn.setTypeface(Typeface.DEFAULT);
				todayBtn.setTypeface(Typeface.DEFAULT);
				tomorrowBtn.setTypeface(Typeface.DEFAULT);

				// Unlike the other tabs, All requests the list again rather than reusing
				// appoinentModelArrayList, so it also rebuilds every other filter list.
				if (Utils.checkInternetConnection(mActivity)) {
					getAppoinmentListApi();
				} else {
					Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
				}
			}
		});
		if (Utils.checkInternetConnection(mActivity)) {
			getAppoinmentListApi();
		} else {
			Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
		}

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
				completedBtn.setTypeface(Typeface.DEFAULT);
				todayBtn.setTypeface(Typeface.DEFAULT);
				tomorrowBtn.setTypeface(Typeface.DEFAULT);

				// Reuses the list from the last successful fetch, creating a new adapter on each
				// click rather than updating the old one.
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
				completedBtn.setTypeface(Typeface.DEFAULT);
				todayBtn.setTypeface(Typeface.DEFAULT);
				tomorrowBtn.setTypeface(Typeface.DEFAULT);

				mAppoinmentlistAdapter = new AppoinmentListAdapter(mActivity, cancelledModelArrayList);
				lstMenus.setAdapter(mAppoinmentlistAdapter);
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

				mAppoinmentlistAdapter = new AppoinmentListAdapter(mActivity, completedModelArrayList);
				lstMenus.setAdapter(mAppoinmentlistAdapter);
			}
		});


		todayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Today list holds entries matched against the device date when the last
				// response was parsed, not the date at the time of the click.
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
				completedBtn.setTypeface(Typeface.DEFAULT);
				tomorrowBtn.setTypeface(Typeface.DEFAULT);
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
				completedBtn.setTypeface(Typeface.DEFAULT);
				todayBtn.setTypeface(Typeface.DEFAULT);
				mAppoinmentlistAdapter = new AppoinmentListAdapter(mActivity, tomorrowsArrayList);
				lstMenus.setAdapter(mAppoinmentlistAdapter);
			}
		});
	}

	public  void setActionBar(){
		// Hides the standard home and up buttons so the custom header set below is the only
		// content of the bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		LayoutInflater inflater = LayoutInflater.from(this);
		View mCustomView = inflater.inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.app_name1));
		ImageView imgView=(ImageView)mCustomView.findViewById(R.id.custom_header_iv_left);
		ImageView view1=(ImageView)mCustomView.findViewById(R.id.custom_header_iv_right);
		imgView.setBackgroundResource(R.drawable.back);
		// The left image of the custom header acts as the back button and closes this screen.
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	private void getAppoinmentListApi(){

		// The dialog is captured by the callbacks below. Because setCancelable(false) is set, only
		// the dismiss calls in the success path, the catch block or responseFailure close it.
		Dialog pDialog=new Dialog(mActivity);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.dailog_progress);
		ImageView progressImage = (ImageView) pDialog.findViewById(R.id.imageView_progressbar_circle);
		progressImage.setBackgroundResource(R.drawable.my_progress_indeterminate);
		// Get the background, which has been compiled to an AnimationDrawable object.
		AnimationDrawable frameAnimation = (AnimationDrawable) progressImage.getBackground();
		frameAnimation.start();
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		pDialog.setCancelable(false);
		pDialog.show();
        // A Handler built with no arguments posts to the looper of the calling thread, here the
        // main thread, so the request starts 1000 ms after the dialog appears.
        new Handler().postDelayed(new Runnable() {

            public void run() {
				// The doctor id from PrefernceManager is appended to the query string as it is.
				InternetManager internetManager = new InternetManager("https://api.clinic.example/api/DoctorLogin/AppointmentList?DoctorId="+PrefernceManager.getDoctorID(mActivity));
				internetManager.getResponse(mActivity,new InternetManager.ResponseListener() {
					@Override
					public void responseSuccess(String successResponse) {
						// Fresh lists are created for every response, so no entries from an
						// earlier fetch carry over. The adapter already on screen keeps its old
						// list until setAdaper runs.
						appoinentModelArrayList = new ArrayList<AppoinmentModel>();
						approvedModelArrayList = new ArrayList<AppoinmentModel>();
						cancelledModelArrayList = new ArrayList<AppoinmentModel>();
						completedModelArrayList = new ArrayList<AppoinmentModel>();
						todaysArrayList = new ArrayList<AppoinmentModel>();
						tomorrowsArrayList = new ArrayList<AppoinmentModel>();

						System.out.println("Response:"+successResponse);
						// The raw response is cached under the key "appoinmentlist". The alarm
						// below is registered again on every successful fetch. Because the
						// PendingIntent uses the same intent and request code 0 each time, the new
						// registration replaces the earlier alarm rather than adding a second one.
						PrefernceManager.saveaData(mActivity,"appoinmentlist",successResponse);
						// MyReceiver checks the cached list about once a minute for reminders.
						((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60000,
								PendingIntent.getBroadcast(mActivity, 0, new Intent(mActivity, MyReceiver.class), 0));
						// Any exception while parsing, including a ParseException from formatDate,
						// jumps to the catch block. That block dismisses the dialog but skips
						// setAdaper, so the screen keeps its previous adapter while the new lists
						// hold only the entries before the failing one.
						try {
							JSONArray jsonArray = new JSONArray(successResponse);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								// only video session appointments
								if(jsonObject.optString("Type").equals("3")){

								// Each add calls getModelValues again, so an entry that appears in
								// several lists is held as separate model objects.
								appoinentModelArrayList.add(getModelValues(jsonObject));

								// Status matching is exact and case-sensitive, so entries with any
								// other status appear only in the All list.
								if(jsonObject.optString("AppointmentStatus").equals("Approved")){
									approvedModelArrayList.add(getModelValues(jsonObject));

								}else if(jsonObject.optString("AppointmentStatus").equals("Cancelled")){
									cancelledModelArrayList.add(getModelValues(jsonObject));

								}else if(jsonObject.optString("AppointmentStatus").equals("Completed")){
									completedModelArrayList.add(getModelValues(jsonObject));

								}
									// Today and tomorrow are recomputed for every entry from the
									// device clock and time zone. They are built as strings in the
									// same zeroed-time pattern that formatDate produces, so the
									// comparison ignores the appointment's time of day.
									Calendar c = Calendar.getInstance();
									System.out.println("Current time => " + c.getTime());

									SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
									String formattedDate = df3.format(c.getTime());
									c.add(Calendar.DATE, 1);
									String formattedDate2 = df3.format(c.getTime());
									// For example, an AppointmentDate of day D at 14:30:00 becomes
									// D at T00:00:00. It lands in todaysArrayList when D is the
									// current day, in tomorrowsArrayList when D is the next day,
									// and in neither otherwise. This check is independent of
									// status, so the same entry can also sit in a status list.
									String str = formatDate(jsonObject.optString("AppointmentDate"));
									if(str.equals(formattedDate)){
										todaysArrayList.add(getModelValues(jsonObject));

									}
									 else if(str.equals(formattedDate2)){
										tomorrowsArrayList.add(getModelValues(jsonObject));

									}

							}
							}

							// The All list goes on screen only after the whole loop completes,
							// which matches the tab marks reset to All before each fetch.
							setAdaper();
							pDialog.dismiss();

						} catch (Exception e) {
							pDialog.dismiss();
						}

					}
					@Override
					public void responseFailure(String failureResponse) {
						// On failure the dialog closes and the lists and adapter stay as they
						// were.
						pDialog.dismiss();
					}
				});
            }
        }, 1000);
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 999 is the only id handled here. The picker opens on the date captured in
		// initialiseUI and reports the choice to myDateListener.
		if (id == 999) {
			return new DatePickerDialog(this, myDateListener, year, month, day);
		}
		return null;
	}

	/**
	 * Passes the picked year, zero-based month and day of month straight to showDate.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			// arg1 = year
			// arg2 = month
			// arg3 = day
			showDate(arg1, arg2, arg3);
		}


	};

	/**
	 * Builds midnight at the start of the chosen day and shows the validation message when that
	 * moment is not later than now. For example, picking today gives a midnight that has already
	 * passed, so the message shows; picking tomorrow gives a future midnight, so nothing is shown.
	 */
	private void showDate(int year, int month, int day) {
		Calendar cal=Calendar.getInstance();
		// Resetting to the epoch first zeroes the milliseconds, which cal.set leaves untouched, so
		// thatdate is exactly midnight.
		cal.setTimeInMillis(0);
		cal.set(year, month, day, 0, 0, 0);
		Date date=cal.getTime();
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");
		long currentTime=System.currentTimeMillis();

		long thatdate=date.getTime();

		if(currentTime>=thatdate){
			Toast.makeText(mActivity, getResources().getString(R.string.appt_date_validationmsg), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Copies each listed JSON key into a new model. optString returns an empty string for a
	 * missing key rather than throwing, so partial entries still load. The returned object is also
	 * stored in the appoinentModel field, which every call overwrites.
	 */
	private AppoinmentModel getModelValues(JSONObject jsonObject){
		appoinentModel = new AppoinmentModel();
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
	 * Shows the full Type "3" list; it is called only after the whole response has been parsed
	 * without error.
	 */
	private void setAdaper(){
		mAppoinmentlistAdapter = new AppoinmentListAdapter(mActivity, appoinentModelArrayList);
		lstMenus.setAdapter(mAppoinmentlistAdapter);
	}
	/**
	 * Runs after onCreate and again each time the screen returns to the foreground. Each time it
	 * resets the tabs to All and, when a connection is available, fetches the list again.
	 */
	@Override
	protected  void onResume(){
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
		completedBtn.setTypeface(Typeface.DEFAULT);
		todayBtn.setTypeface(Typeface.DEFAULT);
		tomorrowBtn.setTypeface(Typeface.DEFAULT);


		if (Utils.checkInternetConnection(mActivity)) {
			getAppoinmentListApi();
		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Parses a timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss and rewrites it with the time fixed
	 * at T00:00:00, using the device time zone for both steps. parse ignores any text after the
	 * seconds, but input that does not match the pattern throws ParseException to the caller.
	 */
	public  String formatDate(String inputDate) throws ParseException {

		Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
		return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00").format(date);
	}


}
