/*
 * Shows the signed-in user's test results as a paged list. Each onResume clears the list and
 * requests the first page with count 0; every response's objects are parsed by getModelValues,
 * appended, and the adapter is rebuilt over the whole list. pageCount tracks how many results are
 * loaded and is sent as the count for the Load more link, which is shown only after a page of 20
 * or more items. The header has a back button and an add icon, kept invisible, whose click opens
 * AddTestReportActivity.
 */
package com.prinotro.drgts.activities.healthrecord;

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
import com.prinotro.drgts.adapters.MedicalReportAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.TestReportModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestReportListActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {
    /**
     * Public and static; set to "false" whenever a page with items arrives, and the back button
     * finishes only when it is "false" or "true".
     */
    public static String isTestReportListEmpty = "false";
    public static String isTestReportBackPressed;
    private ListView lstMenus;
    private MedicalReportAdapter medicalReportAdapter;
    private ArrayList<TestReportModel> medicalReportModelArrayList;
    private TestReportModel medicalReportModel;
    private Activity mActivity;
    private TextView txtLoadMore;
    /**
     * Number of results loaded so far, sent to the server as the offset of the next page.
     */
    private int pageCount = 0;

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
        mTitleTextView.setText(getResources().getString(R.string.test_reports));

        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the page that starts after the results already shown.
                getReportListApi(pageCount);
            }
        });

    }

    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        // The header title is built from the stored patient first name.
        mTitleTextView.setText(PrefernceManager.getpatient_pref_fname(mActivity) + "'s Dashboard");
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgViewRight.setVisibility(View.INVISIBLE);
        imgView.setBackgroundResource(R.drawable.back);
        imgViewRight.setBackgroundResource(R.drawable.add);

        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                System.out.println("20112015:TestReportListActivity.isTestReportListEmpty:" + isTestReportListEmpty);
                // Both branches finish, so any value other than "false" or "true" leaves the
                // screen open.
                if (isTestReportListEmpty.equals("false")) {
                    System.out.println("20112015:TestReportListActivity.isTestReportListEmpty:" + isTestReportListEmpty);
                    finish();
                } else {
                    if (isTestReportListEmpty.equals("true")) {
                        System.out.println("20112015:TestReportListActivity.isTestReportListEmpty:" + isTestReportListEmpty);
                        finish();
                    }
                }

            }
        });
        imgViewRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(TestReportListActivity.this, AddTestReportActivity.class);
                startActivity(mIntent);

            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    /**
     * optString turns missing keys into empty strings; unlike the detail screen's parser this one
     * also reads Image.
     */
    private TestReportModel getModelValues(JSONObject jsonObject) {
        medicalReportModel = new TestReportModel();
        medicalReportModel.setmTestId(jsonObject.optString("TestResultId"));
        medicalReportModel.setmTestName(jsonObject.optString("TestName"));
        medicalReportModel.setmDate(jsonObject.optString("Date"));
        medicalReportModel.setmNotes(jsonObject.optString("Notes"));
        medicalReportModel.setmFileNumber(jsonObject.optString("FileNumber"));
        medicalReportModel.setmImage(jsonObject.optString("Image"));
        medicalReportModel.setmResult(jsonObject.optString("Result"));
        return medicalReportModel;
    }

    private void setAdaper() {
        // A new adapter over the full list is set after every response, so an appended page shows
        // together with the earlier ones.
        medicalReportAdapter = new MedicalReportAdapter(mActivity, medicalReportModelArrayList);
        lstMenus.setAdapter(medicalReportAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so an added, edited or deleted report shows at once.
        medicalReportModelArrayList = new ArrayList<TestReportModel>();
        // Without a connection the list stays empty after the reset above.
        if (Utils.checkInternetConnection(mActivity)) {
            getReportListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    private void getReportListApi(int count) {
        // count is the offset: 0 for the first page, then the number already loaded.
        InternetManager manager = new InternetManager("https://api.healthrecords.example/api/Test/TestList?userId=" + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + count);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                // Parse errors are swallowed and responseFailure does nothing, so a failed load
                // leaves the screen without a message.
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    if (jsonArray.length() > 0) {
                        // A page of 20 or more suggests more remain, so Load more is shown; a
                        // shorter page hides it. For example, a first page of 20 sets pageCount to
                        // 20, Load more then sends count=20, and if 7 come back pageCount becomes
                        // 27 and the link is hidden.
                        if (jsonArray.length() >= 20) {
                            txtLoadMore.setVisibility(View.VISIBLE);
                        } else {
                            txtLoadMore.setVisibility(View.GONE);
                        }
                        isTestReportListEmpty = "false";
                        System.out.println("isTestReportListEmpty:" + isTestReportListEmpty);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            medicalReportModelArrayList.add(getModelValues(jsonObject));
                            // Updated on each pass, but only its final value, the list size,
                            // matters.
                            pageCount = medicalReportModelArrayList.size();
                        }
                    } else {
                        // An empty page only shows a toast; the list, pageCount and Load more
                        // visibility keep their previous state, and the adapter is still reset
                        // below.
                        Toast.makeText(mActivity, getResources().getString(R.string.norecords), Toast.LENGTH_LONG).show();
                    }
                    setAdaper();
                } catch (Exception ex) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });

    }


}
