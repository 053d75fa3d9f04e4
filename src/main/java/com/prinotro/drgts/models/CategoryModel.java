/*
 * A plain mutable holder of five strings that keeps an investigation category and an authorization
 * event category type in one object. Every setter stores its argument as given, with no checks,
 * and each field reads null until its setter runs.
 */
package com.prinotro.drgts.models;

/**
 * Holds a category: the investigation category id and value, and the authorization event category type id, name and value.
 */
public class CategoryModel {

    /**
     * mCategoryId and mCategoryValue describe the category, and the three mType fields below
     * describe the type; nothing here ties the two groups together.
     */
    private String mCategoryId;
    private String mCategoryValue;
    private String mTypeId;
    private String mTypeName;
    private String mTypeValue;

    public String getmCategoryId() {
        return mCategoryId;
    }

    public void setmCategoryId(String mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public String getmCategoryValue() {
        return mCategoryValue;
    }

    public void setmCategoryValue(String mCategoryValue) {
        this.mCategoryValue = mCategoryValue;
    }

    public void setmTypeId(String mTypeId) {
        this.mTypeId = mTypeId;
    }

    public String getmTypeName() {
        return mTypeName;
    }

    public void setmTypeName(String mTypeName) {
        this.mTypeName = mTypeName;
    }

    public String getmTypeValue() {
        return mTypeValue;
    }

    public void setmTypeValue(String mTypeValue) {
        this.mTypeValue = mTypeValue;
    }
}
