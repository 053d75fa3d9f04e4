/*
 * Records one health condition as Strings behind getters and setters: its id, name, diagnosed
 * date, status, treating doctor and notes. The class has no superclass besides Object and is
 * Serializable on its own.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

public class HealthConditionModel implements Serializable {

    private String mId;
    private String mName;
    /**
     * The diagnosed date is kept as raw text, so sorting or comparing conditions by date needs
     * parsing in the caller. String order matches date order only for a fixed, zero-padded,
     * year-first format.
     */
    private String mDiagnosedDate;
    private String mStatus;
    private String mTreatedDoctor;
    private String mNotes;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmDiagnosedDate() {
        return mDiagnosedDate;
    }

    public void setmDiagnosedDate(String mDiagnosedDate) {
        this.mDiagnosedDate = mDiagnosedDate;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmTreatedDoctor() {
        return mTreatedDoctor;
    }

    public void setmTreatedDoctor(String mTreatedDoctor) {
        this.mTreatedDoctor = mTreatedDoctor;
    }

    public String getmNotes() {
        return mNotes;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}
