/*
 * Displays a pushed message by opening a cancelable NotifictionDialogClass dialog at launch, over
 * a plain layout whose action bar is hidden. onCreate must set mActivity before getIntentDatas,
 * because the dialog is built with that activity as its context.
 */
package com.prinotro.drgts.gcm;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.dialog.NotifictionDialogClass;

public class ViewGcmMessage extends ActionBarActivity {

    private Activity mActivity;

    private String message, type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gcm_show);

        mActivity = this;
        getSupportActionBar().hide();
        getIntentDatas();

    }

    private void getIntentDatas(){
        message = getIntent().getStringExtra("message");
        type = getIntent().getStringExtra("type");
        // The extras are passed to the dialog exactly as read, including null when the launching
        // intent lacks them.
        showNotificationDialog(message, type);
    }
    private void showNotificationDialog(String message, String type) {
        // custom dialog
        NotifictionDialogClass notificationDialog = new NotifictionDialogClass(mActivity, message, type);
        notificationDialog.setCancelable(true);
        notificationDialog.show();

    }}
