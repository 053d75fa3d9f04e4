/*
 * Displays the intake form web page for the signed-in user inside a WebView, under a custom action
 * bar. initialiseUI starts a frame-animated loading image, builds the page address from the stored
 * sign-up user id and loads it. MyBrowser keeps link navigation inside the same view, shows the
 * loading image while a page starts and hides it when the page finishes. When the form's success
 * page begins to load, the screen closes. mActivity is set in initialiseUI, which onCreate runs
 * before setActionBar reads it.
 */
package com.prinotro.drgts.activities.patients;

import android.app.Activity;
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

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;

public class InTakeFormActivity extends ActionBarActivity implements APIConstants {

    private WebView wv1;
    private String url;
    private ImageView img;
    String page;
    Activity mActivity;
    ProgressBar progressBar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intake);
        initialiseUI();
        setActionBar();
    }
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        // The title uses the first name saved in preferences, which PatientDetailActivity stores
        // after it loads the profile.
        mTitleTextView.setText(PrefernceManager.getpatient_pref_fname(mActivity) + "'s Dashboard");

        final ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView view1 = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);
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
     * @method declaration:initialize()
     * @description:initialize the UI components.
     */
    private void initialiseUI() {
        // Set first because the preference lookup below and the back button in setActionBar both
        // use it.
        mActivity = this;
        img = (ImageView) findViewById(R.id.imageView_progressbar_circle);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.intake));
        // The image's background must be an AnimationDrawable for this cast; the animation keeps
        // running while MyBrowser toggles its visibility.
        AnimationDrawable frameAnimation = (AnimationDrawable) img
                .getBackground();
        frameAnimation.start();
        // The form is tied to the user through the id query parameter read from preferences.
        url = "https://gtsapi.example//intakeform/index?id="+ PrefernceManager.getSignUpUserId(mActivity);
        wv1 = (WebView) findViewById(R.id.webView);
        wv1.setWebViewClient(new MyBrowser());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is switched on so that the form page's scripts can run inside the view.
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        img = (ImageView) findViewById(R.id.imageView_progressbar_circle);
        wv1.loadUrl(url);
    }

    /**
     * Keeps navigation inside the web view, toggles the loading indicator
     * and closes the screen once the intake form reports success.
     **/
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            img.setVisibility(View.GONE);
            super.onPageFinished(view, url);
            System.out.println(" "+url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            img.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
            // This is an exact string match: when the success page starts loading, the screen
            // closes without waiting for that page to render.
            if(url.equals("https://gtsapi.example//intakeform/IntakeSuccess")){
                finish();
            }

            System.out.println(favicon+" "+url);
        }

    }

}
