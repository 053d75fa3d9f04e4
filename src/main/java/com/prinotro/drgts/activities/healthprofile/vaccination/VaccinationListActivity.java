/*
 * Fetches the signed-in user's vaccination records when the screen opens and shows one row per
 * record with the vaccine name and a reformatted date. onCreate sets up the header and calls
 * getVaccinationListApi only when a connection is available. Its success callback fills
 * vaccinationArrayList first and only then calls setAdapter, so the adapter is never built before
 * the list exists. Without a connection a toast is shown and no fetch or retry happens, so the
 * list stays blank until the screen is opened again.
 */
package com.prinotro.drgts.activities.healthprofile.vaccination;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the patient's vaccinations: name and date, read straight from the VaccinationList records.
 */
public class VaccinationListActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    private ListView lstMenus;
    /**
     * Holds one JSON object per record and stays null until the first successful response; the
     * response callback is the only place that assigns it and the only caller of setAdapter.
     */
    private ArrayList<JSONObject> vaccinationArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        mActivity = this;
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        // The title view in the layout gets the fixed vaccination string, while the action bar
        // built by setActionBar carries the dashboard title.
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.vaccination));
        setActionBar();

        // The connection is checked once, here, and nothing in this class fetches the records
        // again later.
        if (Utils.checkInternetConnection(mActivity))
            getVaccinationListApi();
        else
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces the default action bar contents with the custom header: the text from
     * PrefernceManager.getpatient_pref_fname followed by "'s Dashboard", and a back image whose
     * only action is finish().
     */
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

    private void setAdapter() {
        // ArrayAdapter is given txtTitle as its text view, so super.getView first writes each
        // JSONObject's toString() there; the override below then overwrites it with the vaccine
        // name.
        lstMenus.setAdapter(new ArrayAdapter<JSONObject>(mActivity, R.layout.custom_lv_medicalreports, R.id.txtTitle, vaccinationArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView reuses convertView when one is passed in, so every field set below
                // must be set on each call or a recycled row would keep stale text.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.txtTitle)).setText(getItem(position).optString(JSON_VACCINE_NAME));
                ((TextView) row.findViewById(R.id.txtDate)).setText(Utils.dateFormatConversion(getItem(position).optString(JSON_VACCINE_DATE), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd,yyyy"));
                row.findViewById(R.id.imgIcon).setBackgroundResource(R.drawable.vaccinations);
                // Rows alternate colours: positions 0, 2, 4 get listtransparency_odd and positions
                // 1, 3, 5 get listtransparency.
                row.setBackgroundColor(getResources().getColor(position % 2 == 0 ? R.color.listtransparency_odd : R.color.listtransparency));
                return row;
            }
        });
    }

    /**
     * The request URL is API_LIST_VACCINATION with the signed-up user id appended directly, with
     * no separator added here.
     */
    private void getVaccinationListApi() {
        InternetManager manager = new InternetManager(API_LIST_VACCINATION + PrefernceManager.getSignUpUserId(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    // A fresh list is built on every successful response, so an earlier result is
                    // replaced rather than added to.
                    vaccinationArrayList = new ArrayList<JSONObject>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        vaccinationArrayList.add(jsonArray.getJSONObject(i));
                    }
                    // An empty array still reaches setAdapter after the toast, which installs an
                    // empty adapter and clears any rows shown before.
                    if (vaccinationArrayList.isEmpty())
                        Toast.makeText(mActivity, getResources().getString(R.string.norecords), Toast.LENGTH_LONG).show();
                    setAdapter();
                } catch (Exception ex) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }
}
