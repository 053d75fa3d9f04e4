/*
 * Carries one feed entry as Strings: title, description, creation date, banner image, id, status,
 * like count and like status. Each has a getter and setter, and the class extends ParentModel and
 * is Serializable so whole objects can be passed on.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

public class FeedListModel extends ParentModel implements Serializable {

    private String mTitle;

    private String mDescription;
    private String mCreatedDate;

    private String mBannerImage;



    private String mId;

    private String mStatus;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmCreatedDate() {
        return mCreatedDate;
    }

    public void setmCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }

    public String getmBannerImage() {
        return mBannerImage;
    }

    public void setmBannerImage(String mBannerImage) {
        this.mBannerImage = mBannerImage;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * The like count is text, not a number. A caller that increments it must parse it and write
     * the new text back through setmFeedLikeCount. A null or non-numeric value makes
     * Integer.parseInt throw.
     */
    public String getmFeedLikeCount() {
        return mFeedLikeCount;
    }

    public void setmFeedLikeCount(String mFeedLikeCount) {
        this.mFeedLikeCount = mFeedLikeCount;
    }

    /**
     * This field is declared below its accessors, which is legal because a field's scope is the
     * whole class.
     */
    private String mFeedLikeCount;

    public String getmlikestatus() {
        return mlikestatus;
    }

    public void setmlikestatus(String mlikestatus) {
        this.mlikestatus = mlikestatus;
    }

    private String mlikestatus;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }


}
