/*
 * Displays one prescription read-only. onCreate first runs initialiseUI, which looks up the views,
 * hides the save, cancel and delete buttons and disables some inputs. It then runs getIntentData,
 * which fills those views from the PrescriptionModel in the "model" extra, and finally
 * setActionBar, which installs the custom header. The order matters because getIntentData writes
 * into fields that initialiseUI assigns. Values that arrive as the literal text "null" are shown
 * as empty, and dates are reformatted for display.
 */
package com.prinotro.drgts.activities.dischargesummary;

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

public class PrescriptionDetailActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {


    /**
     * Shows the model's long-term flag. It is disabled in initialiseUI, so the user cannot toggle
     * it.
     */
    private CheckBox chkLongTerm;
    private ArrayList<String> dosageArray;
    /**
     * These EditTexts receive the model's display strings directly through setText.
     */
    private EditText spnForm, spnStrength, spnUsage, spnDosage, spnCount, edtQuantity;
    private Button btnSave, btnCancel, btnDelete;
    PrescriptionModel model;
    private EditText edtStartDate, edtEndDate, edtIllness, edtStrength, edtMedicineName, edtNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicationdetailview);
        initialiseUI();
        getIntentData();
        setActionBar();

    }

    public void initialiseUI() {
        spnCount = (EditText) findViewById(R.id.spnCount);
        edtStartDate = (EditText) findViewById(R.id.edtStartDate);
        edtEndDate = (EditText) findViewById(R.id.edtEnDate);
        btnSave = (Button) findViewById(R.id.btnSave);
        // Save, cancel and delete are hidden (GONE), so the screen offers no way to change or
        // remove the prescription.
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

        // Only the note field, the medicine name and the long-term checkbox are disabled here. The
        // remaining fields keep whatever enabled state the layout gives them.
        edtNote.setEnabled(false);
        edtMedicineName.setEnabled(false);
        chkLongTerm = (CheckBox) findViewById(R.id.chkLongTerm);
        chkLongTerm.setEnabled(false);
        // Header title inside the activity layout, not the one in the custom action bar view.
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.prescription));


    }


    private void getIntentData() {
        // If "model" holds no object, the block below is skipped and every field keeps its layout
        // default. A missing extras Bundle, however, makes getExtras return null and this line
        // throw.
        model = (PrescriptionModel) getIntent().getExtras().getSerializable("model");
        if (model != null) {
            // These five values are copied as they are, without the "null" check that the fields
            // below receive.
            spnForm.setText(model.getMedicineForm());
            spnStrength.setText(model.getMedicineStrengthForm());
            spnCount.setText(model.getQuantityForm());
            spnUsage.setText(model.getMedicineTaking());
            spnDosage.setText(model.getMedicineWhen());

            // Each of these checks compares against the four-letter text "null", so a getter must
            // return a non-null String. For example, "null" gives an empty field, while a null
            // reference would throw NullPointerException at equals.
            if (model.getStartDate().equals("null")) {
                edtStartDate.setText("");

            } else {
                // The value is parsed with the first pattern and written with the second. For
                // example, "2017-02-21T10:30:00" becomes "21/02/2017".
                edtStartDate.setText(Utils.dateFormatConversion(model.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));

            }

            if (model.getEndDate().equals("null")) {
                edtEndDate.setText("");

            } else {
                edtEndDate.setText(Utils.dateFormatConversion(model.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));

            }

            if (model.getGeneralInstruction().equals("null")) {
                edtNote.setText("");

            } else {
                edtNote.setText(model.getGeneralInstruction());
            }

            if (model.getMedicineStrength().equals("null")) {
                edtStrength.setText("");

            } else {
                edtStrength.setText(model.getMedicineStrength());
            }

            if (model.getMedicineName().equals("null")) {
                edtMedicineName.setText("");

            } else {
                edtMedicineName.setText(model.getMedicineName());
            }

            if (model.getIllness().equals("null")) {
                edtIllness.setText("");

            } else {
                edtIllness.setText(model.getIllness());
            }


            if (model.getQuantity().equals("null")) {
                edtQuantity.setText("");

            } else {
                edtQuantity.setText(model.getQuantity());
            }

            // Only the exact, case-sensitive string "true" checks the box. "True", "null" or any
            // other text leaves it unchecked.
            if (model.getLongTerm().equals("true")) {
                chkLongTerm.setChecked(true);
            } else {
                chkLongTerm.setChecked(false);
            }
        }
    }

    /**
     * Builds the same custom back-button header as the investigation detail screen. Tapping the
     * back image finishes this activity.
     */
    public void setActionBar() {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.discharge_details));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrescriptionDetailActivity.this.finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }


}
