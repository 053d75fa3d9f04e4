/*
 * Shows one discharge summary passed in as a serialized model, fills the screen from it and from
 * the stored patient profile, and produces a printable PDF copy. The PDF is built in stages inside
 * the app's private HelloProvider folder. saveImage writes logo.png right away. DownloadImage
 * fetches the signature on a worker thread, then on the UI thread writes signature.png and calls
 * addMetaData and addPDFPage to write dischargesummary.pdf. The print button hands that PDF to a
 * viewer through FileProvider. The header back arrow and the system back key both delete the
 * folder's files before finishing.
 */
package com.prinotro.drgts.activities.dischargesummary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.prinotro.drgts.R;
import com.prinotro.drgts.adapters.InvestigationsAdapter;
import com.prinotro.drgts.adapters.PrescriptionAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.controller.AppController;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.DischargeSummaryModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements the two constant interfaces so their constants can be used without a prefix; the
 * model field must be set by getIntentValue before any method that reads it.
 */
public class DischargeSummary extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private TextView edtPurposevisit, edtFinding, edtDiagnosis, edtSignatureDesicription, txtDName, txtDLicenceNo, txtDphone,
            txtCallcentre, Address, txtDAddress, txtLicenceNo, txtProcedure,
            txtPostProcedureVlaue, txtConditionDischargeVlaue,
            txtFollowupDateVlaue, txtDischargeDateVlaue;
    private ListView lvInvestigations, lvEprescription;
    private DischargeSummaryModel model;
    private TextView mTitleTextView1, txtPName, txtPID;
    private ImageView imgPic, imgSignature, imgDevice, icon;
    private ProgressBar progressBar, progressBar1;
    private Activity mActivity;
    private RelativeLayout relInvestigations, relPrescription, relayDoctorDetails, relayproviderheader;
    private PrescriptionAdapter prescriptionAdapter;
    private InvestigationsAdapter investigationsAdapter;
    private Button butPrint;
    /**
     * Modal, non-cancelable progress dialog built in inti; DownloadImage shows it before the
     * download and dismisses it only after the PDF file is closed.
     */
    Dialog pDialog;
    /**
     * Static, so the last decoded logo and signature stay shared across every instance of this
     * activity.
     */
    public static Bitmap signatureBitmap, logoBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dischargesummary);
        mActivity = this;
        // inti runs before setActionBar, and inti itself loads the model, fills the views and
        // starts the PDF pipeline.
        inti();
        setActionBar();
    }

    public void inti() {
        // Must come first, because setValues below dereferences model on its first line.
        getIntentValue();
        mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView1.setText(getResources().getString(R.string.details));
        lvInvestigations = (ListView) findViewById(R.id.list_inverstigatios);
        lvEprescription = (ListView) findViewById(R.id.list_ePrecsription);
        txtPName = (TextView) findViewById(R.id.txtPatientNamevalue);
        txtPID = (TextView) findViewById(R.id.txtRecordIDValue);
        txtDName = (TextView) findViewById(R.id.txtProviderNameVlaue);
        txtDLicenceNo = (TextView) findViewById(R.id.txtLicenceNumberVlaue);
        txtDphone = (TextView) findViewById(R.id.txtproviderPhone);
        txtDAddress = (TextView) findViewById(R.id.txtProviderAddressValue);
        imgPic = (ImageView) findViewById(R.id.imgPatientPic);
        progressBar = (ProgressBar) findViewById(R.id.progressBarImage);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        relInvestigations = (RelativeLayout) findViewById(R.id.relayinverstigatio);
        relPrescription = (RelativeLayout) findViewById(R.id.relayePrecsription);
        relayDoctorDetails = (RelativeLayout) findViewById(R.id.relayDoctorDetails);
        relayproviderheader = (RelativeLayout) findViewById(R.id.relayproviderheader);
        imgSignature = (ImageView) findViewById(R.id.imgSignature);
        edtPurposevisit = (TextView) findViewById(R.id.edtPurpose);
        edtFinding = (TextView) findViewById(R.id.edtFinding);
        edtDiagnosis = (TextView) findViewById(R.id.edtdiagnosis);
        edtSignatureDesicription = (TextView) findViewById(R.id.edtSignature);
        txtLicenceNo = (TextView) findViewById(R.id.txtLicenceNumber);
        Address = (TextView) findViewById(R.id.txtProviderAddress);
        imgDevice = (ImageView) findViewById(R.id.deviceicon);
        txtCallcentre = (TextView) findViewById(R.id.txtConsult);
        icon = (ImageView) findViewById(R.id.icon);
        butPrint = (Button) findViewById(R.id.btnPrint);
        txtProcedure = (TextView) findViewById(R.id.txtProcedure);
        txtDischargeDateVlaue = (TextView) findViewById(R.id.txtDischargeDateVlaue);
        txtFollowupDateVlaue = (TextView) findViewById(R.id.txtFollowupDateVlaue);
        txtConditionDischargeVlaue = (TextView) findViewById(R.id.txtConditionDischargeVlaue);
        txtPostProcedureVlaue = (TextView) findViewById(R.id.txtPostProcedureVlaue);
        pDialog = new Dialog(mActivity);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dailog_progress);
        ImageView progressImage = (ImageView) pDialog.findViewById(R.id.imageView_progressbar_circle);
        // The background is set before getBackground is cast; the cast succeeds only if this
        // drawable resource is an animation list.
        progressImage.setBackgroundResource(R.drawable.my_progress_indeterminate);
        AnimationDrawable frameAnimation =
                (AnimationDrawable) progressImage.getBackground();
        frameAnimation.start();
        // A transparent window background leaves only the animated image visible around the dialog
        // content.
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so a back press cannot close the dialog while the signature download and
        // PDF writing are still running.
        pDialog.setCancelable(false);
        setValues();
    }

    public void setValues() {
        // Precondition: getCreatedTypeId must be non-null, or equals throws. For the value "2",
        // the provider block, licence, address, phone and device views are hidden and the consult
        // label and icon are shown. For any other value, only the consult label and icon are
        // hidden.
        if (model.getCreatedTypeId().equals("2")) {
            txtCallcentre.setVisibility(View.VISIBLE);
            relayDoctorDetails.setVisibility(View.GONE);
            relayproviderheader.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            txtLicenceNo.setVisibility(View.GONE);
            Address.setVisibility(View.GONE);
            imgDevice.setVisibility(View.GONE);
            txtDLicenceNo.setVisibility(View.GONE);
            txtDphone.setVisibility(View.GONE);
            txtDAddress.setVisibility(View.GONE);
        } else {
            txtCallcentre.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        }

        txtPName.setText(PrefernceManager.getpatient_pref_fname(mActivity) + " " + PrefernceManager.getprofile_pref_lname(mActivity));
        txtPID.setText(PrefernceManager.getprofile_pref_patient_recno(mActivity));
        txtDName.setText(model.getName());
        txtDLicenceNo.setText(model.getLicenceNumber());
        txtDphone.setText(model.getPhoneNumber());
        txtDAddress.setText(model.getAddress());
        edtPurposevisit.setText(model.getVisitPurpose());
        edtFinding.setText(model.getPatientFindings());
        edtDiagnosis.setText(model.getDiagnosis());
        // The literal string "null" counts as missing, the same as an empty string. In both cases
        // the view is hidden and its text is left as the layout set it.
        if (model.getDescription().equals("")) {
            edtSignatureDesicription.setVisibility(View.GONE);
        } else if (model.getDescription().equals("null")) {
            edtSignatureDesicription.setVisibility(View.GONE);
        } else {
            edtSignatureDesicription.setVisibility(View.VISIBLE);
            edtSignatureDesicription.setText(model.getDescription());
        }
        // Only the literal "null" hides the signature. Any other value is appended to the
        // signature base path and loaded by Utils.setImageFromUrl, with progressBar1 visible
        // during the load.
        if (model.getSignatureImage().equals("null")) {
            imgSignature.setVisibility(View.GONE);
            progressBar1.setVisibility(View.GONE);
        } else {
            imgSignature.setVisibility(View.VISIBLE);
            progressBar1.setVisibility(View.VISIBLE);
            Utils.setImageFromUrl(mActivity, "https://api.clinic.example/Image//Signature/" + model.getSignatureImage(), imgSignature, progressBar1);
        }

        // When the procedure is "null", txtProcedure keeps whatever text the layout gave it.
        if (!model.getProcedure().equals("null")) {
            txtProcedure.setText(model.getProcedure());
        }
        txtDischargeDateVlaue.setText(model.getDischargeDate());
        txtFollowupDateVlaue.setText(model.getFollowupDate());
        txtConditionDischargeVlaue.setText(model.getConditionDischarge());
        txtPostProcedureVlaue.setText(model.getPostProcedure());
        getInvestigations();
        getPrescription();
        // Starts an asynchronous download, so dischargesummary.pdf does not exist until
        // DownloadImage.onPostExecute has finished.
        createPDF();
        butPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path must match the FILE path written in DownloadImage.onPostExecute.
                File file = new File(getFilesDir().getAbsolutePath() + "/HelloProvider/dischargesummary.pdf");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                // The authority string must match the FileProvider declared for the app. The
                // read-URI grant lets the external viewer open a file that lives in private
                // storage.
                browserIntent.setDataAndType(FileProvider.getUriForFile(mActivity, "com.prinotro.drgts.fileprovider", file), "application/pdf");
                browserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(browserIntent);
            }
        });
    }

    /**
     * Unlike prescriptions, the investigations section is made visible even when the list is
     * empty. Any exception here is swallowed, leaving the list without an adapter or listeners.
     */
    public void getInvestigations() {
        try {
            relInvestigations.setVisibility(View.VISIBLE);
            investigationsAdapter = new InvestigationsAdapter(mActivity, model.getInvestigationsModelArrayList());
            lvInvestigations.setAdapter(investigationsAdapter);
            lvInvestigations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    // The click position indexes the same list the adapter was built from, so the
                    // detail screen receives the tapped item.
                    bundle.putSerializable("model", model.getInvestigationsModelArrayList().get(position));
                    Intent mIntent = new Intent(mActivity, InverstigationDetailActivity.class);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                }
            });
            // let the list scroll inside its scrolling parent
            lvInvestigations.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Asks the scrolling parent not to intercept this gesture so the inner list
                    // can scroll. Returning false lets the ListView still handle the event for
                    // scrolling and clicks.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Hides the section for an empty list. If the list itself is null, isEmpty throws, and the
     * catch leaves the section as the layout set it.
     */
    public void getPrescription() {
        try {
            if (model.getPrescriptionModelArrayList().isEmpty()) {
                relPrescription.setVisibility(View.GONE);
            } else {
                relPrescription.setVisibility(View.VISIBLE);
                prescriptionAdapter = new PrescriptionAdapter(mActivity, model.getPrescriptionModelArrayList());
                lvEprescription.setAdapter(prescriptionAdapter);
                lvEprescription.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model.getPrescriptionModelArrayList().get(position));
                        Intent mIntent = new Intent(mActivity, PrescriptionDetailActivity.class);
                        mIntent.putExtras(bundle);
                        startActivity(mIntent);
                    }
                });
                // let the list scroll inside its scrolling parent
                lvEprescription.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the default action bar title and home button with the custom header layout. The
     * left image acts as the back control.
     */
    public void setActionBar() {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.discharge_list));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(getFilesDir(), "HelloProvider");
                // Files are deleted before the folder because File.delete removes only empty
                // directories.
                for (File written : file.listFiles()) {
                    written.delete();
                }
                file.delete();
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    public void getIntentValue() {
        // Requires an extras bundle holding a DischargeSummaryModel under the key "model". With no
        // extras, getExtras returns null and this line throws.
        model = (DischargeSummaryModel) getIntent().getExtras().getSerializable("model");
    }

    /**
     * Writes one A4 page in this order: a provider header with the logo, the title, the reference
     * ID, patient details, every prescription, discharge details, the signature with its
     * description, the date and a footer string, with separator lines between the sections. It
     * then starts a new page.
     */
    public void addPDFPage(Document document) throws DocumentException {
        Font catFont = new Font(Font.FontFamily.UNDEFINED, 16, Font.NORMAL, BaseColor.GRAY);
        Font catFont1 = new Font(Font.FontFamily.UNDEFINED, 16, Font.BOLD, BaseColor.BLACK);
        Font titleFont = new Font(Font.FontFamily.UNDEFINED, 14, Font.BOLD, BaseColor.GRAY);
        Font smallBold = new Font(Font.FontFamily.UNDEFINED, 13, Font.BOLD);
        Font titleFont1 = new Font(Font.FontFamily.UNDEFINED, 16, Font.BOLD, BaseColor.DARK_GRAY);

        Paragraph prHead = new Paragraph();
        prHead.setFont(catFont);
        try {
            // Reads the logo.png written by saveImage. If the file cannot be loaded, the exception
            // is logged and the header continues without a logo.
            Image image = Image.getInstance(getFilesDir().getAbsolutePath() + "/HelloProvider/logo.png");
            prHead.add(image);
            prHead.setAlignment(Element.ALIGN_LEFT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // doctor name
        if (!model.getName().equals("") && !model.getName().equals("null")) {
            prHead.add("Dr." + model.getName() + "\n");
        }
        // licence no
        if (!model.getLicenceNumber().equals("") && !model.getLicenceNumber().equals("null")) {
            prHead.add("Licence no : " + model.getLicenceNumber() + "\n");
        }
        // address
        prHead.add(model.getAddress() + "\n");
        // phone no
        if (!model.getPhoneNumber().equals("") && !model.getPhoneNumber().equals("null")) {
            prHead.add(model.getPhoneNumber() + "\n");
        }
        // title
        Paragraph prHead2 = new Paragraph();
        prHead2.setFont(catFont1);
        prHead2.add("Discharge Summary\n");
        prHead2.setAlignment(Element.ALIGN_CENTER);
        // Reference id
        Paragraph prHead3 = new Paragraph();
        prHead3.setFont(catFont1);
        prHead3.add("Reference ID : " + model.getDischargeSummaryId() + "\n\n\n");
        prHead3.setAlignment(Element.ALIGN_LEFT);

        PdfPTable myTable = new PdfPTable(1);
        myTable.setWidthPercentage(100);
        PdfPCell myCell = new PdfPCell(new Paragraph(""));
        myTable.addCell(myCell);


        // This later call overrides the ALIGN_LEFT set above when the logo loaded, so the whole
        // header paragraph is right-aligned when added.
        prHead.setAlignment(Element.ALIGN_RIGHT);

        document.add(prHead);
        document.add(prHead2);
        document.add(prHead3);

        // Arguments are line width 2, 100 percent of the page width, colour, centre alignment and
        // a vertical offset of -1.
        document.add(new LineSeparator(2, 100, BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1));
        // Personal info
        Paragraph prPersinalInfo = new Paragraph();
        prPersinalInfo.setFont(smallBold);
        prPersinalInfo.add("Patient Name : " + PrefernceManager.getprofile_pref_fname(mActivity) + " " + PrefernceManager.getprofile_pref_lname(mActivity) + "\n");
        // patient record no
        prPersinalInfo.add("Member ID :" + PrefernceManager.getprofile_pref_patient_recno(mActivity) + "\n\n");
        document.add(prPersinalInfo);

        document.add(new LineSeparator(2, 100, BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1));
        //prescriptions
        Paragraph prTablep = new Paragraph();
        // All prescriptions go into the single paragraph prTablep. Each setFont changes the font
        // used for the strings added after it, which gives each block bold grey headings above
        // bold detail lines.
        if (!model.getPrescriptionModelArrayList().isEmpty()) {

            for (int i = 0; i < model.getPrescriptionModelArrayList().size(); i++) {
                prTablep.setFont(titleFont1);
                prTablep.add("\ne-Prescription : " + model.getPrescriptionModelArrayList().get(i).getMedicineName() + "\n\n");
                // medicine
                prTablep.setFont(titleFont);
                prTablep.add("Medicine\n");
                prTablep.setFont(smallBold);
                prTablep.add("Name : " + model.getPrescriptionModelArrayList().get(i).getMedicineName() + "\n");
                prTablep.add("For  : " + model.getPrescriptionModelArrayList().get(i).getIllness() + "\n");
                // form of medicine
                prTablep.setFont(titleFont);
                prTablep.add("Form of Medicine\n");
                prTablep.setFont(smallBold);
                prTablep.add("Form     : " + model.getPrescriptionModelArrayList().get(i).getMedicineForm() + "\n");
                prTablep.add("Strength : " + model.getPrescriptionModelArrayList().get(i).getMedicineStrength() + " " +
                        model.getPrescriptionModelArrayList().get(i).getMedicineStrengthForm() + "\n");
                prTablep.add("How      : " + model.getPrescriptionModelArrayList().get(i).getMedicineTaking() + "\n");
                // dosage
                prTablep.setFont(titleFont);
                prTablep.add("Dosage\n");
                prTablep.setFont(smallBold);
                prTablep.add("Quantity  : " + model.getPrescriptionModelArrayList().get(i).getQuantity() + " " + model.getPrescriptionModelArrayList().get(i).getQuantityForm() + "\n");
                prTablep.add("When      : " + model.getPrescriptionModelArrayList().get(i).getMedicineWhen() + "\n");
                // duration
                prTablep.setFont(titleFont);
                prTablep.add("Duration\n");
                prTablep.setFont(smallBold);
                // Start and end dates are reparsed from the pattern yyyy-MM-dd'T'HH:mm:ss into
                // day/month/year form by Utils.dateFormatConversion.
                prTablep.add("Started on : " + Utils.dateFormatConversion(model.getPrescriptionModelArrayList().get(i).getStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy") + "\n");
                prTablep.add("Till       : " + Utils.dateFormatConversion(model.getPrescriptionModelArrayList().get(i).getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy") + "\n\n");
            }
            document.add(prTablep);
        }

        document.add(new LineSeparator(2, 100, BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1));
        // discharge info
        Paragraph dischargeInfo = new Paragraph();
        dischargeInfo.setFont(smallBold);
        dischargeInfo.add("\nDischarged Date : " + model.getDischargeDate() + "\n");
        dischargeInfo.add("Followup Date : " + model.getFollowupDate() + "\n");
        // The condition line is left out only when the value is exactly one space; an empty string
        // still prints the label.
        if (!model.getConditionDischarge().toString().equals(" ")) {
            dischargeInfo.add("Condition at discharge : " + model.getConditionDischarge() + "\n");
        }
        dischargeInfo.add("Post Procedural Instructions : " + model.getPostProcedure() + "\n\n");
        document.add(dischargeInfo);

        document.add(new LineSeparator(2, 100, BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1));

        try {
            // signature
            Image image = Image.getInstance(getFilesDir().getAbsolutePath() + "/HelloProvider/signature.png");
            image.setAlignment(Element.ALIGN_RIGHT);
            image.scaleToFit(100f, 100f);
            document.add(image);
            // desicription
            String signatureText = edtSignatureDesicription.getText().toString();
            if (!signatureText.equals("") && !signatureText.equals("null")) {
                Paragraph prDesicription = new Paragraph();
                prDesicription.setFont(catFont);
                prDesicription.add(edtSignatureDesicription.getText().toString());
                prDesicription.setAlignment(Element.ALIGN_RIGHT);
                document.add(prDesicription);
            }
        } catch (Exception e) {
        }
        // date
        Paragraph prdate = new Paragraph();
        prdate.setFont(smallBold);
        prdate.add("Date : " + model.getCreatedDate());
        prdate.setAlignment(Element.ALIGN_LEFT);
        document.add(prdate);

        Paragraph prdate1 = new Paragraph();
        prdate1.setFont(catFont);
        prdate1.add("\n\n" + getResources().getString(R.string.pdf_txt));
        prdate1.setAlignment(Element.ALIGN_CENTER);
        document.add(prdate1);
        // Ends the current page after the footer so that further content would start on a fresh
        // page.
        document.newPage();
    }


    /**
     * Decodes the app icon resource and writes it as logo.png. This runs synchronously on the UI
     * thread before the download starts, so the file exists by the time addPDFPage reads it.
     */
    public void saveImage() {
        logoBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.appicon_new);
        File filepath = getFilesDir();

        // Create a new folder in the app's own files
        File dir = new File(filepath.getAbsolutePath() + "/HelloProvider/");
        // mkdirs creates HelloProvider and any missing parents; when the folder already exists it
        // just returns false.
        dir.mkdirs();

        File file = new File(dir, "logo.png");

        try {
            OutputStream output = new FileOutputStream(file);

            // Compress into png format at full quality
            logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void saveSignatureImage() {
        // Builds the same signature address used by setValues. Everything after the download
        // continues in DownloadImage.onPostExecute.
        String imgUrl = "https://api.clinic.example/Image//Signature/" + model.getSignatureImage();
        new DownloadImage().execute(imgUrl);
    }

    public void createPDF() {
        // The logo is written before the download starts, so both PNG files can be in place when
        // the PDF is composed.
        saveImage(); // logo png
        saveSignatureImage(); // signature png
    }

    /**
     * Decodes Base64 text into raw bytes and then into a bitmap. BitmapFactory.decodeByteArray
     * returns null when the bytes are not a decodable image.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Sets the title, subject, keywords, author and creator in the PDF's document information.
     */
    public void addMetaData(Document document) {
        document.addTitle("RESUME");
        document.addSubject("Person Info");
        document.addKeywords("Personal,\tEducation, Skills");
        document.addAuthor("TAG");
        document.addCreator("TAG");
    }

    public void onBackPressed() {
        // Performs the same cleanup of the HelloProvider folder as the header back arrow.
        super.onBackPressed();
        File file = new File(getFilesDir(), "HelloProvider");
        for (File written : file.listFiles()) {
            written.delete();
        }
        file.delete();
        Utils.hideKeyBoard(mActivity);
        finish();
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread, while doInBackground runs on a worker
     * thread. The dialog therefore stays up from before the network call until the PDF is closed.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... URL) {

            String imageURL = URL[0];

            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new java.net.URL(AppController.rewrite(imageURL)).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null when opening the stream fails, and also when decodeStream cannot read
            // the data as an image.
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The result may be null. The output stream is already open when compress throws
            // inside the try, so an empty signature.png can be left behind, and addPDFPage then
            // skips the signature.
            signatureBitmap = result;
            // Find the app's own files folder
            File filepath = getFilesDir();

            // Create a new folder in the app's own files
            File dir = new File(filepath.getAbsolutePath() + "/HelloProvider/");
            dir.mkdirs();

            File file = new File(dir, "signature.png");
            try {
                OutputStream output = new FileOutputStream(file);

                // Compress into png format at full quality
                signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                output.flush();
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // pdf
            // step 1
            Document document = new Document(PageSize.A4);
            try {
                // step 2
                // we create a writer that listens to the document
                // and directs a PDF-Stream to a file
                String FILE = getFilesDir().toString() + "/HelloProvider/dischargesummary.pdf";
                String root = getFilesDir().toString();
                File myDir = new File(root + "/HelloProvider");
                myDir.mkdirs();
                // The writer must be bound to the document before open; it streams the PDF into
                // FILE as content is added.
                PdfWriter.getInstance(document, new FileOutputStream(FILE));

                // step 3
                document.open();
                // step 4
                addMetaData(document);
                // Both helpers write into the open document. Metadata is added first, then the
                // page content.
                addPDFPage(document);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }


            // step 5
            document.close();
            // Dismissed only after the PDF is closed, so the screen stays blocked until the file
            // is done.
            pDialog.dismiss();
        }
    }


}
