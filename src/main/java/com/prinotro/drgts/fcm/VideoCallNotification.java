/*
 * Runs the answering side of an unscheduled video call. onCreate reads the stored OpenTokId and
 * calls getSessionIds, whose reply supplies the session id and token. Connecting leads to
 * onConnected, which publishes this device's camera and microphone; onStreamReceived then shows
 * the caller's stream and the media controls. The stop button and the back key both go to
 * stopCall, which disconnects and tells the server before the screen closes. mSession and
 * mPublisher are set by these callbacks and cleared in onDisconnected, so stopCall must cope with
 * mSession being null.
 */
package com.prinotro.drgts.fcm;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;

import org.json.JSONObject;

/**
 * Answers a colleague's call: the session id stored from the call push (OpenTokId) is exchanged
 * for the session and token with GetNonScheduledIds, the call is joined, and the stop control
 * hangs up with StopNonScheduledCall.
 */
public class VideoCallNotification extends AppCompatActivity implements Session.SessionListener,
        PublisherKit.PublisherListener, APIConstants, JsonTagConstants {

    /**
     * Kept so the anonymous listeners have a context, since `this` inside them is the listener.
     */
    private Activity mActivity;
    /**
     * Null until the ids reply arrives and null again after onDisconnected; stopCall can run in
     * either state.
     */
    private Session mSession;
    private Publisher mPublisher;
    /**
     * publisherView holds this device's own video and subscriberView the other side's.
     */
    private FrameLayout publisherView, subscriberView;
    /**
     * Stays visible until the first remote stream arrives.
     */
    private ProgressBar mLoadingSub;
    /**
     * Hidden in the layout until a remote stream is playing.
     */
    private RelativeLayout relMediaIcons;
    /**
     * Read once in onCreate and sent in both the ids request and the stop request.
     */
    private String openTokId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livesession_video);
        mActivity = this;
        publisherView = (FrameLayout) findViewById(R.id.publisher_container);
        subscriberView = (FrameLayout) findViewById(R.id.subscriber_container);
        mLoadingSub = (ProgressBar) findViewById(R.id.loadingSpinner);
        relMediaIcons = (RelativeLayout) findViewById(R.id.relMediaIcons);
        ((TextView) findViewById(R.id.custom_header_title_text)).setText(getResources().getString(R.string.livesession_title));
        findViewById(R.id.btnStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCall();
            }
        });
        // Trimmed so that stray whitespace around the stored value does not end up in the query
        // strings of either request.
        openTokId = PrefernceManager.getaData(mActivity, "OpenTokId").trim();
        getSessionIds();
    }

    private void getSessionIds() {
        // The stored id goes straight into the query string; its reply must carry both the session
        // id and the token.
        InternetManager manager = new InternetManager("https://api.clinic.example/api/Doctor/GetNonScheduledIds?OpenTokDoctorId=" + openTokId);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    // The second argument is the OpenTok API key, taken from
                    // PrefernceManager.getTockbox.
                    mSession = new Session(mActivity, PrefernceManager.getTockbox(mActivity), jsonObject.getString(JSON_LIVE_SESSION_SESSION_ID));
                    // The listener is attached before connect so the onConnected callback cannot
                    // be missed.
                    mSession.setSessionListener(VideoCallNotification.this);
                    mSession.connect(jsonObject.getString(JSON_LIVE_SESSION_TOKEN_ID));
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.session_expired), Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // A failed request leaves no session, so the screen simply closes.
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    private void stopCall() {
        // The disconnect is skipped when no session exists yet, for example if back is pressed
        // before the ids reply, but the stop request is still sent.
        if (mSession != null) {
            mSession.disconnect();
        }
        InternetManager manager = new InternetManager("https://api.clinic.example/api/Doctor/StopNonScheduledCall?OpenTokDoctorId=" + openTokId);
        // The same id goes both in the query string and as the one POST field.
        manager.getResponsePOST(mActivity, new String[]{"OpenTokDoctorId"}, new String[]{openTokId}, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.video_appoinment_end), Toast.LENGTH_LONG).show();
                // Both outcomes close the screen; only the toast text differs.
                finish();
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * super is not called, so the back key closes the screen only through stopCall's callbacks.
     */
    @Override
    public void onBackPressed() {
        stopCall();
    }

    @Override
    public void onConnected(Session session) {
        // The publisher is created only after the connection succeeds, because publish needs a
        // connected session.
        mPublisher = new Publisher(this);
        mPublisher.setPublisherListener(this);
        publisherView.addView(mPublisher.getView());
        session.publish(mPublisher);
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Each received stream adds another subscriber view to the same container; they are
        // removed only when a stream drops or the session disconnects.
        Subscriber subscriber = new Subscriber(this, stream);
        subscriberView.addView(subscriber.getView());
        session.subscribe(subscriber);
        // The spinner is hidden and the controls are shown only once there is someone to see.
        mLoadingSub.setVisibility(View.GONE);
        relMediaIcons.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDisconnected(Session session) {
        // Clearing the references here means a later stopCall skips the disconnect.
        publisherView.removeAllViews();
        subscriberView.removeAllViews();
        mPublisher = null;
        mSession = null;
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // All subscriber views are removed, not only the one whose stream dropped.
        subscriberView.removeAllViews();
    }

    @Override
    public void onError(Session session, OpentokError error) {
        // Session errors are only logged; the screen stays open.
        Log.i("SessionListener", "SessionListener error: " + error.getMessage());
    }

    @Override
    public void onStreamCreated(PublisherKit publisher, Stream stream) {
        Log.i("onStreamCreated", "own stream published");
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisher, Stream stream) {
        Log.i("onStreamDestroyed", "own stream ended");
    }

    @Override
    public void onError(PublisherKit publisher, OpentokError error) {
        // Publisher errors are likewise only logged and leave the call running.
        Log.i("PublisherListener", "PublisherListener error: " + error.getMessage());
    }
}
