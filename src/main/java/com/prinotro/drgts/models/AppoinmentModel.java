/*
 * A Serializable holder for one appointment, made only of String fields with no validation or
 * conversion. Most fields have both a getter and a setter. mPatientRecordId, mDepartmentId,
 * mDepartment, mDoctorId and mDayId have setters only, so code holding an instance cannot read
 * them back through this class.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

/**
 * Holds one appointment as returned by the appointment list API: patient, doctor, department, date, times, status and order details.
 */
public class AppoinmentModel implements Serializable {

    /**
     * Unlike the other fields, this one has no m prefix, and its accessors are getId and setId.
     */
    private String id;
    private String mPatientName;
    /**
     * The record number can be read back, while the record id next to it can only be set.
     */
    private String mPatientRecordNumber;
    private String mPatientRecordId;
    private String mDepartmentId;
    private String mDoctor;
    /**
     * mStatus and mAppointmentStatus are separate fields with separate accessors; setting one
     * leaves the other unchanged.
     */
    private String mStatus;
    /**
     * mDepartment can only be set; mDepartmentName is the department text that can be read back.
     */
    private String mDepartment;
    private String mAppointmentStatus;
    private String mDepartmentName;
    /**
     * The type is free text; callers compare it as a string.
     */
    private String mType;
    private String mDoctorId;
    private String mDayId;
    /**
     * Start and end times are kept as text, and nothing checks that the start comes before the
     * end.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * The date stays in whatever format it was set with.
     */
    private String mAppointmentDate;
    private String mReason;
    private String mHospitalName;
    private String mCountryName;
    /**
     * A String rather than a boolean, so callers test its text.
     */
    private String mIsFreecall;
    /**
     * The duration is text, and no unit is fixed by this class.
     */
    private String mDuration;
    /**
     * The order id is kept as text, like the other ids.
     */
    private String mOrderID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getmPatientName() {
        return mPatientName;
    }

    public void setmPatientName(String mPatientName) {
        this.mPatientName = mPatientName;
    }

    public String getmPatientRecordNumber() {
        return mPatientRecordNumber;
    }

    public void setmPatientRecordNumber(String mPatientRecordNumber) {
        this.mPatientRecordNumber = mPatientRecordNumber;
    }

    public void setmPatientRecordId(String mPatientRecordId) {
        this.mPatientRecordId = mPatientRecordId;
    }

    public void setmDepartmentId(String mDepartmentId) {
        this.mDepartmentId = mDepartmentId;
    }

    public String getmDoctor() {
        return mDoctor;
    }

    public void setmDoctor(String mDoctor) {
        this.mDoctor = mDoctor;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setmDepartment(String mDepartment) {
        this.mDepartment = mDepartment;
    }

    public String getmAppointmentStatus() {
        return mAppointmentStatus;
    }

    public void setmAppointmentStatus(String mAppointmentStatus) {
        this.mAppointmentStatus = mAppointmentStatus;
    }

    public String getmDepartmentName() {
        return mDepartmentName;
    }

    public void setmDepartmentName(String mDepartmentName) {
        this.mDepartmentName = mDepartmentName;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setmDoctorId(String mDoctorId) {
        this.mDoctorId = mDoctorId;
    }

    public void setmDayId(String mDayId) {
        this.mDayId = mDayId;
    }

    public String getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getmAppointmentDate() {
        return mAppointmentDate;
    }

    public void setmAppointmentDate(String mAppointmentDate) {
        this.mAppointmentDate = mAppointmentDate;
    }

    public String getmReason() {
        return mReason;
    }

    public void setmReason(String mReason) {
        this.mReason = mReason;
    }

    public String getmHospitalName() {
        return mHospitalName;
    }

    public void setmHospitalName(String mHospitalName) {
        this.mHospitalName = mHospitalName;
    }

    public String getmCountryName() {
        return mCountryName;
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public String getmIsFreecall() {
        return mIsFreecall;
    }

    public void setmIsFreecall(String mIsFreecall) {
        this.mIsFreecall = mIsFreecall;
    }

    public String getmDuration() {
        return mDuration;
    }

    public void setmDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    public String getmOrderID() {
        return mOrderID;
    }

    public void setmOrderID(String mOrderID) {
        this.mOrderID = mOrderID;
    }
}
