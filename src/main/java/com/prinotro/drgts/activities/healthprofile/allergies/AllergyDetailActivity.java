/*
 * Edits or deletes one allergy record received as the "model" intent extra. onCreate reads the
 * model, and initialiseUI fills the form and routes clicks to onClick. onClick either validates
 * and posts the edited fields through editAllergyAPI, posts a delete through deleteAllergyAPI, or
 * opens the date picker. Dates arrive as yyyy-MM-dd'T'HH:mm:ss, are shown as dd/MM/yyyy, and go
 * back with a trailing 'Z'. Both requests finish the screen only when the reply's Message equals
 * Success, ignoring case.
 */
package com.prinotro.drgts.activities.healthprofile.allergies;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.AllergyModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Shows one allergy (the "model" extra) in the add-allergy form; Save sends EditAllergy and
 * Delete sends DeleteAllergy.
 */
public class AllergyDetailActivity extends ActionBarActivity implements APIConstants, OnClickListener, JsonTagConstants {

	/**
	 * Form inputs. edtNotes is bound to the view with id edtReason.
	 */
	private EditText edtName, edtTrigger, edtReaction, edtHow, edtDiagnosis, edtNotes;
	private Spinner spnMedication;
	private Button btnSave, btnDelete;
	/**
	 * Date the picker opens on: today, set in initialiseUI, with month zero-based as Calendar
	 * reports it.
	 */
	private int year, month, day;
	private Activity mActivity;
	/**
	 * The record being edited; its id goes into both the edit and the delete request.
	 */
	private AllergyModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allergies);
		mActivity = this;
		// The caller must put an AllergyModel under "model". Without extras this line throws, and
		// without the key the model is null and initialiseUI fails on it.
		model = (AllergyModel) getIntent().getExtras().getSerializable("model");
		initialiseUI();
		setActionBar();
	}

	private void initialiseUI() {
		edtName = (EditText) findViewById(R.id.edtName);
		edtTrigger = (EditText) findViewById(R.id.edtTrigger);
		edtReaction = (EditText) findViewById(R.id.edtReaction);
		edtHow = (EditText) findViewById(R.id.edtHow);
		edtDiagnosis = (EditText) findViewById(R.id.edtDiagnosis);
		edtNotes = (EditText) findViewById(R.id.edtReason);
		spnMedication = (Spinner) findViewById(R.id.spnMedication);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.allergy));
		// The delete button is made visible here because this screen reuses the add-allergy
		// layout.
		btnDelete.setVisibility(View.VISIBLE);
		btnSave.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		findViewById(R.id.imgDatePicker).setOnClickListener(this);
		// Both the diagnosis field and the picker icon fall into onClick's final branch, which
		// opens the date picker.
		edtDiagnosis.setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		/* default medication items, plus the one stored with this allergy */
		ArrayList<String> medications = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.allergy_medication)));
		// The stored medication goes first when it is a real value missing from the resource list.
		// An empty string or the literal "null" counts as no medication, so no blank or "null"
		// entry is added.
		String medication = model.getmMedication();
		if (medication != null && !medication.equals("") && !medication.equals("null") && !medications.contains(medication))
			medications.add(0, medication);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, medications);
		spnMedication.setAdapter(adapter);
		// getPosition returns -1 when the medication is absent or empty. Math.max turns that into
		// 0, so the first item is selected instead of an invalid position; a stored value that was
		// just inserted also sits at 0.
		spnMedication.setSelection(Math.max(0, adapter.getPosition(medication)));

		edtName.setText(model.getmName());
		edtTrigger.setText(model.getmTrigger());
		edtReaction.setText(model.getmReaction());
		edtHow.setText(model.getmOccurence());
		edtNotes.setText(model.getmNotes());
		// Server timestamps are reduced to day/month/year for display, and editAllergyAPI converts
		// them back before sending.
		edtDiagnosis.setText(Utils.dateFormatConversion(model.getmDiagnosedDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
	}

	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.more_healthprofile));
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// 999 is the id onClick passes to showDialog. With these managed dialogs the framework
		// builds the picker once and reuses it, so later openings keep the last picked date rather
		// than today.
		if (id == 999) {
			return new DatePickerDialog(this, myDateListener, year, month, day);
		}
		return null;
	}

	/**
	 * Forwards the picked year, zero-based month and day to showDate.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			showDate(arg1, arg2, arg3);
		}
	};

	/**
	 * Accepts only dates before the current moment. A future day shows a warning and leaves the
	 * field unchanged; today passes, since its midnight is already past.
	 */
	private void showDate(int iYear, int iMonth, int iDay) {
		Calendar cal = Calendar.getInstance();
		// Clearing to epoch first zeroes the milliseconds, which set() would otherwise keep from
		// getInstance.
		cal.setTimeInMillis(0);
		cal.set(iYear, iMonth, iDay, 0, 0, 0);
		Date date = cal.getTime();
		if (System.currentTimeMillis() > date.getTime())
			edtDiagnosis.setText(new SimpleDateFormat("dd/MM/yyyy").format(date));
		else
			Toast.makeText(mActivity, getResources().getString(R.string.date_validationmsg), Toast.LENGTH_LONG).show();
	}

	private void editAllergyAPI() {
		InternetManager manager = new InternetManager(API_EDIT_ALLERGIES);
		// Falls back to an empty string when the spinner has no selected item.
		String mMedicationType = spnMedication.getSelectedItem() != null ? spnMedication.getSelectedItem().toString() : "";
		// The displayed day is converted back to the server format, here with a literal Z suffix.
		String diagnosedDate = Utils.dateFormatConversion(edtDiagnosis.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");

		// Names and values pair by index, twelve of each. Year, Month and Day are always sent
		// empty.
		String[] name = {"AllergyId", "UserId", "AllergyName", "TriggeredBy", "Reaction", "Occurence", "Year", "Month", "Day", "Medication", "AdditionalNotes", "DiagnosedOn"};
		String[] value = {model.getmId(), PrefernceManager.getSignUpUserId(mActivity), edtName.getText().toString().trim(),
				edtTrigger.getText().toString().trim(), edtReaction.getText().toString().trim(), edtHow.getText().toString().trim(),
				"", "", "", mMedicationType, edtNotes.getText().toString().trim(), diagnosedDate};
		manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				try {
					JSONObject mainObj = new JSONObject(successResponse);
					// Any other Message shows an error and keeps the form open, so the user can
					// retry.
					if (mainObj.optString("Message").equalsIgnoreCase("Success")) {
						Toast.makeText(mActivity, getResources().getString(R.string.allergy_successedit_msg), Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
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

	private void deleteAllergyAPI() {
		// The record id travels in the URL path. The POST body is a single pair with an empty name
		// and an empty value.
		InternetManager manager = new InternetManager(API_DELETE_ALLERGIES + model.getmId());
		String[] name = {""};
		String[] value = {""};
		manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				try {
					JSONObject mainObj = new JSONObject(successResponse);
					if (mainObj.optString("Message").equalsIgnoreCase("Success")) {
						Toast.makeText(mActivity, getResources().getString(R.string.health_successdeletemsg), Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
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

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Buttons are matched by identity. Save needs a connection and all six text fields
		// non-blank after trimming. Delete needs only a connection and asks no confirmation. Any
		// other registered view, meaning the picker icon or the diagnosis field, opens the date
		// picker.
		if (v == btnSave) {
			if (Utils.checkInternetConnection(mActivity)) {
				// Notes are mandatory too, so a record saved without notes cannot be re-saved
				// until notes are filled in.
				if (edtName.getText().toString().trim().equals("") || edtTrigger.getText().toString().trim().equals("")
						|| edtReaction.getText().toString().trim().equals("") || edtHow.getText().toString().trim().equals("")
						|| edtDiagnosis.getText().toString().trim().equals("") || edtNotes.getText().toString().trim().equals(""))
					Toast.makeText(mActivity, getResources().getString(R.string.allergy_warningmsg), Toast.LENGTH_LONG).show();
				else
					editAllergyAPI();
			} else
				Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
		} else if (v == btnDelete) {
			if (Utils.checkInternetConnection(mActivity))
				deleteAllergyAPI();
			else
				Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
		} else {
			showDialog(999);
		}
	}
}
