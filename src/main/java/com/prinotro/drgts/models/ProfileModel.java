/*
 * A mutable bean that holds one person's profile entirely as strings, including date of birth,
 * height and weight, so no unit, number format or date format is enforced here. Each setter stores
 * its argument unchanged and each field reads null until set; with only the default constructor,
 * callers fill it field by field.
 */
package com.prinotro.drgts.models;

/**
 * Holds a user's or patient's profile: name, record id and number, date of birth, email, gender, mobile number, image, height and weight.
 */
public class ProfileModel {

    private String mFirstName;
    private String mLastname;
    private String mEmail;
    /**
     * The record id and the record number are separate fields, and setting one never fills the
     * other.
     */
    private String mPatientRecordId;
    private String mPatientRecordNumber;
    /**
     * The date of birth is text in whatever format the setter gets; nothing here parses it or
     * derives an age from it.
     */
    private String mDOB;
    private String mGender;
    private String mMobileNumber;
    private String mImage;
    /**
     * Height and weight are strings, so a value such as "170" is stored as typed, with no unit
     * attached and no numeric check.
     */
    private String mHeight;
    private String mWeight;

    public String getmFirstName() {
        return mFirstName;
    }

    public void setmFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public String getmLastname() {
        return mLastname;
    }

    public void setmLastname(String mLastname) {
        this.mLastname = mLastname;
    }

    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public void setmPatientRecordId(String mPatientRecordId) {
        this.mPatientRecordId = mPatientRecordId;
    }

    public String getmPatientRecordNumber() {
        return mPatientRecordNumber;
    }

    public void setmPatientRecordNumber(String mPatientRecordNumber) {
        this.mPatientRecordNumber = mPatientRecordNumber;
    }

    public String getmDOB() {
        return mDOB;
    }

    public void setmDOB(String mDOB) {
        this.mDOB = mDOB;
    }

    public String getmGender() {
        return mGender;
    }

    public void setmGender(String mGender) {
        this.mGender = mGender;
    }

    public String getmMobileNumber() {
        return mMobileNumber;
    }

    public void setmMobileNumber(String mMobileNumber) {
        this.mMobileNumber = mMobileNumber;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmHeight() {
        return mHeight;
    }

    public void setmHeight(String mHeight) {
        this.mHeight = mHeight;
    }

    public String getmWeight() {
        return mWeight;
    }

    public void setmWeight(String mWeight) {
        this.mWeight = mWeight;
    }
}
