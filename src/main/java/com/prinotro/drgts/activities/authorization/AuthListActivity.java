/*
 * Lists the signed-up user's authorizations and opens the form to add a new one. Each onResume
 * checks connectivity and, when online, getAuthList requests the list for the stored sign-up user
 * id through InternetManager. The success callback turns each JSON array element into an
 * AuthorizationModel with setModel, then setAdapter binds the list to the ListView through
 * AuthListAdapter. Because the fetch runs in onResume, returning from AuthorizationFormActivity
 * reloads the list.
 */
package com.prinotro.drgts.activities.authorization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.adapters.AuthListAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.AuthorizationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthListActivity extends AppCompatActivity implements APIConstants {

    private Activity mActivity;
    private ListView lstDrugs;
    private InternetManager internetManager;
    /**
     * Replaced with a fresh list on each successful response, so repeated resumes never accumulate
     * entries.
     */
    private ArrayList<AuthorizationModel> authorizationModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies the lstDrugs list view and the custom_header_title_text view used
        // below.
        setContentView(R.layout.act_formularylist);
        mActivity=this;
        initialiseUI();
        setActionBar();


    }

    private void initialiseUI() {

        lstDrugs=(ListView)findViewById(R.id.lstDrugs);
        TextView mTitleTextView=(TextView)findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.authorization));
    }

    public void setActionBar(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header,null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_insurance));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);

        // The right header image is made visible here and turned into the add button that opens
        // AuthorizationFormActivity.
        imgViewRight.setVisibility(View.VISIBLE);
        imgViewRight.setBackgroundResource(R.drawable.add);
        imgViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent=new Intent(AuthListActivity.this, AuthorizationFormActivity.class);
                startActivity(mIntent);
            }
        });
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before finishing, so it does not stay open over the
                // previous screen.
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Sends the stored sign-up user id as the PatientRecordId query parameter. A successful body
     * must be a JSON array of authorization records.
     */
    private void getAuthList() {
        System.out.println("26102016 signupId::"+ PrefernceManager.getSignUpUserId(mActivity));
        internetManager = new InternetManager("https://gtsapi.example/api/PokitDok/AuthorizationList?PatientRecordId="+ PrefernceManager.getSignUpUserId(mActivity));
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {

                // A new list is made before parsing, so an empty or broken response never shows
                // rows from an earlier load.
                authorizationModelArrayList=new ArrayList<AuthorizationModel>();

                System.out.println("26102016 AuthResponse::"+successResponse);
                try {
                        JSONArray jsonArray=new JSONArray(successResponse);
                        // For an empty array the no-records toast appears, and setAdapter still
                        // runs with the empty list, clearing rows from an earlier load.
                        if(jsonArray.length()>0)
                        {
                            for(int i=0;i<jsonArray.length();i++){

                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                authorizationModelArrayList.add(setModel(jsonObject));

                            }
                        }

                        else
                        {
                            Utils.showtoast(mActivity,getResources().getString(R.string.norecords));
                        }
                    /**
                     * Set Adapter
                     */
                    setAdapter();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    /**
     * Top-level AuthorizationId, CreatedDate and Status are optional. The nested "ResponseLog",
     * "Event", "delivery", "review", "patient", "provider" and "payer" objects, and the four
     * ResponseLog ids, are required. Note the capitalised "ResponseLog" and "Event" keys in this
     * list format. Any missing required key makes the method return null instead of a model.
     */
    private AuthorizationModel setModel(JSONObject jsonObject) {

        AuthorizationModel authorizationModel;
        try {

            authorizationModel=new AuthorizationModel();
            authorizationModel.setAuthId(jsonObject.optString("AuthorizationId"));
            authorizationModel.setAuthCreatedDate(jsonObject.optString("CreatedDate"));
            // Kept as the raw string; AuthDetailActivity shows "Pending" only for "false".
            authorizationModel.setAuthStatus(jsonObject.optString("Status"));
            JSONObject responseLog=jsonObject.getJSONObject("ResponseLog");
            String clientId=responseLog.getString("client_id");
            String correlationId=responseLog.getString("correlation_id");
            String companyId=responseLog.getString("originating_company_id");
            String tradingPartnerId=responseLog.getString("trading_partner_id");

            authorizationModel.setClientId(clientId);
            authorizationModel.setCorrelationId(correlationId);
            authorizationModel.setCompanyId(companyId);
            authorizationModel.setTradingPartnerId(tradingPartnerId);
            JSONObject eventObject=responseLog.getJSONObject("Event");
            authorizationModel.setEventcategory(eventObject.optString("category"));
            authorizationModel.setEventCertificationType(eventObject.optString("certification_type"));
            authorizationModel.setEventServiceType(eventObject.optString("type"));
            authorizationModel.setEventPOS(eventObject.optString("place_of_service"));
            JSONObject deliveryObject=eventObject.getJSONObject("delivery");
            authorizationModel.setDelivertQty(deliveryObject.optString("quantity"));
            authorizationModel.setDelivertQtyQualifier(deliveryObject.optString("quantity_qualifier"));
            JSONObject reviewObject=eventObject.getJSONObject("review");
            authorizationModel.setReviewCertificationAction(reviewObject.optString("certification_action"));
            // Kept as the raw string; AuthDetailActivity shows "No" only for "false".
            authorizationModel.setSecondOpinion(reviewObject.optString("second_surgical_opinion_required"));
            JSONObject patientObject=responseLog.getJSONObject("patient");
            authorizationModel.setPatientId(patientObject.optString("id"));
            authorizationModel.setPatientFName(patientObject.optString("first_name"));
            authorizationModel.setPatientLName(patientObject.optString("last_name"));
            authorizationModel.setPatientBirthDate(patientObject.optString("birth_date"));
            JSONObject providerObject=responseLog.getJSONObject("provider");
            authorizationModel.setProviderFName(providerObject.optString("first_name"));
            authorizationModel.setProviderLName(providerObject.optString("last_name"));
            authorizationModel.setProviderNPI(providerObject.optString("npi"));
            JSONObject payer=responseLog.getJSONObject("payer");
            // The payer's organization name goes into the provider org-name field, which the
            // detail screen shows as txtOrgName.
            authorizationModel.setProviderOrgName(payer.optString("organization_name"));
        }catch (Exception e){
            // Any parse failure is logged, and null is returned for this element.
            authorizationModel=null;
            e.printStackTrace();
        }
        return authorizationModel;
    }

    private void setAdapter(){

        // A new adapter is bound on every load instead of updating the old one.
        AuthListAdapter authListAdapter=new AuthListAdapter(mActivity,authorizationModelArrayList);
        lstDrugs.setAdapter(authListAdapter);
    }

    /**
     * onResume runs on first display and again after returning from the form or detail screens, so
     * the list refreshes each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(Utils.checkInternetConnection(mActivity)){
            getAuthList();
        }
        else {
            // When offline, only the toast is shown, and any rows already in the list stay as they
            // are.
            Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();

        }
    }
}
