/*
 * Shows a patient's visit history as a searchable list. onCreate inflates the layout, then inti
 * binds the header title, search view and list and starts the fetch only if the connectivity check
 * passes, and setActionBar installs a custom header whose back image closes the screen.
 * getVisitHistory requests the records, and getModelVisitHistory turns each JSON object into a
 * VisitHistoryModel, filling its nested investigations and prescriptions through
 * getModelInvestigations and getModelPrescription. The adapter and the search listener are
 * attached only after a non-empty response, so onQueryTextChange filters through an adapter that
 * already holds data.
 */
package com.prinotro.drgts.activities.SOAP;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.adapters.VisitHistoryAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.InvestigationsModel;
import com.prinotro.drgts.models.PrescriptionModel;
import com.prinotro.drgts.models.VisitHistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitHistoryList extends ActionBarActivity implements APIConstants, JsonTagConstants, SearchView.OnQueryTextListener {

    private ListView lvVisit;
    /**
     * Static and assigned in inti; onResume clears its focus, so inti must run first, which
     * onCreate ensures by calling it before any resume.
     */
    public static SearchView extSearch;
    Activity mActivity;
    private ArrayList<VisitHistoryModel> visitHistoryModelArrayList;
    /**
     * Working lists reassigned by getModelVisitHistory for each visit object, so every visit gets
     * its own investigation and prescription lists.
     */
    private ArrayList<InvestigationsModel> investigationsModelArrayList;
    private ArrayList<PrescriptionModel> prescriptionModelArrayList;
    /**
     * The visit currently being built; getModelVisitHistory replaces it on each call and returns
     * it.
     */
    VisitHistoryModel visitHistoryModel;
    /**
     * Null until a non-empty response arrives; onQueryTextChange relies on the listener being
     * registered only after it is set.
     */
    private VisitHistoryAdapter visitHistoryAdapter;
    private TextView mTitleTextView1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visithistorylist);

        mActivity = this;

        // inti runs before setActionBar; the fetch it starts returns later through a callback, so
        // the header is in place before any data appears.
        inti();

        setActionBar();


    }

    public void inti(){
        mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView1.setText(getResources().getString(R.string.visithistorylist));
        extSearch=(SearchView)findViewById(R.id.txtsearch1);
        extSearch.setVisibility(View.VISIBLE);
        // The search view starts unfocusable so it does not grab focus when the screen opens; the
        // first touch makes it focusable, and returning false lets the view still handle that
        // touch normally.
        extSearch.setFocusable(false);
        extSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                extSearch.setFocusable(true);
                return false;
            }
        });

        lvVisit=(ListView)findViewById(R.id.lvVisit);

        // Without a connection only a toast is shown, and the list never receives an adapter.
        if(Utils.checkInternetConnection(mActivity))
        getVisitHistory();
        else
            Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();


    }

    public void setActionBar(){
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(PrefernceManager.getpatient_pref_fname(mActivity) + "'s Dashboard");
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before finishing so it does not remain open over the
                // previous screen.
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    public void getVisitHistory(){
        try {
            // The list is replaced before each request, so repeated calls do not append to earlier
            // results.
            visitHistoryModelArrayList = new ArrayList<VisitHistoryModel>();
            // The stored sign-up user id is sent as the PatientRecordId query value.
            InternetManager internetManager = new InternetManager("https://api.example/api/Patient/VisitHistoryList?PatientRecordId=" + PrefernceManager.getSignUpUserId(mActivity));
            internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    try {
                        JSONArray jsonArray = new JSONArray(successResponse);
                        // An empty array shows "No history found" and leaves the list without an
                        // adapter.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                visitHistoryModelArrayList.add(getModelVisitHistory(jsonObject));
                            }
                            // Prints the first visit's investigations; index 0 exists because the
                            // array was checked to be non-empty.
                            System.out.println(visitHistoryModelArrayList.get(0).getInvestigationsModelArrayList());
                            visitHistoryAdapter = new VisitHistoryAdapter(mActivity, visitHistoryModelArrayList);
                            lvVisit.setAdapter(visitHistoryAdapter);
                            // The search listener is registered here, after the adapter exists,
                            // rather than in inti.
                            extSearch.setOnQueryTextListener(VisitHistoryList.this);
                        } else {
                            Toast.makeText(mActivity,"No history found",Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void responseFailure(String failureResponse) {

                }
            });
        }catch (Exception e){}
    }

    private VisitHistoryModel getModelVisitHistory(JSONObject jsonObject) {
        try {
            // Fresh lists and a fresh model for each visit object, so visits never share nested
            // entries.
            investigationsModelArrayList = new ArrayList<InvestigationsModel>();
            prescriptionModelArrayList = new ArrayList<PrescriptionModel>();
            visitHistoryModel = new VisitHistoryModel();
            visitHistoryModel.setPatientVisitHistoryId(jsonObject.optString("PatientVisitHistoryId"));
            visitHistoryModel.setPatientRecordId(jsonObject.optString("PatientRecordId"));
            visitHistoryModel.setCreatedBy(jsonObject.optString("CreatedBy"));
            visitHistoryModel.setCreatedTypeId(jsonObject.optString("CreatedTypeId"));
            visitHistoryModel.setCreatedByName(jsonObject.optString("CreatedByName"));
            visitHistoryModel.setVisitPurpose(jsonObject.optString("VisitPurpose"));
            visitHistoryModel.setPatientFindings(jsonObject.optString("PatientFindings"));
            visitHistoryModel.setDiagnosis(jsonObject.optString("Diagnosis"));
            visitHistoryModel.setSignatureImage(jsonObject.optString("SignatureImage"));
            visitHistoryModel.setDescription(jsonObject.optString("Description"));
            // CreatedDate is reformatted from yyyy-MM-dd'T'HH:mm:ss to dd/MM/yyyy, dropping the
            // time of day.
            visitHistoryModel.setCreatedDate(Utils.dateFormatConversion(jsonObject.optString("CreatedDate"), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
        }catch (Exception e){
            // If any step above throws, the partly filled model is returned at once, without
            // provider, investigation or medication data.
            return visitHistoryModel;
        }
        try {
            // getJSONObject throws when Provider is absent or not an object; the catch then leaves
            // name, phone, licence and address unset while parsing continues.
            JSONObject jsonObject2 = jsonObject.getJSONObject("Provider");
            visitHistoryModel.setName(jsonObject2.optString("Name"));
            visitHistoryModel.setPhoneNumber(jsonObject2.optString("PhoneNumber"));
            visitHistoryModel.setLicenceNumber(jsonObject2.optString("LicenceNumber"));
            visitHistoryModel.setAddress(jsonObject2.optString("Address"));
        }catch (Exception e){}

        try {
            // The investigations are read as a string and parsed again as an array; a missing key
            // throws and leaves the model's investigation list unset.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("PatientVisitInvestigations"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                investigationsModelArrayList.add(getModelInvestigations(jsonObject1));
            }
            // Attached only after the whole array parses, so one bad element leaves the model with
            // no investigation list at all.
            visitHistoryModel.setInvestigationsModelArrayList(investigationsModelArrayList);
        }catch (Exception e){}

        try {
            JSONArray jsonArray = new JSONArray(jsonObject.getString("Medication"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                prescriptionModelArrayList.add(getModelPrescription(jsonObject1));
            }
            visitHistoryModel.setPrescriptionModelArrayList(prescriptionModelArrayList);
        }catch (Exception e){}

        return visitHistoryModel;
    }
    /**
     * optString yields an empty string for absent keys, so every field is set even when the server
     * omits it.
     */
    private InvestigationsModel getModelInvestigations(JSONObject jsonObject) {
        InvestigationsModel investigationsModel = new InvestigationsModel();
        investigationsModel.setMcategoryid(jsonObject.optString("InvestigationCategoryId"));
        investigationsModel.setMinvestigations(jsonObject.optString("Investigations"));
        investigationsModel.setmRecordID(jsonObject.optString("PatientVisitHistoryId"));
        investigationsModel.setMcategoryName(jsonObject.optString("InvestigationCategory"));
        investigationsModel.setMinvestigationsid(jsonObject.optString("PatientVisitInvestigationsId"));
        investigationsModel.setMremark(jsonObject.optString("Remarks"));
        try {
            // formatDate throws on an empty or differently shaped date; the catch leaves the date
            // unset while the other fields are kept.
            investigationsModel.setMdate(formatDate(jsonObject.optString("CreatedDate")));
        }catch (Exception e){}
        return investigationsModel;

    }
    /**
     * Each field is copied as the raw string; unlike investigations, StartDate and EndDate are not
     * reformatted.
     */
    private PrescriptionModel getModelPrescription(JSONObject jsonObject) {
        PrescriptionModel prescriptionModel = new PrescriptionModel();
        prescriptionModel.setMedicationId(jsonObject.optString("MedicationId"));
        prescriptionModel.setUserId(jsonObject.optString("UserId"));
        prescriptionModel.setMedicineName(jsonObject.optString("MedicineName"));
        prescriptionModel.setIllness(jsonObject.optString("Illness"));
        prescriptionModel.setMedicineForm(jsonObject.optString("MedicineForm"));
        prescriptionModel.setMedicineStrength(jsonObject.optString("MedicineStrength"));
        prescriptionModel.setMedicineTaking(jsonObject.optString("MedicineTaking"));
        prescriptionModel.setQuantity(jsonObject.optString("Quantity"));
        prescriptionModel.setMedicineWhen(jsonObject.optString("MedicineWhen"));
        prescriptionModel.setStartDate(jsonObject.optString("StartDate"));
        prescriptionModel.setEndDate(jsonObject.optString("EndDate"));
        prescriptionModel.setLongTerm(jsonObject.optString("LongTerm"));
        prescriptionModel.setGeneralInstruction(jsonObject.optString("GeneralInstruction"));
        prescriptionModel.setMedicineStrengthForm(jsonObject.optString("MedicineStrengthForm"));
        prescriptionModel.setQuantityForm(jsonObject.optString("QuantityForm"));
        return prescriptionModel;
    }

    /**
     * Both formats use the default locale and time zone; parsing stops after the seconds, so
     * trailing text is ignored, and a mismatch at the start throws ParseException.
     */
    public String formatDate(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            // Filtering is delegated to the adapter's filter with the current text; exceptions are
            // printed instead of propagating to the search view.
            visitHistoryAdapter.getFilter().filter(newText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen does not reopen the keyboard or
        // focus the search field.
        extSearch.clearFocus();
        Utils.hideKeyBoard(mActivity);
    }
}
