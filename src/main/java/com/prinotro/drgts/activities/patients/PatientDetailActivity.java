package com.prinotro.drgts.activities.patients;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.SOAP.NewVisitHistory;
import com.prinotro.drgts.activities.SOAP.VisitHistoryList;
import com.prinotro.drgts.activities.ePrescription.MedicationListActivity;
import com.prinotro.drgts.activities.healthprofile.HealthProfileActivity;
import com.prinotro.drgts.activities.healthrecord.TestReportListActivity;
import com.prinotro.drgts.activities.healthsummary.RecentHealthTrackerListActivity;
import com.prinotro.drgts.activities.healthvitals.HealthTrackerActivity;
import com.prinotro.drgts.adapters.MoreGridAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.FeedListModel;
import com.prinotro.drgts.models.ProfileModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Activity mContext;
    private ProfileModel patientsModel;
    private ArrayList<ProfileModel> patientModelArrayList;
    private TextView txtPRNumber, txtName, txtGender, txtEmail, txtPhone, txtDOB;
    private ImageView imgProfile;
    ProgressBar progressBar;
    private GridView mGridFeatures;
    private MoreGridAdapter mGridAdapter;
    TextView mSubTitleTextiew;
    private FeedListModel feedModel;
    ArrayList<FeedListModel> feedModelArrayList;
    ImageView imageView1;
    ImageView imageView3,imageView4;
    TextView txtTitle,txtContent,txtCount;
    int pos;
    int likestatus;

    private int [] images = {R.drawable.feed_like_active, R.drawable.feed_like_inactive};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_patientdetail);
        setActionBar();
        initialiseUI();
        patientModelArrayList = new ArrayList<ProfileModel>();
        if (Utils.checkInternetConnection(mContext)) {
            getPatientsListApi1();

        } else {
            Utils.showtoast(mContext, getResources().getString(R.string.common_error_msg));
        }

    }
    public void parseJSON(String successResponse) {

        try {

            JSONObject jsonObject = new JSONObject(successResponse);
            patientsModel = new ProfileModel();
            patientsModel.setmPatientRecordId(jsonObject.optString("PatientRecordId"));
            patientsModel.setmFirstName(jsonObject.optString("FirstName"));
            patientsModel.setmPatientRecordNumber(jsonObject.optString("PatientRecordNumber"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @method declaration:initialiseUI()
     * @description:initialize the UI components.
     */
    private void initialiseUI() {
        mGridFeatures = (GridView) findViewById(R.id.gridFeatures);
        imageView1 = (ImageView) findViewById(R.id.feed_iv_thumb);
        imageView3 = (ImageView) findViewById(R.id.feed_iv_likecount);
        imageView4 = (ImageView) findViewById(R.id.feed_iv_share);
        txtTitle = (TextView) findViewById(R.id.feed_tv_title);
        txtContent = (TextView) findViewById(R.id.feed_tv_desc);
        txtCount = (TextView) findViewById(R.id.feed_tv_txt_count);
        progressBar=(ProgressBar)findViewById(R.id.progressBarImage);
        txtPRNumber = (TextView) findViewById(R.id.txtPRNumber);
        txtDOB = (TextView) findViewById(R.id.txtDOB);
        txtGender = (TextView) findViewById(R.id.txtGender);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtName = (TextView) findViewById(R.id.txtName);
        imgProfile=(ImageView)findViewById(R.id.imgProfile);
        mSubTitleTextiew = (TextView) findViewById(R.id.custom_header_title_text);
        String[] gridLabels = getResources().getStringArray(R.array.more_gridview_items);

        mGridAdapter = new MoreGridAdapter(mContext, gridLabels, new int[]{R.drawable.addvisiticon, R.drawable.healthsummary, R.drawable.visithistory,
                R.drawable.gv_healthprofile, R.drawable.gv_healthtracker, R.drawable.gv_testreports, R.drawable.gv_prescription, R.drawable.intakeform});
        mGridFeatures.setAdapter(mGridAdapter);

        mGridFeatures.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id){
                if(pos==0){
                Intent mIntent=new Intent(PatientDetailActivity.this,NewVisitHistory.class);
                startActivity(mIntent);
            }
                if(pos==1){
                    Intent mIntent=new Intent(PatientDetailActivity.this,RecentHealthTrackerListActivity.class);
                    startActivity(mIntent);
                }
                else if(pos==2){
                    if (Utils.checkInternetConnection(mContext)) {
                        Intent mIntent=new Intent(PatientDetailActivity.this,VisitHistoryList.class);
                        startActivity(mIntent);

                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                    }


                }
                else if(pos==3){
            Intent mIntent=new Intent(PatientDetailActivity.this,HealthProfileActivity.class);
            startActivity(mIntent);
        }
                else if (pos == 4){
                    Intent mIntent= new Intent(PatientDetailActivity.this, HealthTrackerActivity.class);
                    startActivity(mIntent);
                }
                else if (pos == 5){
                    Intent mIntent= new Intent(PatientDetailActivity.this, TestReportListActivity.class);
                    startActivity(mIntent);
                }
                else if (pos == 6){
                    Intent mIntent= new Intent(PatientDetailActivity.this, MedicationListActivity.class);
                    mIntent.putExtra("mFrom","healthprofile");
                    startActivity(mIntent);
                }
                else if (pos == 7){
                    Intent mIntent= new Intent(PatientDetailActivity.this, InTakeFormActivity.class);
                    startActivity(mIntent);
                }
            }
        });

    }

    /**
     * @method declaration:setActionBar
     * @description:setting custom actionbar with title and back icon
     */

    public void setActionBar()
    {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView= LayoutInflater.from(this).inflate(R.layout.custom_header,null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_patients));
        final ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }
    public String formatDate(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("MMM dd, yyyy").format(date);
    }

    /**
     * @method declaration:getPatientsListApi1
     * @description:fetches the user's profile, stores it in preferences and shows it
     */
    private void getPatientsListApi1() {
        InternetManager mInternetManager = new InternetManager("https://gtsapi.example/api/Settings/UserProfileView?userId="+PrefernceManager.getSignUpUserId(mContext));
        mInternetManager.getResponseHome(mContext, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(final String successResponse) {
                patientModelArrayList = new ArrayList<ProfileModel>();
                System.out.println("Response:" + successResponse);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(successResponse);
                    {

                        ProfileModel model = getModelValues1(jsonObject);
                        patientModelArrayList.add(model);

                        PrefernceManager.savepatient_pref_fname(mContext, patientModelArrayList.get(0).getmFirstName());
                        PrefernceManager.saveprofile_pref_Image(mContext, patientModelArrayList.get(0).getmImage());
                        PrefernceManager.saveprofile_pref_lname(mContext, patientModelArrayList.get(0).getmLastname());
                        PrefernceManager.saveprofile_pref_patient_recno(mContext, patientModelArrayList.get(0).getmPatientRecordNumber());
                        PrefernceManager.saveprofile_pref_mobile_number(mContext, patientModelArrayList.get(0).getmMobileNumber());
                      mSubTitleTextiew.setText(PrefernceManager.getpatient_pref_fname(mContext) + "'s Dashboard");
                        setValues();

                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });

    }
    private ProfileModel getModelValues1(JSONObject jsonObject1) {

        patientsModel = new ProfileModel();
        patientsModel.setmFirstName(jsonObject1.optString("FirstName"));
        patientsModel.setmLastname(jsonObject1.optString("LastName"));
        patientsModel.setmPatientRecordId(jsonObject1.optString("PatientRecordId"));
        patientsModel.setmPatientRecordNumber(jsonObject1.optString("PatientRecordNumber"));
        patientsModel.setmDOB(jsonObject1.optString("DateOfBirth"));
        patientsModel.setmEmail(jsonObject1.optString("EmailId"));
        patientsModel.setmGender(jsonObject1.optString("Gender"));
        patientsModel.setmMobileNumber(jsonObject1.optString("MobileNumber"));
        patientsModel.setmImage(jsonObject1.optString("Image"));
        return patientsModel;
    }
    private void setValues() {

        txtName.setText(patientModelArrayList.get(0).getmFirstName() + " " + patientModelArrayList.get(0).getmLastname());
        txtPRNumber.setText(patientModelArrayList.get(0).getmPatientRecordNumber());
        try {
            txtDOB.setText(modifyDateFormat(patientModelArrayList.get(0).getmDOB()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtEmail.setText(patientModelArrayList.get(0).getmEmail());
        txtGender.setText(patientModelArrayList.get(0).getmGender());
        String phonnumber = patientModelArrayList.get(0).getmMobileNumber().toString();
        // numbers shorter than ten digits are shown as they are
        if (phonnumber.length() >= 10) {
            txtPhone.setText(phonnumber.substring(0, 3) + "-" + phonnumber.substring(3, 6) + "-" + phonnumber.substring(6, 10));
        } else {
            txtPhone.setText(phonnumber);
        }

        Utils.setImageFromUrl(mContext,"https://gtsapi.example/"+patientModelArrayList.get(0).getmImage(),imgProfile ,progressBar);

    }
    public String modifyDateFormat(String inputDate) throws ParseException {

        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("dd MMM yyyy").format(date);
    }
}
