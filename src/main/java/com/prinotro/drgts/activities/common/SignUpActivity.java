/*
 * Runs a three-page sign-up inside one layout by showing one of three RelativeLayouts at a time,
 * with page_no tracking which one is visible. Page one collects name, email, record number and
 * phone, and submitting it validates the fields and starts a ProfileModel. Page two either saves
 * gender, date of birth, height and weight or skips them with defaults, then posts the
 * registration. On success the returned user id and track code go into preferences and a second
 * request posts the profile. Page three checks an entered code against the stored track code, and
 * the header's back arrow steps back one page or closes the activity on page one.
 */
package com.prinotro.drgts.activities.common;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.ProfileModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/******************************************************************
 * @About This is SignUp memberShip activity and its sub classes
 * @Validations This class contains fields validations and others
 *******************************************************************/

public class SignUpActivity extends ActionBarActivity implements View.OnClickListener,APIConstants {

	private Button btnSubmit;
	private Button btnSkip;
	private Button btnSave;
	private Button btnSubmitCode;

	private EditText edtFirstName;
	private EditText edtLastName;
	private EditText edtEmail;
	private EditText edtPRNumber;
	private EditText edtPhoneNumber;
	private EditText edtDOB;
	private EditText edtHeight;
	private EditText edtWeight;
	private EditText edtCode;

	private Spinner spnPhone;

	private RadioButton radioMale;
	private RadioButton radioFemale;

	private ImageView imgDOBDatePicker;
	private RelativeLayout rellayoutOne;
	private RelativeLayout rellayoutTwo;
	private RelativeLayout rellayoutThree;

	/**
	 * Today's date, captured in initialiseUI, seeds the date picker dialog; picking a date does
	 * not change these fields.
	 */
	private int year;
	private int month;
	private int day;

	private Activity mActivity;

	private Calendar calendar;

	/**
	 * Created by setModelValues when page one is submitted; the skip and save handlers and
	 * userUpdateApiCall all read it, so they depend on page one having been submitted first.
	 */
	private ProfileModel profileModel;

	/**
	 * Holds 1, 2 or 3 for the visible page; the header back arrow reads it to decide where to go.
	 */
	int page_no=1;

	/*
	 * Inflate layouts getReferencebyIds Set listeners and Click effects
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This one layout holds all three pages, and only visibility changes between them.
		setContentView(R.layout.activity_signuppageone);
		mActivity=this;
		initialiseUI();
		setActionBar();
	}

	/*
	 * getReferencebyIds Set listeners and Click effects
	 */
	private void initialiseUI() {

		rellayoutOne=(RelativeLayout) findViewById(R.id.relPageOne);
		rellayoutTwo=(RelativeLayout) findViewById(R.id.relPageTwo);
		rellayoutThree=(RelativeLayout) findViewById(R.id.relPageThree);

		edtFirstName=(EditText) findViewById(R.id.edtFirstName);
		edtLastName=(EditText) findViewById(R.id.edtLastName);
		edtEmail=(EditText) findViewById(R.id.edtEmail);
		edtPRNumber=(EditText) findViewById(R.id.edtMedicalRecordNo);
		// The phone number field is the view with id edtVerifyCode.
		edtPhoneNumber=(EditText) findViewById(R.id.edtVerifyCode);
		edtDOB=(EditText) findViewById(R.id.edtDOB);
		edtHeight=(EditText) findViewById(R.id.edtHeight);
		edtWeight=(EditText) findViewById(R.id.edtWeight);

		radioMale=(RadioButton) findViewById(R.id.radioMale);
		radioFemale=(RadioButton) findViewById(R.id.radioFemale);

		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);

		mTitleTextView.setText(getResources().getString(R.string.signup_header));

		edtCode=(EditText) findViewById(R.id.edtCode);

		btnSubmit=(Button) findViewById(R.id.btnSubmit);
		btnSkip=(Button) findViewById(R.id.btnSkip);
		btnSave=(Button) findViewById(R.id.btnSave);
		btnSubmitCode=(Button) findViewById(R.id.btnSubmitCode);

		spnPhone=(Spinner) findViewById(R.id.spnPhone);

		imgDOBDatePicker=(ImageView) findViewById(R.id.imgDOB);

		btnSubmit.setOnClickListener(this);
		imgDOBDatePicker.setOnClickListener(this);
		btnSkip.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnSubmitCode.setOnClickListener(this);

		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.phone_codes));

		spnPhone.setAdapter(adapter);

		// The Calendar is taken once here, so the picker opens on the date the activity was
		// created.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);



	}

	/*
	 * This Class Used for handle Click Events in this activity
	 */
	@Override
	public void onClick(View view) {
		if(view == btnSubmit){

			// Moves to page two only when every page-one check passes; the model is then rebuilt
			// from the page-one fields.
			if(fieldValidations()){
				page_no=2;
				rellayoutOne.setVisibility(View.GONE);
				rellayoutTwo.setVisibility(View.VISIBLE);
				setModelValues();

			}

		}else if(view == imgDOBDatePicker){
			// 999 matches the only case in onCreateDialog; the Activity's managed dialogs create
			// the picker once and reuse it on later clicks.
			showDialog(999);

		}else if(view == btnSkip){
			// Skipping sends defaults: gender Male and empty date of birth, height and weight. The
			// empty date makes userUpdateApiCall send an empty DateOfBirth instead of converting
			// it.
			page_no=3;
			profileModel.setmGender("Male");
			profileModel.setmDOB("");
			profileModel.setmHeight("");
			profileModel.setmWeight("");

			rellayoutTwo.setVisibility(View.GONE);
			// Page three is shown whatever the request's outcome; failures are only reported by a
			// toast from the listener.
			signUpApiCall();
			rellayoutThree.setVisibility(View.VISIBLE);

		}else if(view == btnSave){
			page_no=3;
			// Gender is stored as the radio button's label text, and the female label is used
			// whenever male is not checked, including when neither is.
			if(radioMale.isChecked())
			{
				profileModel.setmGender(radioMale.getText().toString());

			}else
			{
				profileModel.setmGender(radioFemale.getText().toString());
			}

			profileModel.setmDOB(edtDOB.getText().toString());
			profileModel.setmWeight(edtWeight.getText().toString());
			profileModel.setmHeight(edtHeight.getText().toString());

			// Only the page-one checks are repeated here; the page-two values go to the model
			// unchecked.
			if(fieldValidations()){
				signUpApiCall();
				rellayoutThree.setVisibility(View.VISIBLE);
				rellayoutTwo.setVisibility(View.GONE);

			}

		}else if(view == btnSubmitCode){
			// Compares the trimmed entry with the track code saved by signUpApiCall's success
			// handler; a mismatch shows a toast.
			String track_code=PrefernceManager.getTrackCode(mActivity);
			if(edtCode.getText().toString().trim().equals(track_code)){

			}else{
				Toast.makeText(mActivity, "Invalid trackcode", Toast.LENGTH_LONG).show();
			}


		}

	}

	/*
	 * Displaying custom Action bar
	 */
	public void setActionBar()
	{
		// Hides the default home and up affordances so the custom header's back icon is the only
		// navigation control.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		ImageView imgView=(ImageView)mCustomView.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Back steps one page: from 1 it finishes, from 2 it returns to 1, and from 3 it
				// returns to 2.
				if(page_no==1){
					finish();
				}else
				if(page_no==2){
					page_no=1;
					rellayoutOne.setVisibility(View.VISIBLE);
					rellayoutTwo.setVisibility(View.GONE);

				}else{
					page_no=2;
					rellayoutTwo.setVisibility(View.VISIBLE);
					rellayoutThree.setVisibility(View.GONE);

				}
			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}
	/*
	 * Set SignUp Model class Values
	 */
	private void setModelValues(){
		// A fresh model is made on each page-one submit, so returning and resubmitting page one
		// discards earlier values until page two sets them again.
		profileModel=new ProfileModel();
		profileModel.setmFirstName(edtFirstName.getText().toString());
		profileModel.setmLastname(edtLastName.getText().toString());
		profileModel.setmEmail(edtEmail.getText().toString());



	}
	/*
	 * This Class for Getting date values from datePicker
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Only id 999 gets a dialog; any other id returns null.
		switch (id)
		{
			case 999:
				return new DatePickerDialog(this, myDateListener, year, month, day);
		}
		return null;
	}

	/**
	 * Receives the picked year, zero-based month and day and hands them to showDate.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3)
		{
			showDate(arg1, arg2, arg3);
		}
	};
	/*
	 * Setting Date Value to Textview
	 */
	private void showDate(int year, int month, int day)
	{
		Calendar cal = Calendar.getInstance();
		// Resetting to time zero clears the hours, minutes, seconds and milliseconds before the
		// date is set; for example (1990, 0, 5) is shown as 05/01/1990.
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date chosenDate = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String formatted_date = sdf.format(chosenDate);
		edtDOB.setText(formatted_date);
	}

	/*
	 * Fields validations and returns true or False based on our requirement
	 */

	private Boolean fieldValidations(){
		// Checks run in order and stop at the first failure, so at most one field shows an error
		// per call. Email must be non-blank and also pass Utils.isValidEmail.
		Boolean isvalid=true;
		if(edtFirstName.getText().toString().trim().equals("")){
			Utils.setErrorForEditText(edtFirstName,"Please enter firstname");
			isvalid=false;
		}else if(edtLastName.getText().toString().trim().equals("")){
			Utils.setErrorForEditText(edtLastName, "Please enter lastname");
			isvalid=false;
		}else if(edtEmail.getText().toString().trim().equals("")){
			Utils.setErrorForEditText(edtEmail, "Please enter valid emailId");
			isvalid=false;
		}else if(!Utils.isValidEmail(edtEmail.getText().toString())){
			Utils.setErrorForEditText(edtEmail, "Please enter valid emailId");
			isvalid=false;
		}else if(edtPRNumber.getText().toString().trim().equals("")){
			Utils.setErrorForEditText(edtPRNumber, "Please enter PRNumber");
			isvalid=false;
		}else if(edtPhoneNumber.getText().toString().trim().equals("")){
			Utils.setErrorForEditText(edtPhoneNumber, "Please enter valid phoneNumber");
			isvalid=false;
		}


		return isvalid;
	}


	private void signUpApiCall() {

		// The query parameters in the URL are left empty, and the real values are sent as POST
		// parameters.
		InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Register/UserSignUp?prNumber=&phoneNumber=&deviceId=");
		// Names and values are parallel arrays and must stay aligned by index.
		String[] parameters = new String[]{"prNumber","deviceId","phoneNumber"};
		String[] parameters_values = new String[]{edtPRNumber.getText().toString(),Utils.getDeviceID(mActivity),edtPhoneNumber.getText().toString()};
		internetManager.getResponsePOST(mActivity, parameters, parameters_values, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				System.out.println("20072015:SignUp API Response::" + successResponse);
				try {
					JSONObject jresponse=new JSONObject(successResponse);
					// optString yields an empty string for a missing key, so an absent id or code
					// is stored as empty.
					String user_id=jresponse.optString("UserId");
					String track_code=jresponse.optString("TrackCode");
					PrefernceManager.saveTrackCode(mActivity,track_code);
					PrefernceManager.saveSignUpUserId(mActivity,user_id);
					// The profile update is chained here so the user id it reads from preferences
					// has already been saved.
					userUpdateApiCall();
				}catch(Exception e){

				}
			}
			@Override
			public void responseFailure(String failureResponse) {
				Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg),Toast.LENGTH_LONG).show();

			}
		});






	}
	/**
	 * Posts the profile for the saved user id, reformatting a dd/MM/yyyy date of birth to the
	 * yyyy-MM-dd'T'HH:mm:ss'Z' pattern.
	 */
	private void userUpdateApiCall() {
		InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Register/SetupUserProfile");
		String dob="";
		// An empty date, as set by the skip button, is sent as an empty string rather than passed
		// to the converter.
		if(!profileModel.getmDOB().equals("")) {
			dob = Utils.dateFormatConversion(profileModel.getmDOB(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
		}
		// Eight names match eight values by position; the last three are always sent empty.
		String[] parameters = new String[]{"UserId","DateOfBirth","Gender","Height","Weight","HealthConditions","Occupation","EmailNotification"};
		String[] parameters_values = new String[]{PrefernceManager.getSignUpUserId(mActivity),dob,profileModel.getmGender(),profileModel.getmHeight(),profileModel.getmWeight()
				,"","",""};
		internetManager.getResponsePOST(mActivity, parameters, parameters_values, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				System.out.println("20072015:userUpdateApiCall Response::"+successResponse);
			}
			@Override
			public void responseFailure(String failureResponse) {
				Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg),Toast.LENGTH_LONG).show();

			}
		});
	}
}
