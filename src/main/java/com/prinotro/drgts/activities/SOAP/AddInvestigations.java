/*
 * Provides the screen for adding an investigation record: the user types or dictates the
 * investigation and a remark, then picks a category from suggestions fetched over the network.
 * onCreate builds the layout, then inti opens the local database, binds views and hands off to
 * setValues, which wires Save and Cancel and starts the category download. The parsed categories
 * fill two parallel name and ID lists, and picking a suggestion copies the matching pair into
 * strCategoryID and strCategoryName. Save checks those fields, writes one row with
 * insertInvestigations and closes the screen. The database opened in inti is closed in onDestroy.
 */
package com.prinotro.drgts.activities.SOAP;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.localDB.MedienDB;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.CategoryModel;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddInvestigations extends AppCompatActivity implements
        APIConstants, JsonTagConstants {


    private Activity mActivity;
    private TextView mTitleTextView1;
    private Button btnSave, btnCancel;
    private EditText edtInverst, edtRemark;
    /**
     * Stays empty until a suggestion is picked in the category list; Save rejects the entry while
     * it is empty.
     */
    private String strCategoryID = "";
    /**
     * Holds the name picked from the suggestions, so Save can detect text edited after the pick.
     */
    private String strCategoryName = "";
    private AutoCompleteTextView txtSearch;
    /**
     * Parallel to arrayCategoryID: index i in both lists describes the same category, because
     * getModelCategory appends to both together.
     */
    private ArrayList<String> arrayCategoryName;
    private ArrayList<String> arrayCategoryID;
    /**
     * Receives each parsed CategoryModel in the order the server returned them.
     */
    private ArrayList<CategoryModel> categoryModelArrayList;
    /**
     * Read once when the screen is built, so every save from this screen stores that value, not
     * the time of the Save tap.
     */
    private String date;
    private MedienDB db;
    private ScrollView scrollView;
    private ImageView imgInvers, imgtxtRemark;

    /**
     * The two request codes tell onActivityResult which field gets the recognized text: this one
     * for the investigation, the next one for the remark.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int REQ_CODE_SPEECH_INPUT1 = 110;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addinverstigation);

        mActivity = this;

        inti();
        setActionBar();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection opened in inti.
        db.close();
    }


    public void inti() {

        // Database Creation
        db = new MedienDB(mActivity);
        // Must be open before Save can call insertInvestigations.
        db.open();

        mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView1.setText(getResources().getString(R.string.txtInvestigations));

        edtInverst = (EditText) findViewById(R.id.edtInvers);
        edtRemark = (EditText) findViewById(R.id.edttxtRemark);

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSave = (Button) findViewById(R.id.btnSave);
        txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        imgInvers = (ImageView) findViewById(R.id.imgInvers);
        imgtxtRemark = (ImageView) findViewById(R.id.imgtxtRemark);

        date = Utils.getCurrentDate();


        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.hideKeyBoard(mActivity);

            }
        });


        // Returning false leaves the touch unconsumed, so the scroll view still scrolls while the
        // keyboard is hidden.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });


        imgInvers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                promptSpeechInput();

            }
        });


        imgtxtRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                promptSpeechInputRemarks();

            }
        });


        // Runs last because it uses btnSave and btnCancel, which are bound above; calling it
        // earlier would hit null views.
        setValues();

    }

    public void setValues() {

        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in this order and stop at the first failure. A category name typed
                // without picking it from the suggestions leaves strCategoryID empty, or differs
                // from the name picked before, so the third check rejects it.
                if (edtInverst.getText().toString().equals("")) {

                    Toast.makeText(mActivity, "Please enter Investigations", Toast.LENGTH_LONG).show();


                } else if (txtSearch.getText().toString().equals("")) {

                    Toast.makeText(mActivity, "Please select Category", Toast.LENGTH_LONG).show();

                } else if (strCategoryID.equals("") || !strCategoryName.equals(txtSearch.getText().toString())) {

                    Toast.makeText(mActivity, "Category not found ," + " Try again", Toast.LENGTH_LONG).show();

                } else {

                    // Stores the picked category name and ID with both text fields and the date
                    // captured in inti.
                    db.insertInvestigations(strCategoryName, strCategoryID, edtInverst.getText().toString(), edtRemark.getText().toString(), date);
                    finish();


                }


                // Runs after every Save tap, whether or not a check failed.
                Utils.hideKeyBoard(mActivity);

            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // finish() does not end the method at once, so the keyboard is still hidden on the
                // next line.
                finish();
                Utils.hideKeyBoard(mActivity);

            }
        });


        // With no connection the suggestion list never gets an adapter, so no category can be
        // picked and Save keeps failing the category check.
        if (Utils.checkInternetConnection(mActivity)) {

            getCategoryApi();

        } else {


            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }


    @SuppressLint("InflateParams")
    public void setActionBar() {

        // Clears the default title; the inflated header set further down shows the text instead.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);

        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.txtAddvisit));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);

        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });

        // setDisplayShowCustomEnabled(true) below is what makes the action bar draw this view.
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);


    }

    /**
     * Asks any installed recognizer for free-form speech in the device locale; if none can handle
     * the intent, ActivityNotFoundException is caught and a short message is shown instead.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same request as promptSpeechInput, but the separate request code sends the result to the
     * remark field.
     */
    private void promptSpeechInputRemarks() {
        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT1);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Investigation category API
     */


    public void getCategoryApi() {

        // Fresh lists on every call, so a repeated call does not append duplicates;
        // getModelCategory appends to the two string lists, so they must exist before parsing
        // starts.
        categoryModelArrayList = new ArrayList<CategoryModel>();
        arrayCategoryName = new ArrayList<String>();
        arrayCategoryID = new ArrayList<String>();

        try {

            InternetManager manager = new InternetManager("https://api.clinic.example/api/Patient/InvestigationCategory");
            // The body arrives in responseSuccess as a string; nothing in this screen reacts to a
            // failed request.
            manager.getResponseNoProgressBar(mActivity,

                    new InternetManager.ResponseListener() {

                        @Override
                        public void responseSuccess(String successResponse) {

                            System.out.println("Response:" + successResponse);


                            try {

                                // The body must be a top-level JSON array; anything else, or any
                                // parse error, ends in the empty catch below, so no adapter is
                                // attached and no message is shown.
                                JSONArray jsonArray = new JSONArray(successResponse);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    CategoryModel categoryModel = getModelCategory(jsonObject);
                                    categoryModelArrayList.add(categoryModel);
                                }
                                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, arrayCategoryName);
                                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // A threshold of 1 shows suggestions after the first typed
                                // character.
                                txtSearch.setThreshold(1);
                                txtSearch.setAdapter(adapter1);

                                txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                                        // Looks the pick up by its text rather than by pos, since
                                        // pos indexes the filtered suggestions. With names [Blood,
                                        // Urine] and IDs [1, 2], picking Urine sets the ID to 2.
                                        // The loop has no break, so with a repeated name the last
                                        // match wins.
                                        for (int i = 0; i < arrayCategoryName.size(); i++) {
                                            if (txtSearch.getText().toString().equals(arrayCategoryName.get(i))) {
                                                strCategoryID = arrayCategoryID.get(i);
                                                strCategoryName = arrayCategoryName.get(i);
                                            }
                                        }

                                    }
                                });
                            } catch (Exception ex) {


                            }

                        }

                        // Left empty: on failure the lists stay empty and no suggestions appear.
                        @Override
                        public void responseFailure(String failureResponse) {

                        }
                    });
        } catch (Exception exception) {

        }

    }


    private CategoryModel getModelCategory(JSONObject jsonObject) {
        /* Parsing values **/
        CategoryModel categoryModel = new CategoryModel();
        // optString yields an empty string for a missing key, so an entry without an ID can be
        // picked but Save then rejects it as not found.
        categoryModel.setmCategoryId(jsonObject.optString("InvestigationCategoryId"));
        categoryModel.setmCategoryValue(jsonObject.optString("Category"));

        // Appending name and ID together keeps the two lists index-aligned for the lookup in
        // onItemClick.
        arrayCategoryName.add(categoryModel.getmCategoryValue());
        arrayCategoryID.add(categoryModel.getmCategoryId());

        return categoryModel;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled or empty recognition leaves the field unchanged.
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Appends the first recognized phrase after a space, so earlier text is kept;
                    // an empty field therefore starts with a space.
                    edtInverst.setText(edtInverst.getText().toString() + " " + result.get(0));
                }
                break;
            }

            case REQ_CODE_SPEECH_INPUT1: {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Same appending rule as for the investigation field, applied to the remark.
                    edtRemark.setText(edtRemark.getText().toString() + " " + result.get(0));

                }
                break;
            }

        }
    }
}
