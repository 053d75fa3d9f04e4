/*
 * Stores investigation and prescription records in a local SQLite database in which every column
 * is TEXT. A DatabaseHelper creates both tables the first time the file is opened. Callers must
 * call open() to put a writable handle in db before any insert, read or clearTable, and close()
 * releases it. Inserts map each argument to one column; the two read methods run SELECT * and copy
 * columns by position into InvestigationsModel or PrescriptionModel lists.
 */
package com.prinotro.drgts.localDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prinotro.drgts.models.InvestigationsModel;
import com.prinotro.drgts.models.PrescriptionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Local DB storage
 */

public class MedienDB {

    private static final String DATABASE_NAME = "medienprovider.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a higher value sends the
     * next open through onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

   // TABLE QUERY INVESTIGATIONS
    private static final String TABLE_INVESTIGATIONS = "investigations";
    /**
     * The id column exists in the schema, but neither insert method fills it, so it stays NULL and
     * the readers start at column index 1.
     */
    private static final String TABLE_INVESTIGATIONS_ID = "id";
    private static final String TABLE_INVESTIGATIONS_CATEGORY = "category";
    private static final String TABLE_INVESTIGATIONS_CATEGORYID = "categoryid";
    private static final String TABLE_INVESTIGATIONS_TEXT = "investigationstext";
    private static final String TABLE_INVESTIGATIONS_REMARK = "remark";
    private static final String TABLE_INVESTIGATIONS_DATE = "date";

    //TABLE QUERY PRESCRIPTION
    private static final String TABLE_PRESCRIPTION = "prescription";
    /**
     * As with investigations, this id is never written; prescription values are read from index 1
     * through 15.
     */
    private static final String TABLE_PRESCRIPTION_ID = "id";
    private static final String TABLE_PRESCRIPTION_MEDICATIONID = "MedicationId";
    private static final String TABLE_PRESCRIPTION_USERID = "UserId";
    private static final String TABLE_PRESCRIPTION_MEDICATIONNAME = "MedicineName";
    private static final String TABLE_PRESCRIPTION_Illness = "Illness";
    private static final String TABLE_PRESCRIPTION_MedicineForm = "MedicineForm";
    private static final String TABLE_PRESCRIPTION_MedicineStrength = "MedicineStrength";
    private static final String TABLE_PRESCRIPTION_MedicineTaking= "MedicineTaking";
    private static final String TABLE_PRESCRIPTION_Quantity = "Quantity";
    private static final String TABLE_PRESCRIPTION_MedicineWhen = "MedicineWhen";
    private static final String TABLE_PRESCRIPTION_StartDate = "StartDate";
    private static final String TABLE_PRESCRIPTION_EndDate = "EndDate";
    private static final String TABLE_PRESCRIPTION_LongTerm = "LongTerm";
    private static final String TABLE_PRESCRIPTION_GeneralInstruction = "GeneralInstruction";
    private static final String TABLE_PRESCRIPTION_MedicineStrengthForm = "MedicineStrengthForm";
    private static final String TABLE_PRESCRIPTION_QuantityForm = "QuantityForm";




    /**
     * Null until open() runs; every insert, query and clear method uses it directly.
     */
    private SQLiteDatabase db;

    private Context context;

    /**
     * Owns the connection; open() and close() both go through it.
     */
    private DatabaseHelper DBHelper;

    public MedienDB(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * One helper is created per MedienDB; SQLiteOpenHelper calls onCreate only when the database
     * file does not yet exist.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Column order here fixes the positions getInvestigations reads: id 0, category 1,
            // categoryid 2, text 3, remark 4, date 5.
            String CREATE_TABLE_INVESTIGATION = "CREATE TABLE " + TABLE_INVESTIGATIONS + "(" + TABLE_INVESTIGATIONS_ID + " TEXT, " + TABLE_INVESTIGATIONS_CATEGORY + " TEXT, " + TABLE_INVESTIGATIONS_CATEGORYID + " TEXT, " + TABLE_INVESTIGATIONS_TEXT + " TEXT, " + TABLE_INVESTIGATIONS_REMARK + " TEXT, " + TABLE_INVESTIGATIONS_DATE + " TEXT);";
            // The sixteen prescription columns run from id at 0 to QuantityForm at 15 in this
            // order, matching the indices in getPrescription; adding or reordering a column shifts
            // every later index.
            String CREATE_TABLE_PRESCRIPTION = "CREATE TABLE " + TABLE_PRESCRIPTION + "(" + TABLE_PRESCRIPTION_ID + " TEXT, " + TABLE_PRESCRIPTION_MEDICATIONID + " TEXT, " + TABLE_PRESCRIPTION_USERID + " TEXT, " + TABLE_PRESCRIPTION_MEDICATIONNAME + " TEXT, " + TABLE_PRESCRIPTION_Illness + " TEXT, " + TABLE_PRESCRIPTION_MedicineForm + " TEXT, " + TABLE_PRESCRIPTION_MedicineStrength + " TEXT, " + TABLE_PRESCRIPTION_MedicineTaking + " TEXT, " + TABLE_PRESCRIPTION_Quantity + " TEXT, " + TABLE_PRESCRIPTION_MedicineWhen + " TEXT, " + TABLE_PRESCRIPTION_StartDate + " TEXT, " + TABLE_PRESCRIPTION_EndDate + " TEXT, " + TABLE_PRESCRIPTION_LongTerm + " TEXT, " + TABLE_PRESCRIPTION_GeneralInstruction + " TEXT, " + TABLE_PRESCRIPTION_MedicineStrengthForm + " TEXT, " + TABLE_PRESCRIPTION_QuantityForm + " TEXT);";
            db.execSQL(CREATE_TABLE_INVESTIGATION);
            db.execSQL(CREATE_TABLE_PRESCRIPTION);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }


    /**
     * A null argument is stored as SQL NULL. db.insert signals failure by returning -1 rather than
     * throwing, and that result is not passed back to the caller.
     */
    public void insertInvestigations(String mCategory, String mCategoryID, String mInvertext, String mRemark, String mDate) {
        ContentValues value = new ContentValues();
        value.put(TABLE_INVESTIGATIONS_CATEGORY, mCategory);
        value.put(TABLE_INVESTIGATIONS_CATEGORYID, mCategoryID);
        value.put(TABLE_INVESTIGATIONS_TEXT, mInvertext);
        value.put(TABLE_INVESTIGATIONS_REMARK, mRemark);
        value.put(TABLE_INVESTIGATIONS_DATE, mDate);
        db.insert(TABLE_INVESTIGATIONS, null, value);

    }

    /**
     * The fifteen arguments follow the column order after id; because every column is TEXT,
     * swapping two arguments at a call site stores them in the wrong columns without any error.
     */
    public void insertprescription(String MedicationId,String UserId,String MedicineName,String Illness,String MedicineForm,String MedicineStrength,
                                   String MedicineTaking,String Quantity,String MedicineWhen,String StartDate,String EndDate,String LongTerm,
                                   String GeneralInstruction,String MedicineStrengthForm,String QuantityForm) {
        ContentValues value = new ContentValues();
        value.put(TABLE_PRESCRIPTION_MEDICATIONID, MedicationId);
        value.put(TABLE_PRESCRIPTION_USERID, UserId);
        value.put(TABLE_PRESCRIPTION_MEDICATIONNAME, MedicineName);
        value.put(TABLE_PRESCRIPTION_Illness, Illness);
        value.put(TABLE_PRESCRIPTION_MedicineForm, MedicineForm);
        value.put(TABLE_PRESCRIPTION_MedicineStrength, MedicineStrength);
        value.put(TABLE_PRESCRIPTION_MedicineTaking, MedicineTaking);
        value.put(TABLE_PRESCRIPTION_Quantity, Quantity);
        value.put(TABLE_PRESCRIPTION_MedicineWhen, MedicineWhen);
        value.put(TABLE_PRESCRIPTION_StartDate, StartDate);
        value.put(TABLE_PRESCRIPTION_EndDate, EndDate);
        value.put(TABLE_PRESCRIPTION_LongTerm, LongTerm);
        value.put(TABLE_PRESCRIPTION_GeneralInstruction, GeneralInstruction);
        value.put(TABLE_PRESCRIPTION_MedicineStrengthForm, MedicineStrengthForm);
        value.put(TABLE_PRESCRIPTION_QuantityForm, QuantityForm);

        db.insert(TABLE_PRESCRIPTION, null, value);

    }

    // Investigations read
    public List<InvestigationsModel> getInvestigations(){
        List<InvestigationsModel> investigationsModelArrayList = new ArrayList<InvestigationsModel>();
        String selectQuery = "SELECT  * FROM " + TABLE_INVESTIGATIONS;

        Cursor cursor = db.rawQuery(selectQuery, null);

        // With no rows, moveToFirst returns false and the empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                InvestigationsModel investigationsModel = new InvestigationsModel();
                // Index 0 is the unfilled id, so category starts at 1: a row inserted with
                // category "Blood" and date "d" reads back "Blood" from index 1 and "d" from index
                // 5.
                investigationsModel.setMcategoryName(cursor.getString(1));
                investigationsModel.setMcategoryid(cursor.getString(2));
                investigationsModel.setMinvestigations(cursor.getString(3));
                investigationsModel.setMremark(cursor.getString(4));
                investigationsModel.setMdate(cursor.getString(5));
                investigationsModelArrayList.add(investigationsModel);
            } while (cursor.moveToNext());
        }
        // The list stays usable after the cursor closes, because each value was already read into
        // a model.
        cursor.close();
        return investigationsModelArrayList;
    }

    public List<PrescriptionModel> getPrescription(){
        List<PrescriptionModel> prescriptionModelArrayList = new ArrayList<PrescriptionModel>();
        String selectQuery = "SELECT  * FROM " + TABLE_PRESCRIPTION;

        // There is no ORDER BY, so row order is whatever SQLite returns.
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                PrescriptionModel prescriptionModel = new PrescriptionModel();
                // Index n holds the nth insertprescription argument, so MedicationId is at 1 and
                // QuantityForm at 15.
                prescriptionModel.setMedicationId(cursor.getString(1));
                prescriptionModel.setUserId(cursor.getString(2));
                prescriptionModel.setMedicineName(cursor.getString(3));
                prescriptionModel.setIllness(cursor.getString(4));
                prescriptionModel.setMedicineForm(cursor.getString(5));
                prescriptionModel.setMedicineStrength(cursor.getString(6));
                prescriptionModel.setMedicineTaking(cursor.getString(7));
                prescriptionModel.setQuantity(cursor.getString(8));
                prescriptionModel.setMedicineWhen(cursor.getString(9));
                prescriptionModel.setStartDate(cursor.getString(10));
                prescriptionModel.setEndDate(cursor.getString(11));
                prescriptionModel.setLongTerm(cursor.getString(12));
                prescriptionModel.setGeneralInstruction(cursor.getString(13));
                prescriptionModel.setMedicineStrengthForm(cursor.getString(14));
                prescriptionModel.setQuantityForm(cursor.getString(15));
                prescriptionModelArrayList.add(prescriptionModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return prescriptionModelArrayList;
    }

    // Opening the DB connection

    public MedienDB open() throws SQLException {
        // getWritableDatabase creates the file and runs onCreate on first use, and throws
        // SQLiteException if the database cannot be opened; returning this allows chaining new
        // MedienDB(ctx).open().
        db = DBHelper.getWritableDatabase();
        return this;
    }

    // Closing the DB connection

    public void close() {
        // The helper closes its open database, but db still points at the closed handle, so open()
        // must run again before further calls.
        DBHelper.close();
    }

    public void clearTable() {
        // DELETE without WHERE removes every row but keeps the tables; the two deletes run as
        // separate statements, not in one transaction.
        db.execSQL("delete from " + TABLE_INVESTIGATIONS);
        db.execSQL("delete from " + TABLE_PRESCRIPTION);

    }


}
