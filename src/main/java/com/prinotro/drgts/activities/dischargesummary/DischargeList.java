/*
 * Shows the signed-in patient's discharge summaries in a list, under a custom action bar header
 * whose back image closes the screen. On creation the screen finds its views. It asks
 * InternetManager for the summary list only when Utils reports a connection, and otherwise shows a
 * toast. The success callback reads the reply as a JSON array and turns each object into a
 * DischargeSummaryModel through setModelValues, which also builds the investigation and
 * prescription entries. The finished list goes to a DischargeSummaryAdapter on the ListView. The
 * current model and its two sub-lists are fields that setModelValues resets on every call, so they
 * hold only the object being parsed.
 */
package com.prinotro.drgts.activities.dischargesummary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.adapters.DischargeSummaryAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.DischargeSummaryModel;
import com.prinotro.drgts.models.InvestigationsModel;
import com.prinotro.drgts.models.PrescriptionModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DischargeList extends ActionBarActivity implements APIConstants,JsonTagConstants {
    private ListView lvVisit;
    private DischargeSummaryAdapter dischargeSummaryAdapter;
    private TextView mTitleTextView1;

    Activity mActivity;
    /**
     * Scratch model that setModelValues replaces for each JSON object. After the loop it points to
     * the last summary built, which is also in the list.
     */
    DischargeSummaryModel dischargeSummaryModel;
    /**
     * Created empty by getDischargeSummary before the request, filled in the success callback and
     * handed unchanged to the adapter.
     */
    private ArrayList<DischargeSummaryModel> dischargeSummaryModelArrayList;

    /**
     * Like the investigations list below, a fresh list is made at the start of every
     * setModelValues call, so no two summaries share a list object.
     */
    private ArrayList<PrescriptionModel> prescriptionModelArrayList;
    private ArrayList<InvestigationsModel> investigationsModelArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dischargelist);
        mActivity = this;
        // Both calls must come after setContentView, because inti looks up views in
        // activity_dischargelist.
        inti();
        setActionBar();
    }

    public void inti() {
        mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
        // This title belongs to the activity layout. The action bar header built in setActionBar
        // has a separate title text.
        mTitleTextView1.setText(getResources().getString(R.string.discharge_list));
        lvVisit=(ListView)findViewById(R.id.lvVisit);
        // Without a connection no request is made and nothing retries, so the list stays empty
        // while the screen is open.
        if (Utils.checkInternetConnection(mActivity)) {
            getDischargeSummary();

        }
        else {
            Toast.makeText(mActivity
                    ,getResources().getString(R.string.common_error_msg)
                    ,Toast.LENGTH_LONG).show();
        }

    }

    public void setActionBar() {
        // The built-in title and home controls are cleared so that only the inflated custom header
        // shows.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View  mCustomView = mInflater.inflate(R.layout.custom_header, null);
        final TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(
                R.string.home));
        ImageView imgView=(ImageView)mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        // The back image ends the activity directly, since the action bar's own home button is
        // disabled above.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        // setCustomView alone does not display the view; showing the custom view must also be
        // switched on.
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }
    private void getDischargeSummary()
    {
        try {
            // A new list on each call means a repeated request never appends to earlier results.
            dischargeSummaryModelArrayList = new ArrayList<DischargeSummaryModel>();

            // The query carries the PatientRecordId returned by PrefernceManager.getSignUpUserId.
            InternetManager im = new InternetManager("https://api.example/api/Patient/DischargeSummaryList?PatientRecordId=" + PrefernceManager.getSignUpUserId(mActivity));
            im.getResponse(mActivity, new InternetManager.ResponseListener() {

                @Override
                public void responseSuccess(String successResponse) {
                    try {
                        // The reply must be a top-level JSON array. Any other shape throws, the
                        // catch below ignores it, and the list stays empty with no message.
                        JSONArray jsonArray
                                = new JSONArray(successResponse);

                        if(jsonArray.length()>0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // If one element is not a JSON object, getJSONObject throws and
                                // the loop stops. The adapter is then never set, so the entries
                                // parsed before it are not shown either.
                                dischargeSummaryModelArrayList.add(setModelValues(jsonObject));
                            }
                            // A new adapter is built for each response rather than refreshing an
                            // existing one.
                            dischargeSummaryAdapter=new DischargeSummaryAdapter(mActivity,dischargeSummaryModelArrayList);
                            lvVisit.setAdapter(dischargeSummaryAdapter);
                        }
                        else
                        {
                            Toast.makeText(mActivity,
                                    "No history found", Toast.LENGTH_LONG)
                                    .show();
                        }


                    } catch (Exception e) {
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {

                }
            });
        }
        catch (Exception e)
        {

        }
    }
    private DischargeSummaryModel setModelValues(JSONObject jsonObject) {
        try {
            // Resetting both lists here gives every summary its own lists, even though they are
            // held in shared fields.
            investigationsModelArrayList = new ArrayList<InvestigationsModel>();
            prescriptionModelArrayList = new ArrayList<PrescriptionModel>();

            dischargeSummaryModel = new DischargeSummaryModel();
            // optString gives an empty string for a missing key instead of throwing, so these
            // fields get filled even when keys are absent.
            dischargeSummaryModel.setDischargeSummaryId(jsonObject.optString("DischargeSummaryId"));
            dischargeSummaryModel.setPatientRecordId(jsonObject.optString("PatientRecordId"));
            dischargeSummaryModel.setCreatedBy(jsonObject.optString("CreatedBy"));
            dischargeSummaryModel.setCreatedTypeId(jsonObject.optString("CreatedTypeId"));
            dischargeSummaryModel.setCreatedByName(jsonObject.optString("CreatedByName"));
            dischargeSummaryModel.setVisitPurpose(jsonObject.optString("VisitPurpose"));
            dischargeSummaryModel.setPatientFindings(jsonObject.optString("PatientFindings"));
            dischargeSummaryModel.setDiagnosis(jsonObject.optString("Diagnosis"));
            dischargeSummaryModel.setSignatureImage(jsonObject.optString("SignatureImage"));
            dischargeSummaryModel.setDescription(jsonObject.optString("Description"));

            // The created date is converted before the other two dates but stored only at the end.
            // A date that is missing, null or in another form is kept as the text it came as.
            String datechange = Utils.dateFormatConversion(jsonObject.optString("CreatedDate"), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");

            dischargeSummaryModel.setDischargeDate(Utils.dateFormatConversion(jsonObject.optString("DischargedDate"), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            dischargeSummaryModel.setFollowupDate(Utils.dateFormatConversion(jsonObject.optString("FollowupDate"), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            dischargeSummaryModel.setProcedure(jsonObject.optString("Procedure"));
            // Keys and setter names differ here: PostProceduralInstructions feeds setPostProcedure
            // and ConditionatDischarge feeds setConditionDischarge.
            dischargeSummaryModel.setPostProcedure(jsonObject.optString("PostProceduralInstructions"));
            dischargeSummaryModel.setConditionDischarge(jsonObject.optString("ConditionatDischarge"));

            dischargeSummaryModel.setCreatedDate(datechange);

        }catch (Exception e)
        {
            // A failure here stops parsing; the partly filled model is returned as is
            return dischargeSummaryModel;
        }

        // Each of the remaining three sections has its own try block, so a missing Provider object
        // does not stop the investigations or medication from being read.
        try {
            // getJSONObject throws when Provider is missing or is not an object, which leaves all
            // four provider fields unset.
            JSONObject jsonObjectProvider = jsonObject.getJSONObject("Provider");
            dischargeSummaryModel.setName(jsonObjectProvider.optString("Name"));
            dischargeSummaryModel.setPhoneNumber(jsonObjectProvider.optString("PhoneNumber"));
            dischargeSummaryModel.setLicenceNumber(jsonObjectProvider.optString("LicenceNumber"));
            dischargeSummaryModel.setAddress(jsonObjectProvider.optString("Address"));

        }
        catch (Exception e){

        }

        try{
            // getString returns the array's JSON text, which is parsed back into a JSONArray. A
            // missing key throws, and the list is then never attached to the model.
            JSONArray jsonArrayInvestigatiions = new JSONArray(jsonObject.getString("DischargeSummaryInvestigations"));

            for(int k = 0;k<jsonArrayInvestigatiions.length();k++)
            {
                JSONObject jsonObjectInvestigation = jsonArrayInvestigatiions.getJSONObject(k);
                investigationsModelArrayList.add(getModelInvestigations(jsonObjectInvestigation));
            }


            // The list is attached only after every element has been read. An error partway
            // through leaves the model without it, although the shared field still holds the
            // partial list.
            dischargeSummaryModel.setInvestigationsModelArrayList(investigationsModelArrayList);


        }catch (Exception e)
        {

        }
        try{
            // Medication follows the same rule: a missing key or a non-object element leaves the
            // prescription list unattached.
            JSONArray jsonArrayPrescription = new JSONArray(jsonObject.getString("Medication"));

            for(int k = 0;k<jsonArrayPrescription.length();k++)
            {
                JSONObject jsonObjectPrescription = jsonArrayPrescription.getJSONObject(k);
                prescriptionModelArrayList.add(getModelPrescription(jsonObjectPrescription));
            }


            dischargeSummaryModel.setPrescriptionModelArrayList(prescriptionModelArrayList);


        }catch (Exception e)
        {

        }



        return dischargeSummaryModel;

    }
    /**
     * Parses and formats with the default locale and time zone, so the calendar day does not
     * shift. parse ignores text after the seconds, such as a fraction. An empty or differently
     * shaped string throws ParseException.
     */
    public String formatDate(String inputDate) throws ParseException {
        Date date = null;

        date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        return formatter.format(date);
    }
    private InvestigationsModel getModelInvestigations(JSONObject jsonObjectInvestigation) {
        InvestigationsModel investigationsModel = new InvestigationsModel();
        investigationsModel.setMcategoryid(jsonObjectInvestigation.optString("InvestigationCategoryId"));
        investigationsModel.setMinvestigations(jsonObjectInvestigation.optString("Investigations"));
        // PatientVisitHistoryId is stored through setmRecordID, and PatientVisitInvestigationsId
        // through setMinvestigationsid.
        investigationsModel.setmRecordID(jsonObjectInvestigation.optString("PatientVisitHistoryId"));
        investigationsModel.setMcategoryName(jsonObjectInvestigation.optString("InvestigationCategory"));
        investigationsModel.setMinvestigationsid(jsonObjectInvestigation.optString("PatientVisitInvestigationsId"));
        investigationsModel.setMremark(jsonObjectInvestigation.optString("Remarks"));
        try{
            // When CreatedDate does not match the pattern, formatDate throws and mdate stays
            // unset. The other fields are still returned.
            investigationsModel.setMdate(formatDate(jsonObjectInvestigation.optString("CreatedDate")));

        }
        catch (Exception e)
        {

        }
        return investigationsModel;

    }
    private PrescriptionModel getModelPrescription(JSONObject jsonObjectPrescription) {

        PrescriptionModel prescriptionModel = new PrescriptionModel();

        prescriptionModel.setMedicationId(jsonObjectPrescription.optString("MedicationId"));
        prescriptionModel.setUserId(jsonObjectPrescription.optString("UserId"));
        prescriptionModel.setMedicineName(jsonObjectPrescription.optString("MedicineName"));
        prescriptionModel.setIllness(jsonObjectPrescription.optString("Illness"));
        prescriptionModel.setMedicineForm(jsonObjectPrescription.optString("MedicineForm"));
        prescriptionModel.setMedicineStrength(jsonObjectPrescription.optString("MedicineStrength"));
        prescriptionModel.setMedicineTaking(jsonObjectPrescription.optString("MedicineTaking"));
        prescriptionModel.setQuantity(jsonObjectPrescription.optString("Quantity"));
        prescriptionModel.setMedicineWhen(jsonObjectPrescription.optString("MedicineWhen"));
        // Start and end dates are stored as received, with no conversion to dd/MM/yyyy.
        prescriptionModel.setStartDate(jsonObjectPrescription.optString("StartDate"));
        prescriptionModel.setEndDate(jsonObjectPrescription.optString("EndDate"));
        prescriptionModel.setLongTerm(jsonObjectPrescription.optString("LongTerm"));
        prescriptionModel.setGeneralInstruction(jsonObjectPrescription.optString("GeneralInstruction"));
        prescriptionModel.setMedicineStrengthForm(jsonObjectPrescription.optString("MedicineStrengthForm"));
        prescriptionModel.setQuantityForm(jsonObjectPrescription.optString("QuantityForm"));

        return prescriptionModel;

    }


}
