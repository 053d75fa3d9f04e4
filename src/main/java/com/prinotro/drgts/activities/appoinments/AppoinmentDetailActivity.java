package com.prinotro.drgts.activities.appoinments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.dialog.CancelAppoiDialog;
import com.prinotro.drgts.activities.livesession.VideoCallActivity;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.AppoinmentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AppoinmentDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    private Button btnApptCancel, btnApptStatus, btnJoinSession;
    private EditText edtDate, edtReason, edtOrderID, edtCountry, edtHospital, edtDpt, edtDocName;
    private ScrollView scrollView;
    private int year, month, day;
    private Calendar calendar;
    private String ApptStaus, ApptType,ApptId;
    private TextView txtApptStaus, txtApptTime;
    private AppoinmentModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appt_detail);
        mActivity = this;
        initialiseUI();
        try {
            getIntentData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setActionBar();
    }

    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtReason = (EditText) findViewById(R.id.edtReason);
        edtOrderID = (EditText) findViewById(R.id.edtOderid);
        btnApptStatus = (Button) findViewById(R.id.btnApptStaus);
        btnApptCancel = (Button) findViewById(R.id.btnCancel);
        btnJoinSession = (Button) findViewById(R.id.btnJoinSession);
        txtApptStaus = (TextView) findViewById(R.id.txtApptStaus);
        txtApptTime = (TextView) findViewById(R.id.txtApptTime);


        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(R.string.appt_appoinment_details);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        edtCountry = (EditText) findViewById(R.id.edtCountry);
        edtHospital = (EditText) findViewById(R.id.edtHospital);
        edtDpt = (EditText) findViewById(R.id.edtDpt);
        edtDocName = (EditText) findViewById(R.id.edtDocName);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });

        /**
         * cancel appoinment
         */

        btnApptCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CancelAppoiDialog cdd = new CancelAppoiDialog(mActivity, model.getId());
                cdd.show();
            }
        });

        /**
         * Join Session
         */

        btnJoinSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                if (ApptType.equalsIgnoreCase("2") || ApptType.equalsIgnoreCase("3")) {
                    int defTimeOut = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1000);
                    int time = 1800000;
                    System.out.println("1132016::: " + defTimeOut);
                    if (defTimeOut < 60000) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);
                    }
                    Intent mIntent = new Intent(mActivity, VideoCallActivity.class);
                    mIntent.putExtra("ApptId", ApptId);
                    mIntent.putExtra("ApptType", ApptType);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                    finish();
                }
                if (ApptType.equalsIgnoreCase("1")) {

                }
            }
        });
    }

    private void getIntentData() throws ParseException {
        Bundle bundle = getIntent().getExtras();
        model = (AppoinmentModel) bundle.getSerializable("model");
        if (model != null) {

            ApptStaus = model.getmStatus();
            ApptType = model.getmType();
            ApptId=model.getId();

            if (ApptStaus.equalsIgnoreCase("Approved") || ApptStaus.equalsIgnoreCase("Rejected") || ApptStaus.equalsIgnoreCase("Requested")) {
                btnApptCancel.setVisibility(View.VISIBLE);
            }
            if (ApptStaus.equalsIgnoreCase("Approved") && (ApptType.equalsIgnoreCase("2") || ApptType.equalsIgnoreCase("3"))) {
                btnJoinSession.setVisibility(View.VISIBLE);
            }
            if(ApptStaus.equalsIgnoreCase("Approved") && ApptType.equalsIgnoreCase("1")){
                btnJoinSession.setVisibility(View.INVISIBLE);
            }

            edtDate.setText(Utils.dateFormatConversion(model.getmAppointmentDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            txtApptStaus.setText(model.getmStatus());
            btnApptStatus.setText(model.getmStatus());
            if(!model.getmCountryName().equals("null")){
                edtCountry.setText(model.getmCountryName());
            }
            if(!model.getmHospitalName().equals("null"))
            {
                edtHospital.setText(model.getmHospitalName());
            }
            edtDpt.setText(model.getmDepartmentName());
            edtDocName.setText(model.getmDoctor());
            edtReason.setText(model.getmReason());
            txtApptTime.setText(formatDate(model.getmStartTime()) + "-" + formatDate(model.getmEndTime()));
            edtOrderID.setText(model.getmOrderID());
            if (ApptStaus.equals("Cancelled")) {
                btnJoinSession.setVisibility(View.GONE);
            } else {
                float intDuration = 0;
                if (!model.getmDuration().equals("null")){
                    intDuration = Float.valueOf(model.getmDuration());
                }
                if (intDuration <= 3) {
                    if(!model.getmIsFreecall().equals("null")){
                        if (model.getmIsFreecall().equals("true")) {
                            btnJoinSession.setVisibility(View.GONE);
                        } else if (ApptStaus.equalsIgnoreCase("Approved") && (ApptType.equalsIgnoreCase("2") || ApptType.equalsIgnoreCase("3"))) {
                            btnJoinSession.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    btnJoinSession.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setActionBar() {
        ActionBar actionBar = AppoinmentDetailActivity.this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.appoinments));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppoinmentDetailActivity.this.finish();
            }
        });
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener
            = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int arg1,
                              int arg2, int arg3) {
            showDate(arg1, arg2, arg3);
        }
    };

    private void showDate(int year, int month, int day) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day, 0, 0, 0);
        Date date = cal.getTime();

        SimpleDateFormat sdf;

        sdf = new SimpleDateFormat("dd/MM/yyyy");

        if (System.currentTimeMillis() < date.getTime()) {

            edtDate.setText(sdf.format(date));

        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.appt_date_validationmsg), Toast.LENGTH_LONG).show();

        }
    }

    public String formatDate(String inputDate) throws ParseException {

        Date date = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        date = sdf.parse(inputDate);

        sdf = new SimpleDateFormat("hh:mm a");

        return sdf.format(date);


    }

    private void cancelAppointmentAPI() {

        InternetManager manager = new InternetManager("https://api.clinic.example/api/Appointment/DeleteAppoinment?AppointmentId=" + model.getId());
        String paraname[] = {""};
        String paravalue[] = {""};
        manager.getResponsePOST(mActivity, paraname, paravalue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("27112015:Cancel API Response::" + successResponse);

                try {
                    JSONObject rootObj = new JSONObject(successResponse);
                    String message = rootObj.optString("Message");
                    if (message.equalsIgnoreCase("Success")) {
                        PrefernceManager.saveaData(mActivity, "cancel", "cancel");
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_success_cancellationmsg), Toast.LENGTH_LONG).show();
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

}
