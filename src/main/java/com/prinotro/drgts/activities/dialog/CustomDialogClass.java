/*
 * Confirms logout for the signed-in doctor. Yes sends a logout request carrying the stored doctor
 * ID and this device's ID when a connection is available, and otherwise shows a toast; every click
 * closes the dialog. A reply whose Message equals "Success" sets the stored status to "0", blanks
 * every stored profile, child, address, signature and doctor-ID field, opens the doctor login
 * screen and finishes the host activity. Other replies show an error toast, and failures are only
 * printed.
 */
package com.prinotro.drgts.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.doctors.DoctorsLoginActivity;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;

import org.json.JSONObject;

public class CustomDialogClass extends Dialog implements JsonTagConstants, APIConstants,View.OnClickListener {

    public Activity mActivity;
    public Dialog d;
    public Button yes, no;
    PrefernceManager manager;
    private String userId;

    public CustomDialogClass(Activity activity) {
        super(activity);
        this.mActivity = activity;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_exit);
        yes = (Button) findViewById(R.id.btn_yes);
        no = (Button) findViewById(R.id.btn_no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        // parseJSON calls setPreferences on this instance, so parseJSON must not run before
        // onCreate has created it.
        manager = new PrefernceManager();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                if (Utils.checkInternetConnection(mActivity)) {
                    // The request starts before the dialog closes. The callback uses only
                    // mActivity and manager, not the dialog's views, so dismissing does not cut it
                    // short.
                    getLogoutApi();
                    dismiss();
                }
                else {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
                    dismiss();
                }
                break;
            case R.id.btn_no:
                dismiss();
                break;
            default:
                break;
        }
        // This runs after every branch, so any click, including one from an unmatched ID, closes
        // the dialog.
        dismiss();
    }


    private void getLogoutApi() {
        String DeviceId = Utils.getDeviceID(mActivity);
        // The doctor ID is read from preferences at click time, and both IDs are concatenated
        // unencoded into the query string.
        InternetManager mInternetManager = new InternetManager("https://gtsapi.telemed.example/api/DoctorLogin/LogOut" + "?" + "DoctorId" + "=" + PrefernceManager.getDoctorID(mActivity) + "&" + "DeviceId=" + DeviceId);
        String[] keys = {""};
        String[] values = {""};
        mInternetManager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("07122015: AppLaunch Response:" + successResponse);
                try {
                    // A body that is not valid JSON only prints the exception, so no stored data
                    // is cleared and the user stays signed in.
                    JSONObject jsonObject = new JSONObject(successResponse);
                    CustomDialogClass.this.parseJSON(jsonObject);
                } catch (Exception e) {
                    System.out.println("09122015: Exception e" + e.toString());

                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                // A failure is only printed: no toast appears and the stored data stays as it was.
                System.out.println("09122015: AppLaunch Response:" + failureResponse);
            }
        });
    }


    public void parseJSON(JSONObject jsonObject) {

        // When called from getLogoutApi the object is never null, because the JSONObject
        // constructor either returns or throws.
        if (jsonObject != null) {
            String Status = jsonObject.optString("Message");
            System.out.println("07122015:Status" + Status);
            // A missing Message key yields an empty string, which takes the error branch.
            if (Status.equalsIgnoreCase("Success")) {
                // Writing "0" means the status check elsewhere, which opens the dashboard only for
                // "1", will send later launches to login.
                manager.setPreferences(mActivity, "status", "0");
                PrefernceManager.savedoctorAppType(mActivity, "");
                PrefernceManager.saveprofile_pref_fname(mActivity, "");
                PrefernceManager.saveprofile_pref_lname(mActivity, "");
                PrefernceManager.saveprofile_pref_Pic(mActivity, "");
                PrefernceManager.saveprofile_pref_email(mActivity, "");
                PrefernceManager.saveprofile_pref_mobile_number(mActivity, "");
                PrefernceManager.saveprofile_pref_patient_recno(mActivity, "");
                PrefernceManager.saveprofile_pref_dob(mActivity, "");
                PrefernceManager.saveprofile_pref_gender(mActivity, "");
                PrefernceManager.saveprofile_pref_height(mActivity, "");
                PrefernceManager.saveprofile_pref_weight(mActivity, "");
                PrefernceManager.saveprofile_pref_nric(mActivity, "");
                PrefernceManager.saveSignUpUserId(mActivity, "");
                PrefernceManager.saveChildDob(mActivity, "");
                PrefernceManager.saveChildName(mActivity, "");
                PrefernceManager.saveChildPic(mActivity, "");
                // The child date of birth is stored as a long, so it is reset to 0 rather than to
                // an empty string.
                PrefernceManager.saveChildDobasDate(mActivity, 0L);
                PrefernceManager.saveContactAddress(mActivity, "");
                PrefernceManager.saveStreetAddress(mActivity, "");
                PrefernceManager.saveCityAddress(mActivity, "");
                PrefernceManager.saveStateAddress(mActivity, "");
                PrefernceManager.saveZipAddress(mActivity, "");
                PrefernceManager.saveMobileAddress(mActivity, "");
                PrefernceManager.savesignature(mActivity, "");
                // The doctor ID is cleared last; a later logout request built from it would carry
                // an empty DoctorId.
                PrefernceManager.saveDoctorID(mActivity, "");

                Intent mIntent = new Intent(mActivity, DoctorsLoginActivity.class);
                mActivity.startActivity(mIntent);
                // Finishing the host after starting login stops the back button from returning to
                // the signed-in screen.
                mActivity.finish();
            } else {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
