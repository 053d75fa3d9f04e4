/*
 * Shows a splash screen for three seconds on a background thread, then opens the dashboard if the
 * saved "status" preference is "1" and the doctors' login screen otherwise, and finishes.
 * Meanwhile it counts launches and defaults the language to en-us. When a connection is available
 * it also starts the FCM instance id service and fetches the OpenTok API key into preferences. A
 * local receiver for "registrationComplete" is registered in onResume and unregistered in onPause,
 * and the static saveToken relies on the context field set in onCreate.
 */
package com.prinotro.drgts.activities.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.doctors.DoctorsLoginActivity;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.fcm.MyAndroidFirebaseInstanceIdService;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;

import org.json.JSONObject;

public class SplashActivity extends Activity implements APIConstants,JsonTagConstants {
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private Activity mActivity;
    private static final String TAG = "SplashActivity";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Static so the static saveToken can write preferences; it is null until a SplashActivity has
     * run onCreate.
     */
    private static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mActivity = this;
        context = this;
        try {
            // Settings.Global.getInt without a default throws when the setting is absent, hence
            // the surrounding try.
            boolean isAutoTimeon = (Settings.Global.getInt(context.getContentResolver(),Settings.Global.AUTO_TIME) == 1) ? true : false;
        }catch(Exception e){

        }



        // Sleeps three seconds, then picks the next screen from the "status" preference; if
        // anything in the block throws, the catch ends the thread without opening a screen.
        Thread background = new Thread() {
            public void run() {
                try {
                    sleep(3000);
                    String status = PrefernceManager.getPreferences(SplashActivity.this, "status");
                    Log.d("status", status);
                    if (status.equals("1")) {
                        Intent i = new Intent(SplashActivity.this, DashBoardActivity.class);

                        startActivity(i);
                    } else {
                        Intent i = new Intent(SplashActivity.this, DoctorsLoginActivity.class);

                        startActivity(i);
                    }
                    finish();

                } catch (Exception e) {

                }
            }
        };
        background.start();

        // The launch counter goes up by one on every onCreate.
        PrefernceManager.saveFirstTimeLaunch(mActivity, PrefernceManager.getfirstTimeLaunch(mActivity) + 1);
        // en-us is written only when no language has been saved yet.
        if(PrefernceManager.getLanguage(mActivity).equals("")){
            PrefernceManager.saveLanguage(mActivity, "en-us");
        }
        if (Utils.checkInternetConnection(mActivity)) {
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reads the sentTokenToServer flag from the default shared preferences and
                    // only logs it.
                    boolean sentToken = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false);
                    if(sentToken){
                        System.out.println("05012015:sentToken"+sentToken);
                    }
                }
            };

            // Start the FCM instance id service.
            Intent intent = new Intent(mActivity, MyAndroidFirebaseInstanceIdService.class);
            startService(intent);

            Opentoksettings();


        }else{
            System.out.println("07122015: Not firstTimeLaunch Response:");
        }



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register mRegistrationBroadcastReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        // Unregister mRegistrationBroadcastReceiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Returns true when Google Play services are available. Otherwise it shows the resolution
     * dialog with request code 9000 if the user can fix the error, or finishes on an unsupported
     * device, and returns false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if(apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Static entry point that stores an FCM token through the context captured in onCreate.
     */
    public static void saveToken(String token){
        PrefernceManager.save_gcm_tocken(context,token);
        System.out.println("25022016:::: "+token);
    }


    /**
     * A response without API_KEY makes getString throw, which the catch absorbs, so no key is
     * saved; a failed request shows a toast.
     */
    public void Opentoksettings(){
        InternetManager im = new InternetManager("https://api.clinic.example/api/Settings/Opentoksettings");

        im.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    System.out.println("07122015 Opentok API Response:" + successResponse);

                    JSONObject jsonObject = new JSONObject(successResponse);
                    String TOKBOX_APIKEY = jsonObject.getString("API_KEY");
                PrefernceManager.saveTockbox(mActivity, TOKBOX_APIKEY);

                } catch (Exception e){

                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
