/*
 * Shows health tracker types as a two-level list that is fully expanded and cannot be collapsed,
 * built from a JSON array cached in preferences. onCreate calls initialiseUI. initialiseUI parses
 * the cached string into group headers, a header-to-children map and flat model lists, or calls
 * the tracker list API when nothing is cached. A successful response is saved to the cache and
 * initialiseUI runs again, now taking the cached branch. setActionBar swaps in a custom header
 * whose left image finishes the activity.
 */
package com.prinotro.drgts.activities.healthvitals;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.adapters.ExpandableListAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.models.TrackerTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthTrackerActivity extends ActionBarActivity implements APIConstants {

    private Activity mActivity;

    /**
     * Scratch fields that the two model builders overwrite on each call; each returned model is a
     * new instance.
     */
    private TrackerTypeModel trackerTypeModel;
    private TrackerTypeModel trackerTypeParentModel;
    /**
     * One model per top-level array element, in the same order as listDataHeader.
     */
    private ArrayList<TrackerTypeModel> trackerTypeParentModelArrayList;
    /**
     * Child models from every group, flattened in parse order; this flat list is what the adapter
     * receives.
     */
    private ArrayList<TrackerTypeModel> trackerTypeModelArrayList;


    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    PreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthtracker);
        // Must be set before initialiseUI, which reads preferences and builds the list through
        // mActivity.
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {

        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        // The lists are recreated on each call, including the re-run after a successful API
        // response.
        trackerTypeParentModelArrayList = new ArrayList<>();
        trackerTypeModelArrayList = new ArrayList<>();
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.more_healthtools));

        String trackerList = PrefernceManager.getHealthTrackers(mActivity);

        // Only an empty string counts as "nothing cached". Any other string is parsed, so a cached
        // "[]" yields zero groups and never calls the API again.
        if (!trackerList.equals("")) {
            try {
                JSONArray jsonArray = new JSONArray(trackerList);

                System.out.println("07102015:jsonArray" + jsonArray);
                for (int i = 0; i < jsonArray.length(); i++) {
                    List<String> childItems = new ArrayList<>();

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    System.out.println("07102015:jsonObject" + jsonObject);

                    // The parent model and header are added before ChildType is read. If ChildType
                    // is missing, getJSONArray throws and the catch ends the whole loop: that
                    // parent keeps an empty child list and later parents are dropped.
                    trackerTypeParentModelArrayList.add(getTrackerParentModelValues(jsonObject));

                    // optString gives "" when TypeName is absent.
                    listDataHeader.add(jsonObject.optString("TypeName"));
                    // Headers are map keys, so two parents with the same TypeName share one entry
                    // and the later child list wins.
                    listDataChild.put(listDataHeader.get(i), childItems);

                    JSONArray childType = jsonObject.getJSONArray("ChildType");

                    System.out.println("07102015: JSONArray childType " + childType);

                    for (int j = 0; j < childType.length(); j++) {

                        JSONObject object = childType.getJSONObject(j);

                        System.out.println("07102015: JSONObject object " + object);
                        childItems.add(object.optString("TypeName"));
                        trackerTypeModelArrayList.add(getTrackerModelValues(object));
                    }
                }
            } catch (Exception e) {

            }

            // Runs even after a parse failure, using whatever groups and children were collected
            // before the exception.
            listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild,trackerTypeModelArrayList);
            expListView.setAdapter(listAdapter);
            // Expands every group once, right after the adapter is set.
            for (int i = 0; i < listDataHeader.size(); i++) {
                expListView.expandGroup(i);
            }
            // Returning true consumes the group click, so expanded groups cannot be collapsed by
            // tapping a header.
            expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                    return true;
                }
            });
        } else {
            getTrackerListApi();
        }
    }

    /**
     * Builds a child model from TrackerTypeId and TypeName; a missing key becomes "".
     */
    private TrackerTypeModel getTrackerModelValues(JSONObject jsonObject) {

        trackerTypeModel = new TrackerTypeModel();
        trackerTypeModel.setmTrackerId(jsonObject.optString("TrackerTypeId"));
        trackerTypeModel.setmTrackerName(jsonObject.optString("TypeName"));

        return trackerTypeModel;
    }

    private TrackerTypeModel getTrackerParentModelValues(JSONObject jsonObject) {

        trackerTypeParentModel = new TrackerTypeModel();
        trackerTypeParentModel.setmTrackerId(jsonObject.optString("TrackerTypeId"));
        trackerTypeParentModel.setmTrackerName(jsonObject.optString("TypeName"));

        return trackerTypeParentModel;
    }

    /**
     * Initialize Action Bar
     */
    public void setActionBar() {

        // The default home and up controls are hidden because the custom view supplies its own
        // back image.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);


        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);

        // Title is the stored patient first name plus "'s Dashboard", for example "Ann's
        // Dashboard".
        mTitleTextView.setText(PrefernceManager.getpatient_pref_fname(mActivity) + "'s Dashboard");

        ImageView imgView = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);

        ImageView view1 = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_right);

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

    private void getTrackerListApi() {
        InternetManager mTrackerListApi = new InternetManager("https://api.example/api/HealthTracker/TrackerTypeList");
        // On success the response is cached and the list is built from the cache.
        mTrackerListApi.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    System.out.println("07122015 Health Tracker Response:" + successResponse);
                    // The response must be a JSON array. Otherwise the exception is swallowed,
                    // nothing is cached and the list stays empty.
                    JSONArray jsonArray = new JSONArray(successResponse);
                    PrefernceManager.saveHealthTrackers(mActivity, jsonArray.toString());
                    // The cache now holds at least "[]", which is non-empty, so this re-run builds
                    // the list and does not request again.
                    initialiseUI();
                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // Nothing is cached on failure, so the request is repeated the next time the
                // activity is created.
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
