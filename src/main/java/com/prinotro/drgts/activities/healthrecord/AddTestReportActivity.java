/*
 * Collects a new test report and posts it to the server. initialiseUI wires the form; the date
 * field is written only through showDate, which refuses a day after today. Gallery and camera
 * results come back through onActivityResult and are stored in the shared bitmap field, which
 * addMedicalReportAPI encodes to Base64 only when it is set. Save needs a connection and all four
 * text fields filled. A reply whose Message is "Success" sets TestReportListActivity's static flag
 * and closes the screen; any other reply keeps the form open.
 */
package com.prinotro.drgts.activities.healthrecord;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.ExifUtil;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * New test report: name, date (picked, not after today), result, notes and an optional image from
 * the gallery or the camera, posted to Test/TestReport.
 */
public class AddTestReportActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {

    /**
     * The two request codes differ so that onActivityResult can tell a gallery pick from a camera
     * capture.
     */
    private static final int RESULT_LOAD_IMAGE = 1001;
    private static final int CAMERA_REQUESTCODE = 1000;

    private EditText edtName, edtDate, edtResults, edtNotes;
    private ImageView imgImage;
    /**
     * The most recent image from either source; a later pick replaces an earlier one. While it is
     * null the Image field is sent as an empty string.
     */
    private Bitmap bitmap;
    private Calendar calendar;
    /**
     * year, month and day hold today's date from initialiseUI, with month zero-based as in
     * Calendar. They only seed the date picker and are not updated when a date is chosen.
     */
    private int day;
    private int month;
    private int year;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testreport);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtName = (EditText) findViewById(R.id.edtName);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtNotes = (EditText) findViewById(R.id.edtReason);
        edtResults = (EditText) findViewById(R.id.edtResults);
        ImageView imgGallery = (ImageView) findViewById(R.id.imgGallery);
        ImageView imgCamera = (ImageView) findViewById(R.id.imgCamera);
        imgImage = (ImageView) findViewById(R.id.imgImage);
        Button btnSave = (Button) findViewById(R.id.btnSave);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        // The delete button and the test list in this layout are hidden for a new report.
        findViewById(R.id.btnDelete).setVisibility(View.GONE);
        findViewById(R.id.testList).setVisibility(View.GONE);

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.new_testreport));

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Prefills today's date. Midnight of today is earlier than now, so showDate accepts it.
        showDate(year, month, day);
        // The date field is not focusable, so tapping it opens the picker instead of the keyboard.
        edtDate.setFocusable(false);
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id 999 must match the check in onCreateDialog, or no picker is created.
                showDialog(999);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.checkInternetConnection(mActivity)) {
                    // Name, date, results and notes are all required, and text that is only
                    // whitespace counts as empty; the image stays optional.
                    if (!edtName.getText().toString().trim().equals("") && !edtDate.getText().toString().trim().equals("") && !edtResults.getText().toString().trim().equals("") && !edtNotes.getText().toString().trim().equals("")) {
                        addMedicalReportAPI();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_warningmsg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        });

        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUESTCODE);
            }
        });

        // Touching the scroll area hides the keyboard. Returning false leaves the touch
        // unconsumed, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
    }

    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.health_record));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // The picker opens at the year, month and day stored in initialiseUI.
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            showDate(arg1, arg2, arg3);
        }
    };

    /**
     * Builds midnight of the chosen day. setTimeInMillis(0) first zeroes the milliseconds, because
     * set(...) leaves that field alone. The check is strict, so any past day and today (after
     * midnight) are accepted. A later day shows a toast, and the field keeps its previous text.
     */
    private void showDate(int iYear, int iMonth, int iDay) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(iYear, iMonth, iDay, 0, 0, 0);
        Date date = cal.getTime();
        if (System.currentTimeMillis() > date.getTime()) {
            // The displayed form dd/MM/yyyy is exactly the input pattern addMedicalReportAPI
            // parses back, so the two patterns must change together.
            edtDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(date));
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.appt_date_validationmsg), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an output URI, ACTION_IMAGE_CAPTURE returns only a small thumbnail Bitmap in the
        // "data" extra, and that thumbnail is what gets stored and uploaded.
        if (requestCode == CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
            bitmap = (Bitmap) data.getExtras().get("data");
            imgImage.setImageBitmap(bitmap);
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            // A gallery result is a content URI; it is resolved to a file path and decoded
            // downscaled by decodeFile.
            decodeFile(getRealPathFromURI(data.getData()));
        }
    }

    private void addMedicalReportAPI() {
        InternetManager manager = new InternetManager("https://api.healthrecord.example/api/Test/TestReport");
        // Converts the displayed day back to the server's form, ending in a literal 'Z'.
        String date = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        // name and value are parallel arrays: value[i] is sent under the key name[i]. TestResultId
        // and FileNumber go out empty for a new record.
        String[] name = {"TestResultId", "UserId", "TestName", "Date", "FileNumber", "Result", "Image", "Notes"};
        // The image encoder is the static encodeToBase64 of EditTestReportActivity, so this screen
        // depends on that class.
        String[] value = {"", PrefernceManager.getSignUpUserId(mActivity), edtName.getText().toString(), date, "", edtResults.getText().toString(), bitmap == null ? "" : EditTestReportActivity.encodeToBase64(bitmap), edtNotes.getText().toString()};

        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    JSONObject jObj = new JSONObject(successResponse);
                    // The Message field is compared to "Success" ignoring case; any other text, or
                    // a missing field, shows the error toast.
                    if (jObj.optString("Message").equalsIgnoreCase("Success")) {
                        // Records on TestReportListActivity's shared static field, as the string
                        // "false", that a report was added.
                        TestReportListActivity.isTestReportListEmpty = "false";
                        Toast.makeText(mActivity, getResources().getString(R.string.health_successmsg), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Queries the MediaStore DATA column for the picked URI and returns the first row's value.
     * loadInBackground is called directly here, so the query runs on the calling thread.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = new CursorLoader(mActivity, contentUri, proj, null, null, null).loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /** Decodes the gallery image at no more than 1024 px a side and turns it upright. */
    private void decodeFile(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first decode reads only the dimensions into o and produces no pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves both sides until each is under 1024, doubling scale each time. For example,
        // 3000x2000 gives 1500x1000 with scale 2, then 750x500 with scale 4. A side of exactly
        // 1024 is still halved, because the test is >=.
        while (width_tmp >= 1024 || height_tmp >= 1024) {
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // The image is decoded at inSampleSize = scale, then ExifUtil.rotateBitmap reads the
        // orientation from the same file path.
        bitmap = ExifUtil.rotateBitmap(path, BitmapFactory.decodeFile(path, o2));
        imgImage.setImageBitmap(bitmap);
    }
}
