/*
 * Bundles an account's login name, doctor and login ids, names, description, department, child
 * type, image, rating, appointment type, contact details, licence number, country and hospital
 * ids, and an agreement flag. All are Strings with a getter and setter each. The object is
 * Serializable, so the whole profile can be stored or passed along and read back with every field
 * included. Nothing links fields to each other, so pairs such as mDepartmentId and mDepartmentName
 * stay consistent only if callers set them together.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's structure. Adding,
 * removing or retyping a field therefore makes earlier serialized copies fail to load with
 * InvalidClassException.
 */
public class LoginModel implements Serializable {

    private String mUserName;
    private String mDoctorID;
    private String mDoctorName;
    private String mDescription;
    private String mDepartmentId;
    private String mDepartmentName;
    private String mChildType;
    private String mImage;
    private String mRating;
    private String mAppointmentType;
    private String mAppointmentTypeId;
    /**
     * mDoctorLoginID and mDoctorID are separate fields with separate setters, and setting one
     * never fills the other.
     */
    private String mDoctorLoginID;
    private String mFullName;
    private String mAddress;
    private String mPhoneNumber;
    private String mLicenceNumber;
    /**
     * mIsCheckedAgreement is text rather than a boolean. A check must compare it against the exact
     * string the writer used, and null means it was never set.
     */
    private String mIsCheckedAgreement;

    public String getmIsCheckedAgreement() {
        return mIsCheckedAgreement;
    }

    public void setmIsCheckedAgreement(String mIsCheckedAgreement) {
        this.mIsCheckedAgreement = mIsCheckedAgreement;
    }

    public String getmCountryId() {
        return mCountryId;
    }

    public void setmCountryId(String mCountryId) {
        this.mCountryId = mCountryId;
    }

    /**
     * mCountryId and mHospitalId are declared below their accessors. Field scope covers the whole
     * class and default serialization orders fields by name, so this placement has no effect.
     */
    private String mCountryId;

    public String getmHospitalId() {
        return mHospitalId;
    }

    public void setmHospitalId(String mHospitalId) {
        this.mHospitalId = mHospitalId;
    }

    private String mHospitalId;
    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }
    public String getmDoctorID() {
        return mDoctorID;
    }

    public void setmDoctorID(String mDoctorID) {
        this.mDoctorID = mDoctorID;
    }

    public String getmDoctorName() {
        return mDoctorName;
    }

    public void setmDoctorName(String mDoctorName) {
        this.mDoctorName = mDoctorName;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmDepartmentId() {
        return mDepartmentId;
    }

    public void setmDepartmentId(String mDepartmentId) {
        this.mDepartmentId = mDepartmentId;
    }

    public String getmDepartmentName() {
        return mDepartmentName;
    }

    public void setmDepartmentName(String mDepartmentName) {
        this.mDepartmentName = mDepartmentName;
    }

    public String getmChildType() {
        return mChildType;
    }

    public void setmChildType(String mChildType) {
        this.mChildType = mChildType;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmRating() {
        return mRating;
    }

    public void setmRating(String mRating) {
        this.mRating = mRating;
    }

    public String getmAppointmentType() {
        return mAppointmentType;
    }

    public void setmAppointmentType(String mAppointmentType) {
        this.mAppointmentType = mAppointmentType;
    }

    public String getmAppointmentTypeId() {
        return mAppointmentTypeId;
    }

    public void setmAppointmentTypeId(String mAppointmentTypeId) {
        this.mAppointmentTypeId = mAppointmentTypeId;
    }

    public String getmDoctorLoginID() {
        return mDoctorLoginID;
    }

    public void setmDoctorLoginID(String mDoctorLoginID) {
        this.mDoctorLoginID = mDoctorLoginID;
    }

    public String getmFullName() {
        return mFullName;
    }

    public void setmFullName(String mFullName) {
        this.mFullName = mFullName;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getmLicenceNumber() {
        return mLicenceNumber;
    }

    public void setmLicenceNumber(String mLicenceNumber) {
        this.mLicenceNumber = mLicenceNumber;
    }
}
