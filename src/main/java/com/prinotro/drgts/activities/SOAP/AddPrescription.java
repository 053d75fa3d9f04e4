/*
 * Provides the screen for entering a prescription: medicine name, illness, strength, quantity,
 * note, start and end dates, a long-term flag and five spinner choices. initialiseUI binds views,
 * opens the local database, fills the spinners from string arrays, pre-fills both dates with today
 * and wires the listeners. The date fields and icons open managed dialogs through showDialog, with
 * ID 999 for the start date and 998 for the end date; onCreateDialog builds them and the two
 * OnDateSetListeners write the chosen date back. Save needs a connection and six non-blank text
 * fields, then savePrescription writes one row with insertprescription and the screen finishes.
 * The database is closed in onDestroy.
 */
package com.prinotro.drgts.activities.SOAP;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import com.prinotro.drgts.activities.ePrescription.MedicationListActivity;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.localDB.MedienDB;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.ProfileModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AddPrescription extends ActionBarActivity implements
		APIConstants, JsonTagConstants {

	private Button btnSave, btnCancel;
	private EditText edtStartDate, edtEndDate, edtMedicineName, edtIllness,
			edtStrength, edtQuantity, edtNote;
	private Spinner spnUsage, spnDosage, spnForm, spnStrength, spnCount;
	private CheckBox chkLongTerm;
	private Activity mActivity;
	private ImageView imgStartDatePicker, imgEndDatePicker;
	private Calendar calendar;
	/**
	 * Today's date, read once in initialiseUI, with a zero-based month from Calendar.MONTH. It
	 * pre-fills the fields and is the initial date of both pickers.
	 */
	private int year, month, day;
	/**
	 * Mirrors the long-term checkbox; its toString, "true" or "false", is what gets stored.
	 */
	private Boolean checkState = false;
	private String strform, strdosage, strusage, strStrength,
			strStrengthForm, strQuantityForm;
	private ProfileModel patientsModel;
	private ArrayList<ProfileModel> patientModelArrayList;
	private MedienDB db;
	ScrollView scrollView;
	TextView mTitleTextView1, mTitleTextView2;

	/**
	 * Receives the start-date dialog (ID 999).
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			showStartDate(year, month, day);
		}
	};

	/**
	 * Receives the end-date dialog (ID 998).
	 */
	private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {

			showEndDate(year, month, day);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medication);

		mActivity = this;

		initialiseUI();

		setActionBar();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the connection opened in initialiseUI.
		db.close();
	}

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

		mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView1.setText(getResources().getString(
				R.string.new_prescriptions));

		// Returning false leaves the touch unconsumed, so scrolling still works while the keyboard
		// is hidden.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				Utils.hideKeyBoard(mActivity);
				return false;
			}
		});

		db = new MedienDB(mActivity);
		// Must be open before savePrescription inserts.
		db.open();

		// Each spinner shows one string array; a Spinner selects its first item by default, so
		// savePrescription gets a value without any user choice.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.med_usages));
		spnUsage.setAdapter(adapter);

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.med_dosages));
		spnDosage.setAdapter(adapter1);

		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.med_forms));
		spnForm.setAdapter(adapter2);

		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.med_strengths));
		spnStrength.setAdapter(adapter3);

		ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.med_count));
		spnCount.setAdapter(adapter4);

		// Check for long term
		chkLongTerm
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checkState = isChecked;
					}
				});

		// Current date

		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// For today, midnight is earlier than now, so both date fields start with today's date in
		// dd/MM/yyyy form.
		showDate(year, month, day);

		final Date date = new Date();

		imgStartDatePicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 999 selects the start-date dialog in onCreateDialog; managed dialogs are built
				// once per ID and then reused.
				showDialog(999);
			}
		});
		imgEndDatePicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showDialog(998);
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The connection is checked before validation, so with no connection the form is
				// never checked or saved.
				if (Utils.checkInternetConnection(mActivity)) {

					// Six fields must be non-blank after trimming; edtStrength is not among them.
					if (!edtMedicineName.getText().toString().trim()
							.equals("")
							&& !edtStartDate.getText().toString().trim()
									.equals("")
							&& !edtEndDate.getText().toString().trim()
									.equals("")
							&& !edtQuantity.getText().toString().trim()
									.equals("")
							&& !edtIllness.getText().toString().trim()
									.equals("")
							&& !edtNote.getText().toString().trim().equals("")) {

						// The row is written before finish(), so closing the screen never drops
						// the entry.
						savePrescription();

						finish();

					} else {

						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.medicine_warningmsg),
								Toast.LENGTH_LONG).show();
					}

				} else {

					Toast.makeText(mActivity,
							getResources().getString(R.string.common_error_msg),
							Toast.LENGTH_LONG).show();
				}

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				finish();
			}
		});

		edtStartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(999);

			}
		});

		edtEndDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showDialog(998);

			}
		});

	}

	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.custom_header, null);
		mTitleTextView2 = (TextView) mCustomView.findViewById(R.id.custom);
		// The header shows the stored patient first name followed by "'s Dashboard".
		mTitleTextView2.setText(PrefernceManager
				.getpatient_pref_fname(mActivity)
				+ "'s Dashboard");
		ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);
		ImageView imgView1 = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);

		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Utils.hideKeyBoard(mActivity);

				// Prints the shared empty-list flag from MedicationListActivity to standard output
				// before leaving.
				System.out
						.println("20112015:MedicationListActivity.isMedListEmpty:"
								+ MedicationListActivity.isMedListEmpty);

				finish();
			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	/**
	 * Start dates are capped at the current time and end dates start from it. If setting the
	 * minimum throws, the catch rebuilds the end dialog without a limit. Any other ID returns
	 * null.
	 */
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog datePickerDialog = null;

		if (id == 999) {

			datePickerDialog = new DatePickerDialog(this, myDateListener, year,
					month, day);
			Calendar calendar2 = Calendar.getInstance();
			datePickerDialog.getDatePicker().setMaxDate(
					System.currentTimeMillis());

		} else if (id == 998) {
			try {

				datePickerDialog = new DatePickerDialog(this,
						myDateListener1, year, month, day);
				Calendar calendar2 = Calendar.getInstance();
				datePickerDialog.getDatePicker().setMinDate(
						System.currentTimeMillis());

			} catch (Exception e) {

				datePickerDialog = new DatePickerDialog(this,
						myDateListener1, year, month, day);
			}

		}

		return datePickerDialog;
	}

	@SuppressWarnings("deprecation")
	private void showDate(int year, int month, int day) {

		Calendar calendar2 = Calendar.getInstance();
		// Starting from epoch zero clears the milliseconds, and the hour, minute and second are set
		// to midnight. Without this, the current clock time would carry into the result, because
		// set(year, month, day) changes only the date fields.
		calendar2.setTimeInMillis(0);
		calendar2.set(year, month, day, 0, 0, 0);

		Date date = calendar2.getTime();
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

		// Fills the fields only when the given day's midnight is already past; otherwise it shows
		// the validation message and leaves them unchanged.
		if ((System.currentTimeMillis() > date.getTime())) {
			edtStartDate.setText(format.format(date));
			edtEndDate.setText(format.format(date));
		} else {
			Toast.makeText(mActivity,
					getResources().getString(R.string.date_validationmsg),
					Toast.LENGTH_LONG).show();

		}

	}

	@SuppressWarnings("deprecation")
	private void showEndDate(int year, int month, int day) {

		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(0);
		// Only the date fields are set; the hour left over from the epoch depends on the time zone
		// but is not formatted. The picker's month is zero-based like Calendar's, so a picked
		// month 0 prints as 01.
		calendar2.set(year, month, day);

		Date date = calendar2.getTime();
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		edtEndDate.setText(format.format(date));

	}

	@SuppressWarnings("deprecation")
	private void showStartDate(int year, int month, int day) {

		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(0);
		// Same conversion as showEndDate, written to the start field.
		calendar2.set(year, month, day);

		Date date = calendar2.getTime();
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		edtStartDate.setText(format.format(date));

	}

	// Add Medication to the local database

	private void savePrescription() {

		// Each spinner's current item is read as text; the spinner arrays are non-empty, so
		// getSelectedItem is non-null.
		strform = spnForm.getSelectedItem().toString();
		strdosage = spnDosage.getSelectedItem().toString();
		strusage = spnUsage.getSelectedItem().toString();
		strStrength = spnStrength.getSelectedItem().toString();
		// strStrengthForm also reads spnStrength; that spinner's value is sent as the strength
		// form, while the strength itself comes from edtStrength.
		strStrengthForm = spnStrength.getSelectedItem().toString();
		strQuantityForm = spnCount.getSelectedItem().toString();

		// Passes the displayed text, its dd/MM/yyyy pattern and the target pattern to Utils for
		// conversion.
		String StartDate = Utils.dateFormatConversion(edtStartDate.getText()
				.toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");

		String EndDate = Utils.dateFormatConversion(edtEndDate.getText()
				.toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");

		// The first argument is passed empty, and the row is tied to the signed-up user ID from
		// preferences.
		db.insertprescription("", PrefernceManager.getSignUpUserId(mActivity),
				edtMedicineName.getText().toString(), edtIllness.getText()
						.toString(), strform, edtStrength.getText().toString(),
				strusage, edtQuantity.getText().toString(), strdosage,
				StartDate, EndDate, checkState.toString(), edtNote.getText()
						.toString(), strStrengthForm, strQuantityForm);

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Runs after the default back handling, so the keyboard is hidden as the screen closes.
		Utils.hideKeyBoard(mActivity);
		finish();

	}

}
