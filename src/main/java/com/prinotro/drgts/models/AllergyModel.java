/*
 * A Serializable value holder with one getter and one setter per field and no logic. Being
 * Serializable, an instance can be put into an Intent extra or a Bundle whole. Every field is a
 * String that stays null until it is set.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

/**
 * Holds one allergy as the AllergyList API returns it: name, trigger, reaction, how it occurs,
 * medication, notes and the diagnosed date (a String as the server sent it).
 */
public class AllergyModel implements Serializable {

    /**
     * The id is kept as text, as it arrives from the server.
     */
    private String mId;
    private String mName;
    private String mTrigger;
    private String mReaction;
    /**
     * The field name and its accessors keep this spelling, so callers must use getmOccurence and
     * setmOccurence.
     */
    private String mOccurence;
    private String mMedication;
    private String mNotes;
    /**
     * Kept as the raw server text; nothing here parses or checks it.
     */
    private String mDiagnosedDate;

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

    public String getmTrigger() {
        return mTrigger;
    }

    public void setmTrigger(String mTrigger) {
        this.mTrigger = mTrigger;
    }

    public String getmReaction() {
        return mReaction;
    }

    public void setmReaction(String mReaction) {
        this.mReaction = mReaction;
    }

    public String getmOccurence() {
        return mOccurence;
    }

    public void setmOccurence(String mOccurence) {
        this.mOccurence = mOccurence;
    }

    public String getmMedication() {
        return mMedication;
    }

    public void setmMedication(String mMedication) {
        this.mMedication = mMedication;
    }

    public String getmNotes() {
        return mNotes;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }

    public String getmDiagnosedDate() {
        return mDiagnosedDate;
    }

    public void setmDiagnosedDate(String mDiagnosedDate) {
        this.mDiagnosedDate = mDiagnosedDate;
    }
}
