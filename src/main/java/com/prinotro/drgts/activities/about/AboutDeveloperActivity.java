/*
 * Shows information about the app developer: the developer's name as a title, a swipeable pager of
 * text pages, and social icons that open links inside ShowWebviewLinks. onCreate sets up the views
 * through initialiseUI, which sizes three sections from the usable screen height and wires the
 * page indicators, then installs the header and calls getDeveloperApi only when a connection is
 * available. A successful response is reduced to its first element by getModelValues and handed to
 * setDatas, which fills the pager and attaches the icon click listeners. Until that response
 * arrives, the pager is empty and the icons do nothing.
 */
package com.prinotro.drgts.activities.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.webviews.ShowWebviewLinks;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.DisplayManagerScale;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.AboutDeveloperModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutDeveloperActivity extends AppCompatActivity implements JsonTagConstants,APIConstants {
	private Activity mActivity;
	private DisplayManagerScale mDisplayManager;
	private RelativeLayout mRelTop;
	private RelativeLayout mRelMid;
	private RelativeLayout mRelBottom;
	private ImageView mBackButton;
	private TextView mTitle;

	private ImageView ivFb, ivTwitter, ivGplus;
	
	ViewPager viewPager;
	String[] contents;
	/**
	 * height is reduced to the usable height after the status bar and the action bar are
	 * subtracted.
	 */
	int height, width;
	ArrayList<AboutDeveloperModel> abtDevpModelArrayList;
	Button b1, b2;
	AboutDeveloperModel abtDevpModel;
	/**
	 * Static and assigned in onCreate, so it refers to the most recently created instance.
	 */
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		mActivity = this;
		context=this;
		
		initialiseUI();
		setActionBar();
		if (Utils.checkInternetConnection(mActivity)) {
						
			getDeveloperApi();
		} else {
			Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
		}
	}

	private void initialiseUI() {
		b1 = (Button) findViewById(R.id.aboutContentindicatorbtn1);
		b2 = (Button) findViewById(R.id.aboutContentindicatorbtn2);

		ivFb = (ImageView) findViewById(R.id.iv_fblink);
		ivTwitter = (ImageView) findViewById(R.id.iv_twitterlink);
		ivGplus = (ImageView) findViewById(R.id.iv_gpluslink);
		
		mTitle = (TextView) findViewById(R.id.maboutTitle);
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.activity_homebanner_aboutdeveloperlink_header));


		mRelTop = (RelativeLayout) findViewById(R.id.reltopaboutdev);
		mRelMid = (RelativeLayout) findViewById(R.id.relmidaboutdev);
		mRelBottom = (RelativeLayout) findViewById(R.id.relbottomaboutdev);

		// set layout height according to device width and height
		viewPager = (ViewPager) findViewById(R.id.devmidpager);
		mDisplayManager = new DisplayManagerScale(this.mActivity);
		height = mDisplayManager.getDeviceHeight();
		width = mDisplayManager.getDeviceWidth();
		// For example, a 1920 px device with a 75 px status bar and a 168 px action bar gives
		// 1677, so the sections become 1006, 838 and 167 px after int truncation; the three
		// fractions add up to 1.2 of the usable height.
		height = height - getStatusBarHeight() - getActionBarHeight(mActivity);
		int TopLayoutHeight = (int) (height * 0.6);
		int MidLayoutHeight = (int) (height * 0.5);
		int BottomLayoutHeight = (int) (height * 0.1);

		mRelTop.getLayoutParams().height = TopLayoutHeight;
		mRelMid.getLayoutParams().height = MidLayoutHeight;
		mRelBottom.getLayoutParams().height = BottomLayoutHeight;
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Resets to the first-page state, then adjusts for the selected page; any position
				// other than 1, including the third page, keeps b1 active.
				b1.setBackgroundResource(R.drawable.round_button_active);
				b2.setBackgroundResource(R.drawable.round_button);
				
				if (position == 0) {
					
					b1.setBackgroundResource(R.drawable.round_button_active);
					b2.setBackgroundResource(R.drawable.round_button);
				}

				if (position == 1) {
					
					b1.setBackgroundResource(R.drawable.round_button);
					b2.setBackgroundResource(R.drawable.round_button_active);
					
				}
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	private void getDeveloperApi() {
		// The language stored in preferences is appended so the server can return text in that
		// language.
		InternetManager internetManager = new InternetManager("https://api.example/api//Settings/Getdeveloper?language="
				+ PrefernceManager.getLanguage(mActivity));
		internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				System.out.println("Response:" + successResponse);
				try {
					JSONArray jsonArray = new JSONArray(successResponse);
					// Only the first element is used; an empty array throws here, the catch
					// ignores it, and the screen stays unfilled.
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					abtDevpModelArrayList = new ArrayList<AboutDeveloperModel>();
					abtDevpModelArrayList.add(getModelValues(jsonObject));
					// setDatas reads abtDevpModelArrayList, so it must run after the list is
					// assigned above.
					setDatas();
				} catch (Exception e) {

				}
			}

			@Override
			public void responseFailure(String failureResponse) {

			}
		});

	}

	private void setDatas() {
		abtDevpModel = new AboutDeveloperModel();
		// Three pages, while only two indicator buttons exist.
		contents = new String[3];
		contents[0] = abtDevpModelArrayList.get(0).getmAboutShort();
		contents[1] = abtDevpModelArrayList.get(0).getmAboutLong();
		// The third page is a fixed string resource, not server data.
		contents[2] = getResources().getString(R.string.activity_homebanner_aboutdeveloper_bottomtextcontent);
		
		System.out.println("08102015:contents AboutDeveloperActivity:"+contents.length);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return contents.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is a plain TextView created on demand and removed in destroyItem;
				// isViewFromObject compares by identity because the view itself is returned as the
				// key.
				TextView textView = new TextView(mActivity);
				textView.setText(contents[position]);
				container.addView(textView);
				return textView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		
		mTitle.setText(abtDevpModelArrayList.get(0).getmName());

		ivFb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mActivity, ShowWebviewLinks.class);
				mIntent.putExtra("mTitle", getResources().getString(R.string.app_name));
				// Each icon passes the app name as the title and the matching URL from the parsed
				// model to the webview screen.
				mIntent.putExtra("url", abtDevpModelArrayList.get(0).getmFacebookUrl());
				mActivity.startActivity(mIntent);
			}
		});

		ivTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mActivity, ShowWebviewLinks.class);
				mIntent.putExtra("url", abtDevpModelArrayList.get(0).getmTwitterUrl());
				mIntent.putExtra("mTitle", getResources().getString(R.string.app_name));
				mActivity.startActivity(mIntent);
			}
		});

		ivGplus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mActivity, ShowWebviewLinks.class);
				mIntent.putExtra("url", abtDevpModelArrayList.get(0).getmGooglePlus());
				mIntent.putExtra("mTitle", getResources().getString(R.string.app_name));
				mActivity.startActivity(mIntent);
			}
		});
	}

	/**
	 * optString returns an empty string for missing keys, so a sparse response still yields a
	 * fully populated model.
	 */
	private AboutDeveloperModel getModelValues(JSONObject jsonObject) throws JSONException {
		// Also overwrites the shared abtDevpModel field; the returned object is what ends up in
		// the list.
		abtDevpModel = new AboutDeveloperModel();
		System.out.println("getModelValues:" + jsonObject);
		abtDevpModel.setId(jsonObject.optString("DeveloperId"));
		abtDevpModel.setmName(jsonObject.optString("Name"));
		abtDevpModel.setmLatitude(jsonObject.optString("Latitude"));
		abtDevpModel.setmLongitude(jsonObject.optString("Longitude"));
		abtDevpModel.setmFacebookUrl(jsonObject.optString("FacebookUrl"));
		abtDevpModel.setmTwitterUrl(jsonObject.optString("TwitterUrl"));
		abtDevpModel.setmGooglePlus(jsonObject.optString("GooglePlus"));
		abtDevpModel.setmContactInfo(jsonObject.optString("ContactInfo"));
		abtDevpModel.setmStatus(jsonObject.optString("Status"));
		abtDevpModel.setmAboutShort(jsonObject.optString("About_Short"));
		abtDevpModel.setmAboutLong(jsonObject.optString("About_Long"));

		return abtDevpModel;
	}

	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);

		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}
	
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's status_bar_height dimension by name; the result stays 0 when the
		// resource id is not found.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public int getActionBarHeight(Activity activity) {
		// Reads the theme's actionBarSize attribute, falling back to 0, and recycles the
		// TypedArray once the value is taken.
		TypedArray styledAttributes = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.actionBarSize });
		int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
		styledAttributes.recycle();
		return mActionBarSize;
	}
}
