/*
 * Holds one time-slot entry as plain strings, read and written only through paired getters and
 * setters with no checks or conversion. Being Serializable, an instance can be passed whole
 * through Java serialization.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

public class TimeSloteSelectedlistModel extends ParentModel implements Serializable {

    /**
     * Booking flag kept as text, not a boolean, so callers have to compare string values
     * themselves.
     */
    private String mIsBooked;
    private String mStatus;
    private String mTimeid;
    private String mStartTime;
    /**
     * Nothing derives mTimeSlot from mStartTime and mEndTime; each is set on its own.
     */
    private String mEndTime;
    private String mTimeSlot;
    private String mDayId;
    /**
     * Kept alongside the bare start and end times, but the setters do not keep the two forms
     * consistent with each other.
     */
    private String mStartTimeWithDate;
    private String mEndTimeWithDate;

    public String getmIsBooked() {
        return mIsBooked;
    }

    public void setmIsBooked(String mIsBooked) {
        this.mIsBooked = mIsBooked;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmTimeid() {
        return mTimeid;
    }

    public void setmTimeid(String mTimeid) {
        this.mTimeid = mTimeid;
    }

    public String getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getmTimeSlot() {
        return mTimeSlot;
    }

    public void setmTimeSlot(String mTimeSlot) {
        this.mTimeSlot = mTimeSlot;
    }

    public String getmDayId() {
        return mDayId;
    }

    public void setmDayId(String mDayId) {
        this.mDayId = mDayId;
    }

    public String getmStartTimeWithDate() {
        return mStartTimeWithDate;
    }

    public void setmStartTimeWithDate(String mStartTimeWithDate) {
        this.mStartTimeWithDate = mStartTimeWithDate;
    }

    public String getmEndTimeWithDate() {
        return mEndTimeWithDate;
    }

    public void setmEndTimeWithDate(String mEndTimeWithDate) {
        this.mEndTimeWithDate = mEndTimeWithDate;
    }
}
