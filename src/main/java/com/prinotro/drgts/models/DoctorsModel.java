/*
 * Holds one doctor's details in ten String fields, each with a plain getter and setter. The class
 * extends ParentModel and is Serializable, so an instance can be written out and read back whole.
 * No accessor validates, trims or converts anything, so ids, the rating and image values come back
 * exactly as they were stored.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

public class DoctorsModel extends ParentModel implements Serializable {


    /**
     * Every field starts null. Callers must null-check before comparing or parsing, for example
     * before turning mDocRating into a number.
     */
    private String mDocId;
    private String mDocName;
    private String mDocDescription;
    private String mDptId;
    private String mDocRating;
    private String mDocImage;
    private String mDocDeptName;
    private String mAppointmentType;
    private String mAppointmentTypeId;
    private String mChildType;
    public String getmDocId() {
        return mDocId;
    }

    public void setmDocId(String mDocId) {
        this.mDocId = mDocId;
    }

    public String getmDocName() {
        return mDocName;
    }

    public void setmDocName(String mDocName) {
        this.mDocName = mDocName;
    }

    public String getmDocDescription() {
        return mDocDescription;
    }

    public void setmDocDescription(String mDocDescription) {
        this.mDocDescription = mDocDescription;
    }

    /**
     * getmDocDptId and setmDocDptId read and write mDptId. Because the accessor names differ from
     * the field name, a search for the field by name alone misses them.
     */
    public String getmDocDptId() {
        return mDptId;
    }

    public void setmDocDptId(String mDptId) {
        this.mDptId = mDptId;
    }

    public String getmDocRating() {
        return mDocRating;
    }

    public void setmDocRating(String mDocRating) {
        this.mDocRating = mDocRating;
    }

    public String getmDocImage() {
        return mDocImage;
    }

    public void setmDocImage(String mDocImage) {
        this.mDocImage = mDocImage;
    }

    public String getmDocDeptName() {
        return mDocDeptName;
    }

    public void setmDocDeptName(String mDocDeptName) {
        this.mDocDeptName = mDocDeptName;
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

    public String getmChildType() {
        return mChildType;
    }

    public void setmChildType(String mChildType) {
        this.mChildType = mChildType;
    }
}
