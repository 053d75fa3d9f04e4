/*
 * Shows a four-entry health-profile menu and opens the matching list screen when an entry is
 * tapped. onCreate loads the layout, then initialiseUI builds the list from parallel label and
 * icon arrays and wires the taps, then setActionBar installs a custom header. Each tap first asks
 * Utils for a network connection and shows a toast instead of navigating when there is none. The
 * header's back image finishes this screen.
 */
package com.prinotro.drgts.activities.healthprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.healthprofile.allergies.AllergyListActivity;
import com.prinotro.drgts.activities.healthprofile.healthcondition.HealthConditionListActivity;
import com.prinotro.drgts.activities.healthprofile.surgery.SurgeryListActivity;
import com.prinotro.drgts.activities.healthprofile.vaccination.VaccinationListActivity;
import com.prinotro.drgts.adapters.HealthListAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;

/**
 * healthprofile Health profile Activity
 *
 */
public class HealthProfileActivity extends ActionBarActivity implements
        APIConstants, JsonTagConstants {

    /* create object for activity and class */
    private Activity mActivity;
    /**
     * Built in initialiseUI from the label and icon arrays, which it takes as parallel arrays
     * matched by index.
     */
    private HealthListAdapter mHealthAdapter;
    private ListView lstMenus;
    /**
     * The first title view lives in the content layout; the second lives in the inflated custom
     * action-bar view, so each comes from a different findViewById call.
     */
    TextView mTitleTextView, mTitleTextView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthprofile);

        mActivity = this;

        // Must run after setContentView, because initialiseUI looks up its views in that layout
        // and would get null before it.
        initialiseUI();
        setActionBar();

    }

    // initialise the UI Controls in this method
    private void initialiseUI() {

        lstMenus = (ListView) findViewById(R.id.lstMenus);

		/* set the title for page */
        mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(
                R.string.more_healthprofile));

		/* add health profile menu items */
        String[] mListItems = {
                getResources().getString(R.string.health_conditions),
                getResources().getString(R.string.allergy),
                getResources().getString(R.string.vaccination),
                getResources().getString(R.string.surgery) };

        // Must keep the same length and order as mListItems: index 2, for example, pairs the
        // vaccination label with the vaccinations icon.
        Integer[] mListIcons = { R.drawable.health_conditions,
                R.drawable.allergies, R.drawable.vaccinations, R.drawable.surgery };

		/* set the health profile values in listview */
        mHealthAdapter = new HealthListAdapter(mActivity, mListItems, mListIcons);
        lstMenus.setAdapter(mHealthAdapter);

        lstMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Positions follow the array order: 0 health conditions, 1 allergy, 2 vaccination,
                // 3 surgery. Reordering the arrays means reordering these branches too, and any
                // other position does nothing.
                if (position == 0) {
					/*if network connection available*/
                    if (Utils.checkInternetConnection(mActivity)) {
                        Intent mIntent = new Intent(HealthProfileActivity.this,
                                HealthConditionListActivity.class);
                        startActivity(mIntent);
                    } else {
                        Utils.showtoast(mActivity, getResources().getString(
                                R.string.common_error_msg));
                    }
                } else if (position == 1) {
                    if (Utils.checkInternetConnection(mActivity)) {
                        Intent mIntent = new Intent(HealthProfileActivity.this,
                                AllergyListActivity.class);
                        startActivity(mIntent);
                    } else {
                        Utils.showtoast(mActivity, getResources().getString(
                                R.string.common_error_msg));
                    }

                } else if (position == 2) {
                    if (Utils.checkInternetConnection(mActivity)) {
                        Intent mIntent = new Intent(HealthProfileActivity.this,
                                VaccinationListActivity.class);
                        startActivity(mIntent);
                    } else {
                        Utils.showtoast(mActivity, getResources().getString(
                                R.string.common_error_msg));
                    }
                } else if (position == 3) {
                    if (Utils.checkInternetConnection(mActivity)) {
                        Intent mIntent = new Intent(HealthProfileActivity.this,
                                SurgeryListActivity.class);
                        startActivity(mIntent);
                    } else {
                        Utils.showtoast(mActivity, getResources().getString(
                                R.string.common_error_msg));
                    }
                }
            }
        });
    }

    // set the action bar controls
    public void setActionBar() {
        // Turns off the default home and up controls so that only the custom view shows, with its
        // back image taking the up button's role.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.getSupportActionBar().setHomeButtonEnabled(false);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);
        mTitleTextView2 = (TextView) mCustomView.findViewById(R.id.custom);

        // The header reads the stored patient first name plus the fixed suffix, giving "<first
        // name>'s Dashboard".
        mTitleTextView2.setText(PrefernceManager
                .getpatient_pref_fname(mActivity) + "'s Dashboard");

        ImageView imgView = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);

        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing returns to whatever screen started this one.
                mActivity.finish();
            }
        });

        // setCustomView alone does not show the view; the following
        // setDisplayShowCustomEnabled(true) is what makes it visible.
        this.getSupportActionBar().setCustomView(mCustomView);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

}
