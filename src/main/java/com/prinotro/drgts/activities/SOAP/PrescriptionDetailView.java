/*
 * Shows one prescription read-only. onCreate binds the form's views and hides its edit buttons,
 * fills the views from a PrescriptionModel passed as the serializable extra "model", and then
 * installs a custom action bar whose back image closes the screen. initialiseUI must run before
 * getIntentData, because getIntentData writes into the views that initialiseUI looks up.
 */
package com.prinotro.drgts.activities.SOAP;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.PrescriptionModel;

import java.util.ArrayList;

public class PrescriptionDetailView extends ActionBarActivity implements APIConstants,JsonTagConstants{
	/**
	 * Despite the spn prefix, these are all EditTexts that getIntentData fills with plain text.
	 */
	private EditText spnDosage, spnForm, edtStartDate, edtEndDate, spnUsage,
			spnCount, spnStrength, edtMedicineName, edtIllness,edtStrength,edtQuantity,edtNote;
	private Button btnSave,btnCancel,btnDelete;
	private CheckBox chkLongTerm;
	PrescriptionModel model;
	private ArrayList<String> dosageArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicationdetailview);
		initialiseUI();
		getIntentData();
		setActionBar();
		
	}
	public void initialiseUI() {

		spnCount = (EditText)findViewById(R.id.spnCount);
		edtStartDate = (EditText) findViewById(R.id.edtStartDate);
		edtEndDate = (EditText) findViewById(R.id.edtEnDate);
		btnSave = (Button) findViewById(R.id.btnSave);
		// The save, cancel and delete buttons are hidden, and the note, medicine name and
		// long-term fields are disabled, because this screen only displays a prescription.
		btnSave.setVisibility(View.GONE);
		spnUsage = (EditText) findViewById(R.id.spnUsage);
		spnDosage = (EditText) findViewById(R.id.spnDosage);
		spnForm = (EditText) findViewById(R.id.spnForm);
		spnStrength = (EditText) findViewById(R.id.spnStrength);
		edtMedicineName = (EditText) findViewById(R.id.edtMedicineName);
		edtIllness = (EditText) findViewById(R.id.edtIllness);
		edtStrength = (EditText) findViewById(R.id.edtStrength);
		edtQuantity = (EditText) findViewById(R.id.edtQuantity);
		edtNote = (EditText) findViewById(R.id.edtNote);
		chkLongTerm = (CheckBox) findViewById(R.id.chkLongTerm);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setVisibility(View.GONE);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnDelete.setVisibility(View.GONE);
		edtNote.setEnabled(false);
		edtMedicineName.setEnabled(false);
		chkLongTerm = (CheckBox) findViewById(R.id.chkLongTerm);
		chkLongTerm.setEnabled(false);
		// The in-layout header title is set here, separately from the action bar title that
		// setActionBar sets.
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.prescription));
	}
	private void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// If the extra is null, no field is filled and the views keep their layout defaults.
		model =(PrescriptionModel)bundle.getSerializable("model");
		if(model != null){
			// These five values are copied as given, without the check for the text "null" that
			// the fields below receive.
			spnForm.setText(model.getMedicineForm());
			spnStrength.setText(model.getMedicineStrengthForm());
			spnCount.setText(model.getQuantityForm());
			spnUsage.setText(model.getMedicineTaking());
			spnDosage.setText(model.getMedicineWhen());
			// The model marks an absent value with the literal text "null", which is shown as
			// empty. Dates are passed to Utils.dateFormatConversion with the input pattern
			// yyyy-MM-dd'T'HH:mm:ss and the output pattern dd/MM/yyyy.
			if(model.getStartDate().equals("null")){
				edtStartDate.setText("");
			}else{
				edtStartDate.setText(Utils.dateFormatConversion(model.getStartDate(),"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy"));
			}
			if(model.getEndDate().equals("null")){
				edtEndDate.setText("");
			}else{
				edtEndDate.setText(Utils.dateFormatConversion(model.getEndDate(),"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy"));	
			}
			if(model.getGeneralInstruction().equals("null")){
				edtNote.setText("");
			}else{
			 edtNote.setText(model.getGeneralInstruction());
			}
			 if(model.getMedicineStrength().equals("null")){
				 edtStrength.setText("");
				 }else{
					 edtStrength.setText(model.getMedicineStrength());
				 }
			     if(model.getMedicineName().equals("null")){
			    	 edtMedicineName.setText("");
			     }else{
				     edtMedicineName.setText(model.getMedicineName());
			     }
				if(model.getIllness().equals("null")){
					 edtIllness.setText("");
				}else{
					 edtIllness.setText(model.getIllness());
				}
				  if(model.getQuantity().equals("null")){
					   edtQuantity.setText("");
				  }else{
					   edtQuantity.setText(model.getQuantity());	  
				   }
				  // Only the exact lowercase string "true" checks the box; any other value leaves
				  // it unchecked.
				  if(model.getLongTerm().equals("true"))
				  {
					  chkLongTerm.setChecked(true);
				  }
				  else
					 chkLongTerm.setChecked(false);
			}
		}
	 
/****
 * UPDATE ACTION BAR
 */
public void setActionBar() {
	// Hides the default title and home controls so that only the custom header view shows.
	getSupportActionBar().setTitle("");
	getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	getSupportActionBar().setHomeButtonEnabled(false);
	getSupportActionBar().setDisplayShowHomeEnabled(false);

	LayoutInflater mInflater = LayoutInflater.from(this);

	View mCustomView = mInflater.inflate(R.layout.custom_header, null);
	TextView mTitleTextView = (TextView) mCustomView
			.findViewById(R.id.custom);
	mTitleTextView.setText(getResources().getString(R.string.visithistory_details));

	ImageView imgView = (ImageView) mCustomView
			.findViewById(R.id.custom_header_iv_left);
	imgView.setBackgroundResource(R.drawable.back);
	// The back image finishes this activity, with no save, since nothing on the screen can be
	// edited.
	imgView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();

		}
	});

	getSupportActionBar().setCustomView(mCustomView);
	getSupportActionBar().setDisplayShowCustomEnabled(true);
}

}
