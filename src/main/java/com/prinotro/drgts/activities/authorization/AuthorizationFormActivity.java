/*
 * Presents a prior-authorization request form, pre-fills the patient fields from stored
 * preferences and fills its service-type, category and CPT-code spinners from three independent
 * GET requests whose responses can arrive in any order. Other spinners are backed by pairs of
 * string-array resources, where a display label and its id share an index. Spinner listeners copy
 * the current selection into fields. On submit, all nine text fields must be non-empty.
 * postDataAPI then builds nested JSON objects from those fields and posts them with the top-level
 * values as parallel name/value arrays. A response with "errors" shows a toast; any other response
 * opens the detail screen and closes this one.
 */
package com.prinotro.drgts.activities.authorization;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.CPTModel;
import com.prinotro.drgts.models.CategoryModel;
import com.prinotro.drgts.models.ServiceTypeModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorizationFormActivity extends AppCompatActivity implements APIConstants {
    private Activity mActivity;
    private TextView mSubTitleTextiew;
    /**
     * Text inputs read at submit time; txtMemberId is filled from preferences and disabled, so the
     * user cannot edit it.
     */
    private EditText txtMemberId, edtFirstname, edtLastname, edtDateofbirth, edtQOS, edtCode, edtDate, edtPOS,

            edtQty;
    private Spinner spnTrading, sptCertification, sptCategory, sptQT, sptMeasurement, spnCtpCode, spnServiceType;
    private Button btnCancel, btnSubmit;
    private Calendar calendar;
    private ImageView imgDOBDatePicker, imgDatePickerDate;
    /**
     * Values of the current spinner selections that postDataAPI sends; they are written only by
     * the spinner listeners and the set*Data methods, never read from the spinners directly.
     */
    private String partnerID, partnername, mCategoryId, mCertificationname, mQTId, measurementId,
            cerTypeId, cerTypeIdName, mServicename;
    /**
     * Today's date captured once in initialiseUI; month is zero-based as returned by
     * Calendar.MONTH, and both pickers open at this date.
     */
    private int year, month, day;
    String hederName;
    private String[] mListItems,mListItemsCerTypes,mListItemsQTID,mListItemsCerTypesID,mListItemsQT,mListItemsMeasureID,
            mListItemsMeasure,mListItemsID;
    /**
     * Request codes passed to showDialog and switched on in onCreateDialog: the first edits the
     * date of birth, the second the diagnosis date.
     */
    private static final int DATE_DIALOG_ID = 999, DATE_DIALOG_ID1 = 998;
    private ScrollView scrollView;
    private ArrayList<CategoryModel> categoryModelArrayList;
    /**
     * Parallel lists filled in the same order as categoryModelArrayList, so index i of the names
     * list shown in the spinner maps to index i of the values list.
     */
    private ArrayList<String> categoryNamesArrayList, categoryValuesArrayList;
    private ArrayList<ServiceTypeModel> serviceTypeModelArrayList;
    private ArrayList<String> serviceTypeNamesArrayList, serviceTypeValuesArrayList;
    private ArrayList<CPTModel> cptModelArrayList;
    /**
     * CPT codes in the same order as cptModelArrayList; used both as the spinner's labels and as
     * the default selection.
     */
    private ArrayList<String> cptCodes;
    private String cptCode;
    /**
     * Rebuilt from scratch on every submit by postDataAPI, then filled by the matching set* helper
     * before being serialised to strings.
     */
    private JSONObject jsonProvider;
    private JSONObject jsonServices;
    private JSONObject jsonDiagnoses;
    private JSONObject jsonDelivery;
    private JSONObject jsonPatient;
    private JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity must be set before initialiseUI, because getUserDeatils, the listeners and the
        // network calls all pass it as their context.
        mActivity = this;
        setContentView(R.layout.activity_authform);
        initialiseUI();
        setActionBar();
    }

    /**
     * To Inialise UI
     */
    private void initialiseUI() {
        mSubTitleTextiew = (TextView) findViewById(R.id.custom_header_title_text);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        spnTrading = (Spinner) findViewById(R.id.etxtName);
        edtDateofbirth = (EditText) findViewById(R.id.etxtdateofbirth);
        edtFirstname = (EditText) findViewById(R.id.etxtPhone);
        edtLastname = (EditText) findViewById(R.id.txtTitle);
        txtMemberId = (EditText) findViewById(R.id.txtMemberId);
        mSubTitleTextiew.setText(getResources().getString(R.string.more_authorization));
        sptCategory = (Spinner) findViewById(R.id.sptCategory);
        sptCertification = (Spinner) findViewById(R.id.sptCertification);
        spnCtpCode = (Spinner) findViewById(R.id.spnCtpcode);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Touching the scroll area hides the soft keyboard; returning false leaves the event
        // unconsumed, so scrolling still happens.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        txtMemberId.setEnabled(false);
        imgDOBDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        // Today's date, read once; the pickers reopen at this value and the diagnosis date field
        // starts with it.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Must run after the four views it writes (member id, date of birth, first and last name)
        // are looked up above, or it would dereference null fields.
        getUserDeatils();
        edtQOS = (EditText) findViewById(R.id.edtQOS);
        sptQT = (Spinner) findViewById(R.id.sptQT);
        edtCode = (EditText) findViewById(R.id.edtCode);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtPOS = (EditText) findViewById(R.id.edtPOS);
        edtQty = (EditText) findViewById(R.id.edtQty);
        sptMeasurement = (Spinner) findViewById(R.id.sptMeasurement);
        spnServiceType = (Spinner) findViewById(R.id.spnServiceType);
        imgDatePickerDate = (ImageView) findViewById(R.id.imgDatePickerDate);
        // Pre-fills the diagnosis date with today; midnight today is before the current time, so
        // the guard in showDiagnosisDate lets it through.
        showDiagnosisDate(year, month, day);
        imgDOBDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog builds the dialog through onCreateDialog on the first call for an id
                // and reuses it afterwards, so the picker reopens on the last date chosen.
                showDialog(DATE_DIALOG_ID);
            }
        });
        edtDateofbirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDialog(DATE_DIALOG_ID);
            }
        });
        imgDatePickerDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID1);
            }
        });

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDialog(DATE_DIALOG_ID1);
            }
        });
        // Label and id arrays are indexed together, so both resources must have the same length
        // and order; position 2 in the spinner sends element 2 of the id array.
        mListItems = getResources().getStringArray(R.array.spntradingdetails);
        mListItemsID = getResources().getStringArray(R.array.spntradingdetailsid);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, mListItems);
        spnTrading.setAdapter(adapter);
        // Defaults taken from index 0 before the listener is attached, so partnerID and
        // partnername hold values even if no selection callback fires.
        partnerID = mListItemsID[0];
        partnername = mListItems[0];
        spnTrading.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                partnerID = mListItemsID[position];
                partnername = mListItems[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mListItemsCerTypes = getResources().getStringArray(R.array.spncertificationtypes);
        mListItemsCerTypesID = getResources().getStringArray(R.array.spncertificationtypesid);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, mListItemsCerTypes);
        sptCertification.setAdapter(adapter1);
        // Same index-0 default as the trading partner, so the certification id is set before any
        // user selection.
        cerTypeId = mListItemsCerTypesID[0];
        cerTypeIdName = mListItemsCerTypes[0];
        sptCertification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cerTypeId = mListItemsCerTypesID[position];
                cerTypeIdName = mListItemsCerTypes[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Category Spinner selection
        sptCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // categoryValuesArrayList is created only in the category response handler; the
                // spinner has no adapter until setCategoryData runs, so no position arrives before
                // that.
                mCategoryId = categoryValuesArrayList.get(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mListItemsQT = getResources().getStringArray(R.array.qtyTypes);
        mListItemsQTID = getResources().getStringArray(R.array.qtyTypesId);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, mListItemsQT);
        sptQT.setAdapter(adapter2);
        sptQT.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The quantity-qualifier id has no index-0 default; it is set only when this
                // listener fires, and postDataAPI sends it as the delivery "quantity_qualifier".
                mQTId=mListItemsQTID[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mListItemsMeasure = getResources().getStringArray(R.array.measurement);
        mListItemsMeasureID = getResources().getStringArray(R.array.measurementIds);
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, mListItemsMeasure);
        sptMeasurement.setAdapter(adapter3);
        sptMeasurement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Like mQTId, measurementId is set only by this listener and goes into the
                // services "measurement" key.
                measurementId = mListItemsMeasureID[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Service Spinner selection
        spnServiceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the service Value, not the displayed Name; the value is sent both as the
                // top-level "type" and as the services "Type".
                mServicename = serviceTypeValuesArrayList.get(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spnCtpCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads the code from the model list, which is index-aligned with the cptCodes
                // list shown by the adapter.
                cptCode = cptModelArrayList.get(position).getCptCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The three lookups start together and finish independently; when offline none starts, the
        // three spinners stay empty and only a toast is shown.
        if (Utils.checkInternetConnection(mActivity)) {
            //calling Service type API
            getServiceTypes();
            // Calling Category API
            getCategoryAPI();
            //calling CPT Code API
            getCPTCodeAPI();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utils.checkInternetConnection(mActivity)) {
                    // Checks the nine fields in a fixed order and shows one shared message for the
                    // first empty one; spinner-derived values such as cptCode or mQTId are not
                    // checked here.
                    if (edtFirstname.getText().toString().equals("")) {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    } else if (edtLastname.getText().toString().equals("")) {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    } else if (edtDateofbirth.getText().toString().equals("")) {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    }else if (txtMemberId.getText().toString().equals("")) {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    }

                    else if (edtQOS.getText().toString().equals("")) {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    } else if (edtCode.getText().toString().equals("")) {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    }  else if (edtDate.getText().toString().equals("")) {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    }  else if (edtPOS.getText().toString().equals("")) {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    }
                    else if (edtQty.getText().toString().equals("")) {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    }else {
                        // Reached only when connected and every text field is non-empty.
                        postDataAPI();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                // Closes the form without sending anything; no draft is kept.
                finish();
            }
        });
    }

    /**
     * To Set Actionbar
     */
    public void setActionBar() {
        // Clears the stock title and home controls so only the custom header view set below is
        // visible.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        // The title is the stored patient first name followed by "'s Dashboard".
        mTitleTextView.setText(PrefernceManager.getpatient_pref_fname(mActivity)+"'s"+" Dashboard");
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
     * To get User Details
     */
    public void getUserDeatils() {
        // All four values come from stored preferences; the member id is read under the key
        // "PatientRecordNumber".
        String dateofbirth = PrefernceManager.getprofile_pref_dob(mActivity);
        String firstname = PrefernceManager.getprofile_pref_fname(mActivity);
        String lastname = PrefernceManager.getprofile_pref_lname(mActivity);
        String memberId = PrefernceManager.getaData(mActivity, "PatientRecordNumber");
        txtMemberId.setText(memberId);
        try {
            if (dateofbirth!= "null") {
                // Converts a stored timestamp such as a "yyyy-MM-dd'T'HH:mm:ss" value to its
                // "yyyy-MM-dd" day part; if conversion throws, the exception is printed and the
                // field keeps its layout text.
                edtDateofbirth.setText(Utils.dateFormatConversion(dateofbirth, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        edtFirstname.setText(firstname);
        edtLastname.setText(lastname);
    }


    /**
     * To Show Date
     *
     * @param year
     * @param month
     * @param day
     */
    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Zeroing the time first clears the millisecond field, which set() below does not touch,
        // so the result is exactly local midnight of the chosen day.
        cal.setTimeInMillis(0);
        cal.set(year, month, day, 0, 0, 0);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // A date is written only when its midnight is before now, so any day up to today is
        // accepted; month arrives zero-based, so month index 0 is formatted as "01".
        if (System.currentTimeMillis() > date.getTime()) {
            edtDateofbirth.setText(sdf.format(date));
        }
    }


    /**
     * To Show DiagnosisDate
     *
     * @param year
     * @param month
     * @param day
     */
    private void showDiagnosisDate(int year, int month, int day) {
        // Same midnight-and-past check as showDate, but writes the diagnosis date field; it is
        // used for both the initial fill and picker results.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day, 0, 0, 0);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (System.currentTimeMillis() > date.getTime()) {
            edtDate.setText(sdf.format(date));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Returns null for any id other than the two date requests.
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                // The picker opens on the date captured in initialiseUI, and its maximum is set to
                // the current time so future days cannot be chosen.
                dialog = new DatePickerDialog(this, myDateListener, year, month, day);
                Calendar c = Calendar.getInstance();
                ((DatePickerDialog) dialog).getDatePicker().setMaxDate(System.currentTimeMillis());
                break;
            case DATE_DIALOG_ID1:
                // Same setup as the birth-date picker, but its listener routes the chosen date to
                // the diagnosis date field.
                dialog = new DatePickerDialog(this, myDateListener1, year, month, day);
                Calendar c1 = Calendar.getInstance();
                ((DatePickerDialog) dialog).getDatePicker().setMaxDate(System.currentTimeMillis());
                break;
        }
        return dialog;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {

                // The picker delivers a zero-based month, which showDate passes straight to
                // Calendar.set, which also expects it zero-based.
                @Override
                public void onDateSet(DatePicker arg0,
                                      int arg1, int arg2, int arg3) {
                    // arg1 = year
                    // arg2 = month
                    // arg3 = day
                    showDate(arg1, arg2, arg3);
                }
            };
    private DatePickerDialog.OnDateSetListener myDateListener1 = new
            DatePickerDialog.OnDateSetListener() {

                // Routes the picked date through the same past-date check as the initial fill.
                @Override
                public void onDateSet(DatePicker arg0,
                                      int arg1, int arg2, int arg3) {
                    // arg1 = year
                    // arg2 = month
                    // arg3 = day
                    showDiagnosisDate(arg1, arg2, arg3);

                }
            };


    /**
     * To get service types
     */
    private void getServiceTypes() {
        // The response is expected to be a top-level JSON array of objects with "ServiceId",
        // "Name" and "Value" keys.
        InternetManager internetManager = new InternetManager("https://api.backend.example/api/PokitDok/ServiceType");
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("19102016 Success::" + successResponse);
                // The lists are re-created on each response, and setTypeModel appends to the name
                // and value lists, so they must exist before the loop.
                serviceTypeModelArrayList = new ArrayList<>();
                serviceTypeNamesArrayList = new ArrayList<>();
                serviceTypeValuesArrayList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    JSONObject jsonObject;
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            serviceTypeModelArrayList.add(setTypeModel(jsonObject));
                        }
                    }
                    // Called even for an empty array; setServiceData then throws on get(0), the
                    // catch below prints it, and mServicename keeps its earlier value.
                    setServiceData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, leaving the spinner without an adapter and mServicename null.
            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }

    /**
     * To Set Service Type Model
     *
     * @param object
     * @return
     */
    private ServiceTypeModel setTypeModel(JSONObject object) {
        // optString returns an empty string for a missing key, so a malformed entry still adds a
        // row with blank label and value.
        ServiceTypeModel serviceTypeModel = new ServiceTypeModel();
        serviceTypeModel.setmServiceId(object.optString("ServiceId"));
        serviceTypeModel.setmServiceName(object.optString("Name"));
        serviceTypeModel.setmServiceValue(object.optString("Value"));
        // Fills the index-aligned label and value lists as a side effect; the caller uses the
        // returned model for the model list.
        serviceTypeNamesArrayList.add(serviceTypeModel.getmServiceName());
        serviceTypeValuesArrayList.add(serviceTypeModel.getmServiceValue());
        return serviceTypeModel;
    }

    /**
     * To Set Service type Data
     */
    private void setServiceData() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, serviceTypeNamesArrayList);
        spnServiceType.setAdapter(adapter);
        // Preselects the first value because the spinner shows item 0 at once; an empty list makes
        // get(0) throw.
        mServicename = serviceTypeValuesArrayList.get(0).toString();
    }


    /**
     * To get Category types
     */
    private void getCategoryAPI() {
        // Same array shape as the service types; each entry's "Value" becomes the "category" sent
        // on submit.
        InternetManager internetManager = new InternetManager("https://api.backend.example/api/PokitDok/EventCategory");
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("19102016 Success::" + successResponse);
                // Re-created per response for the same reason as the service lists, since
                // setCategoryModel appends to the name and value lists.
                categoryModelArrayList = new ArrayList<>();
                categoryNamesArrayList = new ArrayList<>();
                categoryValuesArrayList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    JSONObject jsonObject;
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            categoryModelArrayList.add(setCategoryModel(jsonObject));
                        }
                    }
                    setCategoryData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }

    /**
     * To Set Category Model
     *
     * @param object
     * @return
     */
    private CategoryModel setCategoryModel(JSONObject object) {
        CategoryModel categoryModel = new CategoryModel();
        // The id is read from the "ServiceId" key, the same key the service-type entries use.
        categoryModel.setmTypeId(object.optString("ServiceId"));
        categoryModel.setmTypeName(object.optString("Name"));
        categoryModel.setmTypeValue(object.optString("Value"));
        categoryNamesArrayList.add(categoryModel.getmTypeName());
        categoryValuesArrayList.add(categoryModel.getmTypeValue());
        return categoryModel;
    }

    /**
     * To Set Category type Data
     */
    private void setCategoryData() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, categoryNamesArrayList);
        sptCategory.setAdapter(adapter);
        // Default category before any selection; an empty response throws here and is caught in
        // the response handler.
        mCategoryId = categoryValuesArrayList.get(0).toString();
    }

    /**
     * To post Data to the server
     */
    private void postDataAPI() {
        // Fresh objects on each submit so that values from an earlier failed attempt are not
        // carried over.
        jsonProvider = new JSONObject();
        jsonServices = new JSONObject();
        jsonDiagnoses = new JSONObject();
        jsonDelivery = new JSONObject();
        jsonPatient = new JSONObject();
        setProvider();
        // If the CPT lookup has not answered, cptCode is null; JSONObject.put with a null value
        // removes the key instead of storing it.
        setServices(cptCode, measurementId, edtQty.getText().toString(), mServicename);
        setDiagnoses(edtCode.getText().toString(), edtDate.getText().toString(), edtPOS.getText().toString());
        setDelivery(edtQOS.getText().toString(), mQTId);
        setPatient(edtFirstname.getText().toString(), edtLastname.getText().toString(), edtDateofbirth.getText().toString(),
                txtMemberId.getText().toString(), PrefernceManager.getSignUpUserId(mActivity));
        // name[i] is sent with value[i], so the two arrays must keep the same length and order;
        // the last five entries are the nested objects serialised as JSON text.
        String[] name = {"trading_partner_id","category","certification_type","place_of_service","type",
                "provider","services","diagnoses","delivery","patient"};
        // Place of service is sent here at the top level and again inside the diagnoses object.
        String[] value = {partnerID,mCategoryId,cerTypeId,edtPOS.getText().toString(),mServicename,
                jsonProvider.toString(),jsonServices.toString(),jsonDiagnoses.toString(),jsonDelivery.toString(),
                jsonPatient.toString()};
        InternetManager manager=new InternetManager("https://api.backend.example/api/PokitDok/AuthorizationRequest");
        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("21102016 Response:"+successResponse);
                // Every response is stored, including error responses, before it is inspected.
                PrefernceManager.saveAuthResponse(mActivity,successResponse);
                // A plain substring test: any response text that contains "errors" takes the error
                // path, even if the word only appears inside a value.
                if (successResponse.contains("errors")){
                    try {
                        // Walks data.errors.validation.event; if any level is missing,
                        // getJSONObject throws, the catch prints it, and no toast appears.
                        JSONObject errorObject=new JSONObject(successResponse).getJSONObject("data").
                                getJSONObject("errors").getJSONObject("validation").getJSONObject("event");
                        // Tested before "diagnoses", so an error object mentioning both words
                        // shows the place-of-service message.
                        if (errorObject.toString().contains("place_of_service")){
                            JSONArray array=errorObject.getJSONArray("place_of_service");
                            // Shows only the first message in the "place_of_service" array,
                            // prefixed with a readable label.
                            Toast.makeText(mActivity,"Place of Service"+": "+array.get(0).toString(),Toast.LENGTH_SHORT).show();
                        }else if (errorObject.toString().contains("diagnoses")){
                            Toast.makeText(mActivity,getResources().getString(R.string.invalid_code),Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(mActivity,getResources().getString(R.string.invalid_auth),Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    // The "submitform" extra tells the detail screen where it was opened from;
                    // finishing this activity removes the form from the back stack.
                    Intent mIntent=new Intent(AuthorizationFormActivity.this,AuthDetailActivity.class);
                    mIntent.putExtra("intentFrom","submitform");
                    startActivity(mIntent);
                    finish();;
                }
            }
            @Override
            public void responseFailure(String failureResponse) {

            }
        });

    }

    private void setProvider(){
        try{
            // Fixed provider values; none of them come from the form or from preferences.
            jsonProvider.put("organization_name","PokitDok");
            jsonProvider.put("npi1","1912301953");
            jsonProvider.put("npi2","1912301953");
            jsonProvider.put("phone","0000000000");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*@param cptCode
      @param measurement
      @param quantity
      @param type*/
    private void setServices(String cptCode,String measurement,String quantity,String type){
        try{
            // Quantity comes from edtQty here, while the delivery object takes its quantity from
            // edtQOS.
            jsonServices.put("cpt_code",cptCode);
            jsonServices.put("measurement",measurement);
            jsonServices.put("quantity",quantity);
            jsonServices.put("Type",type);
        }catch (Exception e){
            e.printStackTrace();;
        }
    }

    /*  @param code
        @param date
        @param placeof_service*/

    private void setDiagnoses(String code,String date,String placeof_service){
        try{
            // The code, date and place of service come straight from the text fields, with the
            // date in the "yyyy-MM-dd" form written by showDiagnosisDate.
            jsonDiagnoses.put("Code",code);
            jsonDiagnoses.put("Date",date);
            jsonDiagnoses.put("place_of_service",placeof_service);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /* @param quantity
       @param type*/
    private void setDelivery(String quantity,String type){
        try{
            // Pairs the edtQOS text with the selected quantity-type id.
            jsonDelivery.put("quantity",quantity);
            jsonDelivery.put("quantity_qualifier",type);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /* @param fName
       @param lName
       @param birthDate
       @param prNumber
       @param pId*/
    private void setPatient(String fName,String lName,String birthDate,String prNumber,String pId){
        try{
            jsonPatient.put("first_name",fName);
            jsonPatient.put("last_name",lName);
            jsonPatient.put("birth_date",birthDate);
            // "id" carries the member id (the PatientRecordNumber preference), while
            // "patientRecordId" carries the stored sign-up user id.
            jsonPatient.put("id",prNumber);
            jsonPatient.put("patientRecordId",pId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * To get CPT Code
     */
    public void getCPTCodeAPI() {
        // Unlike the other lookups, these lists are created before the request rather than in the
        // handler, so a second call would start from empty lists.
        cptModelArrayList = new ArrayList<>();
        cptCodes = new ArrayList<>();
        InternetManager manager = new InternetManager("https://api.backend.example/api/PokitDok/MedicalProcedureCode");
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response: 10212016" + successResponse);
                try {
                    // This response is an object whose "data" key holds the array, unlike the bare
                    // arrays of the service and category lookups.
                    JSONArray jsonArray = new JSONObject(successResponse).getJSONArray("data");
                    JSONObject jsonObject1;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject1 = jsonArray.getJSONObject(i);
                        cptModelArrayList.add(setModel(jsonObject1));
                    }
                    // Runs only when the loop finishes without throwing; with an empty array,
                    // get(0) in setSpinnerAdapter throws and is caught below.
                    setSpinnerAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    /**
     * To set CPT model
     *
     * @param jsonObject
     * @return
     */
    private CPTModel setModel(JSONObject jsonObject) {
        CPTModel cptModel = new CPTModel();
        // Only the code is shown in the spinner; the name and description are stored in the model
        // but not displayed here.
        cptModel.setCptCode(jsonObject.optString("code"));
        cptModel.setCptName(jsonObject.optString("name"));
        cptModel.setCptDescription(jsonObject.optString("description"));
        cptCodes.add(cptModel.getCptCode());
        return cptModel;
    }

    public void setSpinnerAdapter() {
        ArrayAdapter<String> codeAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, cptCodes);
        spnCtpCode.setAdapter(codeAdapter);
        // Explicitly selects item 0 and mirrors it into cptCode, so a value exists before the
        // listener reports a selection.
        spnCtpCode.setSelection(0);
        cptCode = cptCodes.get(0);
    }
}
