/*
 * Shows one test result fetched from the server, lets the user open its attached files and delete
 * the result. onCreate reads the TestReportModel passed under the "model" extra, then
 * getReportListApi requests the full result by its id. On success getModelValues parses the fields
 * and, as a side effect, fills pdfModelArrayList with the file names that drive the attachment
 * list. Tapping a .jpg entry opens it in CommenWebView; any other entry goes through the
 * DownloadFile task, which saves it under the app's files directory and hands it to a PDF viewer
 * through FileProvider. The delete button posts to the delete endpoint and closes the screen on a
 * "Success" message.
 */
package com.prinotro.drgts.activities.healthrecord;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.adapters.PDFlistAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.controller.AppController;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.TestReportModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestReportDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    /**
     * Public and static, so it holds the button of the most recently created instance of this
     * screen.
     */
    public static Button btnDelete;
    PDFlistAdapter pdFlistAdapter;
    ListView lvPdflist;
    private Activity mActivity;
    private EditText edtName;
    private EditText edtDate;
    private EditText edtResults;
    private EditText edtReason;
    private TextView mTitleTextView;
    /**
     * Only ever holds the single result parsed from the detail response; index 0 is read to fill
     * the form.
     */
    private ArrayList<TestReportModel> medicalReportModelArrayList;
    private TestReportModel medicalReportModel;
    /**
     * The result passed in by the caller; its id keys both the fetch and the delete request.
     */
    private TestReportModel model;
    /**
     * File names shown in the attachment list, filled partly inside getModelValues and partly from
     * the passed model's image, and replaced by one placeholder when empty.
     */
    private ArrayList<String> pdfModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_testreportdetail);
        initialiseUI();
        getReportListApi();
        setActionBar();
    }

    private void initialiseUI() {
        // The caller must pass a TestReportModel under "model"; this has to run before
        // getReportListApi, which reads its id.
        model = (TestReportModel) getIntent().getExtras().getSerializable("model");
        edtName = (EditText) findViewById(R.id.edtName);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtResults = (EditText) findViewById(R.id.edtResults);
        edtReason = (EditText) findViewById(R.id.edtReason);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        lvPdflist = (ListView) findViewById(R.id.testList);
        lvPdflist.setVisibility(View.VISIBLE);
        mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is only attempted with a connection; otherwise a generic error toast is
                // shown.
                if (Utils.checkInternetConnection(mActivity)) {
                    deleteReportsAPI();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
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
        ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgViewRight.setBackgroundResource(R.drawable.editicon);
        imgViewRight.setVisibility(View.INVISIBLE);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    private void getReportListApi() {
        // The detail response is expected to be a single JSON object, not an array.
        InternetManager manager = new InternetManager("https://api.healthrecords.example/api/Test/TestResultView?testResultId=" + model.getmTestId());
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                medicalReportModelArrayList = new ArrayList<TestReportModel>();
                // Must exist before getModelValues runs, because that method appends the
                // ResultFiles names to it.
                pdfModelArrayList = new ArrayList<>();
                System.out.println("Response:" + successResponse);
                // Any parse or view error leaves the form partly filled with no message, and a
                // failed request does nothing at all.
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    medicalReportModelArrayList.add(getModelValues(jsonObject));
                    System.out.println("Response 111111:" + medicalReportModelArrayList.toString());
                    edtName.setText(medicalReportModelArrayList.get(0).getmTestName());
                    edtResults.setText(medicalReportModelArrayList.get(0).getmResult());
                    // Converts the server's ISO-style timestamp pattern to day-month-year for
                    // display.
                    edtDate.setText(Utils.dateFormatConversion(medicalReportModelArrayList.get(0).getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));
                    edtReason.setText(medicalReportModelArrayList.get(0).getmNotes());
                    mTitleTextView.setText(medicalReportModelArrayList.get(0).getmTestName());
                    // The image is skipped only when it is the literal text "null"; any other
                    // value, even an empty string, is added as an attachment.
                    if (!model.getmImage().equals("null")) {

                        pdfModelArrayList.add(model.getmImage());
                    }
                    // With no files a "No File" placeholder row is shown and no click listener is
                    // installed, so tapping it does nothing.
                    if (pdfModelArrayList.isEmpty()) {
                        pdfModelArrayList.add("No File");

                    } else {
                        lvPdflist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Entries are routed by name: one containing ".jpg" is shown as a
                                // web page, everything else is treated as a PDF. Spaces become %20
                                // so the name fits in the URL.
                                if (pdfModelArrayList.get(position).contains(".jpg")) {
                                    String image = "https://api.healthrecords.example/Image/" + pdfModelArrayList.get(position).replaceAll(" ", "%20");
                                    System.out.println(image + " 21082016");
                                    Intent intent = new Intent(mActivity, CommenWebView.class);
                                    intent.putExtra("mTitle", pdfModelArrayList.get(position));
                                    intent.putExtra("url", image);
                                    mActivity.startActivity(intent);
                                }else {

                                    // Always saved as healthrecord.pdf, replacing the previous
                                    // download; onPostExecute rebuilds the same path, so the two
                                    // names must stay in sync.
                                    new DownloadFile().execute("https://api.healthrecords.example/Assets/TestResult/" + pdfModelArrayList.get(position).replaceAll(" ", "%20"), "healthrecord.pdf");

                                }
                            }
                        });

                    }

                    // Built on both branches, so either the placeholder or the file names appear.
                    pdFlistAdapter = new PDFlistAdapter(mActivity, pdfModelArrayList);
                    lvPdflist.setAdapter(pdFlistAdapter);
                    Utils.setListViewHeightBasedOnChildren(lvPdflist);
                } catch (Exception ex) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    /**
     * Maps the detail object with optString, so a missing key becomes an empty string rather than
     * an error. Unlike the list screen's parser it does not set the image; instead it appends each
     * trimmed ResultFiles entry to pdfModelArrayList. A missing or malformed ResultFiles array is
     * only logged, and the model is still returned.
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
            JSONArray jsonArray = jsonObject.getJSONArray("ResultFiles");
            for (int i = 0; i < jsonArray.length(); i++) {
                pdfModelArrayList.add((jsonArray.get(i).toString().trim()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return medicalReportModel;
    }
    private void deleteReportsAPI() {
        InternetManager manager = new InternetManager("https://api.healthrecords.example/api/Test/DeleteTestResult?testResultId=" + model.getmTestId());
        // The POST carries one empty name and value pair; the id travels in the query string.
        String[] name = {""};
        String[] value = {""};
        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("23072015:delete API Response::" + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    String message = jsonObject.optString("Message");
                    // Only a Message of "Success", in any letter case, counts as deleted, and only
                    // then does the screen close.
                    if (message.equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_successdeletemsg), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {

                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                // A failed request shows an error toast and keeps the screen open.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Copies the body fetched from fileUrl, after AppController.rewrite, into file and returns
     * true only if the whole body was written. Any IOException, including FileNotFoundException
     * and MalformedURLException, is logged and yields false, which can leave a partly written
     * file. This is blocking network I/O, so it must run off the main thread, as DownloadFile
     * does.
     */
    public static boolean downloadFile(String fileUrl, File file) {
        try {

            URL url = new URL(AppController.rewrite(fileUrl));
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // try-with-resources closes both streams before the finally block disconnects.
            try (InputStream inputStream = urlConnection.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                urlConnection.getContentLength();
                // 1 MiB per read; read returns -1 at end of stream and never 0 with a non-empty
                // buffer, so the loop stops only at end of data.
                byte[] buffer = new byte[1024 * 1024];
                int bufferLength = 0;
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
            } finally {
                urlConnection.disconnect();
            }
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes the URL and the file name as its two parameters, downloads on a worker thread and
     * opens the file on the UI thread.
     */
    private class DownloadFile extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            // Files go in a HelloProvider folder inside the app's private files directory; mkdir's
            // result is ignored because the folder may already exist.
            File folder = new File(getFilesDir(), "HelloProvider");
            folder.mkdir();

            File pdfFile = new File(folder, fileName);

            try {
                // A failure here is only logged; the FileOutputStream in downloadFile creates or
                // truncates the file itself.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return downloadFile(fileUrl, pdfFile);
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            super.onPostExecute(downloaded);
            if (!downloaded) {
                Toast.makeText(TestReportDetailActivity.this, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_SHORT).show();
                return;
            }
            // The path is rebuilt from the fixed name rather than passed from doInBackground, so
            // it matches only while the click handler keeps using healthrecord.pdf.
            File pdfFile = new File(getFilesDir() + "/HelloProvider/healthrecord.pdf");
            // getUriForFile throws IllegalArgumentException unless this authority names a
            // FileProvider declared by the app whose paths cover this folder.
            Uri path = FileProvider.getUriForFile(TestReportDetailActivity.this, "com.prinotro.drgts.fileprovider", pdfFile);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(path, "application/pdf");
            // setFlags replaces all flags, so it must come before addFlags; swapped, the read
            // grant the viewer needs for the content URI would be lost.
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                // With no app able to view PDFs this throws, and the user gets a short message
                // instead.
                startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(TestReportDetailActivity.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
