/*
 * Shows the signed-in user's allergies. The list is fetched in onResume, so it reloads every time
 * the user returns from the add or detail screens. Each element of the JSON array reply becomes an
 * AllergyModel through getModelValues, and the list is bound through AllergyListAdapter. After
 * each successful load, isAllergyListEmpty is set from the result for AddAllergiesActivity to
 * read.
 */
package com.prinotro.drgts.activities.healthprofile.allergies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.adapters.AllergyListAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.AllergyModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the patient's allergies; "+" adds one, a row opens AllergyDetailActivity.
 * isAllergyListEmpty tells AddAllergiesActivity where its cancel and back lead.
 */
public class AllergyListActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    private ListView lstMenus;
    /**
     * Rebuilt from scratch on each successful load and never appended to, so rows cannot duplicate
     * across resumes.
     */
    private ArrayList<AllergyModel> allergyModelArrayList;

    /**
     * Holds the string "true" or "false", not a boolean, and it starts as "true". Being static, it
     * is shared process-wide; it changes only after a reply parses, so an offline or failed load
     * keeps the previous value.
     */
    public static String isAllergyListEmpty = "true";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        mActivity = this;
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.allergy));
        setActionBar();
    }

    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        // The title is the patient's first name from preferences followed by "'s Dashboard".
        mTitleTextView.setText(PrefernceManager.getpatient_pref_fname(mActivity) + "'s Dashboard");
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);
        imgViewRight.setBackgroundResource(R.drawable.add);
        imgViewRight.setVisibility(View.VISIBLE);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so it stays beneath the add screen and onResume
                // refreshes it on return.
                startActivity(new Intent(mActivity, AddAllergiesActivity.class));
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * optString yields an empty string for a missing key, so a sparse record gives empty fields
     * instead of throwing.
     */
    private AllergyModel getModelValues(JSONObject jsonObject) {
        AllergyModel model = new AllergyModel();
        model.setmId(jsonObject.optString(JSON_ALLERGIES_ID));
        model.setmName(jsonObject.optString(JSON_ALLERGIES_NAME));
        model.setmTrigger(jsonObject.optString(JSON_ALLERGIES_TRIGGER));
        model.setmReaction(jsonObject.optString(JSON_ALLERGIES_REACTION));
        model.setmOccurence(jsonObject.optString(JSON_ALLERGIES_OCCURENCE));
        model.setmMedication(jsonObject.optString(JSON_ALLERGIES_MEDICATION));
        model.setmNotes(jsonObject.optString(JSON_ALLERGIES_NOTES));
        model.setmDiagnosedDate(jsonObject.optString(JSON_ALLERGIES_DATE));
        return model;
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first load happens here.
        super.onResume();
        if (Utils.checkInternetConnection(mActivity))
            getAllergyListApi();
        else
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
    }

    private void getAllergyListApi() {
        // The user id saved at sign-up is appended to the list endpoint.
        InternetManager manager = new InternetManager(API_LIST_ALLERGIES + PrefernceManager.getSignUpUserId(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    // The reply must be a top-level JSON array. Otherwise parsing throws, and the
                    // earlier list and flag stay as they were.
                    JSONArray jsonArray = new JSONArray(successResponse);
                    allergyModelArrayList = new ArrayList<AllergyModel>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        allergyModelArrayList.add(getModelValues(jsonArray.getJSONObject(i)));
                    }
                    isAllergyListEmpty = allergyModelArrayList.isEmpty() ? "true" : "false";
                    // An empty result still installs an empty adapter, which clears rows from an
                    // earlier load.
                    if (allergyModelArrayList.isEmpty())
                        Toast.makeText(mActivity, getResources().getString(R.string.norecords), Toast.LENGTH_LONG).show();
                    lstMenus.setAdapter(new AllergyListAdapter(mActivity, allergyModelArrayList));
                } catch (Exception ex) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }
}
