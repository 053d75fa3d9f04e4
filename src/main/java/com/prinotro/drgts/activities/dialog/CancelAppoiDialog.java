/*
 * Asks the user to confirm cancelling the appointment whose ID is passed in. Confirming closes the
 * dialog and, when a connection is available, posts a cancel request that carries the ID in the
 * query string. A reply whose Message equals "Success" (any case) stores a cancel flag in
 * preferences, shows a confirmation toast and finishes the host activity. Any other reply, or a
 * request failure, shows an error toast instead.
 */
package com.prinotro.drgts.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;

import org.json.JSONObject;

public class CancelAppoiDialog extends Dialog implements View.OnClickListener,APIConstants,JsonTagConstants {
    public Activity mActivity;
    public Dialog d;
    String apptID;
    /**
     * The ID is stored as given and later appended unencoded to the request URL, so a null ID
     * would put the text "null" into the query.
     */
    public CancelAppoiDialog(Activity activity, String apptID) {
        super(activity);
        this.mActivity = activity;
        this.apptID=apptID;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must be kept.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_cancelapp);
        init();
    }
    private void init(){
        Button buttonSet = (Button)findViewById(R.id.btn_yes);
        buttonSet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing before the check closes the dialog in both branches; only a connected
                // device sends the request.
                dismiss();
                if(Utils.checkInternetConnection(mActivity)){
                    cancelAppointmentAPI();
                }else{
                    Toast.makeText(mActivity,mActivity.getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
                }
            }
        });
        Button buttonCancel = (Button)findViewById(R.id.btn_no);
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private void cancelAppointmentAPI(){
        InternetManager mInternetManager=new InternetManager("https://gtsapi.telemed.example/api/Appointment/DeleteAppoinment"+"?AppointmentId="+apptID);
        // Each parameter array holds one empty entry, because the appointment ID travels only in
        // the URL.
        String[] keys={""};
        String[] values={""};
        mInternetManager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("27112015:Cancel API Response::"+successResponse);

                try {
                    // If the body is not a JSON object this constructor throws, and the empty
                    // catch below skips every toast.
                    JSONObject mJsonObject=new JSONObject(successResponse);
                    // optString returns an empty string when Message is absent, so a missing key
                    // falls into the error branch; "SUCCESS" or "success" also count as success.
                    String message=mJsonObject.optString("Message");
                    if (message.equalsIgnoreCase("Success")){
                        // The flag is written before the activity finishes, so it outlives this
                        // screen in preferences.
                        PrefernceManager.saveaData(mActivity,"cancel","cancel");
                        Toast.makeText(mActivity,mActivity.getResources().getString(R.string.appoinment_success_cancellationmsg),Toast.LENGTH_LONG).show();
                        mActivity.finish();

                    }else{
                        Toast.makeText(mActivity,mActivity.getResources().getString(R.string.health_erroemsg),Toast.LENGTH_LONG).show();
                    }

                }catch (Exception e){

                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // Transport failures use a different message resource than a reply that is not a
                // success.
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.medicine_errormsg),Toast.LENGTH_LONG).show();
            }
        });
    }

}
