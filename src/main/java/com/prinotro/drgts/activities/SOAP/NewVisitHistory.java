/*
 * Screen for recording a new patient visit: it shows patient and provider details from
 * preferences, collects purpose, findings, diagnosis, an optional signature description and an
 * image, and posts it all as one form request. Investigations and prescriptions are added on
 * separate screens that write to the local MedienDB store; onResume reloads both lists from that
 * store, and the signature from preferences, each time the user comes back. The store is cleared
 * when the screen opens and when the user backs out. On save, the form is checked, the lists are
 * turned into JSON arrays and the image is Base64-encoded for the request.
 */
package com.prinotro.drgts.activities.SOAP;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.content.CursorLoader;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.adapters.InvestigationsAdapter;
import com.prinotro.drgts.adapters.PrescriptionAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.localDB.MedienDB;
import com.prinotro.drgts.manager.ExifUtil;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.InvestigationsModel;
import com.prinotro.drgts.models.PrescriptionModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements APIConstants and JsonTagConstants only to inherit their constants; no members of
 * either are referenced directly here.
 */
public class NewVisitHistory extends AppCompatActivity implements APIConstants, JsonTagConstants
{
    private TextView mTitleTextView1;
    private Activity mActivity;
    /**
     * Buttons for opening the add-investigation and add-prescription screens, and for saving the
     * visit.
     */
    private Button btnInverstAddnew,btnPrescription,btnSave;
    private ListView lvInvestigations,lvEprescription;
    private ArrayList<InvestigationsModel> investigationsModelArrayList;
    private ArrayList<PrescriptionModel> prescriptionModelArrayList;
    private InvestigationsAdapter investigationsAdapter;
    private PrescriptionAdapter prescriptionAdapter;
    /**
     * relInvestigations and relPrescription wrap the two lists and are hidden when their list is
     * empty; relCanvce holds the signature preview; relUpload is the image upload area toggled by
     * txtUpload.
     */
    private RelativeLayout relInvestigations,relPrescription,relSignature,relCanvce,relUpload;
    private ImageView imgCamera,imgGallery,imgPic,imgImage,imgSignature, imgFinding, imgDiagnosi;
    private TextView txtPID,txtPName,txtDName,txtDLicenceNo,txtDphone,txtDAddress;
    /**
     * Request codes 1000 and 1001, together with the speech codes 100 and 110 below, are all
     * distinct so onActivityResult can tell which launched activity is returning.
     */
    private static final int CAMERA_REQUESTCODE=1000;
    private static final int RESULT_LOAD_IMAGE = 1001;
    private EditText edtPurposevisit,edtFinding,edtDiagnosis,edtSignatureDesicription;
    private ProgressBar progressBar;
    /**
     * Image from the camera or gallery. It is only copied into bitmap at save time, and only when
     * no signature is stored.
     */
    private Bitmap photoBitmap;
    /**
     * Image that is actually uploaded. onResume sets it from the stored signature, and the save
     * handler falls back to photoBitmap when there is none.
     */
    private Bitmap bitmap;
    /**
     * Opened in inti and closed in onDestroy; every list load and clearTable call goes through
     * this one instance.
     */
    private MedienDB db;
    /**
     * Set at the start of postVisitAPI and read by getInvestigationsObject, so it must be assigned
     * before the investigation objects are built.
     */
    private String currentDate;
    private TextView txtSignature,txtUpload;
    private ScrollView scrollView;

    /**
     * String toggle, not a boolean: "0" means the upload area was last hidden, "1" means it is
     * shown. Each tap on txtUpload flips it.
     */
    private String uploadFlag="0";

    /**
     * Speech results for this code are appended to the findings field; REQ_CODE_SPEECH_INPUT1
     * routes them to the diagnosis field instead.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int REQ_CODE_SPEECH_INPUT1 = 110;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newvisit);
        mActivity = this;
        // inti must run before setActionBar and before onResume, because both use db and
        // mActivity, and onResume creates the lists that the save handler checks.
        inti();
        setActionBar();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the database connection opened in inti.
        db.close();
    }

    /**
     * Binds all views, wires the voice-input icons and the keyboard-hiding scroll handlers, and
     * clears the staging tables. It then calls setValues to fill the header and attach the
     * remaining click handlers.
     */
    public void inti()
    {
        // The store has to be opened before clearTable below and before onResume reads from it.
        db = new MedienDB(mActivity);
        db.open();
        mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView1.setText(getResources().getString(R.string.txtAddvisit));

        lvInvestigations = (ListView) findViewById(R.id.list_inverstigatios);
        lvEprescription = (ListView) findViewById(R.id.list_ePrecsription);
        imgGallery = (ImageView) findViewById(R.id.imgGallery);
        imgCamera = (ImageView) findViewById(R.id.imgCamera);
        txtPName = (TextView) findViewById(R.id.txtPatientNamevalue);
        txtPID = (TextView) findViewById(R.id.txtRecordIDValue);
        txtDName = (TextView) findViewById(R.id.txtProviderNameVlaue);
        txtDLicenceNo = (TextView) findViewById(R.id.txtLicenceNumberVlaue);
        txtDphone = (TextView) findViewById(R.id.txtproviderPhone);
        txtDAddress = (TextView) findViewById(R.id.txtProviderAddressValue);
        imgPic = (ImageView) findViewById(R.id.imgPatientPic);
        progressBar = (ProgressBar)findViewById(R.id.progressBarImage);

        btnInverstAddnew = (Button) findViewById(R.id.btninverstigation);
        btnPrescription = (Button) findViewById(R.id.btnePrecsription);

        relInvestigations = (RelativeLayout) findViewById(R.id.relayinverstigatio);
        relPrescription = (RelativeLayout) findViewById(R.id.relayePrecsription);
        imgImage = (ImageView) findViewById(R.id.imgImage);
        imgSignature = (ImageView) findViewById(R.id.imgSignature);
        relCanvce = (RelativeLayout) findViewById(R.id.relayCanvance);

        edtPurposevisit = (EditText) findViewById(R.id.edtPurpose);
        edtFinding = (EditText) findViewById(R.id.edtFinding);
        edtDiagnosis = (EditText) findViewById(R.id.edtdiagnosis);
        edtSignatureDesicription = (EditText) findViewById(R.id.edtSignature);
        btnSave = (Button) findViewById(R.id.btnSave);
        txtSignature = (TextView) findViewById(R.id.txtSignaturetext);
        txtUpload = (TextView) findViewById(R.id.txtUploadLabel);
        relUpload = (RelativeLayout) findViewById(R.id.relUpload);
        imgFinding=(ImageView)findViewById(R.id.imgFinding);
        imgDiagnosi=(ImageView)findViewById(R.id.imgDiagnosi);
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        imgFinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });
        imgDiagnosi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInputDiagnosis();
            }
        });
        // Empties the local staging store so each new visit starts with no investigations or
        // prescriptions; onResume runs afterwards and therefore finds empty lists on first
        // display.
        db.clearTable();
        setValues();

        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
            }
        });

        // Returning false lets the ScrollView still handle the touch as a scroll, so the keyboard
        // is hidden without blocking scrolling.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
    }
    /**
     * Showing google speech input dialog
     * */
    private void promptSpeechInput() {
        // Free-form model in the device's default locale; the matching result is read back in
        // onActivityResult under REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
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
     * Showing google speech input dialog
     * */
    private void promptSpeechInputDiagnosis() {
        // Same recognizer setup as promptSpeechInput; only the request code differs, which sends
        // the result to the diagnosis field.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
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
     * Fills the patient and provider labels from stored preferences, then attaches click handlers
     * for adding items, picking or taking a photo, opening the signature canvas, toggling the
     * upload area and saving.
     */
    public void setValues()
    {
        // Patient name is the first and last name joined by one space, so a missing last name
        // still leaves a trailing space.
        txtPName.setText(PrefernceManager.getpatient_pref_fname(mActivity) + " " + PrefernceManager.getprofile_pref_lname(mActivity));
        txtPID.setText(PrefernceManager.getprofile_pref_patient_recno(mActivity));
        Utils.setImageFromUrl(mActivity, "https://api.example/" + PrefernceManager.getprofile_pref_Image(mActivity), imgPic, progressBar);
        txtDName.setText(PrefernceManager.getprofile_pref_provider(mActivity));
        txtDLicenceNo.setText(PrefernceManager.getprofile_pref_license(mActivity));
        txtDphone.setText(PrefernceManager.getaData(mActivity, "phonenumber"));
        txtDAddress.setText(PrefernceManager.getprofile_pref_address(mActivity));
        btnInverstAddnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result code; new investigations come back through the local
                // store, which onResume reloads.
                Intent i=new Intent(mActivity,AddInvestigations.class);
                startActivity(i);

                Utils.hideKeyBoard(mActivity);
            }
        });
        btnPrescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(mActivity,AddPrescription.class);
                startActivity(i);

                Utils.hideKeyBoard(mActivity);
            }
        });
        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Gallery pick returns a content URI, which onActivityResult converts to a file
                // path and passes to decodeFile.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        });


        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No output file is supplied, so the camera app returns only a small bitmap in the
                // "data" extra.
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUESTCODE);
            }
        });
        relCanvce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the drawing screen; the signature it produces is read back from
                // preferences in onResume. Both the preview area and the signature label open it.
                Intent i=new Intent(mActivity,PaintActivity.class);
                startActivity(i);
            }
        });

        txtSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(mActivity,PaintActivity.class);
                startActivity(i);

            }
        });

        txtUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: the first tap sees "0", sets "1" and shows the upload area; a second
                // tap sets "0" and hides it again.
                if(uploadFlag.equals("0"))
                {
                    uploadFlag="1";
                    relUpload.setVisibility(View.VISIBLE);
                }
                else
                {
                    uploadFlag="0";
                    relUpload.setVisibility(View.GONE);
                }

            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored signature takes priority: with one, bitmap keeps the signature decoded
                // in onResume. With no signature and a photo, the photo is uploaded. With neither,
                // bitmap stays null and the image check below fails.
                if (photoBitmap != null && PrefernceManager.getsignature(mActivity).equals(""))
                {
                    bitmap = photoBitmap;
                }
                // Checks run in a fixed order: investigations, purpose, findings, diagnosis,
                // image. Only the first failure shows a toast, and all of them use the same
                // message string. Prescriptions are not required.
                if(investigationsModelArrayList.isEmpty())
                {
                    Toast.makeText(mActivity,getResources().getString(R.string.message),Toast.LENGTH_LONG).show();//Investigations is Manditory
                }
                else if(edtPurposevisit.getText().toString().equals(""))
                {
                    Toast.makeText(mActivity,getResources().getString(R.string.message),Toast.LENGTH_LONG).show();//Purpose of visit is mandotory

                }

                else if(edtFinding.getText().toString().equals(""))
                {
                    Toast.makeText(mActivity,getResources().getString(R.string.message),Toast.LENGTH_LONG).show();//Finding is mandotory
                }
                else if(edtDiagnosis.getText().toString().equals(""))
                {
                    Toast.makeText(mActivity,getResources().getString(R.string.message),Toast.LENGTH_LONG).show();//Diagnosis is mandatory
                }
                else if(bitmap==null)
                {
                    Toast.makeText(mActivity,getResources().getString(R.string.message),Toast.LENGTH_LONG).show();//Image is mandatory
                }
                else
                {
                    postVisitAPI();
                }

            }
        });
    }

    /**
     * Rebuilds investigationsModelArrayList from the local store each time it is called, so the
     * list always matches what the add screen saved. Because onResume calls it, the list is never
     * null by the time the save button is pressed.
     */
    public void getInvestigations()
    {
        investigationsModelArrayList = new ArrayList<>();
        List<InvestigationsModel> investigations = db.getInvestigations();
        if (investigations.isEmpty()) {
            // When the store is empty, the section is hidden and the previous adapter is left in
            // place; only the model list is reset to empty.
            relInvestigations.setVisibility(View.GONE);
        } else {
            relInvestigations.setVisibility(View.VISIBLE);
            for (InvestigationsModel investigation : investigations) {

                investigationsModelArrayList.add(investigation);
            }
            // A new adapter is created on every reload rather than notifying the old one.
            investigationsAdapter = new InvestigationsAdapter(mActivity, investigationsModelArrayList);
            lvInvestigations.setAdapter(investigationsAdapter);

            lvInvestigations.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Keep the parent ScrollView from taking the list's scroll gestures.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }

    }

    /**
     * Same reload pattern as getInvestigations, applied to prescriptions. postVisitAPI iterates
     * the list built here.
     */
    public void getPrescription()
    {
        prescriptionModelArrayList = new ArrayList<>();
        List<PrescriptionModel> prescriptions = db.getPrescription();
        if (prescriptions.isEmpty()) {
            relPrescription.setVisibility(View.GONE);
        } else {
            relPrescription.setVisibility(View.VISIBLE);
            for (PrescriptionModel prescription : prescriptions) {

                prescriptionModelArrayList.add(prescription);
            }
            prescriptionAdapter = new PrescriptionAdapter(mActivity, prescriptionModelArrayList);
            lvEprescription.setAdapter(prescriptionAdapter);
            lvEprescription.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Keep the parent ScrollView from taking the list's scroll gestures.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }

    }

    /**
     * Replaces the default action bar content with the inflated custom_header layout: a title
     * built from the patient's first name and a back icon.
     */
    public void setActionBar()
    {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(PrefernceManager.getpatient_pref_fname(mActivity)+"'s Dashboard");

        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);


        imgView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // The header back icon clears the staging store the same way onBackPressed does,
                // so abandoned items are not carried into the next visit.
                db.clearTable();
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }


    /**
     * Runs after onCreate and after every return from the add, paint, camera or gallery screens,
     * refreshing both lists and the signature.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        getInvestigations();
        getPrescription();
        Utils.hideKeyBoard(mActivity);

        // A non-empty Base64 string in preferences means a signature exists. It is decoded into
        // bitmap, which becomes the uploaded image, and the preview area is shown.
        if(!PrefernceManager.getsignature(mActivity).equals(""))
        {
            bitmap = decodeBase64(PrefernceManager.getsignature(mActivity));
            imgSignature.setImageBitmap(bitmap);
            relCanvce.setVisibility(View.VISIBLE);
        }
        else
        {
            relCanvce.setVisibility(View.GONE);
        }
    }

    /**
     * Inverse of encodeToBase64. BitmapFactory.decodeByteArray returns null if the bytes are not a
     * decodable image.
     */
    public static Bitmap decodeBase64(String input)
    {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Clears the staging tables on system back, matching the header back icon.
        db.clearTable();
        Utils.hideKeyBoard(mActivity);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Routes each result by its request code. Camera and gallery results are used only when
        // RESULT_OK.
        if (requestCode == CAMERA_REQUESTCODE && resultCode == RESULT_OK)
        {
            // The camera returns its thumbnail under the "data" key of the extras; it replaces any
            // earlier photo.
            photoBitmap = (Bitmap) data.getExtras().get("data");
            imgImage.setImageBitmap(photoBitmap);

        }
        else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK)
        {
            Uri uri = data.getData();
            String imagepath=getRealPathFromURI(uri) ;
            decodeFile(imagepath);
        }
        else if (requestCode == REQ_CODE_SPEECH_INPUT)
        {
            // Only the first entry of the recognizer's candidate list is used.
            if (resultCode == RESULT_OK && null != data) {

                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Appends with a leading space: empty findings plus "fever" gives " fever", and
                // "cough" plus "fever" gives "cough fever".
                edtFinding.setText(edtFinding.getText().toString()+" "+result.get(0));

            }
        }
        else if (requestCode == REQ_CODE_SPEECH_INPUT1)
        {
            if (resultCode == RESULT_OK && null != data)
            {
                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                edtDiagnosis.setText(edtDiagnosis.getText().toString()+" "+result.get(0));
            }

        }
    }

    /**
     * Resolves a content URI to a file path by querying the MediaStore DATA column.
     * loadInBackground runs synchronously on the calling thread here, and the first row is read.
     */
    private String getRealPathFromURI(Uri contentUri)
    {
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(mActivity, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * Decodes a picked image at reduced size, passes it with its path to ExifUtil.rotateBitmap,
     * and stores and shows the result as photoBitmap.
     */
    public void decodeFile(String filePath)
    {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Bounds-only decode: it fills outWidth and outHeight without allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);

        // The new size we want to scale to
        final int REQUIRED_SIZE = 1024;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            // Halves until both sides are under 1024. Example: 4000x3000 becomes 2000x1500 (scale
            // 2), then 1000x750 (scale 4), then stops. An 800x600 image keeps scale 1. A 1024-wide
            // image is halved once, because 1024 is not below 1024.
            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // inSampleSize 4 decodes about every fourth pixel in each direction, so the 4000x3000
        // example loads at roughly 1000x750.
        o2.inSampleSize = scale;
        Bitmap b1= BitmapFactory.decodeFile(filePath, o2);

        Bitmap b=ExifUtil.rotateBitmap(filePath,b1);
        photoBitmap = b;
        imgImage.setImageBitmap(b);
    }


    /**
     * Builds the visit request as parallel name and value arrays and posts it. The investigation
     * and prescription lists are nested as JSON array strings, and the selected image is sent
     * Base64-encoded.
     */
    public void postVisitAPI()
    {
        // Must precede the loops below, since each investigation object copies currentDate into
        // its CreatedDate. Converts today's date from the dd/MM/yyyy pattern to the
        // yyyy-MM-dd'T'HH:mm:ss'Z' pattern.
        currentDate = Utils.dateFormatConversion(Utils.getCurrentDateFromDay(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");

        JSONArray jsonArrayinvestigations = new JSONArray();
        JSONArray jsonArrayPrescription = new JSONArray();
        JSONObject jsonObjectinvestigations = new JSONObject();
        JSONObject jsonObjectPrescription = new JSONObject();

        // One JSON object per list position, in list order.
        for (int i = 0; i < investigationsModelArrayList.size(); i++)
        {
            jsonObjectinvestigations = getInvestigationsObject(i);
            jsonArrayinvestigations.put(jsonObjectinvestigations);
        }
        for (int i = 0; i < prescriptionModelArrayList.size(); i++)
        {
            jsonObjectPrescription = getPrescriptionObject(i);
            jsonArrayPrescription.put(jsonObjectPrescription);
        }

        try {
            // Each name lines up by index with the value at the same position in the value array;
            // both have twelve entries, so an added field must go into both arrays at the same
            // index.
            String[] name = {"PatientVisitHistoryId","PatientRecordId","CreatedBy","CreatedTypeId","VisitPurpose",
                    "PatientFindings","Diagnosis","SignatureImage","Description","CreatedDate","PatientVisitInvestigations","Medication"};

            // An empty PatientVisitHistoryId marks a new record. PatientRecordId comes from the
            // sign-up user id, and CreatedBy from the doctor id.
            String[] value = {"",PrefernceManager.getSignUpUserId(mActivity),PrefernceManager.getDoctorID(mActivity),"1",
                    edtPurposevisit.getText().toString(),edtFinding.getText().toString(),edtDiagnosis.getText().toString(),
                    encodeToBase64(bitmap),edtSignatureDesicription.getText().toString(),currentDate,
                    jsonArrayinvestigations.toString(),jsonArrayPrescription.toString()};
            InternetManager manager = new InternetManager("https://api.example/api/Patient/AddVisitHistory");
            manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener()
            {
                @Override
                public void responseSuccess(String successResponse)
                {
                    System.out.println("26072016 postSmashDetails Response:" + successResponse);
                    try
                    {
                        // The response must be a JSON object with a "Message" string. Only the
                        // exact text "Success" closes the screen; any other message is shown as a
                        // toast.
                        String message=new JSONObject(successResponse).getString("Message");
                        if(message.equals("Success"))
                        {

                            finish();
                        }
                        else
                        {
                            Toast.makeText(mActivity,message, Toast.LENGTH_LONG).show();
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void responseFailure(String failureResponse)
                {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Encodes the image as PNG, which is lossless, so the quality argument of 100 has no effect.
     * Base64.DEFAULT breaks the output into lines, and decodeBase64 reads that format back.
     */
    public String encodeToBase64(Bitmap image) {

        System.out.println("000 Bitmap in api:"+bitmap.toString());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);

        String imageEncoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }

    /**
     * Maps one investigation to the server's field names. The visit and investigation ids are sent
     * empty, and CreatedDate is the currentDate set in postVisitAPI.
     */
    public JSONObject getInvestigationsObject(int position)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PatientVisitInvestigationsId", "");
            jsonObject.put("InvestigationCategoryId", investigationsModelArrayList.get(position).getMcategoryid());
            jsonObject.put("Investigations", investigationsModelArrayList.get(position).getMinvestigations());
            jsonObject.put("Remarks", investigationsModelArrayList.get(position).getMremark());
            jsonObject.put("PatientVisitHistoryId", "");
            jsonObject.put("CreatedDate",currentDate);

        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * Maps one prescription to the server's field names. Ids are sent empty, Status is the string
     * "true", and PatientRecordId repeats the top-level value from preferences.
     */
    public JSONObject getPrescriptionObject(int position)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MedicationId", "");
            jsonObject.put("PatientRecordId", PrefernceManager.getSignUpUserId(mActivity));
            jsonObject.put("AppointmentId", "");
            jsonObject.put("MedicineName", prescriptionModelArrayList.get(position).getMedicineName());
            jsonObject.put("Illness", prescriptionModelArrayList.get(position).getIllness());
            jsonObject.put("MedicineForm", prescriptionModelArrayList.get(position).getMedicineForm());
            jsonObject.put("MedicineStrength", prescriptionModelArrayList.get(position).getMedicineStrength());
            jsonObject.put("MedicineTaking", prescriptionModelArrayList.get(position).getMedicineTaking());
            jsonObject.put("Quantity", prescriptionModelArrayList.get(position).getQuantity());
            jsonObject.put("MedicineWhen", prescriptionModelArrayList.get(position).getMedicineWhen());
            jsonObject.put("StartDate", prescriptionModelArrayList.get(position).getStartDate());
            jsonObject.put("EndDate",prescriptionModelArrayList.get(position).getEndDate() );
            jsonObject.put("LongTerm", prescriptionModelArrayList.get(position).getLongTerm());
            jsonObject.put("GeneralInstruction",prescriptionModelArrayList.get(position).getGeneralInstruction());
            jsonObject.put("Status", "true");
            jsonObject.put("MedicineStrengthForm", prescriptionModelArrayList.get(position).getMedicineStrengthForm());
            jsonObject.put("QuantityForm", prescriptionModelArrayList.get(position).getQuantityForm());
            jsonObject.put("Test", "");
            jsonObject.put("PatientVisitHistoryId", "");

        } catch (Exception e) {
        }
        return jsonObject;
    }
}
