/*
 * Holds one test report's id, name, date, file number, result, notes and image as Strings behind
 * getters and setters. The class is Serializable.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

public class TestReportModel implements Serializable {
    private String mTestId;
    private String mDate;

    /**
     * mNotes, mTestName, mFileNumber, mResult and mImage are declared after the accessors that use
     * them. This is legal because a field's scope is its whole class.
     */
    public String getmNotes() {
        return mNotes;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }

    private String mNotes;

    public String getmTestName() {
        return mTestName;
    }

    public void setmTestName(String mTestName) {
        this.mTestName = mTestName;
    }

    private String mTestName;
    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmFileNumber() {
        return mFileNumber;
    }

    public void setmFileNumber(String mFileNumber) {
        this.mFileNumber = mFileNumber;
    }

    public String getmResult() {
        return mResult;
    }

    public void setmResult(String mResult) {
        this.mResult = mResult;
    }

    private String mFileNumber;

    public String getmTestId() {
        return mTestId;
    }

    public void setmTestId(String mTestId) {
        this.mTestId = mTestId;
    }

    /**
     * mResult is text, so a result with units or a range stays exactly as written. Any numeric
     * comparison needs parsing by the caller.
     */
    private String mResult;

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    private String mImage;

}
