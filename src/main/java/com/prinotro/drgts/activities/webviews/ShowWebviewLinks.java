/*
 * Shows a web page inside the app, using the url and title passed in the launching intent.
 * onCreate reads the extras, installs a custom action bar whose back image finishes the activity,
 * then sets up the WebView and starts the load. A nested WebViewClient keeps followed links inside
 * the same WebView and drives a progress bar, shown when a page starts and hidden when it
 * finishes.
 */
package com.prinotro.drgts.activities.webviews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinotro.drgts.R;

public class ShowWebviewLinks extends AppCompatActivity {
    private ImageView mBackButton;
    private String mTitle, url;
    private WebView wv1;
    private Activity mActivity;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_homebanner_links);

        mActivity = this;

        // Extras must be read before initialiseUI, which puts mTitle in the header and loads url;
        // calling it first would see both fields still null.
        getIntentExtras();
        setActionBar();
        initialiseUI();
    }


    /**
     * Retrieve the intent parameters.
     */
    private void getIntentExtras() {
        mTitle = getIntent().getStringExtra("mTitle");
        url = getIntent().getStringExtra("url");

    }

    /**
     * Initialise ui.
     */
    private void initialiseUI() {

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        // The page title goes in the layout's own header view, while the action bar set up earlier
        // shows the app name.
        mTitleTextView.setText(mTitle);


        wv1 = (WebView) findViewById(R.id.webView);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        wv1.setWebViewClient(new MyBrowser());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv1.loadUrl(url);
    }


    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation inside this WebView
            // instead of handing the url to another app.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {

            // Every page load, including links followed through the method above, shows the bar
            // again in onPageStarted and hides it here.
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);}
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

    }

    /**
     * Method to apply customized actionbar.
     */
    public void setActionBar() {

        // The default home and up controls are switched off, because the custom header's back
        // image handles going back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View mCustomView = LayoutInflater.from(this).inflate(
                R.layout.custom_header, null);

        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.app_name1));
        ImageView imgView = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

}
