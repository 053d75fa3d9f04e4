/*
 * Builds a landing screen whose grid of three features depends on the doctor app type stored in
 * preferences, and sends each tap to the matching activity. onCreateView inflates the layout.
 * initialiseUI then sizes the top and bottom blocks from the screen height less the status and
 * action bars, wires the call and language icons and fills the grid. After that, getDeveloperApi
 * fetches developer details and caches the raw response in preferences. The language path shows a
 * progress dialog, swaps the locale after one second and restarts the dashboard.
 */
package com.prinotro.drgts.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.appoinments.AppoinmentListActivity;
import com.prinotro.drgts.activities.availabilityslots.AvailabilitySlotsActivity;
import com.prinotro.drgts.activities.common.DashBoardActivity;
import com.prinotro.drgts.activities.medicalprocedure.MedicalProcedureCodesActivity;
import com.prinotro.drgts.activities.patients.PatientsActivity;
import com.prinotro.drgts.activities.videosession.VideoSessionListActivity;
import com.prinotro.drgts.adapters.LandGridAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.constants.URLConstants;
import com.prinotro.drgts.manager.DisplayManagerScale;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.models.CodeBlueAlertModel;
import com.prinotro.drgts.models.LoginModel;

import java.util.ArrayList;
import java.util.Locale;

public class LandFragment extends Fragment implements URLConstants, JsonTagConstants, APIConstants {

    private Activity mActivity;
    private View mRootView;
    private TextView txtTitle;
    private RelativeLayout mRelTop, mRelMid, mRelBottom;
    private DisplayManagerScale mDisplayManager;
    private GridView mGridFeatures;
    private ListView mListMenus;
    private ImageView imgCall;
    private ImageView imgLanguage;
    LoginModel loginModel;
    CodeBlueAlertModel cbaModel;
    ArrayList<CodeBlueAlertModel> cbaModelArrayList;
    DashBoardActivity dActivity;
    private LandGridAdapter mGridAdapter;
    /**
     * Checked only when position 0 is tapped for app type "0". Just the value 1 skips the login
     * message and the dashboard launch.
     */
    private int loginFlagStatus = 0;
    String[] gridLabels;
    Bitmap bitmap;
    int flagLayout;
    RelativeLayout relTop, relbottom;
    int loggedIn, height, width;

    ImageView imgChat;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_home, container, false);
        // mActivity must be assigned before initialiseUI and getDeveloperApi, because both pass it
        // to the preference, display and network helpers.
        mActivity = getActivity();
        initialiseUI();
        getDeveloperApi();
        return mRootView;
    }


    private void initialiseUI() {

        loggedIn = PrefernceManager.getLoggedIn(mActivity);

        mGridFeatures = (GridView) mRootView.findViewById(R.id.gridFeatures);
        progressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);


        imgCall = (ImageView) mRootView.findViewById(R.id.imgCall);
        imgLanguage = (ImageView) mRootView.findViewById(R.id.imgLanguage);

        //to make invisible the language functionality
        imgLanguage.setVisibility(View.INVISIBLE);
        relTop = (RelativeLayout) mRootView.findViewById(R.id.relTop);
        relbottom = (RelativeLayout) mRootView.findViewById(R.id.relbottom);

        mDisplayManager = new DisplayManagerScale(mActivity);
        height = mDisplayManager.getDeviceHeight();
        width = mDisplayManager.getDeviceWidth();

        // Usable height is the device height minus the system status bar and the theme's action
        // bar. Each helper returns 0 when its value is not found, so that part is then simply not
        // subtracted.
        height = (height) - (getStatusBarHeight() + getActionBarHeight(mActivity));

        int TopLayoutHeight, MidLayoutHeight;
        // Worked example: with 1000 px left after the subtraction, the top block gets 800 px and
        // the bottom block gets 400 px.
        TopLayoutHeight = (int) (height * 0.80);
        MidLayoutHeight = (int) (height * 0.40);

        // The heights are written straight into the inflated layout params, overriding whatever
        // the layout file set for these two blocks.
        relTop.getLayoutParams().height = TopLayoutHeight;
        relbottom.getLayoutParams().height = MidLayoutHeight;

        //Initialize the phone number manually

        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is formatted first, then any keypad letters are turned into digits,
                // so the tel: URI below holds digits rather than letters.
                String phoneNumber = PhoneNumberUtils.formatNumber("+15550100100");
                //To convert a phone number mnemonic (eg 1-800-GOOG-411) to an actual phone number:
                phoneNumber = PhoneNumberUtils.convertKeypadLettersToDigits(phoneNumber);
                try {
                    System.out.println("18092015phonenumber" + phoneNumber);
                } catch (Exception e) {
                    System.out.println("18092015Exception" + e);
                }
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so the user still confirms it.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        });


        imgLanguage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeLanguage();

            }
        });


        // Only an exact "en-us" takes the first branch; every other stored language code gets the
        // english icon.
        if (PrefernceManager.getLanguage(mActivity).equals("en-us")) {
            imgLanguage.setImageResource(R.drawable.spanish);
        } else {
            imgLanguage.setImageResource(R.drawable.english);
        }


        // Type "0", type "1" and every other value each get their own label array and three icons.
        // The icon order fixes which position opens which screen in the click listener below.
        if (PrefernceManager.getdoctorAppType(mActivity).equals("0")) {

            gridLabels = getResources().getStringArray(R.array.land_gridview_items_call);

            mGridAdapter = new LandGridAdapter(mActivity, gridLabels, new int[]{
                    R.drawable.chat, R.drawable.patient, R.drawable.medicalprocedurecoding});
            mGridFeatures.setAdapter(mGridAdapter);

        } else if (PrefernceManager.getdoctorAppType(mActivity).equals("1")) {
            //Direct Appiontment
            gridLabels = getResources().getStringArray(R.array.land_gridview_items_direct);

            mGridAdapter = new LandGridAdapter(mActivity, gridLabels, new int[]{
                    R.drawable.directappointment, R.drawable.patient, R.drawable.chat});
            mGridFeatures.setAdapter(mGridAdapter);

        } else {
            // Any app type other than "0" and "1" falls through to this video layout, and the
            // click listener uses the same fallback.
            gridLabels = getResources().getStringArray(R.array.land_gridview_items_video);

            mGridAdapter = new LandGridAdapter(mActivity, gridLabels, new int[]{
                    R.drawable.video_chat, R.drawable.patient, R.drawable.chat});
            mGridFeatures.setAdapter(mGridAdapter);

        }

        mGridFeatures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                                    long l) {
                // The type is read again from preferences on each tap. Positions map to the icon
                // order chosen in initialiseUI.
                if (PrefernceManager.getdoctorAppType(mActivity).equals("0")) {
                    if (pos == 0) {
                        // Unless loginFlagStatus is 1, the tap shows the login message and opens
                        // the dashboard instead of a feature screen.
                        if (loginFlagStatus != 1) {
                            Toast.makeText(mActivity, getResources().getString(
                                    R.string.error_loginsuccess), Toast.LENGTH_LONG).show();
                            Intent i = new Intent(mActivity, DashBoardActivity.class);
                            startActivity(i);

                        }


                    } else if (pos == 1) {
                        //Patients details screen
                        Intent mIntent = new Intent(getActivity(), PatientsActivity.class);
                        startActivity(mIntent);
                    } else if (pos == 2) {
                        startActivity(new Intent(getActivity(), MedicalProcedureCodesActivity.class));
                    }
                } else if (PrefernceManager.getdoctorAppType(mActivity).equals("1")) {
                    if (pos == 0) {
                        //Direct Appiontment List screen
                        Intent mIntent = new Intent(getActivity(), AppoinmentListActivity.class);
                        startActivity(mIntent);

                    } else if (pos == 1) {
                        //Patients details screen
                        Intent mIntent = new Intent(getActivity(), PatientsActivity.class);
                        startActivity(mIntent);
                    } else if (pos == 2) {
                        Intent mIntent = new Intent(getActivity(), AvailabilitySlotsActivity.class);
                        startActivity(mIntent);
                    }

                } else {
                    if (pos == 0) {
                        Intent mIntent = new Intent(getActivity(), VideoSessionListActivity.class);
                        startActivity(mIntent);

                    } else if (pos == 1) {
                        //Patients details screen
                        Intent mIntent = new Intent(getActivity(), PatientsActivity.class);
                        startActivity(mIntent);
                    } else if (pos == 2) {
                        Intent mIntent = new Intent(getActivity(), AvailabilitySlotsActivity.class);
                        startActivity(mIntent);
                    }

                }
            }
        });

    }


    /**
     * Requests developer details for the current language and saves the response string unparsed
     * under "developerdetails". A failure response does nothing, so this code does not overwrite a
     * previously saved value.
     */
    private void getDeveloperApi(){

        InternetManager manager = new InternetManager("https://service.example/api//Settings/Getdeveloper" +
                "?language=" + PrefernceManager.getLanguage(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);

                try {

                    // Any exception from saving is caught and dropped, so it does not propagate
                    // out of the response callback.
                    PrefernceManager.saveaData(mActivity,
                            "developerdetails", successResponse);

                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }

        });

    }


    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when no
     * such resource exists, and the method then returns 0 instead of reading a dimension.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reads the theme's actionBarSize attribute in pixels, defaulting to 0 when the theme does not
     * define it. The TypedArray is recycled right after the single read, as obtainStyledAttributes
     * requires.
     */
    public int getActionBarHeight(Activity activity) {
        final TypedArray styledAttributes = activity.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        return mActionBarSize;
    }

    /**
     * Shows a non-cancelable animated dialog, then after 1000 ms toggles the app locale between
     * English and Spanish and stores the new language code. It then relaunches DashBoardActivity
     * and finishes the current activity, so the screens are rebuilt with the new resources.
     */
    public void changeLanguage() {

        final Dialog pDialog = new Dialog(mActivity);


        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dailog_progress);
        final ImageView progressImage = (ImageView) pDialog.findViewById(R.id.imageView_progressbar_circle);
        progressImage.setBackgroundResource(R.drawable.my_progress_indeterminate);

        // Get the background, which has been compiled to an AnimationDrawable object.
        final AnimationDrawable frameAnimation = (AnimationDrawable) progressImage.getBackground();

        // Start the animation (looped playback by default).
        frameAnimation.start();
        // A transparent window background leaves only the animated image visible.
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Non-cancelable so the dialog cannot be dismissed before the delayed switch runs and
        // closes it.
        pDialog.setCancelable(false);
        pDialog.show();

        // The Handler binds to the calling thread's looper, which is the UI thread for a click, so
        // the Runnable can update views and start activities.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Configuration config = new Configuration();

                String languageToLoad;

                // A stored "en-us" switches to Spanish and saves "es-sa"; any other stored value
                // switches to English and saves "en-us", so repeated calls alternate.
                if (PrefernceManager.getLanguage(mActivity).equals("en-us")) {
                    languageToLoad = "es";

                    final Locale locale = new Locale(languageToLoad);
                    config.locale = locale;
                    final Configuration configuration1 = new Configuration();
                    configuration1.locale = locale;
                    // Resources are updated in place with a fresh Configuration holding only the
                    // new locale, which getResources strings read from afterwards.
                    getResources().updateConfiguration(configuration1, null);
                    PrefernceManager.saveLanguage(mActivity, "es-sa");
                    imgLanguage.setImageResource(R.drawable.spanish);
                } else {
                    languageToLoad = "en";

                    final Locale locale = new Locale(languageToLoad);
                    config.locale = locale;
                    final Configuration configuration1 = new Configuration();
                    configuration1.locale = locale;
                    getResources().updateConfiguration(configuration1, null);
                    PrefernceManager.saveLanguage(mActivity, "en-us");
                    imgLanguage.setImageResource(R.drawable.english);
                }
                // config carries the same locale as configuration1, so this second update repeats
                // the one already made in the branch.
                getResources().updateConfiguration(config, null);
                pDialog.dismiss();
                Intent intent = new Intent(mActivity, DashBoardActivity.class);
                startActivity(intent);
                // Finishing the host activity after starting the new dashboard keeps the screen
                // built with the old locale out of the back stack.
                mActivity.finish();
            }
        }, 1000);
    }
}
