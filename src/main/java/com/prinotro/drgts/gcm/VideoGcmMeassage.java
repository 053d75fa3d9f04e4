/*
 * Shows a call prompt with accept and decline image buttons. It is driven by the intent that
 * started it and by values kept through PrefernceManager. onCreate inflates the layout, binds the
 * two buttons and hides the action bar; getIntentDatas then reads the message and type extras and
 * wires the click handlers. Accepting checks the stored "call" flag: when it is "true" the user
 * goes to VideoCallNotification, otherwise to SplashActivity. Either way, the flag is reset to
 * "false", "videocall" is stored under the key "videocall", and the activity finishes.
 */
package com.prinotro.drgts.gcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.common.SplashActivity;
import com.prinotro.drgts.activities.dialog.NotifictionDialogClass;
import com.prinotro.drgts.fcm.VideoCallNotification;
import com.prinotro.drgts.manager.PrefernceManager;

public class VideoGcmMeassage extends ActionBarActivity {
    private ImageView imgCall, imgCancel;

    private String message, type;

    private Activity mActivity;

    private TextView gcm_tv_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcm_video);
        mActivity = this;
        // Both buttons must be bound before getIntentDatas runs, because that method attaches the
        // click listeners to them.
        imgCall = (ImageView)findViewById(R.id.buttonOk);
        imgCancel = (ImageView)findViewById(R.id.buttonCancel);

        getSupportActionBar().hide();
       getIntentDatas();
    }

    private void getIntentDatas(){
        message = getIntent().getStringExtra("message");
        type = getIntent().getStringExtra("type");


        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel declines the call: it clears the stored call flag and returns to SplashActivity.
                PrefernceManager.saveaData(mActivity,"call","false");
                mActivity.startActivity(new Intent(mActivity, SplashActivity.class));
                mActivity.finish();
            }
        });
        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact stored string "true" takes the VideoCallNotification path; any
                // other value falls through to the SplashActivity branch.
                if(PrefernceManager.getaData(mActivity, "call").equals("true")){
                    Intent i = new Intent(mActivity, VideoCallNotification.class);
                    mActivity.startActivity(i);
                    // Both branches end by storing "call" as "false" plus the "videocall" marker,
                    // so the only difference between them is which screen starts next.
                    PrefernceManager.saveaData(mActivity,"call","false");
                    PrefernceManager.saveaData(mActivity,"videocall","videocall");
                    mActivity.finish();
                }else {
                    PrefernceManager.saveaData(mActivity,"call","false");
                    mActivity.startActivity(new Intent(mActivity, SplashActivity.class));
                    PrefernceManager.saveaData(mActivity,"videocall","videocall");
                    mActivity.finish();
                }

            }
        });
    }
    private void showNotificationDialog(String message, String type) {
        // custom dialog
        NotifictionDialogClass notificationDialog = new NotifictionDialogClass(mActivity, message, type);
        notificationDialog.setCancelable(true);
        notificationDialog.show();

    }
}
