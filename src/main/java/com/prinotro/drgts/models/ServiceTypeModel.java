/*
 * A plain mutable holder of three strings; each setter stores its argument unchanged and
 * unchecked, and every field reads null until its setter is called.
 */
package com.prinotro.drgts.models;

/**
 * Holds one service type: its id, name and value.
 */
public class ServiceTypeModel {

    private String mServiceId;
    private String mServiceName;
    private String mServiceValue;

    public void setmServiceId(String mServiceId) {
        this.mServiceId = mServiceId;
    }

    public String getmServiceName() {
        return mServiceName;
    }

    public void setmServiceName(String mServiceName) {
        this.mServiceName = mServiceName;
    }

    public String getmServiceValue() {
        return mServiceValue;
    }

    public void setmServiceValue(String mServiceValue) {
        this.mServiceValue = mServiceValue;
    }
}
