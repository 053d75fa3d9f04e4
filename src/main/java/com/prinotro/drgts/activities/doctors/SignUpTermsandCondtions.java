/*
 * Shows the agreement page for the stored doctor ID in a WebView, with a frame-animated spinner
 * that is shown while a page loads and hidden when it finishes. When the WebView finishes loading
 * the agreement success page, MyBrowser calls getUserAgreementAPI, which posts the acceptance with
 * the device ID and IP address. On a "Success" message it stores status "1" and opens
 * DashBoardActivity; on any other message it shows a toast and closes. The system back key does
 * nothing here, and the header back icon is hidden.
 */
package com.prinotro.drgts.activities.doctors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.common.DashBoardActivity;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;

import org.json.JSONObject;

public class SignUpTermsandCondtions extends ActionBarActivity implements APIConstants {
	String page;
	/**
	 * Set in initialiseUI and used as the Context by the header listener, the WebView callbacks'
	 * API call and the response handlers.
	 */
	Activity mActivity;
	private String url;
	private WebView wv1;
	/**
	 * Spinner image whose visibility MyBrowser toggles on each page start and finish.
	 */
	private ImageView img;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intake);
		// Runs before setActionBar so that mActivity is assigned before any header listener can
		// use it.
		initialiseUI();
		setActionBar();
	}

	/**
	 * Setting Action Bar
	 */
	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		/* Setting Custom Header */
		View mCustomView = LayoutInflater.from(SignUpTermsandCondtions.this).inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.app_name1));

		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		ImageView view = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
		imgView.setBackgroundResource(R.drawable.back);
		// The icon is hidden, so its click listener below cannot be reached by tapping.
		imgView.setVisibility(View.GONE);

		/* Back Button (hidden) closes the screen */
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(mActivity);
				finish();
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	/**
	 * Initializing objects
	 */
	private void initialiseUI() {
		mActivity = this;
		page = getIntent().getStringExtra("page");
		img = (ImageView) findViewById(R.id.imageView_progressbar_circle);

		TextView mTitleTextView= (TextView)findViewById(R.id.custom_header_title_text) ;
		mTitleTextView.setText(getResources().getString(R.string.termsndagreement));

		// The layout must give this image an AnimationDrawable background; any other drawable
		// makes this cast throw a ClassCastException.
		AnimationDrawable frameAnimation = (AnimationDrawable) img
				.getBackground();
		frameAnimation.start();

		// The page address carries the stored doctor ID as UserId and a fixed UserType of 2.
		url = "https://api.service.example/home/Agreement?UserId="
				+ PrefernceManager.getDoctorID(mActivity) + "&UserType=2";
		wv1 = (WebView) findViewById(R.id.webView);

		wv1.setWebViewClient(new MyBrowser());

		wv1.getSettings().setLoadsImagesAutomatically(true);
		wv1.getSettings().setJavaScriptEnabled(true);
		wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// Load url
		wv1.loadUrl(url);
	}

	/**
	 * Back press is ignored on this screen
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Posts the user agreement acceptance
	 */
	public void getUserAgreementAPI() {
		// create internet instance and pass url
		if (Utils.checkInternetConnection(mActivity)) {
			// This code only runs when a connection is reported; offline, the method returns
			// without a request or a message.
			String DeviceId = "";
			String ipAddress = "";
			DeviceId = Utils.getDeviceID(mActivity);
			ipAddress = Utils.getDeviceIPAddress(mActivity);
			// calling post API
			InternetManager internetManager = new InternetManager(
					"https://api.service.example/api/Register/UserAgreement");
			// Keys and values are matched by index, so both arrays must stay the same length and
			// order; DeviceType is always sent as "1".
			String[] name = { "AppUserId", "DeviceType", "DeviceId",
					"IpAdrees" };
			String[] value = { PrefernceManager.getDoctorID(mActivity), "1",
					DeviceId, ipAddress };

			internetManager.getResponsePOST(mActivity, name, value,
					new InternetManager.ResponseListener() {
						@Override
						public void responseSuccess(String successResponse) {
							// Has the data successfully get from the server
							System.out.println("08122015:API Response::"
									+ successResponse);
							try {
								System.out.println("Try block:jsonArray"
										+ successResponse.toString());
								JSONObject mObject = new JSONObject(
										successResponse);
								// getString throws if "Message" is missing; the catch below only
								// logs this, so the user stays on the page with no feedback.
								if ((mObject.getString("Message"))
										.equals("Success")) {
									// Saves status "1" in preferences before the dashboard opens.
									PrefernceManager.setPreferences(mActivity,
											"status", "1");
									Intent mIntent = new Intent(mActivity,
											DashBoardActivity.class);
									startActivity(mIntent);
									finish();
								} else {
									Toast.makeText(
											mActivity,
											mActivity
													.getResources()
													.getString(
															R.string.vaccination_error_msg),
											Toast.LENGTH_LONG).show();
									finish();
								}
							} catch (Exception e) {
								System.out.println("Exception:" + e);
							}
						}

						@Override
						public void responseFailure(String failureResponse) {
							// Has the data failure get from the server
							Toast.makeText(
									mActivity,
									getResources().getString(
											R.string.medicine_errormsg),
									Toast.LENGTH_LONG).show();
						}

					});
		}

	}

	private class MyBrowser extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Loads every link in this same WebView and returns true, so the page is not handed to
			// another app and the callbacks below keep firing for it.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			img.setVisibility(View.GONE);
			super.onPageFinished(view, url);
			System.out.println(url + " 2122017");
			// Every time the success page finishes loading, another acceptance request is posted.
			if (url.equals("https://api.service.example/home/AgreementSuccess")) {
				getUserAgreementAPI();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			img.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
			System.out.println(url + " 2122017");
		}
	}
}
