package com.prinotro.drgts.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.prinotro.drgts.activities.common.SplashActivity;

/**
 * Takes the push token that Firebase hands out and stores it, through SplashActivity.saveToken,
 * where the login screen reads it as its DeviceToken.
 */
public class MyAndroidFirebaseInstanceIdService extends FirebaseMessagingService {

    private static final String TAG = "MyAndroidFCMIIDService";

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        SplashActivity.saveToken(token);
    }
}
