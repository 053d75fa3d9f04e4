/*
 * Pairs a tracker id with its name as two serializable strings, set and read through plain
 * accessors with no validation.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

public class TrackerTypeModel implements Serializable {

    private String mTrackerId;
    private String mTrackerName;

    public String getmTrackerId() {
        return mTrackerId;
    }

    public void setmTrackerId(String mTrackerId) {
        this.mTrackerId = mTrackerId;
    }

    public String getmTrackerName() {
        return mTrackerName;
    }

    public void setmTrackerName(String mTrackerName) {
        this.mTrackerName = mTrackerName;
    }
}
