/*
 * Lets the user enter a new health condition (name, treating doctor, notes, diagnosis date and a
 * status from a fixed list) and sends it to the server as a POST. onCreate inflates the form,
 * fills the diagnosis field with today's date and wires the listeners. The picker dialog passes
 * each chosen date to showDate, which accepts only past dates. Save checks connectivity and blank
 * fields before addHealthConditionAPI posts the form. The static
 * HealthConditionListActivity.isHCListEmpty is shared with the list screen: a successful save sets
 * it to "false", and cancel, the header back icon and the back key read it to decide whether to
 * just finish or to open HealthProfileActivity first.
 */
package com.prinotro.drgts.activities.healthprofile.healthcondition;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.healthprofile.HealthProfileActivity;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.HealthConditionModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * The activity is its own OnClickListener, but only the Save button is routed to onClick; the
 * other controls get their own anonymous listeners.
 */
public class AddHealthConditionActivity extends ActionBarActivity implements APIConstants,OnClickListener,JsonTagConstants{

	private EditText edtName,edtTreatedBy,edtNotes,edtDiagnosis;
	private ImageView imgDatePicker;
	private Spinner spnStatus;
	private Button btnSave,btnCancel;
	/**
	 * Today's date, captured in initialiseUI and used as the starting date of the picker dialog;
	 * month is zero-based as Calendar returns it, so January is 0.
	 */
	private int year;
	private int month;
	private int day;
	private Calendar calendar;
	ScrollView scrollView;
	private Activity mActivity;
	HealthConditionModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthcondition);
		// Kept as the context for toasts and keyboard hiding inside the anonymous listeners and
		// response callbacks; it is set before initialiseUI because showDate, called there, can
		// reach the Toast branch that uses it.
		mActivity=this;
		initialiseUI();
		setActionBar();
	}
	private void initialiseUI()
	{
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		edtName=(EditText)findViewById(R.id.edtHealth);
		edtTreatedBy=(EditText)findViewById(R.id.edtTreatedBy);
		edtNotes=(EditText)findViewById(R.id.edtReason);
		edtDiagnosis=(EditText)findViewById(R.id.edtDiagnosis);
		imgDatePicker=(ImageView)findViewById(R.id.imgDatePicker);
		spnStatus=(Spinner)findViewById(R.id.spnStatus);
		btnSave=(Button)findViewById(R.id.btnSave);
		btnCancel=(Button)findViewById(R.id.btnCancel);
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.new_condition));
		btnSave.setOnClickListener(this);
		// Seeds the form with today's date: midnight today is earlier than the current time, so
		// showDate's check passes and on 5 March 2015 the field reads 05/03/2015; the diagnosis
		// check in onClick therefore passes unless the user clears the field.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		showDate(year, month, day);
		// The status choices come from a string-array resource; the selected item's text is sent
		// as Status, and the edit screen finds the stored status by that same text.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.status));
		spnStatus.setAdapter(adapter);
		// The calendar icon and a tap on the diagnosis field both call showDialog(999), which
		// onCreateDialog maps to the DatePickerDialog.
		imgDatePicker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(999);
			}
		});
		edtDiagnosis.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(999);
			}
		});
		
		// The destination depends on the shared flag: "false" means the list already has entries,
		// so finishing returns to it; "true" starts HealthProfileActivity and then finishes. Any
		// other value leaves this screen open.
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("20112015:HealthConditionListActivity.isHCListEmpty:"+HealthConditionListActivity.isHCListEmpty);
				if(HealthConditionListActivity.isHCListEmpty.equals("false")){
					System.out.println("20112015:HealthConditionListActivity.isHCListEmpty:"+HealthConditionListActivity.isHCListEmpty);
					finish();
				}
				else if(HealthConditionListActivity.isHCListEmpty.equals("true")){
					System.out.println("20112015:HealthConditionListActivity.isHCListEmpty:"+HealthConditionListActivity.isHCListEmpty);
					Intent mIntent = new Intent(AddHealthConditionActivity.this, HealthProfileActivity.class);
					startActivity(mIntent);
					finish();
				}
			}
		});
		
		// Returning false hides the keyboard on any touch of the scroll area without consuming the
		// event, so scrolling and taps on child views still work.
		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideKeyBoard(mActivity);
				return false;
			}
		});
	}
	
	/**
	 * Replaces the default action bar content with the custom_header layout and turns off the home
	 * and up affordances, so only the custom back icon navigates.
	 */
	public void setActionBar() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(
				R.string.more_healthprofile));
		ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);
		// Same decision as the cancel button, except that the profile screen is started with
		// FLAG_ACTIVITY_CLEAR_TOP. If an instance is already in the task, that instance is brought
		// forward and the activities above it are closed.
		imgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("20112015:HealthConditionListActivity.isHCListEmpty:"+HealthConditionListActivity.isHCListEmpty);
				if(HealthConditionListActivity.isHCListEmpty.equals("false")){
					System.out.println("20112015:HealthConditionListActivity.isHCListEmpty:"+HealthConditionListActivity.isHCListEmpty);
					finish();
				}
				else if(HealthConditionListActivity.isHCListEmpty.equals("true")){
					System.out.println("20112015:HealthConditionListActivity.isHCListEmpty:"+HealthConditionListActivity.isHCListEmpty);
					Intent mIntent = new Intent(AddHealthConditionActivity.this, HealthProfileActivity.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					finish();
				}
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	/**
	 * Managed-dialog hook for showDialog(999). The activity builds the dialog once and reuses it
	 * on later calls, so a second opening shows the date last picked in it. Any other id returns
	 * null.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			return new DatePickerDialog(this, myDateListener, year, month, day);
		}
		return null;
	}

	/**
	 * Receives the year, zero-based month and day from the picker and hands them to showDate for
	 * the past-date check.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			showDate(arg1, arg2, arg3);
		}
	};

	/**
	 * Builds midnight of the chosen day in the device time zone; setTimeInMillis(0) first zeroes
	 * the millisecond field, which set() leaves untouched. Only dates strictly before now are
	 * written. Today is accepted because its midnight has passed, while tomorrow shows the
	 * validation toast and leaves the previous value in the field.
	 */
	private void showDate(int iYear, int iMonth, int iDay) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(iYear, iMonth, iDay, 0, 0, 0);
		Date date = cal.getTime();
		// dd/MM/yyyy is the form that onClick checks for blankness and that addHealthConditionAPI
		// converts for the server.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		long selectedDate = date.getTime();
		long currentDate = System.currentTimeMillis();
		if (currentDate > selectedDate) {
			edtDiagnosis.setText(sdf.format(date));
		}

		else {
			Toast.makeText(mActivity, getResources().getString(R.string.date_validationmsg), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Posts the form as parallel arrays: name[i] is the key for value[i], so both arrays must keep
	 * the same length and order when a field is added.
	 */
	private void addHealthConditionAPI(){
		InternetManager manager = new InternetManager("https://api.service.example/api/Settings/AddHealthCondition");
		String diagnosedDate = "";
		// A blank field sends an empty DiagnosedOn; otherwise the dd/MM/yyyy text is converted to
		// the server pattern, so 05/03/2015 becomes 2015-03-05T00:00:00Z.
		if (!edtDiagnosis.getText().toString().trim().equals("")) {
			diagnosedDate = Utils.dateFormatConversion(edtDiagnosis.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
		}
		System.out.println("16122015:"+edtName.getTextSize());
		String []name={"ConditionId","Name","UserId","Year","Month","Day","DiagnosedOn","Status","TreatedBy","Notes"};
		// ConditionId is empty because the record is new, and Year, Month and Day are sent empty;
		// the user id comes from the stored sign-up preferences.
		String []value={"",edtName.getText().toString(),PrefernceManager.getSignUpUserId(mActivity),"","","",diagnosedDate,spnStatus.getSelectedItem().toString(),edtTreatedBy.getText().toString(),edtNotes.getText().toString()};
		manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				System.out.println("10072015:API Response::"+successResponse);
				try {
					JSONObject mainObj=new JSONObject(successResponse);
					// optString yields an empty string when Message is missing, so such responses
					// take the error branch; the comparison ignores case.
					if (mainObj.optString("Message").equalsIgnoreCase("Success")) 
					{
						// Marks the list as non-empty, so back and cancel on later add screens
						// just finish and return to the list.
						HealthConditionListActivity.isHCListEmpty="false";
						Toast.makeText(mActivity, getResources().getString(R.string.health_successmsg), Toast.LENGTH_LONG).show();
						finish();
					}
					else
					{
						Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					
				}
			}				
			
			@Override
			public void responseFailure(String failureResponse) {
				// Failures reported by InternetManager show a generic error toast and keep the
				// form filled, so the user can retry.
				Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Save proceeds only with a connection and with the name, treating doctor, notes and
		// diagnosis date all non-blank after trimming; the status is not checked here.
		if(v == btnSave)
		{
			if(Utils.checkInternetConnection(mActivity))
			{
				if(!edtName.getText().toString().trim().equals("")&&!edtTreatedBy.getText().toString().trim().equals("")&&!edtNotes.getText().toString().trim().equals("")&&!edtDiagnosis.getText().toString().trim().equals(""))
					addHealthConditionAPI();
				else
					Toast.makeText(mActivity, getResources().getString(R.string.health_warningmsg), Toast.LENGTH_LONG).show();
			}
			else
				Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Runs the default back handling first, then applies the same flag rule as the header back
	 * icon, starting HealthProfileActivity with CLEAR_TOP when the flag is "true".
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		System.out.println("20112015:HealthConditionListActivity.isHCListEmpty:"+HealthConditionListActivity.isHCListEmpty);
		if(HealthConditionListActivity.isHCListEmpty.equals("false")){
			System.out.println("20112015:HealthConditionListActivity.isHCListEmpty:"+HealthConditionListActivity.isHCListEmpty);
			finish();
		}
		else if(HealthConditionListActivity.isHCListEmpty.equals("true")){
			System.out.println("20112015:HealthConditionListActivity.isHCListEmpty:"+HealthConditionListActivity.isHCListEmpty);
			Intent mIntent = new Intent(AddHealthConditionActivity.this, HealthProfileActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
			finish();
		}
	}
	

}
