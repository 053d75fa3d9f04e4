/*
 * Builds a fixed A4 PDF form as soon as the screen opens, and lets the user view it. onCreate
 * first creates the PDF folder and calls saveImage, which writes the app icon as a PNG to external
 * storage. addPDFPage later reads that PNG back, so saveImage must run first. PdfWriter is
 * attached, the document is opened, given metadata, then filled with a header, a patient block and
 * six repeated prescription sections before it is closed. Tapping textView1 hands the same file to
 * an external PDF viewer.
 */
package com.prinotro.drgts.activities.SOAP;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MainPDF extends Activity {

    TextView textView1;
    Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        textView1 = (TextView) findViewById(R.id.textView1);

        textView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the same path that onCreate writes to, so the viewer only finds a file if
                // that write succeeded.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/PDF/Name.pdf");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority string must match a FileProvider declared for the app. Passing a
                // content URI lets another app read a file it does not own.
                intent.setDataAndType(FileProvider.getUriForFile(MainPDF.this, "com.prinotro.drgts.fileprovider", file), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // Gives the receiving viewer read access to this URI only.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });

        String FILE = Environment.getExternalStorageDirectory().toString()+ "/PDF/Name.pdf";

        Document document = new Document(PageSize.A4);

        String root = Environment.getExternalStorageDirectory().toString();

        File myDir = new File(root + "/PDF");
        // mkdirs creates the folder if it is missing; without it the FileOutputStream below fails
        // with FileNotFoundException.
        myDir.mkdirs();
        saveImage();

        try {
            // The writer must be attached before open, so that content added afterwards goes into
            // the file.
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();
            addMetaData(document);
            addPDFPage(document);
            // The toast appears only when every step in the try finished without an exception.
            Toast.makeText(this,
                    "PDF File is Created. Location : " + FILE,Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        // Closing flushes the pages and completes the PDF file.
        document.close();
    }

    /*
   * This method use to add images to a file.
   */

    public void saveImage(){

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.appicon_new);
        File filepath = Environment.getExternalStorageDirectory();
        File dir = new File(filepath.getAbsolutePath()+ "/ImageAPp");
        dir.mkdirs();

        File file = new File(dir, "myimage.png");
        OutputStream output;
        try {
            output = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
            output.close();
            Toast.makeText(MainPDF.this, "Image Saved to SD Card", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * This method use to add metadata.
     */

    public void addMetaData(Document document) {
        // These values go into the PDF's document information fields, not onto the page.
        document.addTitle("RESUME");
        document.addSubject("Person Info");
        document.addKeywords("Personal,\tEducation, Skills");
        document.addAuthor("TAG");
        document.addCreator("TAG");
    }

    /*
     * This method use to add page to PDF file.
     */

    public void addPDFPage(Document document) throws DocumentException {
        // Times Roman fonts at 18 and 15 point mark headings, and 12 point fonts mark labels.
        Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,Font.BOLD);
        Font titleFont = new Font(Font.FontFamily.TIMES_ROMAN, 15,Font.BOLD|Font.UNDERLINE, BaseColor.GRAY);
        Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,Font.BOLD);
        Font kristenITFRed = new Font(Font.FontFamily.TIMES_ROMAN, 12,Font.NORMAL);
        Font titleFont1 = new Font(Font.FontFamily.TIMES_ROMAN, 18,Font.BOLD, BaseColor.GRAY);


        Paragraph prHead = new Paragraph();
        prHead.setFont(catFont);

        try {

            // Reads back the file saveImage wrote. Any failure is swallowed, and the page is then
            // built without the image.
            Image image = Image.getInstance(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageAPp/myimage.png");
            document.add(image);

        } catch (Exception e) {

        }

        prHead.add("Dr. Jane Roe\n");
        prHead.add("Licence no\n");
        prHead.add("Address\n");
        prHead.add("Mobile\n");

        Paragraph prHead2 = new Paragraph();
        prHead2.setFont(catFont);
        prHead2.add("e-Prescription\n");
        prHead2.setAlignment(Element.ALIGN_CENTER);

        Paragraph prHead3 = new Paragraph();
        prHead3.setFont(catFont);
        prHead3.add("Red id :\n\n\n");
        prHead3.setAlignment(Element.ALIGN_LEFT);

        // A full-width table with one column and one empty cell, added inside each prescription
        // section as a blank box.
        PdfPTable myTable = new PdfPTable(1);
        myTable.setWidthPercentage(100);

        PdfPCell myCell = new PdfPCell(new Paragraph(""));
        myTable.addCell(myCell);

        // Alignment applies to the whole paragraph, so setting it after the text was added still
        // takes effect when the paragraph is added to the document.
        prHead.setAlignment(Element.ALIGN_RIGHT);
        document.add(prHead);
        document.add(prHead2);
        document.add(prHead3);

        // Draws a 2 point dark-grey rule across 100 percent of the width, with a vertical offset
        // of -1.
        document.add(new LineSeparator(2f, 100f, BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1));

        Paragraph prPersinalInfo = new Paragraph();
        prPersinalInfo.setFont(smallBold);
        prPersinalInfo.add("Patient Name : sam\n");
        prPersinalInfo.add("Patient Ref:Number : 15\n\n");
        document.add(prPersinalInfo);
        document.add(new LineSeparator(2f, 100f, BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1));

        Paragraph prTablep = new Paragraph();

        // All six identical sections go into one paragraph. setFont only affects text added after
        // it, so each heading and label takes the font set just before it.
        for(int i=0;i<6;i++) {
            prTablep.setFont(titleFont1);
            prTablep.add("e-Prescription : \n");
            prTablep.add(myTable);
            prTablep.setFont(titleFont);
            prTablep.add("Medicine\n\n");
            prTablep.setFont(smallBold);
            prTablep.add("Name : \n");
            prTablep.add("For\n\n");
            prTablep.setFont(titleFont);
            prTablep.add("Form of Medicine\n\n");
            prTablep.setFont(smallBold);
            prTablep.add("Form : \n");
            prTablep.add("Strength\n");
            prTablep.add("How\n\n");
            prTablep.setFont(titleFont);
            prTablep.add("Dosage\n\n");
            prTablep.setFont(smallBold);
            prTablep.add("Quantity : \n");
            prTablep.add("When\n\n");
            prTablep.setFont(titleFont);
            prTablep.add("Duration\n\n");
            prTablep.setFont(smallBold);
            prTablep.add("Started on : \n");
            prTablep.add("Till\n");
            prTablep.add("Long term\n\n");

        }

        // Adding the paragraph once lets iText split its content across as many pages as it needs.
        document.add(prTablep);

        // Ends the current page; onCreate closes the document after this method returns.
        document.newPage();
    }
}
