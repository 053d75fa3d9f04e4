/*
 * Hosts the dashboard screen. onCreate wires six tab views to onClick. Five of the tabs go through
 * showTab, which swaps a freshly built fragment into the dashboardContent container and highlights
 * that tab; the sixth opens a logout dialog. The home fragment is added only on a fresh start, so
 * after a restore the fragment manager's own copy stays in place. Pressing back does not leave at
 * once but opens an exit confirmation.
 */
package com.prinotro.drgts.activities.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.dialog.AppExitDialog;
import com.prinotro.drgts.activities.dialog.CustomDialogClass;
import com.prinotro.drgts.fragments.AboutDeveloperFragment;
import com.prinotro.drgts.fragments.AvailabilityFragment;
import com.prinotro.drgts.fragments.DoctorListFragment;
import com.prinotro.drgts.fragments.LandFragment;
import com.prinotro.drgts.fragments.TermsFragment;

/**
 * The home screen after login: a bottom tab bar switches between the home grid, the colleagues
 * list, the weekly availability, the about page and the terms; the last tab logs out.
 */
public class DashBoardActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Same object as this; it is kept so the listener code can pass it as the context for the
     * dialogs it builds.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mActivity = this;
        getSupportActionBar().hide();

        findViewById(R.id.tabHome).setOnClickListener(this);
        findViewById(R.id.tabDoctors).setOnClickListener(this);
        findViewById(R.id.tabAvailability).setOnClickListener(this);
        findViewById(R.id.tabAbout).setOnClickListener(this);
        findViewById(R.id.tabTerms).setOnClickListener(this);
        findViewById(R.id.tabLogout).setOnClickListener(this);

        // Skipping this on restore avoids placing a second LandFragment over the one the fragment
        // manager brings back.
        if (savedInstanceState == null) {
            showTab(R.id.tabHome, new LandFragment());
        }
    }

    private void showTab(int tabId, Fragment fragment) {
        // Only the five content tabs are listed, so logout is never highlighted and tapping it
        // leaves the current tab marked. Each call resets every listed tab, so exactly one ends up
        // with the active drawable.
        for (int id : new int[]{R.id.tabHome, R.id.tabDoctors, R.id.tabAvailability, R.id.tabAbout, R.id.tabTerms}) {
            findViewById(id).setBackgroundResource(id == tabId ? R.drawable.round_button_active : R.drawable.round_button);
        }
        // replace drops whatever fragment filled the container. With no back stack entry, back
        // never steps through tabs and always reaches onBackPressed.
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboardContent, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tabHome:
                showTab(R.id.tabHome, new LandFragment());
                break;
            case R.id.tabDoctors:
                showTab(R.id.tabDoctors, new DoctorListFragment());
                break;
            case R.id.tabAvailability:
                showTab(R.id.tabAvailability, new AvailabilityFragment());
                break;
            case R.id.tabAbout:
                showTab(R.id.tabAbout, new AboutDeveloperFragment());
                break;
            case R.id.tabTerms:
                showTab(R.id.tabTerms, new TermsFragment());
                break;
            case R.id.tabLogout:
                CustomDialogClass logoutDialog = new CustomDialogClass(mActivity);
                // A transparent window background lets the dialog layout's own background show
                // instead of the default dialog frame.
                logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                logoutDialog.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish with a confirmation; the dialog's yes button calls finish on
        // mActivity.
        AppExitDialog appExitDialog = new AppExitDialog(mActivity, getResources().getString(R.string.exit_dialogue));
        appExitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        appExitDialog.setCancelable(true);
        appExitDialog.show();
    }
}
