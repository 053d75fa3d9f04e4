/*
 * Collects a new medication entry and posts it to the AddMedication endpoint. On start, the form
 * fills its spinners from string arrays and sets both date fields to today. Tapping a date field
 * or its icon opens a DatePickerDialog through showDialog. ID 999 is the start date, capped at
 * today, and ID 998 is the end date, starting from today. Save checks the required fields and then
 * calls AddMedicationApi, which sets MedicationListActivity.isMedListEmpty to "false" on success
 * and closes. Cancel, the header back icon and the system back key all read that shared static
 * flag: "false" just finishes, and "true" goes to HealthProfileActivity (Cancel) or
 * PatientDetailActivity (back) with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.prinotro.drgts.activities.ePrescription;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.healthprofile.HealthProfileActivity;
import com.prinotro.drgts.activities.patients.PatientDetailActivity;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AddMedicationActivity extends ActionBarActivity implements
		APIConstants, JsonTagConstants {

	private EditText edtStartDate, edtEndDate, edtMedicineName, edtIllness,
			edtStrength, edtQuantity, edtNote;
	private ImageView imgStartDatePicker, imgEndDatePicker;
	private Button btnSave, btnCancel;
	private Activity mActivity;
	private Spinner spnUsage, spnDosage, spnForm, spnStrength, spnCount;
	/**
	 * Filled from the spinner selections only when AddMedicationApi runs, so they hold the choices
	 * at the moment of submit.
	 */
	private String strform, strdosage, strusage, strStrength, strStrengthForm, strQuantityForm;

	private Calendar calendar;
	/**
	 * Today's date, captured once in initialiseUI, is the starting selection of both date dialogs;
	 * month is zero-based, as Calendar returns it.
	 */
	private int year, month, day;
	TextView mTitleTextView1,mTitleTextView2;

	ScrollView scrollView;
	private CheckBox chkLongTerm;
	/**
	 * Mirrors the Long Term checkbox and is sent as the text "true" or "false" in the LongTerm
	 * field.
	 */
	private Boolean checkState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_medication);
		// Must be assigned before initialiseUI, because showDate, called inside it, may show a
		// toast with mActivity.
		mActivity = this;
		initialiseUI();
		setActionBar();
	}

	/** function to initialise all views and listeners **/
	private void initialiseUI() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		edtStartDate = (EditText) findViewById(R.id.edtStartDate);
		edtEndDate = (EditText) findViewById(R.id.edtEnDate);
		imgStartDatePicker = (ImageView) findViewById(R.id.imgStartDate);
		imgEndDatePicker = (ImageView) findViewById(R.id.imgEndDate);
		btnSave = (Button) findViewById(R.id.btnSave);
		spnUsage = (Spinner) findViewById(R.id.spnUsage);
		spnDosage = (Spinner) findViewById(R.id.spnDosage);
		spnForm = (Spinner) findViewById(R.id.spnForm);
		spnStrength = (Spinner) findViewById(R.id.spnStrength);
		spnCount = (Spinner) findViewById(R.id.spnCount);
		edtMedicineName = (EditText) findViewById(R.id.edtMedicineName);
		edtIllness = (EditText) findViewById(R.id.edtIllness);
		edtStrength = (EditText) findViewById(R.id.edtStrength);
		edtQuantity = (EditText) findViewById(R.id.edtQuantity);
		edtNote = (EditText) findViewById(R.id.edtNote);
		chkLongTerm = (CheckBox) findViewById(R.id.chkLongTerm);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		mTitleTextView1= (TextView)findViewById(R.id.custom_header_title_text) ;
		mTitleTextView1.setText(getResources().getString(R.string.new_prescriptions));
		// Hides the keyboard on any touch of the form; returning false leaves the touch
		// unconsumed, so scrolling still works.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				Utils.hideKeyBoard(mActivity);
				return false;
			}
		});

		/** loding usage spinnner from string array **/
		ArrayAdapter<String> adapterusage = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item,
				this.getResources().getStringArray(R.array.med_usages));
		spnUsage.setAdapter(adapterusage);

		/** loding dosage spinnner from string array **/
		ArrayAdapter<String> adapterdosage = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item,
				this.getResources().getStringArray(R.array.med_dosages));
		spnDosage.setAdapter(adapterdosage);

		/** loding form spinnner from string array **/
		ArrayAdapter<String> adapterForm = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item,
				this.getResources().getStringArray(R.array.med_forms));
		spnForm.setAdapter(adapterForm);

		/** loading strength spinnner from string array **/
		ArrayAdapter<String> adapterstrength = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item,
				this.getResources().getStringArray(R.array.med_strengths));
		
		spnStrength.setAdapter(adapterstrength);
		/** loading count spinnner from string array **/
		ArrayAdapter<String> adaptercount = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item,
				this.getResources().getStringArray(R.array.med_count));
		spnCount.setAdapter(adaptercount);

		chkLongTerm
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
						checkState = isChecked;
					}
				});

		/** Using Calendar **/
		calendar = Calendar.getInstance();
		// Captured once here, so a dialog reopened later still starts at the day this screen was
		// created.
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		/** function to set date in edittext **/
		showDate(year, month, day);

		/**
		 * Listener on Image of start date picker to show date picker dialog
		 **/
		imgStartDatePicker.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Legacy dialog API: the ID 999 is passed to onCreateDialog, which builds the
				// start-date picker.
				showDialog(999);
			}
		});

		/**
		 * Listener on Image of end date picker to show date picker dialog
		 **/
		imgEndDatePicker.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				showDialog(998);
			}
		});

		/** Save button listener **/
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.checkInternetConnection(mActivity)) {
					// All six text fields must be non-empty after trimming; the strength text and
					// the spinners are not checked. Example: a name of only spaces trims to "" and
					// gives the warning toast.
					if (edtMedicineName.getText().toString().trim().equals("")
							|| edtStartDate.getText().toString().trim()
									.equals("")
							|| edtEndDate.getText().toString().trim()
									.equals("")
							|| edtQuantity.getText().toString().trim()
									.equals("")
							|| edtIllness.getText().toString().trim()
									.equals("")
							|| edtNote.getText().toString().trim().equals("")) {
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.medicine_warningmsg),
								Toast.LENGTH_LONG).show();
					} else {
						AddMedicationApi();
					}
				} else {
					Toast.makeText(
							mActivity,
							getResources().getString(R.string.common_error_msg),
							Toast.LENGTH_LONG).show();
				}
			}

		});

		/** cancel button listener **/
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** to move to previous activity **/
				System.out.println("20112015:MedicationListActivity.isMedListEmpty:"+MedicationListActivity.isMedListEmpty);
				// isMedListEmpty is a shared static string; any value other than "false" or "true"
				// leaves this screen open.
				if(MedicationListActivity.isMedListEmpty.equals("false")){
					System.out.println("20112015:MedicationListActivity.isMedListEmpty:"+MedicationListActivity.isMedListEmpty);
					mActivity.finish();
				}else if(MedicationListActivity.isMedListEmpty.equals("true")){
					System.out.println("20112015:MedicationListActivity.isMedListEmpty:"+MedicationListActivity.isMedListEmpty);
					Intent mIntent = new Intent(AddMedicationActivity.this,
							HealthProfileActivity.class);
					// If HealthProfileActivity is already in the back stack, the activities above
					// it are removed rather than a second copy being stacked.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					mActivity.finish();
				}
				
			}
		});

		/** Listener on start date **/
		edtStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same dialog ID as the start icon, so the field and the icon open the same
				// picker.
				showDialog(999);
			}
		});

		/** Listener on end date **/
		edtEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(998);

			}
		});
	}
	

	/**
	 * Setting Action Bar
	 */
	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		/* Setting Custom Header */
		View mCustomView = LayoutInflater.from(AddMedicationActivity.this)
				.inflate(R.layout.custom_header, null);
		mTitleTextView2 = (TextView) mCustomView
				.findViewById(R.id.custom);
		mTitleTextView2.setText(PrefernceManager
				.getpatient_pref_fname(mActivity)
				+ "'s Dashboard");

		ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);

		/* Back Button Loads Previous Screen */
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				System.out.println("20112015:MedicationListActivity.isMedListEmpty:"+MedicationListActivity.isMedListEmpty);
				if(MedicationListActivity.isMedListEmpty.equals("false")){
					System.out.println("20112015:MedicationListActivity.isMedListEmpty:"+MedicationListActivity.isMedListEmpty);
					mActivity.finish();
				}else if(MedicationListActivity.isMedListEmpty.equals("true")){
					System.out.println("20112015:MedicationListActivity.isMedListEmpty:"+MedicationListActivity.isMedListEmpty);
					Intent mIntent = new Intent(AddMedicationActivity.this,
							PatientDetailActivity.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					mActivity.finish();
				}
				// Hides the keyboard after the navigation branch, whichever branch ran.
				Utils.hideKeyBoard(mActivity);
			}

		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		DatePickerDialog dialog = null;

		// The legacy dialog API may cache the returned dialog per ID, so these limits are set when
		// the dialog is first built.
		if (id == 999) {
			dialog = new DatePickerDialog(this, myDateListener, year, month, day);
			Calendar calendar = Calendar.getInstance();
			// Caps the start date at the current moment, so a future start date cannot be picked.
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		} else if (id == 998) {
			// If setting the minimum throws, the dialog is rebuilt with no lower limit, so the
			// end-date picker still opens.
			try {
				dialog = new DatePickerDialog(this, myDateListener1, year, month,
						day);
				Calendar calendar = Calendar.getInstance();
				// The end date cannot be earlier than now, so only today or later can be chosen.
				dialog.getDatePicker().setMinDate(System.currentTimeMillis());
			} catch (Exception e) {
				dialog = new DatePickerDialog(this, myDateListener1, year, month,
						day);
			}
		}
		// For an ID other than 999 or 998 this returns null, and no dialog is shown.
		return dialog;
	}

	/** Date picker initialization **/
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			// arg1, arg2 and arg3 are year, zero-based month and day, passed through to
			// showStartDate.
			showStartDate(arg1, arg2, arg3);

		}
	};
	private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			showEndDate(arg1, arg2, arg3);

		}
	};

	/** function to display date in edittext **/
	private void showDate(int year, int month, int day) {

		Calendar cal = Calendar.getInstance();
		// Clearing to epoch first leaves milliseconds at 0, so the date below is exactly
		// 00:00:00.000 of the given day.
		cal.setTimeInMillis(0);
		cal.set(year, month, day, 0, 0, 0);
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// Today's midnight is earlier than the current time from the first millisecond after
		// midnight onward, so on open both fields get today's date in dd/MM/yyyy, and the toast
		// branch is in practice never taken.
		if (System.currentTimeMillis() > date.getTime()) {
			edtStartDate.setText(sdf.format(date));
			edtEndDate.setText(sdf.format(date));
		} else {
			Toast.makeText(mActivity,
					getResources().getString(R.string.date_validationmsg),
					Toast.LENGTH_LONG).show();
		}
	}

	/** function to display end date in edittext **/
	private void showEndDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		// Only year, month and day are set; the hour left over from the reset is not shown,
		// because the format holds only the day.
		cal.set(year, month, day);
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtEndDate.setText(sdf.format(date));
	}

	/** function to display start date in edittext **/
	private void showStartDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtStartDate.setText(sdf.format(date));
	}

	/** to add medication api **/
	private void AddMedicationApi() {

		InternetManager internetManager = new InternetManager("https://api.service.example/api/Settings/AddMedication");
		// getSelectedItem returns null on an empty spinner, and the toString call would then
		// throw; the string arrays are assumed to be non-empty.
		strform = spnForm.getSelectedItem().toString();
		strdosage = spnDosage.getSelectedItem().toString();
		strusage = spnUsage.getSelectedItem().toString();
		strStrength = spnStrength.getSelectedItem().toString();
		// Both strength values come from spnStrength, so MedicineStrengthForm always equals
		// strStrength, while the numeric strength comes from the text field.
		strStrengthForm = spnStrength.getSelectedItem().toString();
		strQuantityForm = spnCount.getSelectedItem().toString();

		// Reformats the dd/MM/yyyy text to the yyyy-MM-dd'T'HH:mm:ss'Z' pattern the request uses.
		String date = Utils.dateFormatConversion(edtStartDate.getText().toString(), "dd/MM/yyyy",
						"yyyy-MM-dd'T'HH:mm:ss'Z'");
		String enddate = Utils.dateFormatConversion(edtEndDate.getText().toString(), "dd/MM/yyyy",
				"yyyy-MM-dd'T'HH:mm:ss'Z'");

		System.out.println("17072015:Date:" + date);

		// The two arrays are matched by index, 15 entries each: MedicationId is sent empty, and
		// UserId comes from the sign-up user ID, not the doctor ID.
		String[] name = {"MedicationId", "UserId", "MedicineName",
				"Illness", "MedicineForm", "MedicineStrength",
				"MedicineTaking", "Quantity", "MedicineWhen", "StartDate",
				"EndDate", "LongTerm", "GeneralInstruction",
				"MedicineStrengthForm", "QuantityForm" };
		String[] value = {"",
				PrefernceManager.getSignUpUserId(mActivity),
				edtMedicineName.getText().toString(),
                edtIllness.getText().toString(),
				strform,
                edtStrength.getText().toString(),
				strusage,
				edtQuantity.getText().toString(),
				strdosage,date,enddate,checkState.toString(),edtNote.getText().toString(),strStrengthForm,strQuantityForm };

		// Pass Name in string array
		internetManager.getResponsePOST(mActivity, name, value,
				new InternetManager.ResponseListener() {
					@Override
					public void responseSuccess(String successResponse) {
						// Has the data successfully get from the server
						System.out.println("10072015:API Response::"
								+ successResponse);
						try {
							JSONObject mObject = new JSONObject(successResponse);
							// optString yields an empty string when "Message" is absent, so a
							// missing message shows the error toast instead of throwing.
							if ((mObject.optString("Message"))
									.equalsIgnoreCase("Success")) {
								// Marks the list as non-empty, so later Cancel or back presses
								// that read the flag just finish instead of redirecting.
								MedicationListActivity.isMedListEmpty = "false";
								Toast.makeText(mActivity, getResources().getString(R.string.medicine_successmsg),Toast.LENGTH_LONG).show();
								finish();
							} else {
								Toast.makeText(
										mActivity,
										getResources().getString(R.string.medicine_errormsg),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							// A body that is not valid JSON is only logged, and the user sees no
							// message.
							System.out.println("Exception::" + e);
						}
					}

					@Override
					public void responseFailure(String failureResponse) {
						// Has the data failure get from the server
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}

				});

	}

	@Override
	public void onBackPressed() {
		// The default handler finishes this activity first; the branch below still runs, and for
		// "true" it also opens PatientDetailActivity.
		super.onBackPressed();
		System.out.println("20112015:MedicationListActivity.isMedListEmpty:"+MedicationListActivity.isMedListEmpty);
		if(MedicationListActivity.isMedListEmpty.equals("false")){
			System.out.println("20112015:MedicationListActivity.isMedListEmpty:"+MedicationListActivity.isMedListEmpty);
			mActivity.finish();
		}else if(MedicationListActivity.isMedListEmpty.equals("true")){
			System.out.println("20112015:MedicationListActivity.isMedListEmpty:"+MedicationListActivity.isMedListEmpty);
			Intent mIntent = new Intent(AddMedicationActivity.this,
					PatientDetailActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
			mActivity.finish();
		}
	}
}
