/*
 * Shows the terms-of-use agreement in a WebView with JavaScript enabled and sets the header title
 * from a string resource. onCreateView runs initialiseUI before getWebpageApi, because the latter
 * uses the WebView and progress bar found there. MyBrowser keeps followed links inside the WebView
 * and shows the progress bar from page start until page finish.
 */
package com.prinotro.drgts.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;

public class TermsFragment extends Fragment implements JsonTagConstants,APIConstants{
    private View mRootView;
    private FragmentActivity mActivity;
    private ProgressBar progressBar;
    private WebView wv1;
      private ImageView mBackButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_terms, container, false);

        mActivity = getActivity();
        initialiseUI();
        getWebpageApi();
        return mRootView;
    }

    private void initialiseUI() {
        wv1 =(WebView) mRootView
                .findViewById(R.id.webView);
        progressBar =(ProgressBar) mRootView
                .findViewById(R.id.progressBar);
        TextView mTitleTextView = (TextView) mRootView.findViewById(R.id.custom_header_title_text);

        mTitleTextView.setText(getResources().getString(R.string.home_termsofuse));
    }

    public void getWebpageApi() {

        String url ="https://service.example/home/Agreement?UserId=&UserType=1";
        // The client is set before loadUrl so the progress callbacks also fire for the first page.
        wv1.setWebViewClient(new MyBrowser());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv1.loadUrl(url);
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hidden once each page finishes, and shown again in onPageStarted for the next
            // navigation.
            progressBar.setVisibility(ProgressBar.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(ProgressBar.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }
    }
}
