/*
 * Read-only view of one health condition, received as the "model" extra. initialiseUI fills the
 * shared condition form, hides save, delete and the date-picker icon, and disables every input.
 * The header's right icon hands the same model to EditHealthConditionActivity and finishes this
 * screen.
 */
package com.prinotro.drgts.activities.healthprofile.healthcondition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.HealthConditionModel;

/**
 * Shows one health condition read-only. The header's edit icon opens EditHealthConditionActivity
 * (which also deletes) with the same "model" extra.
 */
public class HealthConditionDetailActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {

	private Activity mActivity;
	private HealthConditionModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthcondition);
		mActivity = this;
		// The caller must supply a HealthConditionModel under "model"; initialiseUI reads it
		// unconditionally.
		model = (HealthConditionModel) getIntent().getExtras().getSerializable("model");
		initialiseUI();
		setActionBar();
	}

	private void initialiseUI() {
		EditText edtName = (EditText) findViewById(R.id.edtHealth);
		EditText edtTreatedBy = (EditText) findViewById(R.id.edtTreatedBy);
		EditText edtNotes = (EditText) findViewById(R.id.edtReason);
		EditText edtDiagnosis = (EditText) findViewById(R.id.edtDiagnosis);
		Spinner spnStatus = (Spinner) findViewById(R.id.spnStatus);
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.detial_condition));
		// Save, delete and the date-picker icon are hidden because this screen only displays the
		// record.
		findViewById(R.id.btnSave).setVisibility(View.GONE);
		findViewById(R.id.btnDelete).setVisibility(View.GONE);
		findViewById(R.id.imgDatePicker).setVisibility(View.GONE);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.status));
		spnStatus.setAdapter(adapter);
		// The spinner shows the stored status only when it equals an entry of R.array.status
		// exactly.
		spnStatus.setSelection(adapter.getPosition(model.getmStatus()));
		edtName.setText(model.getmName());
		edtTreatedBy.setText(model.getmTreatedDoctor());
		edtNotes.setText(model.getmNotes());
		// Converts the server timestamp to day/month/year, the same format the edit form uses.
		edtDiagnosis.setText(Utils.dateFormatConversion(model.getmDiagnosedDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));

		// Disabling the inputs makes the form display-only, without removing the layout's fields.
		edtName.setEnabled(false);
		edtTreatedBy.setEnabled(false);
		edtNotes.setEnabled(false);
		edtDiagnosis.setEnabled(false);
		spnStatus.setEnabled(false);

		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.more_healthprofile));
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
		imgView.setBackgroundResource(R.drawable.back);
		imgViewRight.setBackgroundResource(R.drawable.editicon);
		imgViewRight.setVisibility(View.VISIBLE);
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgViewRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", model);
				Intent mIntent = new Intent(mActivity, EditHealthConditionActivity.class);
				mIntent.putExtras(bundle);
				startActivity(mIntent);
				// Finishing removes this view from the back stack. Leaving the editor then returns
				// to the screen that opened this one, not to a copy of the record taken before the
				// edit.
				finish();
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}
}
