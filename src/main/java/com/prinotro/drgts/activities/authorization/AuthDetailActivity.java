/*
 * Shows one authorization's details in read-only text fields, filled from one of two sources
 * chosen by the "intentFrom" extra. When the extra is "submitform", it parses the JSON response
 * stored by PrefernceManager.getAuthResponse. Otherwise it reads an AuthorizationModel passed as
 * the serializable "data" extra. onCreate inflates the layout and reads the extra, then
 * initialisUI binds every view and picks the source, and setActionBar installs a custom header
 * whose back image closes the screen.
 */
package com.prinotro.drgts.activities.authorization;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.models.AuthorizationModel;

import org.json.JSONObject;

public class AuthDetailActivity extends AppCompatActivity {

    /**
     * Holds this same activity, used as the Context for preference reads and toasts.
     */
    private Activity mActivity;
    private TextView mSubTitleTextiew;
    /**
     * Read from the launching intent in onCreate; initialisUI calls equals on it, so it must be
     * non-null by then.
     */
    private String intentFrom;

    /**
     * Raw JSON text from preferences; set only on the "submitform" path.
     */
    private String response;

    private TextView txtClientId,txtTradingId;
    private TextView txtFName,txtLName,txtBirthDate,txtID;
    private TextView txtOrgName,txtOrgId,txtCompany,txtCorrelation;
    private TextView txtPFName,txtPLName,txtNpi;
    private TextView txtCategory,txtPOS,txtDecReason,txtLabelDecReason,txtLabelStatus;
    private TextView txtCerAction,txtSecond,txtQtyQualifier,txtQty;
    private TextView txtCerType,txtSerType,txtStatus;

    /**
     * Set only on the non-"submitform" path, from the "data" extra.
     */
    private AuthorizationModel authorizationModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity=this;
        // The layout must be inflated before initialisUI, because every findViewById below looks
        // up a view in it.
        setContentView(R.layout.activity_authdetail);

        // getExtras() returns null when the intent carries no extras, so callers must always put
        // "intentFrom".
        intentFrom = getIntent().getExtras().getString("intentFrom");
        // initialisUI branches on intentFrom, so it has to run after the extra is read.
        initialisUI();
        setActionBar();
    }


    private void initialisUI() {

        mSubTitleTextiew=(TextView)findViewById(R.id.custom_header_title_text);
        mSubTitleTextiew.setText(getResources().getString(R.string.auth_detail));

        txtClientId=(TextView)findViewById(R.id.txtClientId);
        txtTradingId=(TextView)findViewById(R.id.txtTradingId);
        txtBirthDate=(TextView)findViewById(R.id.txtBirthDate);
        txtFName=(TextView)findViewById(R.id.txtFName);
        txtLName=(TextView)findViewById(R.id.txtLName);
        txtID=(TextView)findViewById(R.id.txtID);

        txtOrgName=(TextView)findViewById(R.id.txtOrgName);
        txtOrgId=(TextView)findViewById(R.id.txtOrgId);
        txtCompany=(TextView)findViewById(R.id.txtCompany);
        txtCorrelation=(TextView)findViewById(R.id.txtCorrelation);

        txtPFName=(TextView)findViewById(R.id.txtPFName);
        txtPLName=(TextView)findViewById(R.id.txtPLName);
        txtNpi=(TextView)findViewById(R.id.txtNpi);

        txtCategory=(TextView)findViewById(R.id.txtCategory);
        txtPOS=(TextView)findViewById(R.id.txtPOS);
        txtDecReason=(TextView)findViewById(R.id.txtDecReason);
        txtSecond=(TextView)findViewById(R.id.txtSecond);

        txtCerAction=(TextView)findViewById(R.id.txtCerAction);
        txtQtyQualifier=(TextView)findViewById(R.id.txtQtyQualifier);
        txtQty=(TextView)findViewById(R.id.txtQty);

        txtCerType=(TextView)findViewById(R.id.txtCerType);
        txtSerType=(TextView)findViewById(R.id.txtSerType);
        txtStatus=(TextView)findViewById(R.id.txtStatus);

        txtLabelStatus=(TextView)findViewById(R.id.txtLabelStatus);
        txtLabelDecReason=(TextView)findViewById(R.id.txtLabelDecReason);


        // Only an exact, case-sensitive "submitform" selects the stored JSON; any other value
        // falls through to the serialized model.
        if(intentFrom.equals("submitform")){

            response= PrefernceManager.getAuthResponse(mActivity);
            parseResponse();
        }
        else {

            // The cast requires the "data" extra to be an AuthorizationModel, as AuthListActivity
            // builds them.
            authorizationModel =(AuthorizationModel) getIntent().getSerializableExtra("data");
            setData();


        }

    }

    /**
     * Clears the default title and home controls so only the inflated custom header shows, and
     * wires its left image to finish the activity.
     */
    public void setActionBar(){
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header,null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_authorization));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);

        imgView.setBackgroundResource(R.drawable.back);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * getString and getJSONObject throw when a key is missing, while optString returns an empty
     * string. Any throw jumps to the catch, which logs and shows the error toast. Because every
     * field is read before any setText, a missing "patient" object leaves all fields blank. The
     * one exception is client_id, read last.
     */
    private void parseResponse() {

        try{

            JSONObject jsonObject=new JSONObject(response);
            // The nested objects "data", "patient", "payer", "provider", "event", "review" and
            // "delivery" are all required here; their inner fields are optional.
            JSONObject dataObject=jsonObject.getJSONObject("data");
            String correlationId=dataObject.getString("correlation_id");
            String companyId=dataObject.getString("originating_company_id");
            String tradingPartnerId=dataObject.getString("trading_partner_id");

            JSONObject patientObject=dataObject.getJSONObject("patient");
            String patientId=patientObject.optString("id");
            String patientFName=patientObject.optString("first_name");
            String patientLName=patientObject.optString("last_name");
            String patientDOB=patientObject.optString("birth_date");

            JSONObject payerObject=dataObject.getJSONObject("payer");
            String payId=payerObject.optString("id");
            String orgName=payerObject.optString("organization_name");

            JSONObject providerObject=dataObject.getJSONObject("provider");
            String fName=providerObject.optString("first_name");
            String lName=providerObject.optString("last_name");
            String npi=providerObject.optString("npi");

            JSONObject eventObject=dataObject.getJSONObject("event");
            String category=eventObject.optString("category");
            String cerType=eventObject.optString("certification_type");
            String serviceType=eventObject.optString("type");
            String POS=eventObject.optString("place_of_service");
            JSONObject reviewObject=eventObject.getJSONObject("review");
            String certAction=reviewObject.optString("certification_action");
            reviewObject.optString("certification_number");
            String secondOpinion=reviewObject.optString("second_surgical_opinion_required");
            JSONObject deliveryObject=eventObject.getJSONObject("delivery");
            String qtyQualifies=deliveryObject.optString("quantity_qualifier");
            String qty=deliveryObject.optString("quantity");

            // The view updates start only after all parsing above has succeeded.
            txtTradingId.setText(tradingPartnerId);
            txtBirthDate.setText(patientDOB);
            txtFName.setText(patientFName);
            txtLName.setText(patientLName);
            txtID.setText(patientId);

            txtOrgName.setText(orgName);
            txtOrgId.setText(payId);
            txtCompany.setText(companyId);
            txtCorrelation.setText(correlationId);

            txtPFName.setText(fName);
            txtPLName.setText(lName);
            txtNpi.setText(npi);

            txtCategory.setText(category);
            txtPOS.setText(POS);

            // This path has no decision reason, so the label is hidden and the value cleared.
            txtLabelDecReason.setVisibility(View.GONE);
            txtDecReason.setText("");
            // The raw JSON string is shown as is here, unlike setData, which turns it into Yes or
            // No.
            txtSecond.setText(secondOpinion);

            txtCerAction.setText(certAction);
            txtQtyQualifier.setText(qtyQualifies);
            txtQty.setText(qty);

            txtCerType.setText(cerType);
            txtSerType.setText(serviceType);

            // This path has no status value, so the status label is hidden and its text left
            // empty.
            txtLabelStatus.setVisibility(View.GONE);
            txtStatus.setText("");

            // client_id is read after the other fields are shown, so when it is missing every
            // other field stays filled, the client id stays blank and the toast still appears.
            String clientId=dataObject.getString("client_id");
            txtClientId.setText(clientId);

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(mActivity,getResources().getString(R.string.medicine_errormsg),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the model's getters into the views. getSecondOpinion and getAuthStatus have equals
     * called on them, so they must not return null.
     */
    private void setData() {

        txtClientId.setText(authorizationModel.getClientId());
        txtTradingId.setText(authorizationModel.getTradingPartnerId());
        txtBirthDate.setText(authorizationModel.getPatientBirthDate());
        txtFName.setText(authorizationModel.getPatientFName());
        txtLName.setText(authorizationModel.getPatientLName());
        txtID.setText(authorizationModel.getPatientId());
        // AuthListActivity fills this value from the payer's organization_name.
        txtOrgName.setText(authorizationModel.getProviderOrgName());

        txtCompany.setText(authorizationModel.getCompanyId());
        txtCorrelation.setText(authorizationModel.getCorrelationId());

        txtPFName.setText(authorizationModel.getProviderFName());
        txtPLName.setText(authorizationModel.getProviderLName());
        txtNpi.setText(authorizationModel.getProviderNPI());

        txtCategory.setText(authorizationModel.getEventcategory());
        txtPOS.setText(authorizationModel.getEventPOS());

        txtLabelDecReason.setVisibility(View.GONE);
        txtDecReason.setText("");

        // Only the exact string "false" gives "No"; "true", an empty string or any other text
        // gives "Yes".
        if(authorizationModel.getSecondOpinion().equals("false")){
            txtSecond.setText("No");
        }
        else {
            txtSecond.setText("Yes");
        }

        txtCerAction.setText(authorizationModel.getReviewCertificationAction());
        txtQtyQualifier.setText(authorizationModel.getDelivertQtyQualifier());
        txtQty.setText(authorizationModel.getDelivertQty());

        txtCerType.setText(authorizationModel.getEventCertificationType());
        txtSerType.setText(authorizationModel.getEventServiceType());

        // Same rule as above: only the string "false" shows "Pending", and every other value,
        // including an empty string, shows "Approved".
        if(authorizationModel.getAuthStatus().equals("false")){
            txtStatus.setText("Pending");
        }
        else {
            txtStatus.setText("Approved");
        }
    }
}
