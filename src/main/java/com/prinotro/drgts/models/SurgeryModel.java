/*
 * Records one surgery's id, name, devices, date, performing doctor and notes as Strings, with a
 * getter and setter each. The class is Serializable and has no superclass besides Object.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

public class SurgeryModel implements Serializable {

    private String mId;
    private String mName;
    /**
     * mDevices is a single String, so the caller must join several devices into one text value and
     * split them out again. Null means the value was never set.
     */
    private String mDevices;
    private String mDate;
    private String mDoctorDone;
    private String mNotes;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmDevices() {
        return mDevices;
    }

    public void setmDevices(String mDevices) {
        this.mDevices = mDevices;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmDoctorDone() {
        return mDoctorDone;
    }

    public void setmDoctorDone(String mDoctorDone) {
        this.mDoctorDone = mDoctorDone;
    }

    public String getmNotes() {
        return mNotes;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }
}
