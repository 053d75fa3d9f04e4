/*
 * Runs a live video appointment over the OpenTok Android SDK. onCreate reads the appointment model
 * from the intent and starts two requests: Opentoksettings stores the API key in preferences, and
 * joinSessionAppointmentAPI waits 20 seconds before asking the server to start the session. A
 * successful start returns a session id and token, and initializeSession connects with them. The
 * SDK callbacks then drive the call: onConnected publishes the camera, and onStreamReceived shows
 * each remote stream. The stop button, the back key and the static doneAppointmentAPI disconnect
 * the call, and stopSessionAPI reports the end to the server.
 */
package com.prinotro.drgts.activities.livesession;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.dialog.VideoTimerDialog;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.InternetManager.ResponseListener;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.AppoinmentModel;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Registers itself as the listener for the session, the publisher and each subscriber, so every
 * SDK callback below lands on this one instance on the UI thread.
 */
public class VideoCallActivity extends AppCompatActivity implements Session.SessionListener,
		PublisherKit.PublisherListener, SubscriberKit.SubscriberListener, SubscriberKit.VideoListener, APIConstants, JsonTagConstants {

	/**
	 * Created only in initializeSession and set back to null in onDisconnected, so each disconnect
	 * path checks it for null first.
	 */
	private Session mSession;
	/**
	 * Holds this device's own published streams; onDisconnected empties it.
	 */
	private ArrayList<Stream> mStreams;
	/**
	 * The most recently received remote subscriber; earlier ones keep playing but are no longer
	 * reachable through this field.
	 */
	private Subscriber mSubscriber;
	private Publisher mPublisher;
	private FrameLayout publisherView1;
	private FrameLayout subscriberView1;
	private ProgressBar mLoadingSub;
	/**
	 * The same object as this, kept so the anonymous listeners can use it as a Context without
	 * writing VideoCallActivity.this.
	 */
	private Activity mActivity;
	private static VideoCallActivity sActivity; // the running screen, for the static doneAppointmentAPI
	private ImageView stopButton;
	private RelativeLayout relMediaIcons;
	private ImageView ivCamera, ivMike, ivSpeaker;
	/**
	 * Boxed flags that start true, so the icons first show mic_on and speaker_on; each tap flips
	 * them.
	 */
	private Boolean SpeakerState = true;
	private Boolean MikeState = true;
	AppoinmentModel model;
	/**
	 * Filled from the start-session response just before initializeSession reads them.
	 */
	String SessionId, tokenID;
	/**
	 * Taken from the intent's model and placed in the start-session query string.
	 */
	private String ApptId, ApptType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("onCreate", "call to onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_livesession_video);
		// sActivity is overwritten by each newly created screen, so doneAppointmentAPI always acts
		// on the latest one.
		mActivity = sActivity = this;
		initialiseUI();
		setActionBar();
		try {
			getIntentData();
			// Neither request starts without a connection; the screen then stays on its loading
			// spinner with only a toast.
			if (Utils.checkInternetConnection(mActivity)) {
			Opentoksettings();
			joinSessionAppointmentAPI();} else {
				Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the serializable "model" extra; without extras, model, ApptId and ApptType all stay
	 * null.
	 */
	private void getIntentData() throws ParseException {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			model = (AppoinmentModel) bundle.getSerializable("model");
			ApptId = model.getId();
			ApptType = model.getmType();
			System.out.println("03122015: ApptId+ApptType" + ApptId + ApptType);
		}
	}

	/**
	 * Binds the layout views and wires the call controls; onCreate runs it before any session
	 * exists, so mStreams is ready before any callback.
	 */
	private void initialiseUI() {
		publisherView1 = (FrameLayout) findViewById(R.id.publisher_container); // initialise
																				// FrameLayout
																				// from
																				// XML
		subscriberView1 = (FrameLayout) findViewById(R.id.subscriber_container); // initialise
																					// FrameLayout
																					// from
																					// XML
		relMediaIcons = (RelativeLayout) findViewById(R.id.relMediaIcons);
		ivCamera = (ImageView) findViewById(R.id.btnCamera);
		ivMike = (ImageView) findViewById(R.id.btnMike);
		ivSpeaker = (ImageView) findViewById(R.id.btnSpeaker);
		mLoadingSub = (ProgressBar) findViewById(R.id.loadingSpinner);
		stopButton = (ImageView) findViewById(R.id.btnStop);
		// Disconnects a live session first, then reports the end of the appointment. finish() runs
		// whether or not the report could be sent.
		stopButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSession != null) mSession.disconnect();
				if (Utils.checkInternetConnection(mActivity)) {
				doneAppointmentAPI();
				Toast.makeText(mActivity, getResources().getString(R.string.video_appoinment_end),
						Toast.LENGTH_LONG).show();
				} else {
				Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
				}
				finish();
			}
		});
		final TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.livesession_title));
		// Must exist before onStreamCreated or onDisconnected can run, since both use it without a
		// null check.
		mStreams = new ArrayList<Stream>();
		// Syncs the icons with the initial flag values; with both flags true at start, the first
		// two branches run.
		if (MikeState == true) {
			System.out.println("01122015:MikeState" + MikeState);
			ivMike.setBackgroundResource(R.drawable.mic_on);
		} else if (MikeState == false) {
			System.out.println("01122015:MikeState" + MikeState);
			ivMike.setBackgroundResource(R.drawable.mic_off);
		}
		if (SpeakerState == true) {
			System.out.println("01122015:SpeakerState" + SpeakerState);
			ivSpeaker.setBackgroundResource(R.drawable.speaker_on);
		} else if (SpeakerState == false) {
			System.out.println("01122015:SpeakerState" + SpeakerState);
			ivSpeaker.setBackgroundResource(R.drawable.speaker_off);
		}

		// mPublisher exists only between onConnected and onDisconnected; outside that the toggles
		// only change their state and icon.
		ivCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPublisher != null) mPublisher.swapCamera();
			}
		});
		ivMike.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: a tap while connected turns MikeState from true to false, stops audio
				// publishing and shows mic_off; a second tap reverses all three.
				if (MikeState == true) {
					MikeState = false;
					System.out.println("01122015:onClick:NewMikeState" + String.valueOf(MikeState));
					if (mPublisher != null) mPublisher.setPublishAudio(false);
					ivMike.setBackgroundResource(R.drawable.mic_off);
				} else if (MikeState == false) {
					MikeState = true;
					System.out.println("01122015:onClick:NewMikeState" + String.valueOf(MikeState));
					if (mPublisher != null) mPublisher.setPublishAudio(true);
					ivMike.setBackgroundResource(R.drawable.mic_on);
				}
			}
		});
		ivSpeaker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts on mSubscriber, the subscriber of the remote party's stream that
				// onStreamReceived sets.
				if (SpeakerState == true) {
					SpeakerState = false;
					System.out.println("01122015:onClick:NewSpeakerState" + String.valueOf(SpeakerState));
					System.out.println("01122015:onClick:mSubscriber" + String.valueOf(mSubscriber));
					if (mSubscriber != null) mSubscriber.setSubscribeToAudio(false);
					ivSpeaker.setBackgroundResource(R.drawable.speaker_off);
				} else if (SpeakerState == false) {
					SpeakerState = true;
					System.out.println("01122015:onClick:NewSpeakerState" + String.valueOf(SpeakerState));
					System.out.println("01122015:onClick:mSubscriber" + String.valueOf(mSubscriber));
					if (mSubscriber != null) mSubscriber.setSubscribeToAudio(true);
					ivSpeaker.setBackgroundResource(R.drawable.speaker_on);
				}
			}
		});
	}

	/**
	 * Replaces the default action bar with the inflated custom header and hides the home and up
	 * affordances, so only the header's own back icon navigates.
	 */
	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		// This title belongs to the action bar header; initialiseUI sets a separate title view
		// inside the activity layout.
		mTitleTextView.setText(getResources().getString(R.string.more_appointments));
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		ImageView view = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
		imgView.setBackgroundResource(R.drawable.back);
		// The back icon leaves the screen as the back key does: onBackPressed disconnects mSession.
		imgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	/**
	 * Runs once the session connects: it schedules the time-over dialog and publishes the local
	 * camera.
	 */
	@Override
	public void onConnected(Session session) {
		Log.i("onConnected", "call to onConnected of the SessionListener");
		// Time over after 30 min (the screen timeout the Join sets): the dialog's OK ends the session.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// The check keeps the dialog from opening on a screen that was closed before the
				// 1,800,000 ms (30 × 60 × 1000) delay ended.
				if (!isFinishing() && !isDestroyed()) new VideoTimerDialog(mActivity, getResources().getString(R.string.video_time_over), "timeover").show();
			}
		}, 30 * 60 * 1000);

		// Create publisher and publish stream
		try {

			// Any exception while creating or publishing is only printed, which leaves the call
			// without a local stream.
			mPublisher = new Publisher(this);
			mPublisher.setPublisherListener(this);

			// The FILL style makes the renderer cover the whole container, cropping the video
			// rather than letterboxing it.
			mPublisher.getRenderer().setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
					BaseVideoRenderer.STYLE_VIDEO_FILL);
			publisherView1.addView(mPublisher.getView()); // Add publisher view
															// to FrameLayout
															// XML element
			session.publish(mPublisher);
			Log.i("Published", "Session Published");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStreamReceived(Session session, Stream stream) {
		Log.i("onStreamReceived", "call to onStreamReceived");
		try {

			// Each remote stream gets its own subscriber view in subscriberView1; the latest is
			// mSubscriber, which the speaker toggle mutes. The spinner hides and the media icons
			// show only once a remote stream arrives.
			Subscriber subscriber = new Subscriber(this, stream);
			mSubscriber = subscriber;
			subscriber.setVideoListener(this);
			subscriberView1.addView(subscriber.getView());
			// The view goes into the container before subscribing, so frames have somewhere to
			// render as soon as they arrive.
			session.subscribe(subscriber);
			mLoadingSub.setVisibility(View.GONE);
			relMediaIcons.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears all call state after a disconnect, so later toggles and disconnect calls see null and
	 * skip the SDK.
	 */
	@Override
	public void onDisconnected(Session session) {
		Log.i("onDisconnected", "call to onDisconnected of the SessionListener");

		// Perform procedures after publisher and / or subscriber
		// disconnect

		if (mPublisher != null) {
			publisherView1.removeView(mPublisher.getView());
		}

		if (mSubscriber != null) {
			subscriberView1.removeView(mSubscriber.getView());
		}

		// Nulling these fields is what makes the camera, mike and speaker controls fall back to
		// changing only their state and icon.
		mPublisher = null;
		mSubscriber = null;
		mStreams.clear();
		// Once mSession is null, the stop button, back key and doneAppointmentAPI skip
		// disconnect() and only go on with their own steps.
		mSession = null;
	}

	/**
	 * Subscribes to stream through mSession with video on, and sends events to the
	 * SubscriberListener methods instead of the VideoListener ones. It adds no view, and any
	 * failure, including a null mSession, is only printed.
	 */
	private void subscribeToStream(Stream stream) {
		try {

			mSubscriber = new Subscriber(this, stream);
			mSubscriber.setSubscribeToVideo(true);
			mSubscriber.setSubscriberListener(this);

			mSession.subscribe(mSubscriber);
			mSubscriber.getSubscribeToAudio();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only logs, so the dropped stream's view stays in subscriberView1 until onDisconnected
	 * removes the last subscriber's view.
	 */
	@Override
	public void onStreamDropped(Session session, Stream stream) {
		Log.i("onStreamDropped", "call to onStreamDropped of the SessionListener");
	}

	@Override
	public void onError(Session session, OpentokError error) {
		Log.i("SessionListener", "SessionListener error: " + error.getMessage());
	}

	@Override
	public void onStreamCreated(PublisherKit publisher, Stream stream) {

		Log.i("onStreamCreated", "call to onStreamCreated of the PublisherListener");
		// Called for this device's own published stream. It is only kept in mStreams: subscribing
		// to it would play the user's own audio back.
		mStreams.add(stream);

	}

	@Override
	public void onStreamDestroyed(PublisherKit publisher, Stream stream) {
		Log.i("onStreamDestroyed", "call to onStreamDestroyed of the PublisherListener");
	}

	@Override
	public void onError(PublisherKit publisher, OpentokError error) {
		Log.i("PublisherListener", "PublisherListener error: " + error.getMessage());
	}

	@Override
	public void onConnected(SubscriberKit subscriber) {
		Log.i("onConnected", "call to onConnected of the SubscriberListener");
	}

	@Override
	public void onDisconnected(SubscriberKit subscriber) {
		Log.i("onDisconnected", "call to onDisconnected of the SubscriberListener");
	}

	@Override
	public void onError(SubscriberKit subscriber, OpentokError error) {
		Log.i("SubscriberListener", "SubscriberListener error: " + error.getMessage());
	}

	@Override
	public void onVideoDataReceived(SubscriberKit subscriber) {
		Log.i("onVideoDataReceived", "call to onVideoDataReceived of the VideoListener");
	}

	@Override
	public void onVideoDisabled(SubscriberKit subscriber, String reason) {
		Log.i("onVideoDisabled", "call to onVideoDisabled of the VideoListener");
	}

	@Override
	public void onVideoEnabled(SubscriberKit subscriber, String reason) {
		Log.i("onVideoEnabled", "call to onVideoEnabled of the VideoListener");
	}

	@Override
	public void onVideoDisableWarning(SubscriberKit subscriber) {
		Log.i("onVideoDisableWarning", "call to onVideoDisableWarning of the VideoListener");
	}

	@Override
	public void onVideoDisableWarningLifted(SubscriberKit subscriber) {
		Log.i("onVideoDisableWarning", "call to onVideoDisableWarning of the VideoListener");

	}

	/**
	 * Reads the API key that Opentoksettings saved, together with SessionId and tokenID; connect()
	 * is asynchronous, and onConnected or onError follows.
	 */
	public void initializeSession() {

		mSession = new Session(this, PrefernceManager.getTockbox(mActivity), SessionId);
		mSession.setSessionListener(this);
		mSession.connect(tokenID);

	}

	/**
	 * Shows a non-cancelable animated progress dialog, then after the delay posts the
	 * start-session request.
	 */
	private void joinSessionAppointmentAPI() {
		final Dialog pDialog = new Dialog(mActivity);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.dailog_progress);
		ImageView progressImage = (ImageView) pDialog.findViewById(R.id.imageView_progressbar_circle);
		progressImage.setBackgroundResource(R.drawable.my_progress_indeterminate);
		AnimationDrawable frameAnimation = (AnimationDrawable) progressImage.getBackground();
		frameAnimation.start();
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pDialog.setCancelable(false);
		pDialog.show();
		final Handler handler = new Handler();
		final Runnable launchOFF = new Runnable() {
			public void run() {
				// isDestroyed stops the request from running for a screen that is already gone.
				if (isDestroyed()) return; // the screen went away during the delay
				final InternetManager Manager = new InternetManager(
						"https://api.clinic.example/api/DoctorLogin/Start_Session?AppointmentId=" + ApptId + "&Type="
						+ ApptType);
				// The id and type travel in the query string; these form fields are sent with
				// empty values.
				String[] name = { "AppointmentId", "Type" };
				String[] value = { "", "" };
					Manager.getResponsePOST(mActivity, name, value, new ResponseListener() {

						@Override
						public void responseSuccess(String successResponse) {
							System.out.println("27112015:JoinSession API Response received");
							try {
								JSONObject jsonObject = new JSONObject(successResponse);
								// optString gives an empty string when "Message" is absent, so a
								// missing field counts as not success.
								if (jsonObject.optString("Message")

										.equalsIgnoreCase("Success")) {
									// getString throws if either key is missing; the catch below
									// then skips initializeSession and the toast.
									SessionId = jsonObject.getString("SessionId");
									tokenID = jsonObject.getString("TokenId");
									initializeSession();
									Toast.makeText(mActivity,
											getResources().getString(R.string.video_appoinment_started),
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(mActivity,
											getResources().getString(R.string.video_appoinment_stop),
											Toast.LENGTH_LONG).show();
								}
								// Only the parsed-response path dismisses the dialog; on failure
								// the whole screen finishes instead.
								pDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void responseFailure(String failureResponse) {
							Toast.makeText(mActivity, getResources().getString(R.string.session_expired),
									Toast.LENGTH_LONG).show();
							finish();
						}
					});

			}
		};
		// This wait is also the only gap between the settings request in onCreate and
		// initializeSession reading the key it stores.
		handler.postDelayed(launchOFF, 2 * 10 * 1000);// 20 second delay
	}

	/**
	 * Fetches the OpenTok API key with a GET request and stores it where initializeSession reads
	 * it. A response without "API_KEY" is swallowed, so no new key is saved.
	 */
	public void Opentoksettings() {
		String url = "https://api.clinic.example/api/Settings/Opentoksettings";
		final InternetManager manager = new InternetManager(url);
			manager.getResponse(mActivity, new ResponseListener() {

				@Override
				public void responseSuccess(String successResponse) {
					try {
						System.out.println("07122015 Opentok API Response received");
						JSONObject jobj = new JSONObject(successResponse);
						String tockboxKey = jobj.getString("API_KEY");
						PrefernceManager.saveTockbox(mActivity, tockboxKey);
					} catch (Exception e) {

					}
				}

				@Override
				public void responseFailure(String failureResponse) {
					Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg),
							Toast.LENGTH_SHORT).show();
				}
			});
	}

	/**
	 * Disconnects a live session before leaving, so the call does not outlive the screen.
	 */
	@Override
	public void onBackPressed() {

		if (mSession != null) {
			mSession.disconnect();
		}
		finish();
		super.onBackPressed();

	}
	
	
	/**
	 * Static entry point that works on the screen stored in sActivity. It disconnects a live
	 * session, then reports the end of the appointment.
	 */
	public static void doneAppointmentAPI() {
		if (sActivity.mSession != null) sActivity.mSession.disconnect();
		sActivity.stopSessionAPI();
	}

	/**
	 * Reports the end of the appointment with the model's id in the query string. On a "Success"
	 * message it finishes the screen. Any other message shows a toast and leaves the screen open,
	 * a request failure shows an error toast, and parse errors are ignored.
	 */
	private void stopSessionAPI() {

		final InternetManager Manager = new InternetManager(
				"https://api.clinic.example/api/DoctorLogin/StopVideoSessionbyDoctor?AppointmentId="
				+ model.getId());
		// The single empty name and value pair is the form body; the appointment id is sent only
		// in the URL.
		String[] name = { "" };
		String[] value = { "" };
			Manager.getResponsePOST(mActivity, name, value, new ResponseListener() {

				@Override
				public void responseSuccess(String successResponse) {
					System.out.println("27112015:Cancel API Response::" + successResponse);
					try {
						JSONObject jsonObject = new JSONObject(successResponse);
						if (jsonObject.optString("Message")

								.equalsIgnoreCase("Success")) {
							Toast.makeText(mActivity,
									getResources().getString(R.string.appoinment_success_completed),
									Toast.LENGTH_LONG).show();
							finish();
						} else {
							Toast.makeText(mActivity, getResources().getString(R.string.health_successmsg),
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {

					}
				}

				@Override
				public void responseFailure(String failureResponse) {
					Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg),
							Toast.LENGTH_LONG).show();
				}
			});
	}

}
