/*
 * Shows one saved test result for editing and posts the changes back to the server. The record
 * passed in the launching intent under "model" supplies the id for every request. onCreate wires
 * up the form, then fetches the full record to fill the fields and to list its attached files,
 * which open in a web view or an external viewer. A camera or gallery pick is stored in the shared
 * bitmap field, and Save sends it Base64-encoded along with the text fields. The date field is
 * filled only through the picker dialog with id 999.
 */
package com.prinotro.drgts.activities.healthrecord;

import android.annotation.SuppressLint;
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
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.adapters.PDFlistAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.ExifUtil;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.TestReportModel;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditTestReportActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {

    private Button btnSave, btnDelete, btnCancel;

    private EditText edtName, edtDate, edtResults, edtNotes;

    /**
     * Today's date, captured once in initialiseUI, is the date the picker dialog first shows.
     */
    private Calendar calendar;
    private int day;
    private int month;
    private int year;

    private Activity mActivity;
    /**
     * Record received from the launching intent; its test id is used by the view, edit and delete
     * requests.
     */
    private TestReportModel model;

    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int RESULT_LOAD_IMAGE = 1001;
    private static final int CAMERA_REQUESTCODE = 1000;
    /**
     * Image the user picked or captured in this screen; it stays null until one is chosen, and
     * then Save sends an empty image value.
     */
    Bitmap bitmap;
    private ImageView imgImage, imgGallery, imgCamera;

    ListView lvPdflist;
    PDFlistAdapter pdFlistAdapter;
    /**
     * Names of the record's attached files, shown in lvPdflist; rebuilt on every successful fetch.
     */
    private ArrayList<String> pdfModelArrayList;
    ScrollView scrollView;

    private TestReportModel medicalReportModel;
    private String ba1;
    private ArrayList<TestReportModel> medicalReportModelArrayList;


    //////////---------------CREATE METHOD-----------//////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testreport);
        mActivity = this;
        initialiseUI();
        // initialiseUI must run first, because the fetch reads model and fills views that it looks
        // up.
        getReportListApi();
        setActionBar();
    }

    private void initialiseUI() {
        // Throws if the activity is started without extras, since getExtras() is dereferenced
        // directly.
        model = (TestReportModel) getIntent().getExtras().getSerializable("model");

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtName = (EditText) findViewById(R.id.edtName);
        lvPdflist = (ListView) findViewById(R.id.testList);
        lvPdflist.setVisibility(View.VISIBLE);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtNotes = (EditText) findViewById(R.id.edtReason);
        edtResults = (EditText) findViewById(R.id.edtResults);
        imgGallery = (ImageView) findViewById(R.id.imgGallery);
        imgCamera = (ImageView) findViewById(R.id.imgCamera);
        imgImage = (ImageView) findViewById(R.id.imgImage);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        // The delete button is hidden here, so its listener below runs only if the button is made
        // visible again.
        btnDelete.setVisibility(View.GONE);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.health_recorddetails));

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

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
                    // All four text fields must be non-blank after trimming; the connectivity
                    // check comes before this, so an offline user sees the network message even
                    // with empty fields.
                    if (!edtName.getText().toString().trim().equals("") && !edtDate.getText().toString().trim().equals("") && !edtResults.getText().toString().trim().equals("") && !edtNotes.getText().toString().trim().equals("")) {
                        editMedicalReportAPI();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same id that onCreateDialog checks to build the date picker.
                showDialog(999);
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.checkInternetConnection(mActivity)) {
                    deleteReportsAPI();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyBoard(mActivity);
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });
    }

    /**
     * Replaces the default action bar content with a custom header whose left image acts as a back
     * button.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        final View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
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

    //////////////////TO SET DATE FOR EDITTEXT////////////////////////////

    @Override
    @SuppressWarnings("deprecation")
    //to set date for edittext
    protected Dialog onCreateDialog(int id) {
        // Only id 999 produces a dialog; any other id gets null.
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(android.widget.DatePicker arg0,
                                      int arg1, int arg2, int arg3) {
                    showDate(arg1, arg2, arg3);
                }
            };

    /**
     * Turns the picker's year, zero-based month and day into dd/MM/yyyy text, but only for dates
     * before the current moment.
     */
    @SuppressLint("SimpleDateFormat")
    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Zeroing the time first also clears the milliseconds, so after set() the value is exactly
        // local midnight of the chosen day.
        cal.setTimeInMillis(0);
        cal.set(year, month, day, 0, 0, 0);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        long today = System.currentTimeMillis();
        // A future date is dropped silently and the field keeps its old text; choosing today
        // passes, because midnight is already past. For example, the picker values 2015, 6, 17
        // give "17/07/2015".
        if (today > date.getTime()) {
            edtDate.setText(sdf.format(date));

        }
    }

    ////////////////////TO GET IMAGES FROM CAMERA & GALLERY//////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without an output URI, the camera app returns only a small bitmap in the "data" extra,
        // and that bitmap is what gets shown and uploaded.
        if ((requestCode == CAMERA_REQUESTCODE) && (resultCode == Activity.RESULT_OK)) {
            bitmap = (Bitmap) data.getExtras().get("data");

            imgImage.setImageBitmap(bitmap);

        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // Gallery picks go through a file path so decodeFile can downsample them and fix their
            // rotation before storing them in bitmap.
            String myImagePath = getRealPathFromURI(uri);
            decodeFile(myImagePath);
        }
    }

    /////////////////////EDIT MEDICAL REPORT API CALL////////////////////////////////////

    private void editMedicalReportAPI() {
        InternetManager manager = new InternetManager("https://api.healthrecord.example/api/Test/EditTestResult");
        String diagnosedDate = "";
        if (!edtDate.getText().toString().trim().equals("")) {
            // Converts the field's day/month/year text into a year-first timestamp pattern that
            // ends in a literal Z, which is the form sent as "Date".
            diagnosedDate = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy",
                    "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        System.out.println("17072015:Date:" + diagnosedDate);

        // Parameter names and values are parallel arrays matched by index; FileNumber is always
        // sent empty, and Image is empty when nothing new was picked.
        String[] name = {"TestResultId", "UserId", "TestName", "Date", "FileNumber", "Result", "Image", "Notes"};
        String[] value = {model.getmTestId(), PrefernceManager.getSignUpUserId(mActivity), edtName.getText().toString(), diagnosedDate, "", edtResults.getText().toString(), bitmap == null ? "" : encodeToBase64(bitmap), edtNotes.getText().toString()};

        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:TestResult API Response::" + successResponse);
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(successResponse);
                    String successMsg = jObj.optString("Message");
                    // Success is only a "Message" equal to "Success", ignoring case; any other
                    // message shows the error toast and keeps the screen open.
                    if (successMsg.equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_successeditmsg), Toast.LENGTH_LONG).show();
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

    //////////////////// DELETE API CALL///////////////

    private void deleteReportsAPI() {
        // The record id travels in the query string, so the name and value arrays hold one empty
        // pair each.
        InternetManager manager = new InternetManager("https://api.healthrecord.example/api/Test/DeleteTestResult?testResultId=" + model.getmTestId());

        String[] name = {""};
        String[] value = {""};
        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("23072015:delete API Response::" + successResponse);
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(successResponse);
                    String successMsg = jObj.optString("Message");
                    // Same reply check as the edit call: closes the screen only on a "Success"
                    // message.
                    if (successMsg.equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_successdeletemsg),  Toast.LENGTH_LONG).show();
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

    //// To encode image to string////////////////////////////////
    public static String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        String imageEncoded = Base64
                .encodeToString(baos.toByteArray(), Base64.DEFAULT);

        // Logs the whole encoded image, which can be very long for a large bitmap.
        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }

    //To get the path of image from the Uri
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(mActivity, contentUri, proj, null, null, null);
        // loadInBackground runs the query right away on the calling thread, here the UI thread.
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Assumes the query returns a non-null cursor with at least one row; the result is the
        // path string from that row.
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /// bitmap from gallery
    public void decodeFile(String path) {

        // Decode just the boundaries
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // With inJustDecodeBounds, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, o);

        // Set width/height of recreated image
        final int REQUIRED_SIZE = 1024;

        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Doubles the sample size until both halved sides drop below 1024. For example, 3000x2000
        // goes to 1500x1000 at scale 2, then to 750x500 at scale 4, where the loop stops.
        while (true) {
            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // A power-of-two inSampleSize makes the decoder keep one pixel in each scale-by-scale
        // block, so memory falls by the square of the scale.
        o2.inSampleSize = scale;
        Bitmap bmp= BitmapFactory.decodeFile(path, o2);
        Bitmap b=ExifUtil.rotateBitmap(path,bmp);
        bitmap = b;
        imgImage.setImageBitmap(b);


    }

    /**
     * Fetches the full record by id, fills the four fields from it, and fills the file list with
     * the attached file names.
     */
    private void getReportListApi() {
        InternetManager manager = new InternetManager("https://api.healthrecord.example/api/Test/TestResultView?testResultId=" + model.getmTestId());

        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // Both lists are created before getModelValues runs, because that method appends
                // the ResultFiles names into pdfModelArrayList.
                medicalReportModelArrayList = new ArrayList<TestReportModel>();
                pdfModelArrayList = new ArrayList<String>();
                System.out.println("Response:" + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);

                    medicalReportModelArrayList.add(getModelValues(jsonObject));
                    System.out.println("Response 111111:" + medicalReportModelArrayList.toString());
                    edtName.setText(medicalReportModelArrayList.get(0).getmTestName());
                    edtResults.setText(medicalReportModelArrayList.get(0).getmResult());
                    // The server date is read without a trailing Z and shown as dd/MM/yyyy, the
                    // same form showDate writes.
                    edtDate.setText(Utils.dateFormatConversion(medicalReportModelArrayList.get(0).getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
                    edtNotes.setText(medicalReportModelArrayList.get(0).getmNotes());

                    // The intent record's image name comes after the server's file names, and is
                    // skipped when it is the literal text "null".
                    if (!model.getmImage().equals("null")) {
                        pdfModelArrayList.add(model.getmImage());
                    }


                    pdFlistAdapter = new PDFlistAdapter(mActivity, pdfModelArrayList);
                    lvPdflist.setAdapter(pdFlistAdapter);
                    // Sizes the list to all of its rows so that it sits inside the scroll view
                    // without scrolling on its own.
                    Utils.setListViewHeightBasedOnChildren(lvPdflist);
                    lvPdflist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Names containing ".jpg" open in the in-app web view under the image
                            // path; all others open in an external viewer under the test-result
                            // assets path. For example, "my scan.jpg" becomes
                            // ".../Image/my%20scan.jpg".
                            if (pdfModelArrayList.get(position).contains(".jpg")) {
                                String image = "https://api.healthrecord.example/Image/" + pdfModelArrayList.get(position).replaceAll(" ", "%20");
                                System.out.println(image + " 21082016");
                                Intent intent = new Intent(mActivity, CommenWebView.class);
                                intent.putExtra("mTitle", pdfModelArrayList.get(position));
                                intent.putExtra("url", image);
                                mActivity.startActivity(intent);
                            } else {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.healthrecord.example/Assets/TestResult/" + pdfModelArrayList.get(position).replaceAll(" ", "%20")));
                                startActivity(browserIntent);
                            }
                        }
                    });


                } catch (Exception e) {

                }
            }

            // A failed fetch leaves the form empty and the file list unset.
            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }


    /**
     * Builds a model from the reply; optString gives "" for missing keys, so absent fields show up
     * as empty text.
     */
    private TestReportModel getModelValues(JSONObject jsonObject) {
        medicalReportModel = new TestReportModel();
        medicalReportModel.setmTestId(jsonObject.optString("TestResultId"));
        medicalReportModel.setmTestName(jsonObject.optString("TestName"));
        medicalReportModel.setmDate(jsonObject.optString("Date"));
        medicalReportModel.setmNotes(jsonObject.optString("Notes"));
        medicalReportModel.setmFileNumber(jsonObject.optString("FileNumber"));
        medicalReportModel.setmResult(jsonObject.optString("Result"));
        try {
            // getJSONArray throws when "ResultFiles" is missing or not an array; the catch then
            // leaves the file list as it is, and the model is still returned.
            JSONArray jsonArray = jsonObject.getJSONArray("ResultFiles");
            for (int i = 0; i < jsonArray.length(); i++) {
                pdfModelArrayList.add(jsonArray.get(i).toString().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return medicalReportModel;
    }

}
