/*
 * Shows one saved medication, with some fields read-only, and lets the user save edits or delete
 * it through the remote service. onCreate builds the views and listeners first, then fills them
 * from the MedicationModel in the launching intent under the key "model", then installs the custom
 * action bar. That order lets the model's values replace the default dates and drive the long-term
 * checkbox listener. Save validates the text boxes, then editMedicationApi posts every field as
 * parallel name and value arrays, while delete posts only the model's id. Either call closes the
 * screen when the JSON reply's Message is Success, and the edit icon hands the same model to
 * EditMedicationActivity.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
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

import org.json.JSONObject;

public class MedicationDetailActivity extends ActionBarActivity implements APIConstants,JsonTagConstants {


    /**
     * Kept so the anonymous listeners and response callbacks can reach this screen as a Context
     * for toasts, keyboard hiding and intents.
     */
    private Activity mActivity;
    private Button btnSave, btnDelete, btnCancel;
    private EditText edtMedicineName, edtIllness, edtStrength, edtQuantity, edtNote;
    private EditText edtStartDate, edtEndDate;
    /**
     * Declared as EditText and disabled in initialiseUI, these only display the model's form,
     * dosage, usage, strength form and quantity form, so their text goes back to the service
     * unchanged on save.
     */
    private EditText spnDosage, spnForm, spnUsage, spnStrength, spnCount;
    /**
     * Mirrors the long-term checkbox through its change listener and is the value the save request
     * sends, as the text "true" or "false".
     */
    private Boolean checkState = false;
    private CheckBox chkLongTerm;
    private ArrayList<String> quantityArray, dosageArray, howarray;
    private String strdosage,strform,strusage,strStrength,strQuantityForm,strStrengthForm;
    /**
     * The medication being shown; its id addresses both the edit and the delete request, and the
     * same object is forwarded to the edit screen.
     */
    private MedicationModel model;
    ScrollView scrollView;
    private Calendar calendar;
    /**
     * Today's date, captured once in initialiseUI and used as the starting date of both date
     * picker dialogs.
     */
    private int year, month, day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicationdetailview);

        mActivity = this;
        // Views and the checkbox listener must exist before getIntentData fills them, otherwise
        // the model's long-term value would never reach checkState.
        initialiseUI();
        getIntentData();
        setActionBar();
    }


    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        spnCount = (EditText) findViewById(R.id.spnCount);

        edtStartDate = (EditText) findViewById(R.id.edtStartDate);
        edtEndDate = (EditText) findViewById(R.id.edtEnDate);
        btnSave = (Button) findViewById(R.id.btnSave);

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
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnDelete.setVisibility(View.VISIBLE);

        // The user cannot change form, dosage, usage, strength form or quantity form on this
        // screen.
        spnCount.setEnabled(false);
        spnUsage.setEnabled(false);
        spnDosage.setEnabled(false);
        spnForm.setEnabled(false);
        spnStrength.setEnabled(false);

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.eprescription_details));


        // Hides the soft keyboard on any touch of the scroll area; returning false leaves the
        // touch unconsumed so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });


        // Registered before getIntentData calls setChecked, so a model with long-term "true" fires
        // this and sets checkState; for any other value the box stays unchecked and checkState
        // keeps its initial false.
        chkLongTerm
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        checkState = isChecked;
                    }
                });

        // Month comes back zero-based from Calendar, which is the form DatePickerDialog and
        // showDate expect.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Pre-fills both date boxes with today; getIntentData then overwrites them with the
        // model's dates, or empties them when the model holds "null".
        showDate(year, month, day);




        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The connection is checked before validation, so offline the user sees the
                // general error even with empty fields.
                if (Utils.checkInternetConnection(mActivity)) {
                    {

                        // All six text boxes must be non-blank after trimming; an empty note or
                        // end date blocks the save with a warning and no request is sent.
                        if (edtMedicineName.getText().toString().trim()
                                .equals("")
                                || edtStartDate.getText().toString().trim()
                                .equals("")
                                || edtEndDate.getText().toString().trim()
                                .equals("")
                                || edtQuantity.getText().toString().trim()
                                .equals("")
                                || edtIllness.getText().toString().trim()
                                .equals("")
                                || edtNote.getText().toString().trim()
                                .equals("")) {
                            Toast.makeText(
                                    mActivity,
                                    getResources().getString(
                                            R.string.medicine_warningmsg),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            editMedicationApi();

                        }

                    }

                } else
                    Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg) , Toast.LENGTH_LONG).show();


            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves without sending anything, dropping unsaved changes.
                finish();
            }
        });


        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion is sent at once on tap, with no confirmation step.
                if (Utils.checkInternetConnection(mActivity)) {
                    deleteMedicationAPI();
                }
                else
                    Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();

            }
        });
    }


    private void getIntentData()
    {
        // Reads the Serializable stored under "model"; if it is null, every box keeps its default
        // content.
        model = (MedicationModel) getIntent().getExtras().getSerializable(
                "model");

        if (model != null) {
            String form = model.getmForm();
            spnForm.setText(form);

            String StrengthForm = model.getmMedicineStrengthForm();
            spnStrength.setText(StrengthForm);

            quantityArray = new ArrayList<String>();

            String QuantityForm = model.getmQuantityForm();
            spnCount.setText(QuantityForm);


            howarray = new ArrayList<String>();

            // Usage and dosage are each put into a single-entry list as well as onto their
            // read-only boxes.
            String how = model.getmTakingCourse();
            howarray.add(how);
            spnUsage.setText(how);

            String when = model.getmWhen();
            dosageArray = new ArrayList<String>();
             dosageArray.add(when);
            spnDosage.setText(when);

            // A value equal to the text "null" is shown as an empty box. Dates arrive as
            // yyyy-MM-dd'T'HH:mm:ss and are shown as dd/MM/yyyy, the pattern the save step parses
            // back.
            if (model.getmStartDate().equals("null"))
                edtStartDate.setText("");
            else
                edtStartDate.setText(Utils.dateFormatConversion(model.getmStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));

            if (model.getmEndDate().equals("null"))
                edtEndDate.setText("");
            else
                edtEndDate.setText(Utils.dateFormatConversion(model.getmEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));

            if (model.getmGeneralInstructions().equals("null"))
                edtNote.setText("");
            else
                edtNote.setText(model.getmGeneralInstructions());

            if (model.getmStrength().equals("null"))
                edtStrength.setText("");
            else
                edtStrength.setText(model.getmStrength());

            if (model.getmStrength().equals("null"))
                edtStrength.setText("");
            else
                edtStrength.setText(model.getmStrength());

            if (model.getmName().equals("null"))
                edtMedicineName.setText("");
            else
                edtMedicineName.setText(model.getmName());

            if (model.getmIllness().equals("null"))
                edtIllness.setText("");
            else
                edtIllness.setText(model.getmIllness());

            if (model.getmQuantity().equals("null"))
                edtQuantity.setText("");
            else
                edtQuantity.setText(model.getmQuantity());

            // Only the exact text "true" checks the box; equals is case-sensitive, so "True" or ""
            // leaves it unchecked.
            if (model.getmLongTerm().equals("true"))
                chkLongTerm.setChecked(true);
            else
                chkLongTerm.setChecked(false);

        }



    }





    public void setActionBar() {

        // Turns off the default home and up affordances so the custom header view supplies the
        // back and edit icons.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // custom view for action bar

        View mCustomView = LayoutInflater.from(this).inflate(
                R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.eprescription_label));
        ImageView imgView = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);
        imgViewRight.setBackgroundResource(R.drawable.editicon);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard before closing so it does not stay open over the previous
                // screen.
                Utils.hideKeyBoard(mActivity);
                finish();

            }
        });

        imgViewRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forwards the same model under the same "model" key, then finishes, so this
                // detail view is no longer on the back stack when the edit screen closes.
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);

                Intent mIntent = new Intent(mActivity,
                        EditMedicationActivity.class);
                mIntent.putExtras(bundle);
                mActivity.startActivity(mIntent);
                finish();
            }
        });



        // The custom view only appears once setDisplayShowCustomEnabled(true) is also called.
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 999 opens a start-date picker and 998 an end-date picker, both starting at the date
        // captured in initialiseUI; any other id yields no dialog.
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month, day);
        } else if (id == 998) {
            return new DatePickerDialog(this, myDateListener1, year, month, day);

        }

        return null;
    }

    /**
     * Start-date callback; it goes through showDate, which can also overwrite the end date.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day



            showDate(arg1, arg2, arg3);

        }
    };
    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day



            showEndDate(arg1, arg2, arg3);

        }
    };


    /**
     * Writes the picked day to the end-date box as dd/MM/yyyy without comparing it to today or to
     * the start date.
     */
    private void showEndDate(int year, int month, int day) {

        Calendar cal = Calendar.getInstance();
        // Starting from the epoch means the fields not set below carry nothing over from the
        // current time.
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        edtEndDate.setText(sdf.format(date));

    }

    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day, 0, 0, 0);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Only a midnight that has already passed is applied, and it goes into both boxes.
        // Example: picking today gives today 00:00:00, earlier than now, so both boxes show today;
        // picking tomorrow is later than now and leaves both boxes unchanged.
        if (System.currentTimeMillis() > date.getTime()) {
            edtStartDate.setText(sdf.format(date));
            edtEndDate.setText(sdf.format(date));
        }
    }


    private void editMedicationApi() {
        InternetManager manager = new InternetManager("https://api.service.example/api/Settings/EditMedication");
        strform = spnForm.getText().toString();
        strdosage = spnDosage.getText().toString();
        strusage = spnUsage.getText().toString();
        strStrength = spnStrength.getText().toString();
        // MedicineStrengthForm takes the strength-form box's text, while MedicineStrength below
        // comes from edtStrength.
        strStrengthForm = spnStrength.getText().toString();
        strQuantityForm = spnCount.getText().toString();
        // Turns the displayed dd/MM/yyyy text into the yyyy-MM-dd'T'HH:mm:ss'Z' pattern sent to
        // the service, the reverse direction of the conversion in getIntentData.
        String startDate = Utils.dateFormatConversion(edtStartDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        String endDate = Utils.dateFormatConversion(edtEndDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        System.out.println("17072015:Date:" + startDate);
        // The request pairs name[i] with value[i], so both arrays must keep the same order and
        // length, 15 entries each.
        String[] name = {"MedicationId", "UserId", "MedicineName", "Illness", "MedicineForm", "MedicineStrength", "MedicineTaking", "Quantity", "MedicineWhen", "StartDate", "EndDate", "LongTerm", "GeneralInstruction", "MedicineStrengthForm", "QuantityForm"};
        // The user id comes from stored preferences, not from the model, and LongTerm is sent as
        // Boolean text.
        String[] value = {model.getmID(), PrefernceManager.getSignUpUserId(mActivity), edtMedicineName.getText().toString(), edtIllness.getText().toString(), strform, edtStrength.getText().toString(),strusage, edtQuantity.getText().toString(), strdosage, startDate, endDate, checkState.toString(), edtNote.getText().toString(), strStrengthForm, strQuantityForm};
        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    // optString gives an empty string when Message is absent, so such a reply
                    // counts as an error instead of throwing.
                    if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_successeditmsg), Toast.LENGTH_LONG).show();


                        // Closing returns to the screen below; when that is the list screen, its
                        // onResume reloads and shows the edit.
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

                    }

                } catch (Exception ex) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // A transport failure shows the same message as a rejected edit.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }
        });

    }




    private void deleteMedicationAPI() {
        // The medication id travels in the query string, and the POST body carries a single empty
        // name and value pair.
        InternetManager manager = new InternetManager("https://api.service.example/api/Settings/DeleteMedication?medicationId=" + model.getmID());
        String[] name = {""};
        String[] value = {""};
        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("23072015:delete API Response::" + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {

                        Toast.makeText(mActivity, getResources().getString(R.string.health_successdeletemsg), Toast.LENGTH_LONG).show();


                        finish();

                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();

                    }

                } catch (Exception ex) {

                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }
        });
    }


}
