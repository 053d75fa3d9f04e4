/*
 * Holds one investigation entry tied to a record id and a category, with each value a String
 * behind its own getter and setter. The class is Serializable, so the whole object can be passed
 * on in serialized form.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

public class InvestigationsModel implements Serializable {
    /**
     * minvestigationsid is declared apart from the other fields. Its accessors use a capital M, as
     * the other lower-case-m fields' accessors do, while mRecordID keeps getmRecordID.
     */
    private String minvestigationsid;

    public String getMinvestigationsid() {
        return minvestigationsid;
    }

    public void setMinvestigationsid(String minvestigationsid) {
        this.minvestigationsid = minvestigationsid;
    }

    private String mRecordID;
    /**
     * mcategoryid and mcategoryName are set independently, and nothing here keeps the name
     * matching the id. A caller changing one must update the other.
     */
    private String mcategoryid;
    private String mcategoryName;
    private String minvestigations;
    private String mremark;
    private String mdate;

    public String getmRecordID() {
        return mRecordID;
    }

    public void setmRecordID(String mRecordID) {
        this.mRecordID = mRecordID;
    }

    public String getMcategoryid() {
        return mcategoryid;
    }

    public void setMcategoryid(String mcategoryid) {
        this.mcategoryid = mcategoryid;
    }

    public String getMcategoryName() {
        return mcategoryName;
    }

    public void setMcategoryName(String mcategoryName) {
        this.mcategoryName = mcategoryName;
    }

    public String getMinvestigations() {
        return minvestigations;
    }

    public void setMinvestigations(String minvestigations) {
        this.minvestigations = minvestigations;
    }

    public String getMremark() {
        return mremark;
    }

    public void setMremark(String mremark) {
        this.mremark = mremark;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }
}
