/*
 * Collects an allergy record in a form and posts it to the server as form parameters. onCreate
 * builds the form and starts a medication-list request, then installs the header; when the request
 * succeeds, the spinner's default resource entries are replaced by the returned medicine names.
 * The diagnosis date comes from a date dialog and is written as dd/MM/yyyy only if it lies before
 * the current time. Saving needs a network connection and all six text fields non-blank. Cancel,
 * the header back image and the back key all read the static
 * AllergyListActivity.isAllergyListEmpty: "false" just finishes, "true" returns to
 * HealthProfileActivity, and a successful save sets it to "false".
 */
package com.prinotro.drgts.activities.healthprofile.allergies;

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
import com.prinotro.drgts.models.MedicationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * healthprofile add Allergie
 * 
 */
public class AddAllergiesActivity extends ActionBarActivity implements
        APIConstants, JsonTagConstants {

	/**
	 * The cancel control is a TextView looked up by the btnCancel id, not a Button.
	 */
	private TextView txtCancel;
	private Button btnSave;

	/* objects for activity and class */
	private Activity mActivity;
	/**
	 * Both this image and edtDiagnosis open the same date dialog.
	 */
	private ImageView imgDatePicker;
	/**
	 * Medicine names from the medication response; getMedicationAPI appends to it and nothing here
	 * clears it, so every successful response adds more entries.
	 */
	private ArrayList<String> Medocationlist = new ArrayList<String>();
	private Spinner spnMedication;
	private EditText edtName, edtTrigger, edtReaction, edtHow, edtDiagnosis,
			edtNotes;
	/**
	 * Touching the scroll view hides the soft keyboard.
	 */
	ScrollView scrollView;

	/* create object for datatype */
	private MedicationModel medicationModel;
	/**
	 * Replaced with a new list on each medication response; it holds one full model per entry, in
	 * the order the names were appended.
	 */
	private ArrayList<MedicationModel> medicationModelArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allergies);

		mActivity = this;

		// initialiseUI must run before getMedicationAPI, because the response callback calls
		// setAdapter, which uses spnMedication.
		initialiseUI();
		getMedicationAPI();
		setActionBar();
	}

	// setadapter values in spinners
	private void setAdapter() {
		// The adapter wraps Medocationlist itself and replaces the default adapter set in
		// initialiseUI.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, Medocationlist);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		System.out.println("Medocationlist:" + Medocationlist.size());
		spnMedication.setAdapter(adapter);
	}

	/**
	 * The id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DATE_PICKER_ID = 999;
	private Calendar calendar;
	/**
	 * Today's date, taken once in initialiseUI and used as the dialog's starting date; month is
	 * zero-based as Calendar.MONTH returns it. The date listener does not update these fields.
	 */
	private int year, month, day;

	// initialise the UI Controls in this method
	private void initialiseUI() {

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		edtName = (EditText) findViewById(R.id.edtName);
		edtTrigger = (EditText) findViewById(R.id.edtTrigger);
		edtReaction = (EditText) findViewById(R.id.edtReaction);
		edtHow = (EditText) findViewById(R.id.edtHow);
		edtDiagnosis = (EditText) findViewById(R.id.edtDiagnosis);
		edtNotes = (EditText) findViewById(R.id.edtReason);
		imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
		btnSave = (Button) findViewById(R.id.btnSave);
		txtCancel = (TextView) findViewById(R.id.btnCancel);
		spnMedication = (Spinner) findViewById(R.id.spnMedication);

		/* set the title for page */
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.allergy));

		// Passing today to showDate builds today's midnight, which is earlier than the current
		// time, so the diagnosis field starts filled with today's date.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// set current date into textview
		showDate(year, month, day);

		/* default allergy medication items */
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.allergy_medication));
		// These resource entries show until a medication response replaces the adapter; if the
		// request fails, they stay.
		spnMedication.setAdapter(adapter);

		/* hide keyboard when click outside edittext */
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideKeyBoard(mActivity);
				// Returning false lets the touch event continue to the scroll view, so scrolling
				// still works.
				return false;
			}
		});

		/* start calender for diagnosis date */
		imgDatePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_PICKER_ID);
			}
		});

		/* if user clicks on cancel button */
		txtCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("20112015:AllergyListActivity.isHCListEmpty:"
						+ AllergyListActivity.isAllergyListEmpty);
				// Only the exact strings "false" and "true" lead anywhere; any other value makes
				// the tap do nothing.
				if (AllergyListActivity.isAllergyListEmpty.equals("false")) {
					System.out
							.println("20112015:AllergyListActivity.isAllergyListEmpty:"
									+ AllergyListActivity.isAllergyListEmpty);
					finish();
				} else if (AllergyListActivity.isAllergyListEmpty
						.equals("true")) {
					System.out
							.println("20112015:AllergyListActivity.isAllergyListEmpty:"
									+ AllergyListActivity.isAllergyListEmpty);
					/* allergy list is empty: go back to the health profile menu */
					Intent mIntent = new Intent(AddAllergiesActivity.this,
							HealthProfileActivity.class);
					// CLEAR_TOP removes any activities above an existing HealthProfileActivity in
					// the task, so going back from the menu does not land on the empty allergy
					// list.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					mActivity.finish();
				}
			}
		});

		/* if user clicks on save button */
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				/* if network connected */
				if (Utils.checkInternetConnection(mActivity)) {
					/* If any field is empty show alert message */
					if (edtName.getText().toString().trim().equals("")
							|| edtTrigger.getText().toString().trim()
									.equals("")
							|| edtReaction.getText().toString().trim()
									.equals("")
							|| edtHow.getText().toString().trim().equals("")
							|| edtDiagnosis.getText().toString().trim()
									.equals("")
							|| edtNotes.getText().toString().trim().equals("")) {

						// A field holding only spaces counts as empty after trim; the medication
						// spinner is not checked.
						Toast.makeText(
								mActivity,
								getResources()
										.getString(
												R.string.allergy_warningmsg),
								Toast.LENGTH_LONG).show();

					} else {
						addAllergiesAPI();
					}

				} else {
					// With no connection, nothing is validated or sent.
					Toast.makeText(mActivity,
							getResources().getString(R.string.common_error_msg),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		/* start calender for diagnosis date */
		edtDiagnosis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_PICKER_ID);
			}
		});
	}

	// set the action bar controls
	public void setActionBar() {
		// Same header layout as HealthProfileActivity, but with the fixed health-profile title
		// instead of the patient's name.
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		this.getSupportActionBar().setHomeButtonEnabled(false);
		this.getSupportActionBar().setDisplayShowHomeEnabled(false);

		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(
				R.string.more_healthprofile));

		ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);

		// Follows the same flag rules as the cancel control.
		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("20112015:AllergyListActivity.isHCListEmpty:"
						+ AllergyListActivity.isAllergyListEmpty);
				if (AllergyListActivity.isAllergyListEmpty.equals("false")) {
					System.out
							.println("20112015:AllergyListActivity.isAllergyListEmpty:"
									+ AllergyListActivity.isAllergyListEmpty);
					finish();
				} else if (AllergyListActivity.isAllergyListEmpty
						.equals("true")) {
					System.out
							.println("20112015:AllergyListActivity.isAllergyListEmpty:"
									+ AllergyListActivity.isAllergyListEmpty);
					/* allergy list is empty: go back to the health profile menu */
					Intent mIntent = new Intent(AddAllergiesActivity.this,
							HealthProfileActivity.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					mActivity.finish();
				}
			}
		});

		this.getSupportActionBar().setCustomView(mCustomView);
		this.getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	// if the calender is clicked
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_PICKER_ID produces a dialog; any other id returns null.
		if (id == DATE_PICKER_ID) {
			return new DatePickerDialog(this, myDateListener, year, month, day);
		}
		return null;
	}

	// if the calender is clicked
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		// arg1 is the year, arg2 the zero-based month and arg3 the day of month, the same order
		// showDate expects.
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {

			/* set selected date into textview */
			showDate(arg1, arg2, arg3);
		}
	};

	/* set current date into textview */
	@SuppressWarnings("deprecation")
	private void showDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// Zeroing the time first also clears milliseconds, because set() does not touch that
		// field, so the date is exactly midnight of the chosen day.
		cal.setTimeInMillis(0);
		cal.set(year, month, day, 0, 0, 0);
		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		/* only accept dates before the current time */
		if (System.currentTimeMillis() > date.getTime()) {
			edtDiagnosis.setText(sdf.format(date));
		} else {
			Toast.makeText(mActivity,
					getResources().getString(R.string.date_validationmsg),
					Toast.LENGTH_LONG).show();
		}
	}

	/* add allergies API call */
	private void addAllergiesAPI() {
		InternetManager mInternetManager = new InternetManager(
				"https://api.clinicapp.example/api/Settings/AddAllergy");
		// Stays empty when there is no spinner or no selected item.
		String mMedicationType = "";
		if (spnMedication != null && spnMedication.getSelectedItem() != null) {
			mMedicationType = (String) spnMedication.getSelectedItem();
		}

		/* set format for date */
		String mDaignosedOn = "";
		// The field holds the dd/MM/yyyy text written by showDate, converted to the
		// yyyy-MM-dd'T'HH:mm:ss'Z' pattern; a blank field sends an empty DiagnosedOn.
		if (!edtDiagnosis.getText().toString().trim().equals("")) {
			mDaignosedOn = Utils.dateFormatConversion(edtDiagnosis.getText()
					.toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
		}
		System.out.println("17072015:Date:" + mDaignosedOn);

		/* set values for API */
		String mParamsName[] = { "AllergyId", "UserId", "AllergyName",
				"TriggeredBy", "Reaction", "Occurence", "Year",
				"Month", "Day", "Medication", "AdditionalNotes",
				"DiagnosedOn" };
		// Values line up with mParamsName by index: AllergyId is empty, Occurence takes the edtHow
		// text, and Year, Month and Day are sent empty.
		String mParamsValues[] = { "",
				PrefernceManager.getSignUpUserId(mActivity),
				edtName.getText().toString().trim(),
				edtTrigger.getText().toString().trim(),
				edtReaction.getText().toString().trim(),
				edtHow.getText().toString().trim(), "", "", "",
				mMedicationType, edtNotes.getText().toString().trim(),
				mDaignosedOn };

		mInternetManager.getResponsePOST(mActivity, mParamsName, mParamsValues,
				new InternetManager.ResponseListener() {
					/* if the API call is success */
					@Override
					public void responseSuccess(String result) {

						System.out.println("10072015:API Response::" + result);

						try {
							String mMessage;
							JSONObject mJsonObject = new JSONObject(result);
							// optString returns an empty string when Message is absent, so a reply
							// without it takes the error branch.
							mMessage = mJsonObject.optString("Message");

							/* return message success */
							if (mMessage.equalsIgnoreCase("Success")) {
								/* the allergy list is no longer empty */
								AllergyListActivity.isAllergyListEmpty = "false";

								Toast.makeText(
										mActivity,
										getResources()
												.getString(
														R.string.allergy_success_msg),
										Toast.LENGTH_LONG).show();

								// Closes the form after the flag update above and the success
								// toast.
								finish();
							/* return message error */
							} else {

								Toast.makeText(
										mActivity,
										getResources()
												.getString(
														R.string.allergy_error_msg),
										Toast.LENGTH_LONG).show();

							}
						} catch (Exception e) {
						}
					}

					/* if the API call is failure */
					@Override
					public void responseFailure(String failureResponse) {
						// Shown when the request itself fails, as opposed to a reply whose Message
						// is not Success.
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	// get medication list API call
	private void getMedicationAPI() {
		// A GET request with the stored sign-up user id as the userId query parameter.
		InternetManager mInternetManager = new InternetManager(
				"https://api.clinicapp.example/api/Settings/MedicationList?userId="
						+ PrefernceManager.getSignUpUserId(mActivity));

		/* If response success */
		mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

			@Override
			public void responseSuccess(String result) {
				// Only the model list starts fresh; Medocationlist keeps its earlier entries.
				medicationModelArrayList = new ArrayList<MedicationModel>();
				JSONArray mJsonArray;
				JSONObject mJsonObject;
				System.out.println("Response:" + result);
				try {
					/* initalise json values */
					mJsonArray = new JSONArray(result);
					// The reply is expected to be a JSON array. If parsing fails partway, the
					// names already added remain and setAdapter still runs after the catch.
					for (int i = 0; i < mJsonArray.length(); i++) {
						mJsonObject = mJsonArray.getJSONObject(i);
						System.out.println("22102015"
								+ mJsonObject.optString("MedicineName"));
						// optString gives an empty string for a missing MedicineName, so such an
						// element adds a blank spinner entry.
						Medocationlist.add(mJsonObject
								.optString("MedicineName"));
						System.out.println("22102015Medocationlist[" + i + "]"
								+ Medocationlist.size());
						medicationModelArrayList.add(getModelValues(mJsonObject));
					}
				} catch (Exception e) {
				}

				/* set medication names to the medication spinner */
				setAdapter();

			}

			// Nothing happens on failure, so the spinner keeps the default resource entries.
			@Override
			public void responseFailure(String failureResponse) {

			}
		});
	}

	/* set medication details to model */
	private MedicationModel getModelValues(JSONObject mJsonObject) {
		// Each call creates a new model and also overwrites the medicationModel field; the
		// returned object is the one added to the list.
		medicationModel = new MedicationModel();

		// Every setter gets optString's result, which is an empty string when a key is missing.
		medicationModel.setmID(mJsonObject.optString("MedicationId"));
		medicationModel.setmName(mJsonObject.optString("MedicineName"));
		medicationModel.setmForm(mJsonObject.optString("MedicineForm"));
		medicationModel.setmIllness(mJsonObject.optString("Illness"));
		medicationModel
				.setmStrength(mJsonObject.optString("MedicineStrength"));
		medicationModel.setmQuantity(mJsonObject.optString("Quantity"));
		medicationModel.setmStartDate(mJsonObject.optString("StartDate"));
		medicationModel.setmEndDate(mJsonObject.optString("EndDate"));
		medicationModel
				.setmTakingCourse(mJsonObject.optString("MedicineTaking"));
		medicationModel.setmGeneralInstructions(mJsonObject
				.optString("GeneralInstruction"));
		medicationModel.setmLongTerm(mJsonObject.optString("LongTerm"));
		medicationModel.setmWhen(mJsonObject.optString("MedicineWhen"));
		return medicationModel;
	}

	/* If the user clicks back button */
	@Override
	public void onBackPressed() {
		// super.onBackPressed() runs first; the flag check below then decides whether
		// HealthProfileActivity is also launched.
		super.onBackPressed();
		System.out.println("20112015:AllergyListActivity.isHCListEmpty:"
				+ AllergyListActivity.isAllergyListEmpty);
		if (AllergyListActivity.isAllergyListEmpty.equals("false")) {
			System.out
					.println("20112015:AllergyListActivity.isAllergyListEmpty:"
							+ AllergyListActivity.isAllergyListEmpty);
			finish();
		} else if (AllergyListActivity.isAllergyListEmpty.equals("true")) {
			System.out
					.println("20112015:AllergyListActivity.isAllergyListEmpty:"
							+ AllergyListActivity.isAllergyListEmpty);
			/* allergy list is empty: go back to the health profile menu */
			Intent mIntent = new Intent(this, HealthProfileActivity.class);
			// Same CLEAR_TOP return as the cancel and header-back paths when the allergy list is
			// empty.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
			mActivity.finish();
		}
	}
}
