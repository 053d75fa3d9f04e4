/*
 * Lets the user step day by day through a calendar, shows the doctor's time slots for the weekday
 * of the shown date, and submits chosen times for that weekday. onCreate builds the UI and fetches
 * the full slot list and the saved selections once. Each later day change only re-filters those
 * cached selections by the weekday id (1 for Sunday to 7 for Saturday) kept in dateId. The
 * calendar field c is the one date cursor shared by the arrow buttons and setDate. Within this
 * class the public static timesloteArray and gridstatus are only read, cleared or reset; submit
 * posts only when gridstatus is not "no".
 */
package com.prinotro.drgts.activities.availabilityslots;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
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

public class AvailabilitySlotsActivity extends AppCompatActivity implements
		JsonTagConstants, APIConstants {

	private Activity mActivity;

	private Button btnSubmit;
	private TextView txtApptType;
	
	private View mRootView;
	private ImageView pickPrevious, pickNext;
	private TextView txtPickWeekDay, txtPickIntDay, txtPickMonth;
	/**
	 * df gives "dd-MMM-yyyy" text for formattedDate and edtdf gives "dd/MM/yyyy" text for
	 * edtformattedDate; both format c, not the date passed to setDate.
	 */
	SimpleDateFormat df,edtdf;
	/**
	 * Date cursor moved one day at a time by the arrows; its time of day stays the moment it was
	 * created.
	 */
	Calendar c;
	private ScheduleModel shdlModel;
	private TimeSloteSelectedlistModel timeSloteSelectedlistModel;
	/**
	 * Holds every slot from Timeslotlist whatever the day; the grid always shows all of them and
	 * only marks which are saved or booked.
	 */
	private ArrayList<ScheduleModel> shdlModelArrayList;
	/**
	 * Saved selections for all weekdays, each tagged with a DayId, cached from the last fetch.
	 */
	private ArrayList<TimeSloteSelectedlistModel> timeSloteSelectedlistModelArrayList;
	/**
	 * Subset of the cached selections whose DayId matches the shown weekday.
	 */
	private ArrayList<TimeSloteSelectedlistModel> timeSloteSelectedlistModelArrayListadapter;
	private GridView gridslots;
	String formattedDate,edtformattedDate;
	CustomStartTimeGrid adapter;
	/**
	 * Times sent as SelectedTime on submit; emptied every time the shown day changes.
	 */
	public static  ArrayList<String> timesloteArray;
	/**
	 * Weekday id 1 to 7 from findDateId, compared as a string against each selection's DayId.
	 */
	private int dateId;
	/**
	 * Submit refuses to post and shows an alert while this is "no"; a successful post sets it back
	 * to "no".
	 */
	public static String gridstatus="no";
	/**
	 * Moment the UI was set up; shown days before this date make the grid unclickable.
	 */
	private Date currDate;
	private Boolean isClickable=true;
	/**
	 * Start times saved for the shown weekday; isBookedtimeslot below holds those among them
	 * flagged as booked.
	 */
	ArrayList<String> savedTimes;
	ArrayList<String> isBookedtimeslot;


	/**
	 * initialiseUI must run before getDoctorTimeSlot, because the response handler uses gridslots
	 * and the dateId that setDate fills in. Without a connection only a toast shows, the slot list
	 * stays empty, and each arrow tap then shows "No slots available".
	 */
	@Nullable
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_availablity);
		mActivity = this;
		initialiseUI();
		setActionBar();
		if (Utils.checkInternetConnection(mActivity)){
			getDoctorTimeSlot();
		}
		else{
			Utils.showtoast(mActivity,getResources().getString(R.string.common_error_msg));
		}

	}
	/**
	 * Finds the views and wires the listeners, then points c at now and shows it through setDate,
	 * which also sets dateId and grid clickability.
	 */
	public void initialiseUI() {
		shdlModelArrayList = new ArrayList<ScheduleModel>();
		timesloteArray = new ArrayList<String>();
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.doctor_profile));
		txtPickWeekDay = (TextView) findViewById(R.id.txtPickWeekDay);
		txtPickMonth = (TextView) findViewById(R.id.txtPickMonth);
		txtPickIntDay = (TextView) findViewById(R.id.txtPickIntDay);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		gridslots = (GridView) findViewById(R.id.timeslotgridView);
		// Asks the parent not to intercept touches so an enclosing view doesn't take over gestures
		// on the grid; returning false lets the grid still handle the event itself.
		gridslots.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				//first block the event
				v.getParent().requestDisallowInterceptTouchEvent(true);

				System.out.println("23112015Touching!!");
				return false;
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (gridstatus.equals("no")){
					Toast.makeText(mActivity,getResources().getString(R.string.timeslotalert), Toast.LENGTH_LONG).show();
				}else {
					if (Utils.checkInternetConnection(mActivity)) {
						AddTimeSlotPostAPI(timesloteArray);
					} else {
						Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Get the reference of ImageView textview
		pickPrevious = (ImageView) findViewById(R.id.iv_prevday);
		pickNext = (ImageView) findViewById(R.id.iv_nextday);
		// Get current date by calendar
		c = Calendar.getInstance();

		df = new SimpleDateFormat("dd-MMM-yyyy");
		edtdf= new SimpleDateFormat("dd/MM/yyyy");
		// Show current date by standard date format
		formattedDate = df.format(c.getTime());
		System.out.println("Current time => " + c.getTime());

		// currDate comes from a second Calendar taken a moment after c, but isSamedate compares
		// only day, month and year, so both fall on the same day. Any exception from setDate is
		// dropped here.
		Date result = c.getTime();
		currDate=Calendar.getInstance().getTime();
		try {
			setDate(result);
		} catch (Exception e) {
		}

		// Set click event to previous imageview
		pickPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Subtract days by a unit. To reduce the date by day, pass "-1"
				c.add(Calendar.DATE,-1);

				Date result = c.getTime();

				try {
					setDate(result);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				getSelectedDayID(dateId);


			}
		});

		// Set click event to next imageview
		pickNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Move forward by one day
				c.add(Calendar.DATE, 1);

				Date result = c.getTime();
				try {
					setDate(result);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Same order as the previous arrow: update labels and dateId, then refilter the
				// cached slots; no new request is made.
				getSelectedDayID(dateId);

			}
		});
	}

	/**
	 * Replaces both lists before the request, so until a response arrives the grid filter sees an
	 * empty slot list. The response must be a JSON array whose first object holds Timeslotlist and
	 * Selectedlist. Parse errors are printed, and a failed request is ignored.
	 */
	public void getDoctorTimeSlot(){
		shdlModelArrayList=new ArrayList<ScheduleModel>();
		timeSloteSelectedlistModelArrayList=new ArrayList<TimeSloteSelectedlistModel>();
		InternetManager manager = new InternetManager("https://api.clinic.example/api/Appointment/AvailableTimeSlotList"+"?DoctorId="+PrefernceManager.getDoctorID(mActivity)+"&Type="+PrefernceManager.getdoctorAppType(mActivity));
		manager.getResponse(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				System.out.println("Response:"+successResponse);

				try {
					JSONArray jsonArray = new JSONArray(successResponse);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					// This local array shadows the static timesloteArray field; only the JSON list
					// is read here.
					JSONArray timesloteArray = jsonObject.getJSONArray("Timeslotlist");
					JSONArray selectedlist = jsonObject.getJSONArray("Selectedlist");
					// With no slots a toast shows and the grid is not redrawn, so both lists stay
					// empty.
					if (timesloteArray.length()==0){
							Toast.makeText(mActivity,getResources().getString(R.string.doctor_appt_not_today),Toast.LENGTH_LONG).show();
						}else {
							for (int i = 0; i < timesloteArray.length(); i++) {
								JSONObject tempObject = timesloteArray.getJSONObject(i);
								shdlModelArrayList.add(getModelValues(tempObject));
							}
							for (int i = 0; i < selectedlist.length(); i++) {
								JSONObject tempObject = selectedlist.getJSONObject(i);
								timeSloteSelectedlistModelArrayList.add(getSelectedModelValues(tempObject));
							}
							// Redraws using whichever dateId is current when the response arrives,
							// which may differ from the day shown when the request left.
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
	 * optString gives an empty string for a missing key. Each call stores a new object in the
	 * shdlModel field and returns it.
	 */
	private ScheduleModel getModelValues(JSONObject object) throws ParseException {
		shdlModel=new ScheduleModel();
		shdlModel.setmStatus(object.optString("IsSelected"));
		shdlModel.setmTimeid(object.optString("TimeId"));
		shdlModel.setmStartTime(object.optString("Time"));
		shdlModel.setmIsBooked(object.optString("IsBooked"));
		return shdlModel;
	}
	/**
	 * Same fields as getModelValues plus DayId, which getSelectedDayID matches against the weekday
	 * id.
	 */
	private TimeSloteSelectedlistModel getSelectedModelValues(JSONObject object) throws ParseException {
		timeSloteSelectedlistModel =new TimeSloteSelectedlistModel();
		timeSloteSelectedlistModel.setmStatus(object.optString("IsSelected"));
		timeSloteSelectedlistModel.setmTimeid(object.optString("TimeId"));
		timeSloteSelectedlistModel.setmStartTime(object.optString("Time"));
		timeSloteSelectedlistModel.setmIsBooked(object.optString("IsBooked"));
		timeSloteSelectedlistModel.setmDayId(object.optString("DayId"));
		return timeSloteSelectedlistModel;
	}
	/**
	 * Turns a timestamp such as one ending in "T14:05:00" into "02:05:PM" (the AM/PM text follows
	 * the default locale); the input must match the pattern exactly or parsing throws.
	 */
	public String formatTime(String inputDate) throws ParseException {

		Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
		return new SimpleDateFormat("hh:mm:aa").format(date);

	}

	/**
	 * Replaces the action bar title with an inflated custom header whose left image closes the
	 * activity.
	 */
	public void setActionBar() {

		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);

		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.app_name1));

		ImageView imgView= (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				Utils.hideKeyBoard(mActivity);
			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}


	/**
	 * Drops the time of day by rebuilding each date as a year-month-day string and parsing it
	 * back. MONTH is zero-based, hence the +1, and single digits such as "-3-7" still parse under
	 * this pattern. Date1 is currDate and Date2 the shown date. If today is the 10th and the shown
	 * day the 9th, date1 is after date2, so the grid becomes unclickable and false is returned. On
	 * a parse error isClickable keeps its previous value.
	 */
	public Boolean isSamedate(Date Date1,Date Date2) throws ParseException {

		Calendar date1Cal1 = Calendar.getInstance();
		date1Cal1.setTime(Date1);
		int dayDate1Cal = date1Cal1.get(Calendar.DATE);
		int monthDate1Cal = date1Cal1.get(Calendar.MONTH);
		int yearDate1Cal = date1Cal1.get(Calendar.YEAR);
		String dayDate1String = String.valueOf(dayDate1Cal);
		String monthDate1String = String.valueOf(monthDate1Cal+1);
		String yearDate1String = String.valueOf(yearDate1Cal);

		Calendar date2Cal2 = Calendar.getInstance();
		date2Cal2.setTime(Date2);
		int dayDate2Cal = date2Cal2.get(Calendar.DATE);
		int monthDate2Cal = date2Cal2.get(Calendar.MONTH);
		int yearDate2Cal = date2Cal2.get(Calendar.YEAR);
		String dayDate2String = String.valueOf(dayDate2Cal);
		String monthDate2String = String.valueOf(monthDate2Cal+1);
		String yearDate2String = String.valueOf(yearDate2Cal);
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date1 = sdf.parse(yearDate1String+"-"+monthDate1String+"-"+dayDate1String);
			Date date2 = sdf.parse(yearDate2String+"-"+monthDate2String+"-"+dayDate2String);

			System.out.println("24112015:date1"+date1);

			System.out.println("24112015:date2"+date2);

			if(date1.equals(date2))
			{
				System.out.println("24112015:date1.equals(date2)"+date1.equals(date2));
				gridslots.setClickable(true);
				isClickable=true;
			}
			else if(date1.before(date2)) //If start date is before end date
			{
				gridslots.setClickable(true);
				isClickable=true;
			}
			else if(date1.after(date2)) //If start date is after the end date
			{
				gridslots.setClickable(false);
				isClickable=false;
			}
		}
		catch (ParseException e)
		{

		}
		return isClickable;
	}
	/**
	 * Calendar already numbers Sunday to Saturday as 1 to 7, so the value equals DAY_OF_WEEK; the
	 * default branch would leave 0.
	 */
	private int findDateId(Date date) {
		Calendar calendar = new GregorianCalendar();
		int value = 0;
		calendar.setTime(date);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		switch (day) {
			case Calendar.SUNDAY:
				value = 1;
				System.out.println("It's SUNDAY !:Value"+value);
				break;
			case Calendar.MONDAY:
				value = 2;
				System.out.println("It's MONDAY !:Value"+value);
				break;
			case Calendar.TUESDAY:
				value = 3;
				System.out.println("It's TUESDAY !:Value"+value);
				break;
			case Calendar.WEDNESDAY:
				value = 4;
				System.out.println("It's WEDNESDAY !:Value"+value);
				break;
			case Calendar.THURSDAY:
				value = 5;
				System.out.println("It's THURSDAY !:Value"+value);
				break;
			case Calendar.FRIDAY:
				value = 6;
				System.out.println("It's FRIDAY !:Value"+value);
				break;
			case Calendar.SATURDAY:
				value = 7;
				System.out.println("It's SATURDAY !:Value"+value);
				break;
			default:
				break;
		}
		System.out.println("RETURNING VALUE:Value" + value);
		return value ;
	}
	/**
	 * Labels come from result, but formattedDate and edtformattedDate come from c. Every caller
	 * here passes c.getTime(), so they agree.
	 */
	public void setDate(Date result) throws ParseException {
		String dayOfTheWeek = (String) DateFormat.format("EEEE", result); // Thursday
		String stringMonth = (String) DateFormat.format("MMM", result); // Jun
		String monthNumber  = (String) DateFormat.format("MM", result); // 06
		String year = (String) DateFormat.format("yyyy", result); // 2013
		String day = (String) DateFormat.format("dd", result); // 20
		System.out.println("22102015:Day" + dayOfTheWeek +"Month"+stringMonth+"day"+day);
		// Must be set before any getSelectedDayID call that follows, or the grid would filter by
		// the previous weekday.
		dateId = findDateId(result);
		formattedDate = df.format(c.getTime());
		edtformattedDate=edtdf.format(c.getTime());
		Log.v("NEXT DATE : ", formattedDate);
		txtPickWeekDay.setText(dayOfTheWeek);
		txtPickMonth.setText(stringMonth);
		txtPickIntDay.setText(day);
		// Sets grid clickability and isClickable; the returned value is not used here.
		isSamedate(currDate,result);

	}
	/**
	 * Posts parallel name and value arrays. SelectedTime is the list's toString form, so times
	 * "09:00" and "09:30" are sent as "[09:00, 09:30]". Day is the weekday label text set by
	 * setDate, and Id is sent empty. Any Message other than "Success" and any parse error are
	 * passed over silently.
	 */
	public void AddTimeSlotPostAPI(ArrayList<String> timesloteArray){

		InternetManager manager = new InternetManager("https://api.clinic.example/api/Appointment/AddTimeSlots");
		String name[] ={"Id","DayId","Day","SelectedTime","CountryId","HospitalId","DoctorId"};
		String value[] ={"",String.valueOf(dateId),txtPickWeekDay.getText().toString(),timesloteArray.toString(),PrefernceManager.getaData(mActivity,"CountryId"),PrefernceManager.getaData(mActivity,"HospitalId"),PrefernceManager.getDoctorID(mActivity)};

		manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				System.out.println("10072015:API Response::" + successResponse);
				try {
					JSONObject object = new JSONObject(successResponse);
					if (object.getString("Message").equals("Success")) {
						Toast.makeText(mActivity, "Your time slot has been successfully  saved", Toast.LENGTH_LONG).show();
						// The parameter shadows the static field, so the class name is needed to
						// reset the shared list before refetching.
						AvailabilitySlotsActivity.timesloteArray =new ArrayList<String>();
						getDoctorTimeSlot();
						gridstatus="no";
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
	 * Rebuilds the shown day's lists from the cached selections. With dayID 2, only entries whose
	 * DayId is "2" count, and of those only ones whose IsBooked is exactly "true" go into
	 * isBookedtimeslot. A new adapter is built each time from the full slot list plus these two
	 * time lists. Any exception shows the same toast as an empty slot list.
	 */
	public void getSelectedDayID(int dayID){
		try {
			timeSloteSelectedlistModelArrayListadapter=new ArrayList<TimeSloteSelectedlistModel>();
			savedTimes = new ArrayList<String>();
			isBookedtimeslot = new ArrayList<String>();
			// Clearing here drops times picked for the previous day, so a submit never mixes days.
			timesloteArray.clear();
			if(!shdlModelArrayList.isEmpty()){
				for (int i = 0; i < timeSloteSelectedlistModelArrayList.size(); i++) {
					if (timeSloteSelectedlistModelArrayList.get(i).getmDayId().equals(String.valueOf(dayID))) {
						timeSloteSelectedlistModelArrayListadapter.add(timeSloteSelectedlistModelArrayList.get(i));
						savedTimes.add(timeSloteSelectedlistModelArrayList.get(i).getmStartTime());
						if (timeSloteSelectedlistModelArrayList.get(i).getmIsBooked().equals("true")) {
							isBookedtimeslot.add(timeSloteSelectedlistModelArrayList.get(i).getmStartTime());
						}
					}
				}
				adapter = new CustomStartTimeGrid(mActivity, shdlModelArrayList, savedTimes,isBookedtimeslot);
				gridslots.setAdapter(adapter);
				// Fixes the grid's height from its children so the whole grid shows inside its
				// parent.
				Utils.setGridViewHeightBasedOnChildren(gridslots, 3);
			}
			else{
				Toast.makeText(mActivity,"No slots available ",Toast.LENGTH_SHORT).show();
			}

		}catch (Exception e){
			Toast.makeText(mActivity,"No slots available ",Toast.LENGTH_SHORT).show();
		}

	}
}
