/*
 * Shows a searchable, paged list of the logged-in doctor's patients, fetched as a JSON array from
 * a remote PatientList endpoint. onCreate reads the launch mode, wires the search box, search icon
 * and load-more link, and builds a custom action bar. onResume then requests the first page. Each
 * response either replaces the list (offset 0) or appends to it (offset equal to the rows already
 * loaded), then rebuilds the adapter and shows or hides the load-more link. Tapping a row saves
 * that patient's fields in preferences and opens the detail screen.
 */
package com.prinotro.drgts.activities.patients;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.adapters.PatientListAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.PatientsModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatientsActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    private ListView lstMenus;
    private ImageView imgSearch;
    private EditText edtSearch;
    private PatientListAdapter patientListAdapter;
    /**
     * Only updated when a search is submitted, so load-more and onResume reuse the last submitted
     * text rather than whatever is currently typed in the box.
     */
    private String searchText = "";
    /**
     * Reset only indirectly: after every non-empty response it becomes the size of the whole list,
     * not the number of pages.
     */
    private int pageCount = 0;
    private TextView txtLoadMore;
    ArrayList<PatientsModel> patientsModelArrayList;
    /**
     * mode is passed unchanged to every adapter built in setAdaper.
     */
    String mode, newString;
    PatientsModel patientModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patients);
        mActivity = this;
        getIntentDatas();
        initialiseUI();
        setActionBar();
    }

    private void getIntentDatas() {
        // getStringExtra returns null when the launching intent carries no such extra, and that
        // null then reaches the adapter.
        mode = getIntent().getStringExtra("activitymode");
        System.out.println("getIntentData:Mode:" + mode);
    }

    private void initialiseUI() {
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        final TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.more_patients));
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        edtSearch = (EditText) findViewById(R.id.searchView);
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageCount holds the number of patients already loaded and is used as the paging offset
                if (Utils.checkInternetConnection(mActivity)) {
                    getSearchApi(searchText, pageCount);
                } else {
                    Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                }
            }
        });
        patientsModelArrayList = new ArrayList<PatientsModel>();
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Triggers on a hardware Enter key event or the keyboard's Done action; returning
                // false leaves the default editor handling in place.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (Utils.checkInternetConnection(mActivity)) {
                        searchText = edtSearch.getText().toString();
                        getSearchApi(searchText, 0);
                    } else {
                        Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                    }
                }
                return false;
            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    // Like the Enter handler, the icon records the typed text as the active search
                    // and restarts paging at offset 0.
                    searchText = edtSearch.getText().toString();
                    getSearchApi(searchText, 0);
                } else {
                    Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                }
            }
        });
    }

    public void setActionBar() {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View mCustomView = inflator.inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.app_name1));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The activity is finished first and the keyboard is hidden afterwards through the
                // saved activity reference.
                finish();
                Utils.hideKeyBoard(mActivity);
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    public void getSearchApi(final String keyword, final int count) {
        // Count is the paging offset and the keyword is URI-encoded, so a load-more after 20 rows
        // for "ann lee" ends in &Count=20&Search=ann%20lee.
        InternetManager manager = new InternetManager("https://api.example/api/DoctorLogin/PatientList?DoctorId=" + PrefernceManager.getDoctorID(mActivity) + "&Count=" + String.valueOf(count) + "&Search=" + Uri.encode(keyword));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("11012016:getSearchListApi:Response:" + successResponse);
                // Offset 0 marks a new search, so a fresh list replaces the old one; any other
                // offset appends. Example: the first page returns 20 rows and pageCount becomes
                // 20; load-more returns 7, the list grows to 27, and the link is hidden.
                if (count == 0) {
                    patientsModelArrayList = new ArrayList<PatientsModel>();
                }
                // Writes the searched keyword back into the box so it matches the results shown,
                // including after onResume re-runs the last search.
                edtSearch.setText(keyword);
                JSONArray jsonArray;
                JSONObject jsonObject;
                try {
                    // A body that is not a JSON array throws here; the catch below only prints the
                    // trace, so the list view is not rebuilt.
                    jsonArray = new JSONArray(successResponse);
                    if (jsonArray.length() > 0) {
                        // A full page of 20 results means more may be available
                        if (jsonArray.length() >= 20) {
                            txtLoadMore.setVisibility(View.VISIBLE);
                        } else {
                            txtLoadMore.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            patientsModelArrayList.add(getModelValues(jsonObject));
                        }
                        // The next load-more request uses this as its offset.
                        pageCount = patientsModelArrayList.size();
                        Utils.hideKeyBoard(mActivity);
                        System.out.println("25082016 Size:" + patientsModelArrayList.size());
                        setAdaper();
                    } else {
                        Utils.showtoast(mActivity, "Patient not found");
                        setAdaper();
                        txtLoadMore.setVisibility(View.GONE);
                        Utils.hideKeyBoard(mActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // Failed requests leave the list, paging offset and load-more link as they were.
            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    /**
     * optString yields an empty string for any missing key, so absent fields never throw. A new
     * model is created on every call, so rows already in the list are not overwritten through the
     * shared field.
     */
    private PatientsModel getModelValues(JSONObject jsonObject) {
        patientModel = new PatientsModel();
        patientModel.setmPatientFirstName(jsonObject.optString("FirstName"));
        patientModel.setmPatientSecondName(jsonObject.optString("LastName"));
        patientModel.setmPatientImage(jsonObject.optString("Image"));
        patientModel.setmPatientRecordNumber(jsonObject.optString("PatientRecordNumber"));
        patientModel.setmPatientRecordID(jsonObject.optString("PatientRecordId"));
        patientModel.setmPatientDOB(jsonObject.optString("DateOfBirth"));
        return patientModel;
    }

    /**
     * Builds a new adapter on each response instead of notifying the old one. The click listener
     * reads the list field at tap time, so positions index into the latest list.
     */
    private void setAdaper() {
        patientListAdapter = new PatientListAdapter(mActivity, patientsModelArrayList, mode);
        lstMenus.setAdapter(patientListAdapter);
        lstMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The chosen patient's record ID, record number, names and birth date are saved to
                // preferences before the detail activity starts.
                PrefernceManager.saveSignUpUserId(mActivity, patientsModelArrayList.get(pos).getmPatientRecordID());
                PrefernceManager.saveaData(mActivity, "PatientRecordNumber", patientsModelArrayList.get(pos).getmPatientRecordNumber());
                PrefernceManager.saveprofile_pref_fname(mActivity, patientsModelArrayList.get(pos).getmPatientFirstName());
                PrefernceManager.saveprofile_pref_lname(mActivity, patientsModelArrayList.get(pos).getmPatientSecondName());
                PrefernceManager.saveprofile_pref_dob(mActivity, patientsModelArrayList.get(pos).getmPatientDOB());
                startActivity(new Intent(mActivity, PatientDetailActivity.class));
            }

        });
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate and on each return from the detail screen, so
        // the list always reloads from offset 0 with the last submitted search, dropping any extra
        // pages loaded before.
        super.onResume();
        if (Utils.checkInternetConnection(mActivity)) {
            getSearchApi(searchText, 0);
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
    }


}
