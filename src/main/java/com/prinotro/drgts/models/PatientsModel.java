/*
 * Holds one patient's record id, first and second name, record number, image and date of birth as
 * Strings, each with a getter and setter. The class has no superclass besides Object.
 */
package com.prinotro.drgts.models;

/**
 * This class does not implement Serializable, so writing it with
 * ObjectOutputStream throws NotSerializableException.
 */
public class PatientsModel {
    /**
     * mPatientRecordID and mPatientRecordNumber are distinct fields, and nothing keeps them in
     * step. Code that looks up a patient must use the same one the writer filled.
     */
    private String mPatientRecordID;
    private String mPatientFirstName;
    private String mPatientSecondName;
    private String mPatientRecordNumber;
    private String mPatientImage;
    /**
     * mPatientDOB is stored as text, so any age calculation must parse it in the caller and handle
     * null.
     */
    private String mPatientDOB;

    public String getmPatientRecordID() {
        return mPatientRecordID;
    }

    public void setmPatientRecordID(String mPatientRecordID) {
        this.mPatientRecordID = mPatientRecordID;
    }

    public String getmPatientFirstName() {
        return mPatientFirstName;
    }

    public void setmPatientFirstName(String mPatientFirstName) {
        this.mPatientFirstName = mPatientFirstName;
    }

    public String getmPatientImage() {
        return mPatientImage;
    }

    public void setmPatientImage(String mPatientImage) {
        this.mPatientImage = mPatientImage;
    }

    public String getmPatientRecordNumber() {
        return mPatientRecordNumber;
    }

    public void setmPatientRecordNumber(String mPatientRecordNumber) {
        this.mPatientRecordNumber = mPatientRecordNumber;
    }

    public String getmPatientSecondName() {
        return mPatientSecondName;
    }

    public void setmPatientSecondName(String mPatientSecondName) {
        this.mPatientSecondName = mPatientSecondName;
    }

    public String getmPatientDOB() {
        return mPatientDOB;
    }

    public void setmPatientDOB(String mPatientDOB) {
        this.mPatientDOB = mPatientDOB;
    }
}
