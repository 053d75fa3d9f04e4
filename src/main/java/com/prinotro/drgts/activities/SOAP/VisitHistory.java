/*
 * Shows the details of one past visit, taken from the launching intent, and fills the patient,
 * provider, findings and signature views. It also lists investigations and prescriptions, and a
 * tap on either list opens a detail screen. During setup it writes the app icon as a PNG into a
 * private folder under the files directory, and a background task downloads the signature into the
 * same folder. When that download finishes, the task builds an A4 PDF from the model, and the
 * print button opens it in an external viewer through a FileProvider URI. Leaving by the header
 * back arrow or the back key deletes that folder's files.
 */
package com.prinotro.drgts.activities.SOAP;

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
import com.prinotro.drgts.models.VisitHistoryModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds the loaded visit in model, which every later method reads, so getIntentValue must run
 * before anything else in inti.
 */
public class VisitHistory extends AppCompatActivity implements APIConstants,JsonTagConstants{
	private Activity mActivity;
	private TextView mTitleTextView1;
	private ListView lvInvestigations,lvEprescription;
	private InvestigationsAdapter investigationsAdapter;
	private VisitHistoryModel model;
	private PrescriptionAdapter prescriptionAdapter;
	private TextView txtPName,txtPID,txtDName,txtDLicenceNo,txtDphone,txtDAddress,edtPurposevisit,edtFinding,edtDiagnosis,edtSignatureDesicription;
	private RelativeLayout relPrescription,relInvestigations,relayDoctorDetails,relayproviderheader;
	private ProgressBar progressBar,progressBar1;
	/**
	 * Blocking progress dialog, shown while the signature downloads and dismissed only after the
	 * PDF has been written.
	 */
	Dialog pDialog;
	private ImageView imgPic,imgSignature,icon,imgDevice;
	private Button butPrint;
	private TextView txtCallcentre;
    /**
     * Static, so it is shared across all instances of this screen; it is set only when the
     * download task finishes, and stays null if the download failed.
     */
    public static Bitmap signatureBitmap;
	/**
	 * Static as well; it is overwritten by each call to saveImage.
	 */
	public static Bitmap logoBitmap;
	TextView txtLicenceNo,Address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visithistorydetailview);
		mActivity=this;
		// Reads the model, binds views and fills them, so the custom action bar is installed only
		// after the content is populated.
		inti();
		setActionBar();
	}
	
	public void inti()
	{		
		getIntentValue();
		mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView1.setText(getResources().getString(R.string.visithistory_details));
		lvInvestigations=(ListView)findViewById(R.id.list_inverstigatios);
		lvEprescription=(ListView)findViewById(R.id.list_ePrecsription);
		txtPName=(TextView)findViewById(R.id.txtPatientNamevalue);
		txtPID=(TextView)findViewById(R.id.txtRecordIDValue);
		txtDName=(TextView)findViewById(R.id.txtProviderNameVlaue);
		txtDLicenceNo=(TextView)findViewById(R.id.txtLicenceNumberVlaue);
		txtDphone=(TextView)findViewById(R.id.txtproviderPhone);
		txtDAddress=(TextView)findViewById(R.id.txtProviderAddressValue);
		imgPic=(ImageView)findViewById(R.id.imgPatientPic);
		progressBar=(ProgressBar)findViewById(R.id.progressBarImage);
		progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
		relInvestigations=(RelativeLayout)findViewById(R.id.relayinverstigatio);
		relPrescription=(RelativeLayout)findViewById(R.id.relayePrecsription);
		imgSignature=(ImageView)findViewById(R.id.imgSignature);
		edtPurposevisit=(TextView)findViewById(R.id.edtPurpose);
		edtFinding=(TextView)findViewById(R.id.edtFinding);
		edtDiagnosis=(TextView)findViewById(R.id.edtdiagnosis);
		edtSignatureDesicription=(TextView)findViewById(R.id.edtSignature);
		txtLicenceNo=(TextView)findViewById(R.id.txtLicenceNumber);
		Address=(TextView)findViewById(R.id.txtProviderAddress);
		imgDevice=(ImageView)findViewById(R.id.deviceicon);
		relayDoctorDetails=(RelativeLayout)findViewById(R.id.relayDoctorDetails);
		relayproviderheader=(RelativeLayout)findViewById(R.id.relayproviderheader);
        txtCallcentre=(TextView)findViewById(R.id.txtConsult);
        icon=(ImageView)findViewById(R.id.icon);
		butPrint=(Button)findViewById(R.id.btnPrint);

		// Builds the frame-animated spinner dialog once, before setValues starts the download
		// whose task shows it.
		pDialog = new Dialog(mActivity);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.dailog_progress);
		ImageView progressImage = (ImageView) pDialog.findViewById(R.id.imageView_progressbar_circle);
		progressImage.setBackgroundResource(R.drawable.my_progress_indeterminate);
		AnimationDrawable frameAnimation = (AnimationDrawable) progressImage.getBackground();
		frameAnimation.start();
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Not cancelable, so the user cannot dismiss it while the signature is fetched and the PDF
		// is being built.
		pDialog.setCancelable(false);

		setValues();
	}

	public void setValues()
	{

		// A created-type id of "2" hides every provider detail and shows the consult label and
		// icon instead; any other value leaves the provider views at their layout visibility and
		// hides only those two.
		if(model.getCreatedTypeId().equals("2"))
		{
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
		}
		else
		{

			txtCallcentre.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);

		}

		txtPName.setText(PrefernceManager.getpatient_pref_fname(mActivity)+" "+PrefernceManager.getprofile_pref_lname(mActivity));
		txtPID.setText(PrefernceManager.getprofile_pref_patient_recno(mActivity));
		// The patient photo path comes from stored preferences and is joined to a fixed base URL;
		// Utils loads it into the view and uses the progress bar.
		Utils.setImageFromUrl(mActivity, "https://api.clinic.example/"+PrefernceManager.getprofile_pref_Image(mActivity), imgPic, progressBar);
		txtDName.setText(model.getName());
		txtDLicenceNo.setText(model.getLicenceNumber());
		txtDphone.setText(model.getPhoneNumber());
		txtDAddress.setText(model.getAddress());
		edtPurposevisit.setText(model.getVisitPurpose());
		edtFinding.setText(model.getPatientFindings());
		edtDiagnosis.setText(model.getDiagnosis());
		// Both an empty string and the literal text "null" count as having no description;
		// addPDFPage later reads this view's text, so it carries the model's description only in
		// the else branch.
		if(model.getDescription().equals("")){
			edtSignatureDesicription.setVisibility(View.GONE);
		}
		else if(model.getDescription().equals("null")){
			edtSignatureDesicription.setVisibility(View.GONE);
		}
		else {
			edtSignatureDesicription.setVisibility(View.VISIBLE);
			edtSignatureDesicription.setText(model.getDescription());
		}
		// Only the literal text "null" hides the signature view; any other value, including an
		// empty one, is appended to the signature URL and loaded.
		if(model.getSignatureImage().equals("null")){
			imgSignature.setVisibility(View.GONE);
			progressBar1.setVisibility(View.GONE);
		}
		else {
			imgSignature.setVisibility(View.VISIBLE);
			progressBar1.setVisibility(View.VISIBLE);
			Utils.setImageFromUrl(mActivity,"https://api.clinic.example/Image//Signature/"+model.getSignatureImage(), imgSignature, progressBar1);
		}
		getInvestigations();
	    getPrescription();
		// Starts an asynchronous job, so the PDF file exists only once the download task's
		// onPostExecute has run.
		createPDF();
		butPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// This path must match the one that onPostExecute writes; the FileProvider
				// authority string must match the provider the app declares.
				File file = new File(getFilesDir().getAbsolutePath() + "/TelemedProvider/visithistory.pdf");
				Intent target = new Intent(Intent.ACTION_VIEW);
				target.setDataAndType(FileProvider.getUriForFile(mActivity, "com.prinotro.drgts.fileprovider", file), "application/pdf");
				target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				// Grants the external viewer read access to this private file through the content
				// URI.
				target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				startActivity(target);
			}
		});
	}
	
	/**
	 * The investigations section is made visible even when its list is empty, unlike
	 * prescriptions; any exception is swallowed, which leaves the section partly set up.
	 */
	public void getInvestigations()
	{ 
		try{
					relInvestigations.setVisibility(View.VISIBLE);
					investigationsAdapter=new InvestigationsAdapter(mActivity,model.getInvestigationsModelArrayList());
					lvInvestigations.setAdapter(investigationsAdapter);
					
					lvInvestigations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						 @Override
			                public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
			                    Bundle bundle = new Bundle();
			                    // Passes the tapped item, serialized, under the key "model", which
			                    // the detail screen is expected to read.
			                    bundle.putSerializable("model", model.getInvestigationsModelArrayList().get(position));
			                    Intent mIntent = new Intent(mActivity, InverstigationDetailView.class);
			                    mIntent.putExtras(bundle);
			                    startActivity(mIntent);	
			                }
					});
					lvInvestigations.setOnTouchListener(new View.OnTouchListener() {
						@Override   public boolean onTouch(View v, MotionEvent event) {
							// Stops the parent scroll container from taking the gesture so the
							// nested list can scroll itself; returning false lets the normal click
							// handling still run.
							v.getParent().requestDisallowInterceptTouchEvent(true); return false; }

					});
		}catch (Exception e){

		}

	}

    public void getPrescription()
    {
    	try{
		   // An empty prescription list hides the whole section and attaches no adapter or
		   // listeners.
		   if(model.getPrescriptionModelArrayList().isEmpty())
		   {
			   relPrescription.setVisibility(View.GONE); 
		   }
		   else{
			   relPrescription.setVisibility(View.VISIBLE); 
			   prescriptionAdapter=new PrescriptionAdapter(mActivity,model.getPrescriptionModelArrayList());
			   lvEprescription.setAdapter(prescriptionAdapter);
			   lvEprescription.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					 @Override
		              public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
		                   Bundle bundle = new Bundle();
		                   bundle.putSerializable("model", model.getPrescriptionModelArrayList().get(position));
		                   Intent mIntent = new Intent(mActivity, PrescriptionDetailView.class);
		                   mIntent.putExtras(bundle);
		                   startActivity(mIntent);	
		               }
				});
			   lvEprescription.setOnTouchListener(new View.OnTouchListener() {
				   @Override   public boolean onTouch(View v, MotionEvent event) {
					   v.getParent().requestDisallowInterceptTouchEvent(true); return false; }

			   });
		   }
    	}catch (Exception e){

		}

    }
	

	/**
	 * Hides the default title and home controls and installs a custom header view with its own
	 * back arrow.
	 */
	public void setActionBar() {
		getSupportActionBar().setTitle("");

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);

		final TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.visithistory));
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Deletes each file first and then the folder, because File.delete does not remove
				// a directory that still has entries.
				File file = new File(getFilesDir(), "TelemedProvider");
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
	
	public void getIntentValue()
	{
		// Requires the launching intent to carry a serializable VisitHistoryModel under the key
		// "model".
		model=(VisitHistoryModel) getIntent().getExtras().getSerializable("model");
	}


	/**
	 * Writes one page in this order: a header with logo and provider lines, a centered title, a
	 * reference ID, a rule, patient info, a rule, the prescription blocks, the signature and its
	 * description, the date, a footer, and then a page break.
	 */
	public void addPDFPage(Document document) throws DocumentException{


		Font catFont = new Font(Font.FontFamily.UNDEFINED, 16,
				Font.NORMAL,BaseColor.GRAY);
		Font catFont1 = new Font(Font.FontFamily.UNDEFINED, 16,
				Font.BOLD,BaseColor.BLACK);
		Font subFont = new Font(Font.FontFamily.UNDEFINED, 14,
				Font.BOLD,BaseColor.GRAY);
		Font smallBold = new Font(Font.FontFamily.UNDEFINED, 13,
				Font.BOLD);


		Font indbold = new Font(Font.FontFamily.UNDEFINED, 16,
				Font.BOLD,BaseColor.DARK_GRAY);
		Paragraph prHead = new Paragraph();

		prHead.setFont(catFont);
		try {
			
			// Reads the logo PNG that saveImage wrote; if loading fails, the catch skips only the
			// logo and the header text is still added.
			Image image=Image.getInstance(getFilesDir().getAbsolutePath() + "/TelemedProvider/logo.png");
			prHead.add(image);
			prHead.setAlignment(Element.ALIGN_LEFT);
		
			
		}catch (Exception e){
			
		}

		// The name is skipped when it is blank or the text "null"; licence and address are checked
		// only for blank values, and phone only for "null".
		if(!model.getName().equals("") && !model.getName().equals("null")) {
			prHead.add("Dr." + model.getName() + "\n");

		}
		if(!model.getLicenceNumber().equals("")) {
			prHead.add("Licence no : " + model.getLicenceNumber() + "\n");
		}
		if(!model.getAddress().equals("")) {
			prHead.add(model.getAddress()+ "\n");
		}
		if(!model.getPhoneNumber().equals("null")) {
			prHead.add(model.getPhoneNumber()+ "\n");
		}

		Paragraph prHead1 = new Paragraph();
		prHead1.setFont(catFont1);
		prHead1.add("e-Prescription\n");
		prHead1.setAlignment(Element.ALIGN_CENTER);

		Paragraph prHead2 = new Paragraph();
		prHead2.setFont(catFont1);
		prHead2.add("Reference ID : "+model.getPatientVisitHistoryId()+"\n\n\n");
		prHead2.setAlignment(Element.ALIGN_LEFT);

		PdfPTable myTable = new PdfPTable(1);
		myTable.setWidthPercentage(100);	
		PdfPCell myCell = new PdfPCell(new Paragraph(""));
		myTable.addCell(myCell);

		// Overrides the left alignment set inside the try, so the header paragraph is
		// right-aligned when it is added.
		prHead.setAlignment(Element.ALIGN_RIGHT);
		document.add(prHead);
		document.add(prHead1);
		document.add(prHead2);
		document.add(new LineSeparator(2, 100, BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1));
		Paragraph prPersinalInfo = new Paragraph();
		prPersinalInfo.setFont(smallBold);
		prPersinalInfo.add("Patient Name : "+PrefernceManager.getpatient_pref_fname(mActivity)+" "+PrefernceManager.getprofile_pref_lname(mActivity)+"\n");
		prPersinalInfo.add("Member ID :" +PrefernceManager.getprofile_pref_patient_recno(mActivity)+"\n\n");

		document.add(prPersinalInfo);
		document.add(new LineSeparator(2, 100, BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1));
		Paragraph prTablep = new Paragraph();
		// A single Paragraph collects every prescription; each setFont call changes the font used
		// by the add calls after it, which is how headings and values get different styles.
		if(!model.getPrescriptionModelArrayList().isEmpty()){

			for (int i = 0; i < model.getPrescriptionModelArrayList().size(); i++) {

				prTablep.setFont(indbold);
				prTablep.add("\ne-Prescription : "+model.getPrescriptionModelArrayList().get(i).getMedicineName()+"\n\n");
				prTablep.setFont(subFont);
				prTablep.add("Medicine\n");
				prTablep.setFont(smallBold);
				prTablep.add("Name : "+model.getPrescriptionModelArrayList().get(i).getMedicineName()+"\n");
				prTablep.add("For  : "+model.getPrescriptionModelArrayList().get(i).getIllness()+"\n");
				prTablep.setFont(subFont);
				prTablep.add("Form of Medicine\n");
				prTablep.setFont(smallBold);
				prTablep.add("Form     : "+model.getPrescriptionModelArrayList().get(i).getMedicineForm()+"\n");
				prTablep.add("Strength : "+model.getPrescriptionModelArrayList().get(i).getMedicineStrength()+" "+model.getPrescriptionModelArrayList().get(i).getMedicineStrengthForm()+"\n");
				prTablep.add("How      : "+model.getPrescriptionModelArrayList().get(i).getMedicineTaking()+"\n");
				prTablep.setFont(subFont);
				prTablep.add("Dosage\n");
				prTablep.setFont(smallBold);
				prTablep.add("Quantity  : "+model.getPrescriptionModelArrayList().get(i).getQuantity()+" "+model.getPrescriptionModelArrayList().get(i).getQuantityForm()+"\n");
				prTablep.add("When      : "+model.getPrescriptionModelArrayList().get(i).getMedicineWhen()+"\n");
				prTablep.setFont(subFont);
				prTablep.add("Duration\n");
				prTablep.setFont(smallBold);
				// Start and end dates are reformatted from the server's date-time pattern to
				// day/month/year through Utils.dateFormatConversion.
				prTablep.add("Started on : "+Utils.dateFormatConversion(model.getPrescriptionModelArrayList().get(i).getStartDate(), "yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy")+"\n");
				prTablep.add("Till       : "+Utils.dateFormatConversion(model.getPrescriptionModelArrayList().get(i).getEndDate(), "yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy")+"\n\n");

			}
			document.add(prTablep);
		}


		try {
			// Loads the signature PNG saved in onPostExecute just before this runs; if it cannot
			// be read, the catch skips both the image and the description.
			Image image1=Image.getInstance(getFilesDir().getAbsolutePath() + "/TelemedProvider/signature.png");
			image1.setAlignment(Element.ALIGN_RIGHT);
			// Scales the image to fit within 100 by 100 points and keeps its aspect ratio.
			image1.scaleToFit(100, 100);
			document.add(image1);
			// Reads the text shown on screen rather than the model, and repeats the blank and
			// "null" checks used in setValues.
			String description = edtSignatureDesicription.getText().toString();
			if(!description.equals("") && !description.equals("null")) {
				Paragraph prDesicription = new Paragraph();
				prDesicription.setFont(catFont);
				prDesicription.add(description);
				prDesicription.setAlignment(Element.ALIGN_RIGHT);
				document.add(prDesicription);
			}

		}catch (Exception e){

		}

		Paragraph prdate = new Paragraph();
		prdate.setFont(smallBold);
		prdate.add("Date : "+model.getCreatedDate());
		prdate.setAlignment(Element.ALIGN_LEFT);
		document.add(prdate);

		Paragraph prdate1 = new Paragraph();
		prdate1.setFont(catFont);
		prdate1.add("\n\nGenerated via Telemed Provider Application");
		prdate1.setAlignment(Element.ALIGN_CENTER);
		document.add(prdate1);


		// Ends the current page once all content has been added.
		document.newPage();
	}





	/**
	 * Decodes the app icon resource and writes it as logo.png into the PDF folder; mkdirs also
	 * creates the folder for later writes. The quality argument has no effect for PNG, which is
	 * lossless.
	 */
	public void saveImage() {

		logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.appicon_new);
		File filepath = getFilesDir();
		File dir = new File(filepath.getAbsolutePath() + "/TelemedProvider/");
		dir.mkdirs();
		File file = new File(dir, "logo.png");
		try {
			OutputStream output = new FileOutputStream(file);
			logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
			output.flush();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Builds the same signature URL that setValues loads and hands it to the background task; this
	 * returns at once.
	 */
	public void saveSignatureImage(){

		String imgUrl="https://api.clinic.example/Image//Signature/"+model.getSignatureImage();
		new DownloadImage().execute(imgUrl);

	}

	/**
	 * The logo is written synchronously first, so it is on disk before the download task's
	 * onPostExecute builds the PDF that embeds it.
	 */
	public void createPDF(){
		saveImage();
		saveSignatureImage();

	}


	/**
	 * Turns Base64 text into bytes and decodes them as a bitmap; BitmapFactory returns null when
	 * the bytes are not a decodable image.
	 */
	public static Bitmap decodeBase64(String input)
	{
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}
	/**
	 * Sets the PDF document-info fields from fixed strings.
	 */
	public void addMetaData(Document document)
	{
		document.addTitle("RESUME");
		document.addSubject("Person Info");
		document.addKeywords("Personal,\tEducation, Skills");
		document.addAuthor("TAG");
		document.addCreator("TAG");
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same cleanup as the header back arrow: the generated logo, signature and PDF files are
		// removed, then the folder.
		File file = new File(getFilesDir(), "TelemedProvider");
		for (File written : file.listFiles()) {
			written.delete();
		}
		file.delete();

		        Utils.hideKeyBoard(mActivity);
		        finish();
		    }

	/**
	 * The dialog is shown on the UI thread, the download runs on a worker thread, and saving the
	 * signature and building the PDF happen back on the UI thread.
	 */
	private class DownloadImage extends AsyncTask<String,Void,Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.show();
		}

		@Override
		protected Bitmap doInBackground(String... URL) {

			// Only the first argument is used.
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
			// Returns null when any step of the download or decode fails.
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			// Stored in the static field so it is available after the task has finished.
			signatureBitmap = result;
			File filepath = getFilesDir();
			File dir = new File(filepath.getAbsolutePath() + "/TelemedProvider/");
			dir.mkdirs();
			File file = new File(dir, "signature.png");


			try {

				OutputStream output = new FileOutputStream(file);
				// Writes signature.png, which addPDFPage reads by path later in this method.
				signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
				output.flush();
				output.close();
			} catch (Exception e) {

				e.printStackTrace();
			}

			// The PDF uses A4 page size.
			Document document = new Document(PageSize.A4);
			try {

				String FILE = getFilesDir().toString() + "/TelemedProvider/visithistory.pdf";

				String root = getFilesDir().toString();
				File myDir = new File(root + "/TelemedProvider");
				// Makes sure the folder exists before the writer opens the output file in it.
				myDir.mkdirs();

				// Binds the writer to the file before open, so content added afterwards streams
				// into visithistory.pdf.
				PdfWriter.getInstance(document, new FileOutputStream(FILE));
				document.open();
				addMetaData(document);
				addPDFPage(document);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (DocumentException e) {
				e.printStackTrace();
			}

			// Runs whether or not an exception was caught above; closing finishes the PDF, and
			// only then is the dialog dismissed.
			document.close();
			pDialog.dismiss();

		}
	}

}
