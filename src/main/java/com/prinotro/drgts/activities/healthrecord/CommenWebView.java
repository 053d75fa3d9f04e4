/*
 * Opens one URL from the launching intent in an embedded WebView, with the intent's title above it
 * and a progress bar while pages load. onCreate reads both extras before setActionBar and
 * initialiseUI run, and initialiseUI starts the first load. MyBrowser keeps every followed link
 * inside this WebView and shows or hides the progress bar as each page starts and finishes.
 */
package com.prinotro.drgts.activities.healthrecord;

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

/**
 * Shows one file of a test report (extra "url") in a WebView, under its file name (extra "mTitle").
 */
public class CommenWebView extends AppCompatActivity {
    /**
     * Both are read once from the intent in onCreate and are not changed afterwards.
     */
    private String mTitle, url;
    private WebView wv1;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homebanner_links);
        mTitle = getIntent().getStringExtra("mTitle");
        url = getIntent().getStringExtra("url");
        setActionBar();
        initialiseUI();
    }

    private void initialiseUI() {
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(mTitle);
        wv1 = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        wv1.setWebViewClient(new MyBrowser());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        // Built-in zoom controls let the user pinch or zoom into documents wider than the screen.
        wv1.getSettings().setBuiltInZoomControls(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv1.loadUrl(url);
    }

    /**
     * Loads every link the page navigates to in this same view and returns true, so the navigation
     * never goes to an external browser.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress bar is shown at each page start, including redirects and followed
            // links, and hidden again in onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

    /**
     * Fills the action bar with the custom header showing the health record title and a back image
     * that finishes this screen.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.health_record));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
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
