/*
 * Describes one medication entry as Strings, each with a getter and setter. The fields cover name,
 * illness, form and strength, quantity, taking course, timing, start and end dates, long-term
 * flag, instructions, a user id and a visit-history id. The class is Serializable and has no
 * superclass besides Object. No accessor checks or derives a value, so each field holds exactly
 * what was last set, or null.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

public class MedicationModel implements Serializable {

    /**
     * mID is capitalised differently from mId in other models, which gives getmID and setmID. Any
     * code that maps fields by accessor name must use this exact spelling.
     */
    private String mID;

    private String mName;

    private String mIllness;

    private String mForm;
    private String mStrength;
    /**
     * mMedicineStrengthForm and mQuantityForm sit beside mStrength and mQuantity as separate
     * fields. Setting a strength or quantity leaves its form untouched, so callers must set each
     * pair together.
     */
    private String mMedicineStrengthForm;
    private String mQuantityForm;
    private String mTakingCourse;
    private String mQuantity;
    private String mWhen;
    /**
     * mStartDate, mEndDate and mLongTerm are independent text values. Nothing checks that the end
     * date follows the start date.
     */
    private String mStartDate;
    private String mEndDate;
    private String mLongTerm;
    private String mGeneralInstructions;
    private String mUserId;


    /**
     * mVisitHistoryid is declared last and its accessors come first among the methods. Like the
     * other fields, it stays null until setmVisitHistoryid is called.
     */
    private String mVisitHistoryid;

    public String getmVisitHistoryid() {
        return mVisitHistoryid;
    }

    public void setmVisitHistoryid(String mVisitHistoryid) {
        this.mVisitHistoryid = mVisitHistoryid;
    }

    public String getmID() {
        return mID;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmIllness() {
        return mIllness;
    }

    public void setmIllness(String mIllness) {
        this.mIllness = mIllness;
    }

    public String getmForm() {
        return mForm;
    }

    public void setmForm(String mForm) {
        this.mForm = mForm;
    }

    public String getmStrength() {
        return mStrength;
    }

    public void setmStrength(String mStrength) {
        this.mStrength = mStrength;
    }

    public String getmTakingCourse() {
        return mTakingCourse;
    }

    public void setmTakingCourse(String mTakingCourse) {
        this.mTakingCourse = mTakingCourse;
    }

    public String getmQuantity() {
        return mQuantity;
    }

    public void setmQuantity(String mQuantity) {
        this.mQuantity = mQuantity;
    }

    public String getmWhen() {
        return mWhen;
    }

    public void setmWhen(String mWhen) {
        this.mWhen = mWhen;
    }

    public String getmStartDate() {
        return mStartDate;
    }

    public void setmStartDate(String mStartDate) {
        this.mStartDate = mStartDate;
    }

    public String getmEndDate() {
        return mEndDate;
    }

    public void setmEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

    public String getmLongTerm() {
        return mLongTerm;
    }

    public void setmLongTerm(String mLongTerm) {
        this.mLongTerm = mLongTerm;
    }

    public String getmGeneralInstructions() {
        return mGeneralInstructions;
    }

    public void setmGeneralInstructions(String mGeneralInstructions) {
        this.mGeneralInstructions = mGeneralInstructions;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmMedicineStrengthForm() {
        return mMedicineStrengthForm;
    }

    public void setmMedicineStrengthForm(String mMedicineStrengthForm) {
        this.mMedicineStrengthForm = mMedicineStrengthForm;
    }

    public String getmQuantityForm() {
        return mQuantityForm;
    }

    public void setmQuantityForm(String mQuantityForm) {
        this.mQuantityForm = mQuantityForm;
    }
}
