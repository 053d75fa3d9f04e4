/*
 * Lists the signed-in user's medications in pages fetched from the remote service and opens the
 * add screen from the header. Each onResume starts a fresh list and requests offset 0. Each reply
 * is parsed into MedicationModel objects and appended to the shared list, and the adapter is
 * rebuilt over the whole list. pageCount holds the list size after each load and is the offset the
 * load-more link asks for next; the link is shown only after a page of at least 20.
 */
package com.prinotro.drgts.activities.ePrescription;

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
import com.prinotro.drgts.adapters.MedicationListAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.MedicationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicationListActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    private ListView lstMenus;
    private MedicationListAdapter medicationListAdapter;
    private ArrayList<MedicationModel> medicationModelArrayList;
    private MedicationModel medicationModel;

    /**
     * Public static flag set to "false" once any reply parses as a JSON array, even an empty one;
     * nothing here sets it back to "true".
     */
    public static String isMedListEmpty = "true";


    /**
     * Offset for the next page, equal to the number of models already in the list.
     */
    private int pageCount = 0;
    private TextView txtLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.prescriptions));

        medicationModelArrayList = new ArrayList<MedicationModel>();

        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);

        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends the next page to the current list instead of replacing it.
                getMedicationListApi(pageCount);
            }
        });

    }

    public void setActionBar() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // custom view for action bar

        View mCustomView = LayoutInflater.from(this).inflate(
                R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        // The title is the stored first name followed by "'s Dashboard".
        mTitleTextView.setText(PrefernceManager.getpatient_pref_fname(mActivity) + "'s Dashboard");
        ImageView imgView = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_right);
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

                // The add screen is started without finishing this one, so returning triggers
                // onResume and a full reload.
                Intent mIntent = new Intent(MedicationListActivity.this, AddMedicationActivity.class);
                startActivity(mIntent);

            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    private void setAdaper() {
        // A new adapter over the whole list is built after every load, so the view shows all pages
        // fetched so far.
        medicationListAdapter = new MedicationListAdapter(mActivity, medicationModelArrayList);
        lstMenus.setAdapter(medicationListAdapter);

    }

    /**
     * Maps one JSON record onto a fresh model; optString gives an empty string for a missing key.
     * The keys match the names the detail screen posts when saving.
     */
    private MedicationModel getModelValues(JSONObject jsonObject) {
        // The shared field is overwritten on each call, so it holds only the last parsed record.
        medicationModel = new MedicationModel();
        medicationModel.setmID(jsonObject.optString("MedicationId"));
        medicationModel.setmUserId(jsonObject.optString("UserId"));
        medicationModel.setmName(jsonObject.optString("MedicineName"));
        medicationModel.setmIllness(jsonObject.optString("Illness"));
        medicationModel.setmForm(jsonObject.optString("MedicineForm"));
        medicationModel.setmStrength(jsonObject.optString("MedicineStrength"));
        medicationModel.setmTakingCourse(jsonObject.optString("MedicineTaking"));
        medicationModel.setmQuantity(jsonObject.optString("Quantity"));
        medicationModel.setmWhen(jsonObject.optString("MedicineWhen"));
        medicationModel.setmStartDate(jsonObject.optString("StartDate"));
        medicationModel.setmEndDate(jsonObject.optString("EndDate"));
        medicationModel.setmLongTerm(jsonObject.optString("LongTerm"));
        medicationModel.setmGeneralInstructions(jsonObject.optString("GeneralInstruction"));
        medicationModel.setmMedicineStrengthForm(jsonObject.optString("MedicineStrengthForm"));
        medicationModel.setmQuantityForm(jsonObject.optString("QuantityForm"));
        medicationModel.setmVisitHistoryid(jsonObject.optString("PatientVisitHistoryId"));
        return medicationModel;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.checkInternetConnection(mActivity)) {
            // Replacing the list before requesting offset 0 drops old rows, so changes made on
            // other screens appear after returning. Offline, the previous list and pageCount stay
            // as they were.
            medicationModelArrayList = new ArrayList<MedicationModel>();

            getMedicationListApi(0);
        } else
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
    }


    private void getMedicationListApi(int count) {
        // count is the offset sent to the service: 0 from onResume, then pageCount from the
        // load-more link.
        InternetManager manager = new InternetManager("https://api.service.example/api/Settings/MedicationList?userId=" + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + count);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {

                try {

                    // A reply that is not a JSON array throws here and lands in the catch below,
                    // leaving the list and adapter untouched.
                    JSONArray jsonArray = new JSONArray(successResponse);
                    isMedListEmpty = "false";

                    System.out.println("isMedListEmpty:" + isMedListEmpty);
                    if (jsonArray.length() > 0) {

                        // a full page of 20 means more records may follow
                        if (jsonArray.length() >= 20) {
                            // Example: a first reply of 20 records shows the link and sets
                            // pageCount to 20; tapping it requests count=20, and a reply of 7
                            // appends them, hides the link and sets pageCount to 27.
                            txtLoadMore.setVisibility(View.VISIBLE);
                        } else {
                            txtLoadMore.setVisibility(View.GONE);

                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            medicationModelArrayList.add(getModelValues(jo));
                        }
                    } else {
                        // An empty page still reaches the lines below, so pageCount is recomputed
                        // and the adapter rebuilt even though nothing was added.
                        Toast.makeText(mActivity, getResources().getString(R.string.norecords), Toast.LENGTH_LONG).show();

                    }

                    pageCount = medicationModelArrayList.size();
                    setAdaper();

                } catch (Exception ex) {

                }
            }

            // Failures show no message and leave the current list on screen.
            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }


}
