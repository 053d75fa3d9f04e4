/*
 * Shows a message with a single OK button. Clicking OK, or a click routed to the dialog's own
 * listener, closes the dialog and then calls the static VideoCallActivity.doneAppointmentAPI. The
 * status string passed in is stored alongside the message.
 */
package com.prinotro.drgts.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.livesession.VideoCallActivity;
import com.prinotro.drgts.manager.DisplayManagerScale;

public class VideoTimerDialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity mActivity;
    String status;
    public Dialog d;
    TextView tvdialogue,tvheader;
    String message;

    public VideoTimerDialog(Activity activity, String message, String status) {
        super(activity);
        this.mActivity = activity;
        this.message = message;
        this.status=status;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deactived);
        init();
    }

    private void init() {
        new DisplayManagerScale(mActivity);
        tvdialogue = (TextView) findViewById(R.id.textView1);
        tvheader=(TextView)findViewById(R.id.tvheader);

        // The message is set once here, so it must be passed to the constructor before the dialog
        // is shown.
        tvdialogue.setText(message);

        Button buttonSet = (Button) findViewById(R.id.buttonOk);
        buttonSet.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
                // The call is static, so it runs without any reference to the activity instance or
                // to this dialog.
                VideoCallActivity.doneAppointmentAPI();


            }
        });
    }





    /**
     * The dialog's own listener takes the same path as the OK button.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        VideoCallActivity.doneAppointmentAPI();
    }

}
