/*
 * A plain mutable holder for one row of a doctor list. Each setter stores its string unchecked and
 * fields stay null until set, so a row built without setmDocImage returns null from getmDocImage.
 */
package com.prinotro.drgts.models;

/**
 * Holds one doctor in the doctor list: id, name, specialities, image and device status.
 */
public class DoctorListModel {

    private String mDocId;
    private String mDocName;
    private String mDocSpecialities;
    private String mDocImage;
    /**
     * The status is kept as text; this class gives it no fixed set of values.
     */
    private String mDocStatus;

    public void setmDocId(String mDocId) {
        this.mDocId = mDocId;
    }

    public String getmDocName() {
        return mDocName;
    }

    public void setmDocName(String mDocName) {
        this.mDocName = mDocName;
    }

    public String getmDocSpecialities() {
        return mDocSpecialities;
    }

    public void setmDocSpecialities(String mDocSpecialities) {
        this.mDocSpecialities = mDocSpecialities;
    }

    public String getmDocImage() {
        return mDocImage;
    }

    public void setmDocImage(String mDocImage) {
        this.mDocImage = mDocImage;
    }

    public void setmDocStatus(String mDocStatus) {
        this.mDocStatus = mDocStatus;
    }
}
