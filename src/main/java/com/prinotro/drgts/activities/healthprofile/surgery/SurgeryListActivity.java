/*
 * Shows the user's recent surgeries. They are fetched once in onCreate rather than onResume, so
 * coming back to this screen does not reload them. The JSON array reply is parsed into
 * SurgeryModel objects by getModelValues. The list is shown through an anonymous ArrayAdapter that
 * fills each row's title, formatted date, a fixed icon and an alternating background. The header
 * has only a back icon, and no item click listener is set.
 */
package com.prinotro.drgts.activities.healthprofile.surgery;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.SurgeryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the patient's recent surgeries: name and date.
 */
public class SurgeryListActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    private ListView lstMenus;
    /**
     * Filled by getSurgeryListApi and passed to the adapter after each successful load.
     */
    private ArrayList<SurgeryModel> surgeryModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        mActivity = this;
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.surgery));
        setActionBar();

        // Loading here instead of onResume means a single fetch per screen instance.
        if (Utils.checkInternetConnection(mActivity))
            getSurgeryListApi();
        else
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
    }

    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(PrefernceManager.getpatient_pref_fname(mActivity) + "'s Dashboard");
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

    /**
     * All six fields are parsed, although the rows display only the name and the date.
     */
    private SurgeryModel getModelValues(JSONObject jsonObject) {
        SurgeryModel model = new SurgeryModel();
        model.setmId(jsonObject.optString(JSON_SURGERY_ID));
        model.setmName(jsonObject.optString(JSON_SURGERY_NAME));
        model.setmDate(jsonObject.optString(JSON_SURGERY_DATE));
        model.setmDevices(jsonObject.optString(JSON_SURGERY_IMPLANTDEVICES));
        model.setmDoctorDone(jsonObject.optString(JSON_SURGERY_DONEBY));
        model.setmNotes(jsonObject.optString(JSON_SURGERY_NOTES));
        return model;
    }

    private void setAdapter() {
        // txtTitle is the adapter's text view, so super.getView first writes the model's toString
        // there; the next line replaces it with the name.
        lstMenus.setAdapter(new ArrayAdapter<SurgeryModel>(mActivity, R.layout.custom_lv_medicalreports, R.id.txtTitle, surgeryModelArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.txtTitle)).setText(getItem(position).getmName());
                ((TextView) row.findViewById(R.id.txtDate)).setText(Utils.dateFormatConversion(getItem(position).getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd,yyyy"));
                // Every row gets the same surgery icon.
                row.findViewById(R.id.imgIcon).setBackgroundResource(R.drawable.surgery);
                // Positions are zero-based. Rows 0, 2, 4 get listtransparency_odd and rows 1, 3, 5
                // get listtransparency, so the first row on screen uses the odd colour.
                row.setBackgroundColor(getResources().getColor(position % 2 == 0 ? R.color.listtransparency_odd : R.color.listtransparency));
                return row;
            }
        });
    }

    private void getSurgeryListApi() {
        InternetManager manager = new InternetManager(API_LIST_SURGERY + PrefernceManager.getSignUpUserId(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    // A fresh list per response, so a repeated call would not duplicate rows.
                    surgeryModelArrayList = new ArrayList<SurgeryModel>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        surgeryModelArrayList.add(getModelValues(jsonArray.getJSONObject(i)));
                    }
                    // No records shows a toast, but an empty adapter is still set, leaving the
                    // list blank.
                    if (surgeryModelArrayList.isEmpty())
                        Toast.makeText(mActivity, getResources().getString(R.string.norecords), Toast.LENGTH_LONG).show();
                    // The adapter is created only after the list is filled, because it is built
                    // around the current list reference.
                    setAdapter();
                } catch (Exception ex) {

                }
            }

            // A failed request leaves the list unset and shows nothing.
            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }
}
