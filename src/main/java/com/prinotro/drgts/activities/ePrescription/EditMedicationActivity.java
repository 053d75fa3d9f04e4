/*
 * Shows one medication record received as the intent extra "model" in an editable form, then
 * either saves the edits or deletes the record through POST requests. onCreate runs initialiseUI,
 * then getIntentData, then setActionBar. That order matters because getIntentData looks up model
 * values in the spinner adapters and overwrites the defaults that initialiseUI writes. Dates are
 * picked through DatePickerDialogs, shown as dd/MM/yyyy, and converted to a timestamp format on
 * save. Both requests close the screen only when the response JSON's Message equals "Success",
 * ignoring case.
 */
package com.prinotro.drgts.activities.ePrescription;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.InternetManager.ResponseListener;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.MedicationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class EditMedicationActivity extends ActionBarActivity implements APIConstants, JsonTagConstants
{
	/**
	 * Record being edited, set once in getIntentData. Its ID and visit-history ID are sent
	 * unchanged, so both requests depend on it being non-null.
	 */
	private MedicationModel model;
	private Activity mActivity;
	private ImageView imgStartDatePicker, imgEndDatePicker;
	private Button btnSave, btnCancel, btnDelete;
	private EditText edtStartDate, edtEndDate,  edtMedicineName, edtIllness, edtStrength, edtQuantity, edtNote;
	private Spinner spnUsage, spnDosage, spnForm, spnStrength, spnCount;
	private CheckBox chkLongTerm;
	/**
	 * Spinner selections, captured in editMedicationApi just before the request is built rather
	 * than tracked while the user edits.
	 */
	private String strform,strdosage,strusage,strStrength, strStrengthForm, strQuantityForm;
	/**
	 * Mirrors the long-term checkbox through its listener and is sent as "true" or "false" in the
	 * LongTerm field.
	 */
	private Boolean checkState = false;
	ScrollView scrollView;
	// ArrayList
 	private ArrayList<String> quantityArray,howarray,dosageArray;
	
	/**
	 * Today's date, read once in initialiseUI. Both date pickers open on it because nothing
	 * updates these fields later.
	 */
	private Calendar calendar;
	private int year;
	private int month;
	private int day;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
 		setContentView(R.layout.activity_medication);
		mActivity = this;
		initialiseUI();
		getIntentData();
		setActionBar();
	}

	private void initialiseUI() 
	{
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		spnCount=(Spinner)findViewById(R.id.spnCount);
 		edtStartDate = (EditText) findViewById(R.id.edtStartDate);
		edtEndDate = (EditText) findViewById(R.id.edtEnDate);
		imgStartDatePicker = (ImageView) findViewById(R.id.imgStartDate);
		imgEndDatePicker = (ImageView) findViewById(R.id.imgEndDate);
		btnSave = (Button) findViewById(R.id.btnSave);
		spnUsage = (Spinner) findViewById(R.id.spnUsage);
		spnDosage = (Spinner) findViewById(R.id.spnDosage);
		spnForm = (Spinner) findViewById(R.id.spnForm);
		spnStrength = (Spinner) findViewById(R.id.spnStrength);
		 edtMedicineName = (EditText) findViewById(R.id.edtMedicineName);
		edtIllness = (EditText) findViewById(R.id.edtIllness);
  		edtStrength = (EditText) findViewById(R.id.edtStrength);
  		edtQuantity = (EditText) findViewById(R.id.edtQuantity);
 		edtNote = (EditText) findViewById(R.id.edtNote);
 		chkLongTerm = (CheckBox) findViewById(R.id.chkLongTerm);
 		btnCancel = (Button) findViewById(R.id.btnCancel);
 		btnDelete = (Button) findViewById(R.id.btnDelete);
 		btnDelete.setVisibility(View.VISIBLE);
 		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.eprescription_details));
 		 
 		// Hides the keyboard whenever the form is touched. Returning false leaves the event
 		// unconsumed, so the scroll view still scrolls.
 		scrollView.setOnTouchListener(new OnTouchListener()
		 {
	   		@Override
	   		public boolean onTouch(View v, MotionEvent event) {
	   			Utils.hideKeyBoard(mActivity);
	   			return false;
	   		}
	   		});
		
		// Spinner entries come from string arrays. getIntentData later matches model values
		// against these exact strings.
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.med_usages));

		
		spnUsage.setAdapter(adapter);
		
		ArrayAdapter<String> adapter1=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.med_dosages));
		spnDosage.setAdapter(adapter1);

		ArrayAdapter<String> adapter2=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.med_forms));
		spnForm.setAdapter(adapter2);

		ArrayAdapter<String> adapter3=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.med_strengths));
		spnStrength.setAdapter(adapter3);

		ArrayAdapter<String> adapter4=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.med_count));
		spnCount.setAdapter(adapter4);

		// Registered before getIntentData runs, so the programmatic setChecked there also updates
		// checkState.
		chkLongTerm.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				checkState = isChecked;
			}
		});
 	
		// showDate is given midnight of today, which is already in the past, so the start field is
		// pre-filled with today's date. For an existing record, getIntentData then replaces it.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		//Current Date
		showDate(year, month, day);
		imgStartDatePicker.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view)
			{
				// Id 999 is routed by onCreateDialog to the start-date listener, and 998 to the
				// end-date listener.
				showDialog(999);
			}
		});
		
		imgEndDatePicker.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view)
			{
				showDialog(998);
			}
		});
		
		edtStartDate.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view)
			{
				showDialog(999);
			}
		});
		
		edtEndDate.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view)
			{
				showDialog(998);
			}
		});
		
		btnSave.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// Connectivity is checked before the fields. Six fields are required once trimmed:
				// name, start date, end date, quantity, illness and note, so whitespace alone
				// counts as empty. Strength is not required.
				if(Utils.checkInternetConnection(mActivity))
				{
					if(!edtMedicineName.getText().toString().trim().equals("") && !edtStartDate.getText().toString().trim().equals("") && !edtEndDate.getText().toString().trim().equals("") && !edtQuantity.getText().toString().trim().equals("") && !edtIllness.getText().toString().trim().equals("") && !edtNote.getText().toString().trim().equals(""))
						
					{
						editMedicationApi();
						
					}
					else
					{
						Toast.makeText(mActivity, getResources().getString(R.string.medicine_warningmsg), Toast.LENGTH_LONG).show();;
					}
				}
				else
				{
					Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		
		btnCancel.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View view)
			{
				finish();
 			}
		});
		
		// Deletes immediately, with no confirmation step, as long as a connection is available.
		btnDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if(Utils.checkInternetConnection(mActivity))
				{
					deleteMedicationAPI();
				}
				else
				{
					Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		
		edtStartDate.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View view)
			{
				showDialog(999);
				
			}
		});
		
		edtEndDate.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View view)
			{
				showDialog(998);
			}
		});
		
	}
	
	@SuppressWarnings("unchecked")
	private void getIntentData() 
	{
		// Assumes the launching intent carries extras with a serialized MedicationModel under
		// "model". If getExtras() returned null, this line would throw before the null check
		// below.
		model = (MedicationModel)getIntent().getExtras().getSerializable("model");
		
		
		if(model != null)
		{
			
			String form = model.getmForm();
			// ArrayAdapter.getPosition matches by equals, so the model's form must equal an entry
			// of med_forms exactly, including case.
			ArrayAdapter myAdap = (ArrayAdapter) spnForm.getAdapter(); 
			int spinnerPosition = myAdap.getPosition(form);
			spnForm.setSelection(spinnerPosition);
	
	 
			
			String StrengthForm = model.getmMedicineStrengthForm();
			ArrayAdapter myStrengthFormAdap = (ArrayAdapter) spnStrength.getAdapter(); 
			int StrengthFormspinnerPosition = myStrengthFormAdap.getPosition(StrengthForm);
			spnStrength.setSelection(StrengthFormspinnerPosition);
			
			
			
			// Rebuilds the count spinner from the same med_count array, this time backed by an
			// ArrayList, and selects the model's quantity form in it.
			quantityArray=new ArrayList<String>();
	 
			String  QuantityForm = model.getmQuantityForm();
			
			quantityArray.addAll(Arrays.asList(getResources().getStringArray(R.array.med_count)));
						
			ArrayAdapter<String> adapter4=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,quantityArray);
			spnCount.setAdapter(adapter4);
			spnCount.setSelection(adapter4.getPosition(QuantityForm));
			
			
			
			//Spinner How
			 
			howarray=new ArrayList<String>();
			String how = model.getmTakingCourse();
			// The usage and dosage spinners are rebuilt the same way. The model's taking course
			// selects the usage entry and its "when" value selects the dosage entry.
			howarray.addAll(Arrays.asList(getResources().getStringArray(R.array.med_usages)));
ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,howarray);

			
			spnUsage.setAdapter(adapter);
			spnUsage.setSelection(adapter.getPosition(how));
			//Spinner How Over
			//Spinner When
			String when = model.getmWhen();
			dosageArray=new ArrayList<String>();
			
			
			dosageArray.addAll(Arrays.asList(getResources().getStringArray(R.array.med_dosages)));
			ArrayAdapter<String> adapter88=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,dosageArray);
			spnDosage.setAdapter(adapter88); 
			spnDosage.setSelection(adapter88.getPosition(when));
			
			// Missing values reach this screen as the literal string "null", and such fields are
			// shown empty. Real dates are converted from the server's yyyy-MM-dd'T'HH:mm:ss form
			// to dd/MM/yyyy.
			if(model.getmStartDate().equals("null"))
			{
				edtStartDate.setText("");
			}
			else
			{
				edtStartDate.setText(Utils.dateFormatConversion(model.getmStartDate(),"yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
 			}
			
			if(model.getmEndDate().equals("null"))
			{
				edtEndDate.setText("");
			}
			else
			{
				edtEndDate.setText(Utils.dateFormatConversion(model.getmEndDate(),"yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
			}
			
 			
			if(model.getmGeneralInstructions().equals("null"))
			{
				edtNote.setText("");
			}
			else
			{
				edtNote.setText(model.getmGeneralInstructions());
			}
			
			if(model.getmStrength().equals("null"))
			{
				edtStrength.setText("");
			}
			else
			{
				edtStrength.setText(model.getmStrength());
			}
			
			if(model.getmStrength().equals("null"))
			{
				edtStrength.setText("");
			}
			else
			{
				edtStrength.setText(model.getmStrength());
			}
			
			if(model.getmName().equals("null"))
			{
				edtMedicineName.setText("");
			}
			else
			{
				edtMedicineName.setText(model.getmName());
			}
			
			if(model.getmIllness().equals("null"))
			{
				edtIllness.setText("");
			}
			else
			{
				edtIllness.setText(model.getmIllness());
			}
			if(model.getmQuantity().equals("null"))
			{
				edtQuantity.setText("");
			}
			else
			{
				edtQuantity.setText(model.getmQuantity());
			}
			
			
			// Only the exact string "true" checks the box; any other value leaves long-term off.
			if(model.getmLongTerm().equals("true"))
			{
				chkLongTerm.setChecked(true);
			}
			else
			{
				chkLongTerm.setChecked(false);
			}
			
		}
	}

 	/**
 	 * Replaces the default action bar with a custom header view. The header's left image acts as
 	 * back: it hides the keyboard and finishes without saving.
 	 */
 	public void setActionBar()
	{
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
 
		View mCustomView = LayoutInflater.from(this).inflate( R.layout.custom_header, null);
 		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.eprescription_label));
		ImageView imgView = (ImageView)mCustomView.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Utils.hideKeyBoard(mActivity);
				finish();
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}
	/**
	 * Activity.showDialog creates a dialog once per id and reuses it, so a reopened picker keeps
	 * the last date chosen in it. Ids other than 999 and 998 produce no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			return new DatePickerDialog(this, myDateListener, year, month, day);
		}
		else if(id == 998) {
			return new DatePickerDialog(this, myDateListener1, year, month, day);
		}
		return null;
	}

	/**
	 * Start-date picks go through showDate, which rejects future dates.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
				@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
					showDate(selectedYear, selectedMonth, selectedDay);
		}
}; 
		
	/**
	 * End-date picks go through showEndDate, which has no past-or-future check.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
					showEndDate(selectedYear, selectedMonth, selectedDay);
		}
}; 
		
	/**
	 * Zeroing the calendar first clears leftover fields such as milliseconds. The picker's
	 * zero-based month goes straight into Calendar.set, so month 6 is formatted as 07.
	 */
	private void showEndDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtEndDate.setText(sdf.format(date));
	}
	
	/**
	 * Accepts a start date only if its local midnight is before the current time. Today and
	 * earlier days pass, but tomorrow's midnight lies ahead, so it is rejected with a toast and
	 * the field keeps its previous text.
	 */
	private void showDate(int year, int month, int day)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year, month, day, 0, 0, 0);
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
		
		if(System.currentTimeMillis()>date.getTime())
		{
			edtStartDate.setText(sdf.format(date));
		}
		else
		{
			Toast.makeText(mActivity, getResources().getString(R.string.date_validationmsg), Toast.LENGTH_LONG).show();
		}
	}
	
	
 	/**
 	 * Builds the edit request from the current form state. The name and value arrays are paired by
 	 * index, 16 entries each, so a field added to one array must be added at the same position in
 	 * the other.
 	 */
 	private void editMedicationApi()
	{
		InternetManager manager = new InternetManager("https://api.example/api/Settings/EditMedication");
	

		strform=spnForm.getSelectedItem().toString();
		strdosage=spnDosage.getSelectedItem().toString();
		strusage=spnUsage.getSelectedItem().toString();
		strStrength=spnStrength.getSelectedItem().toString();
   		// The strength spinner supplies MedicineStrengthForm, while MedicineStrength comes from
   		// the free-text strength field.
   		strStrengthForm = spnStrength.getSelectedItem().toString();
		strQuantityForm = spnCount.getSelectedItem().toString();
  		
		
		// Reformats dd/MM/yyyy into yyyy-MM-dd'T'HH:mm:ss'Z'. The quoted Z is literal text, so the
		// date is not shifted to UTC.
		String startDate=(Utils.dateFormatConversion(edtStartDate.getText().toString(),"dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ss'Z'"));
		
		String endDate=(Utils.dateFormatConversion(edtEndDate.getText().toString(),"dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ss'Z'"));
		System.out.println("17072015:Date:"+startDate);
	    String name[] = {"MedicationId","UserId", "MedicineName", "Illness","MedicineForm","MedicineStrength", "MedicineTaking", "Quantity", "MedicineWhen","StartDate","EndDate", "LongTerm", "GeneralInstruction", "MedicineStrengthForm", "QuantityForm", "PatientVisitHistoryId"};
		// MedicationId and PatientVisitHistoryId come from the received model, and UserId comes
		// from stored preferences. LongTerm is checkState rendered as a string.
		String value[] = {model.getmID(), PrefernceManager.getSignUpUserId(mActivity),edtMedicineName.getText().toString(),edtIllness.getText().toString(),strform, edtStrength.getText().toString(), strusage , edtQuantity.getText().toString(),strdosage, startDate, endDate ,checkState.toString(), edtNote.getText().toString(), strStrengthForm, strQuantityForm, model.getmVisitHistoryid()};
		// Handles the server's reply. A reply that is not valid JSON lands in the catch block,
		// which shows nothing and leaves the screen open.
		manager.getResponsePOST(mActivity, name, value, new ResponseListener()
		{
		@Override
		public void responseSuccess(String successResponse) 
		{
		System.out.println("10072015:API Response::"+successResponse);
		try
		{
		JSONObject json = new JSONObject(successResponse);
		// optString returns an empty string when Message is absent, so a missing Message takes the
		// error branch instead of throwing.
		if(json.optString("Message").equalsIgnoreCase("Success"))
		{
		Toast.makeText(mActivity, getResources().getString(R.string.medicine_successeditmsg), Toast.LENGTH_LONG).show();
		finish();
		}
		else
		{
		Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
		}
		}
		catch (Exception e) 
		{

		}
		}
		@Override
		public void responseFailure(String failureResponse) {
		Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
		}
		});
	}
	
	/**
	 * Sends the record id in the query string. The body arrays hold a single empty name/value pair
	 * because the id travels in the URL.
	 */
	private void deleteMedicationAPI()
	{
		InternetManager manager = new InternetManager("https://api.example/api/Settings/DeleteMedication?medicationId="+model.getmID());
	
		String name[] = {""};
		String value[] = {""};
		manager.getResponsePOST(mActivity, name, value, new ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				System.out.println("23072015:delete API Response::"+successResponse);

				try 
				{
					JSONObject json = new JSONObject(successResponse);
					// A successful delete shows the health-section message and closes the screen.
					// A transport failure shows the medication error message instead.
					if(json.optString("Message").equalsIgnoreCase("Success"))
					{
						Toast.makeText(mActivity, getResources().getString(R.string.health_successdeletemsg), Toast.LENGTH_LONG).show();
 						finish();
					}
					else
					{
						Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception e)
				{
 					
				}
			}
			@Override
			public void responseFailure(String failureResponse) {
				Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
			}
		});
	}
}
