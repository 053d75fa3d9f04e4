/*
 * Holds one department's title, description and image as Strings, with a getter and setter each.
 * It extends ParentModel, is Serializable, and declares no id field of its own.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

public class SpecialityModel extends ParentModel implements Serializable {
    private String mDptTitle;
    private String mDptDescription;
    private String mDptImage;

    public String getmDptTitle() {
        return mDptTitle;
    }

    public void setmDptTitle(String mDptTitle) {
        this.mDptTitle = mDptTitle;
    }

    public String getmDptDescription() {
        return mDptDescription;
    }

    public void setmDptDescription(String mDptDescription) {
        this.mDptDescription = mDptDescription;
    }

    public String getmDptImage() {
        return mDptImage;
    }

    public void setmDptImage(String mDptImage) {
        this.mDptImage = mDptImage;
    }
}
