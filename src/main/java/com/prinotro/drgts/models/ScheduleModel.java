/*
 * Describes one schedule slot as Strings behind getters and setters. The fields are its time id,
 * start and end times, slot label, day id, status, booked flag, and start and end times with date.
 * The class extends ParentModel and is Serializable.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

public class ScheduleModel extends ParentModel implements Serializable {

    private String mTimeid;
    private String mStartTime;
    private String mEndTime;
    private String mTimeSlot;
    private String mDayId;
    private String mStatus;
    /**
     * mIsBooked and mStatus are independent text flags, and neither setter changes the other. Code
     * that relies on both must update both.
     */
    private String mIsBooked;
    /**
     * The plain times and the with-date times are set separately, and nothing derives one from the
     * other. After changing mStartTime, a caller that later reads mStartTimeWithDate must set it
     * too.
     */
    private String mEndTimeWithDate;
    private String mStartTimeWithDate;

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
