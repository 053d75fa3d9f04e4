/*
 * Shows a notification message with Cancel and OK buttons. Cancel closes the dialog and finishes
 * the host activity. OK reads two preferences and picks a target. When the call flag is "true", it
 * opens the video call notification screen, resets the flag and finishes the host. Otherwise a
 * status of "1" opens the dashboard and any other status opens doctor login, and in both of these
 * cases the host keeps running.
 */
package com.prinotro.drgts.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.common.DashBoardActivity;
import com.prinotro.drgts.activities.doctors.DoctorsLoginActivity;
import com.prinotro.drgts.fcm.VideoCallNotification;
import com.prinotro.drgts.manager.PrefernceManager;

public class NotifictionDialogClass extends Dialog implements android.view.View.OnClickListener {

	public Activity mActivity;
	public Dialog d;
	String type, message;

	public NotifictionDialogClass(Activity activity,String message,String type) {
		super(activity);
		this.mActivity = activity;
		this.message = message;
		this.type = type;
	}
@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.notifiction_dialog);
		init();
	}

	private void init() {
		TextView t1 = (TextView) findViewById(R.id.textView1);
		t1.setText(message);
		Button cancel = (Button) findViewById(R.id.buttonCancel);
		Button buttonSet = (Button) findViewById(R.id.buttonOk);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View v) {
					dismiss();
					mActivity.finish();
				}
			});
		buttonSet.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					dismiss();
					// Both stored values are compared by calling equals on them, so each lookup
					// must return a non-null string.
					String status = PrefernceManager.getPreferences(mActivity, "status");
					Log.d("status", status);
					// A pending call takes priority over the signed-in status.
					if (PrefernceManager.getaData(mActivity, "call").equals("true")) {
						Intent i = new Intent(mActivity,VideoCallNotification.class);
						mActivity.startActivity(i);
						// Resetting the flag to "false" stops the next OK press from reopening the
						// call screen.
						PrefernceManager.saveaData(mActivity, "call", "false");
						mActivity.finish();
					}
					else if (status.equals("1")) {
						Intent i = new Intent(mActivity, DashBoardActivity.class);
						mActivity.startActivity(i);
					} else {
						Intent i = new Intent(mActivity,DoctorsLoginActivity.class);
						mActivity.startActivity(i);
					}
				}
			});
	}

	@Override
	public void onClick(android.view.View v) {
		dismiss();
	}

}
