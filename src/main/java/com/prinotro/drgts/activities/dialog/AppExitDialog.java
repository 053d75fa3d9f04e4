/*
 * Confirmation dialog that shows the message it was given. Either button dismisses it, and only
 * the yes button also finishes the activity passed to the constructor.
 */
package com.prinotro.drgts.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prinotro.drgts.R;

/**
 * Asks before leaving a screen: yes closes the screen, no keeps it.
 */
public class AppExitDialog extends Dialog implements View.OnClickListener {

	public Activity mActivity;
	private String message;

	public AppExitDialog(Activity activity, String message) {
		super(activity);
		this.mActivity = activity;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, because window features cannot be
		// requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_app_exit);
		((TextView) findViewById(R.id.txt_dia)).setText(message);
		findViewById(R.id.btn_yes).setOnClickListener(this);
		findViewById(R.id.btn_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first, for both buttons, closes the dialog window before its activity is
		// finished.
		dismiss();
		if (v.getId() == R.id.btn_yes) {
			mActivity.finish();
		}
	}
}
