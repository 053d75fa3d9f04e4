/*
 * Handles doctor sign-in. The sign-in button checks connectivity and non-blank fields, then
 * doctorsLoginAPI shows a non-cancelable progress dialog, waits one second and POSTs the
 * credentials, the device id and the stored push token through InternetManager. On a "Success"
 * message, getModelValues turns the "data" object into a LoginModel, its fields are stored through
 * PrefernceManager, and the one-item list is handed to SignUpTermsandCondtions before this screen
 * finishes. Any other message is shown as a toast. Back press opens an exit dialog, and coming
 * back to this screen clears both fields.
 */
package com.prinotro.drgts.activities.doctors;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.dialog.AppExitDialog;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.LoginModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class DoctorsLoginActivity extends Activity implements APIConstants, JsonTagConstants {
    private Button sigin;
    /**
     * Reassigned by every getModelValues call, so it holds the most recently parsed login.
     */
    private LoginModel loginModel;
    private EditText username, password;
    private Activity mActivity;
    /**
     * Created in onCreate. Inside the delayed runnable a local InternetManager variable with the
     * same name shadows it.
     */
    PrefernceManager manager;
    ScrollView scrollView;
    boolean flag = true;
    /**
     * Rebuilt on each success response and filled with exactly one model, which is why every read
     * below uses index 0.
     */
    ArrayList<LoginModel> loginModelArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctors_login);
        mActivity = this;
        manager = new PrefernceManager();
        initialiseUI();
    }


    private void initialiseUI() {
        username = (EditText) findViewById(R.id.userName);
        password = (EditText) findViewById(R.id.password);
        sigin = (Button) findViewById(R.id.btnSubmit);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
            }
        });
        // Hides the keyboard on every touch event, including moves. Returning false leaves the
        // event unconsumed, so scrolling and touches on child views still work.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);

                return false;
            }
        });


        sigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the fields, so an offline device shows the common
                // error message even when the fields are empty.
                if (Utils.checkInternetConnection(mActivity)) {
                    // The trim applies only to this check, so whitespace-only input counts as
                    // empty. The values actually sent are read without trimming, so surrounding
                    // spaces reach the server.
                    if (username.getText().toString().trim().equals("") || password.getText().toString().trim().equals("")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.feedback_warningmsg), Toast.LENGTH_LONG).show();
                    } else {
                        flag = true;
                        doctorsLoginAPI();

                    }

                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }

            }
        });

    }


    /**
     * Shows the progress dialog and sends the request one second later. All outcomes (success,
     * server message, parse exception and network failure) dismiss the dialog, which matters
     * because the user cannot cancel it.
     */
    public void doctorsLoginAPI() {
        final Dialog pDialog = new Dialog(mActivity);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dailog_progress);
        ImageView progressImage = (ImageView) pDialog.findViewById(R.id.imageView_progressbar_circle);
        progressImage.setBackgroundResource(R.drawable.my_progress_indeterminate);
        AnimationDrawable frameAnimation = (AnimationDrawable) progressImage.getBackground();
        frameAnimation.start();
        // A transparent window background leaves only the animated progress image visible.
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.setCancelable(false);
        pDialog.show();
        // The Handler is created on the UI thread, so the runnable runs there after 1000 ms. The
        // text fields are read at that moment, so edits made during the delay are what gets sent.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                String gcm_tocken = PrefernceManager.getgcm_tocken(mActivity);
                final String UserName = username.getText().toString();
                final String Password = password.getText().toString();
                InternetManager manager = new InternetManager("https://api.example/api/DoctorLogin/DoctorLogin");
                // name and value are parallel arrays: entry i of each forms one POST parameter.
                // The login id and doctor id are sent blank, and DeviceName is fixed to "android".
                // Any added parameter needs a matching entry at the same index in both arrays.
                String[] name = new String[]{"DoctorLoginId", "DoctorId", "UserName", "Password", "DeviceId", "DeviceName", "DeviceToken"};
                String[] value = new String[]{"", "", UserName, Password, Utils.getDeviceID(mActivity), "android", gcm_tocken};
                manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String successResponse) {
                        flag = true;
                        System.out.println("08122015:API Response::" + successResponse);
                        loginModelArrayList = new ArrayList<LoginModel>();
                        JSONObject jsonObject;
                        try {
                            System.out.println("Try block:jsonArray" + successResponse.toString());
                            // Malformed JSON throws here and falls to the catch block, which
                            // dismisses the dialog without telling the user.
                            jsonObject = new JSONObject(successResponse);
                            String message = jsonObject.optString("Message");
                            // The comparison is exact and case-sensitive. Any other Message value,
                            // including an empty one when the key is absent, is shown as a toast.
                            if (message.equals("Success")) {
                                // getJSONObject throws when "data" is missing or is not an object,
                                // which also ends in the catch block.
                                JSONObject objects = jsonObject.getJSONObject("data");
                                loginModelArrayList.add(getModelValues(objects));

                                System.out.println("21022017 Device Id::" + Utils.getDeviceID(mActivity));
                                // These calls copy the single parsed login into preferences for
                                // later screens. The email is built from the user name plus a
                                // fixed domain, and the stored signature is reset to empty on
                                // every successful login.
                                PrefernceManager.saveaData(mActivity, "HospitalId", loginModelArrayList.get(0).getmHospitalId());
                                PrefernceManager.saveaData(mActivity, "CountryId", loginModelArrayList.get(0).getmCountryId());
                                PrefernceManager.saveprofile_pref_fname(mActivity, loginModelArrayList.get(0).getmUserName());
                                PrefernceManager.saveDoctorID(mActivity, loginModelArrayList.get(0).getmDoctorID());
                                PrefernceManager.saveprofile_pref_Pic(mActivity, loginModelArrayList.get(0).getmImage());
                                PrefernceManager.savedoctorAppType(mActivity, loginModelArrayList.get(0).getmAppointmentTypeId());
                                PrefernceManager.saveprofile_email(mActivity, loginModelArrayList.get(0).getmUserName() + "@mail.example");
                                PrefernceManager.saveprofile_fullname(mActivity, loginModelArrayList.get(0).getmFullName());
                                PrefernceManager.saveprofile_pref_provider(mActivity, loginModelArrayList.get(0).getmDoctorName());
                                PrefernceManager.saveprofile_pref_address(mActivity, loginModelArrayList.get(0).getmAddress());
                                PrefernceManager.saveaData(mActivity, "phonenumber", loginModelArrayList.get(0).getmPhoneNumber());
                                PrefernceManager.saveprofile_pref_license(mActivity, loginModelArrayList.get(0).getmLicenceNumber());
                                PrefernceManager.savesignature(mActivity, "");
                                System.out.println("image_testing" + loginModelArrayList.get(0).getmImage().toString());
                                // The dialog is dismissed before the next screen starts; the later
                                // dismiss calls in this method then find it already gone.
                                pDialog.dismiss();
                                if (loginModelArrayList.get(0).getmIsCheckedAgreement().equals("true")) {

                                    // ArrayList is Serializable, so the one-element list travels
                                    // in the Bundle under "model". finish removes the login screen
                                    // from the back stack.
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("model", loginModelArrayList);
                                    Intent mIntent = new Intent(mActivity, SignUpTermsandCondtions.class);
                                    mIntent.putExtras(bundle);
                                    startActivity(mIntent);
                                    finish();


                                } else {

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("model", loginModelArrayList);
                                    Intent mIntent = new Intent(mActivity, SignUpTermsandCondtions.class);
                                    mIntent.putExtras(bundle);
                                    startActivity(mIntent);
                                    finish();
                                }
                            } else {
                                Utils.showtoast(mActivity, message);
                                pDialog.dismiss();

                            }
                            System.out.println("08122015:jsonObject:" + jsonObject);
                            // Runs after both the success branch and the message branch, so the
                            // dialog is dismissed on every path that reaches this point.
                            pDialog.dismiss();

                        } catch (Exception e) {
                            System.out.println("Exception:" + e);
                            pDialog.dismiss();
                        }
                    }

                    @Override
                    public void responseFailure(String failureResponse) {
                        // Shows a fixed error resource; the failure text is ignored.
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    }
                });


            }
        }, 1000);


    }

    /**
     * optString returns "" for a missing key, and the text "null" for a JSON null. That makes
     * later string comparisons on these fields such as equals("true") safe from
     * NullPointerException.
     */
    private LoginModel getModelValues(JSONObject jsonObject) {
        loginModel = new LoginModel();

        loginModel.setmDoctorID(jsonObject.optString("DoctorId"));
        loginModel.setmHospitalId(jsonObject.optString("HospitalId"));
        loginModel.setmCountryId(jsonObject.optString("CountryId"));
        loginModel.setmDoctorName(jsonObject.optString("DoctorName"));
        loginModel.setmDescription(jsonObject.optString("Description"));
        loginModel.setmDepartmentId(jsonObject.optString("DepartmentId"));
        loginModel.setmDepartmentName(jsonObject.optString("DepartmentName"));
        loginModel.setmChildType(jsonObject.optString("ChildType"));
        loginModel.setmRating(jsonObject.optString("Rating"));
        loginModel.setmAppointmentType(jsonObject.optString("AppointmentType"));
        loginModel.setmAppointmentTypeId(jsonObject.optString("AppointmentTypeId"));
        loginModel.setmImage(jsonObject.optString("Image"));
        loginModel.setmDoctorLoginID(jsonObject.optString("DoctorLoginId"));
        loginModel.setmUserName(jsonObject.optString("UserName"));
        loginModel.setmFullName(jsonObject.optString("FullName"));
        loginModel.setmAddress(jsonObject.optString("Address"));
        loginModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
        loginModel.setmLicenceNumber(jsonObject.optString("LicenceNumber"));
        loginModel.setmIsCheckedAgreement(jsonObject.optString("IsCheckedAgreement"));
        return loginModel;

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so pressing back keeps the activity open and leaves
        // any exit to AppExitDialog.
        showExitDialog(mActivity.getResources().getString(R.string.exit_dialogue));
    }

    private void showExitDialog(String message) {
        AppExitDialog appExitDialog = new AppExitDialog(DoctorsLoginActivity.this, message);
        appExitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        appExitDialog.setCancelable(true);
        appExitDialog.show();

    }


    @Override
    protected void onRestart() {
        // onRestart runs when the user comes back after this screen was stopped, so previously
        // typed credentials are not left on screen.
        super.onRestart();
        username.setText("");
        password.setText("");

    }
}
