/*
 * Shows an about-the-developer screen. onCreateView inflates the layout, initialiseUI binds the
 * views and sizes two sections, and then, when a connection is reported, getDeveloperApi reads a
 * cached JSON array from preferences rather than calling a server. The first element becomes a
 * model through getModelValues, and setDatas puts its name in the title, its short and long text
 * into a WebView as HTML, and its links behind the social icons, each of which opens
 * ShowWebviewLinks. MyBrowser keeps WebView navigation in place and hides the progress image once
 * a page finishes.
 */
package com.prinotro.drgts.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.webviews.ShowWebviewLinks;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.DisplayManagerScale;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.AboutDeveloperModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AboutDeveloper Screen
 */
public class AboutDeveloperFragment extends Fragment implements JsonTagConstants, APIConstants {


    private RelativeLayout mRelTop;
    private RelativeLayout mRelMid;
    private View mRootView;
    private FragmentActivity mActivity;
    private WebView aboutContent;
    private ImageView ivFb, ivTwitter, ivGplus, ivWeb;
    private TextView mTitle;
    private DisplayManagerScale mDisplayManager;
    int height, width;
    String[] contents;
    ArrayList<AboutDeveloperModel> abtDevpModelArrayList;
    AboutDeveloperModel abtDevpModel;
    Button b1, b2;
    private ImageView img;
    ViewPager viewPager;
    /**
     * Static, so it holds the activity of the most recently created instance for all instances.
     */
    public static Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_abtnocon, container, false);
        mActivity = getActivity();
        context = getActivity();
        initialiseUI();
        // The cached details load only when a connection is reported; otherwise a toast is shown
        // and the title, text and icons stay unset.
        if (Utils.checkInternetConnection(mActivity)) {
            getDeveloperApi();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }

        return mRootView;
    }

    private void initialiseUI() {
        b1 = (Button) mRootView.findViewById(R.id.aboutContentindicatorbtn1);
        b2 = (Button) mRootView.findViewById(R.id.aboutContentindicatorbtn2);
        ivFb = (ImageView) mRootView.findViewById(R.id.iv_fblink);
        ivTwitter = (ImageView) mRootView.findViewById(R.id.iv_twitterlink);
        ivWeb = (ImageView) mRootView.findViewById(R.id.iv_web);
        ivGplus = (ImageView) mRootView.findViewById(R.id.iv_gpluslink);
        mTitle = (TextView) mRootView.findViewById(R.id.maboutTitle);
        img = (ImageView) mRootView.findViewById(R.id.imageView_progressbar_circle);
        mRelTop = (RelativeLayout) mRootView.findViewById(R.id.reltopaboutdev);
        mRelMid = (RelativeLayout) mRootView.findViewById(R.id.relmidaboutdev);
        aboutContent=(WebView)mRootView.findViewById(R.id.aboutContent);
        aboutContent.setBackgroundColor(Color.TRANSPARENT);

        TextView mTitleTextView = (TextView) mRootView.findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.activity_homebanner_aboutdeveloperlink_header));


        mDisplayManager = new DisplayManagerScale(mActivity);

        height = mDisplayManager.getDeviceHeight();
        width = mDisplayManager.getDeviceWidth();

        // The usable height excludes the status bar and the action bar, each counted as 0 when not
        // found.
        height = height - (getStatusBarHeight() + getActionBarHeight(mActivity));

        // For example, a 1920 px screen with a 72 px status bar and a 168 px action bar leaves
        // 1680, so each of the two sections gets 1008 px.
        int TopLayoutHeight = (int) (height * 0.6);
        int MidLayoutHeight = (int) (height * 0.6);

        mRelTop.getLayoutParams().height = TopLayoutHeight;
        mRelMid.getLayoutParams().height = MidLayoutHeight;

    }

    private void getDeveloperApi() {

        // Reads the JSON saved under "developerdetails"; no request is made here.
        String successResponse = PrefernceManager.getaData(mActivity, "developerdetails");
        // Any failure, such as a missing or malformed value, is swallowed, leaving the screen
        // without content or icon listeners.
        try {
            JSONArray contactList = new JSONArray(successResponse);
            // Only the first entry is used; an empty array throws here, and the catch then skips
            // setDatas.
            JSONObject c = contactList.getJSONObject(0);
            abtDevpModelArrayList = new ArrayList<>();
            abtDevpModelArrayList.add(getModelValues(c));
            setDatas();

        } catch (Exception e) {
        }

    }

    private void setDatas() {
        abtDevpModel = new AboutDeveloperModel();
        // Index 0 is the single model that getDeveloperApi added.
        mTitle.setText(abtDevpModelArrayList.get(0).getmName());
        contents = new String[3];
        contents[0] = abtDevpModelArrayList.get(0).getmAboutShort();
        contents[1] = abtDevpModelArrayList.get(0).getmAboutLong();
        contents[2] = getResources().getString(R.string.activity_homebanner_aboutdeveloper_bottomtextcontent);
        System.out.println("08102015:contents AboutDeveloperActivity:" + contents.length);

        // The short and long texts are joined with " . " inside a justified white 13px paragraph,
        // and the text is inserted as it is, without escaping.
        String html = "<html><body><p align=\"justify\" style=\"color:white;font-size: 13px;line-height:1.5\">"+abtDevpModelArrayList.get(0).getmAboutShort()+" . "+abtDevpModelArrayList.get(0).getmAboutLong()+"</p> </body></html>";
        aboutContent.loadData(html, "text/html", "utf-8");
        aboutContent.setWebViewClient(new MyBrowser());
        aboutContent.getSettings().setLoadsImagesAutomatically(true);
        aboutContent.getSettings().setJavaScriptEnabled(true);
        aboutContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // The second load runs with MyBrowser attached, so its onPageFinished hides the progress
        // image.
        aboutContent.loadData(html, "text/html", "utf-8");


        // Each listener reads the model at click time and passes the URL and a fixed title to
        // ShowWebviewLinks through the "url" and "mTitle" extras.
        ivFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                intent.putExtra("mTitle", "About Example Studio");
                intent.putExtra("url", abtDevpModelArrayList.get(0).getmFacebookUrl());

                mActivity.startActivity(intent);
            }
        });

        ivTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                intent.putExtra("url", abtDevpModelArrayList.get(0).getmTwitterUrl());
                intent.putExtra("mTitle", "About Example Studio");

                mActivity.startActivity(intent);
            }
        });

        ivGplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                intent.putExtra("url", abtDevpModelArrayList.get(0).getmGooglePlus());
                intent.putExtra("mTitle", "About Example Studio");

                mActivity.startActivity(intent);
            }
        });

        ivWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                // Unlike the other icons, this link is a fixed address rather than a model field.
                intent.putExtra("url", "http://studio.example/index.html");
                intent.putExtra("mTitle", "About Example Studio");

                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * optString yields an empty string for absent keys, so a missing field becomes "" rather than
     * null; the declared JSONException is never raised by these calls.
     */
    private AboutDeveloperModel getModelValues(JSONObject c) throws JSONException {
        abtDevpModel = new AboutDeveloperModel();
        System.out.println("getModelValues:" + c);

        abtDevpModel.setId(c.optString("DeveloperId"));
        abtDevpModel.setmName(c.optString("Name"));
        abtDevpModel.setmLatitude(c.optString("Latitude"));
        abtDevpModel.setmLongitude(c.optString("Longitude"));
        abtDevpModel.setmFacebookUrl(c.optString("FacebookUrl"));
        abtDevpModel.setmTwitterUrl(c.optString("TwitterUrl"));
        abtDevpModel.setmGooglePlus(c.optString("GooglePlus"));
        abtDevpModel.setmContactInfo(c.optString("ContactInfo"));
        abtDevpModel.setmStatus(c.optString("Status"));
        abtDevpModel.setmAboutShort(c.optString("About_Short"));
        abtDevpModel.setmAboutLong(c.optString("About_Long"));


        return abtDevpModel;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform lacks this dimension, so the height then stays
        // 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public int getActionBarHeight(Activity activity) {

        // Reads actionBarSize from the current theme and falls back to 0 if the theme doesn't set
        // it; recycle releases the array, so it must come after the read.
        TypedArray tv = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int mActionBarSize = (int) tv.getDimension(0, 0);
        tv.recycle();
        return mActionBarSize;
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loading spinner once any page, including the local HTML, finishes.
            img.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
