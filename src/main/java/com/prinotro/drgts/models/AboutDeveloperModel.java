/*
 * A plain holder, filled through setters and read through getters, with no checks or conversions;
 * every field stays null until set. id, latitude, longitude, contact info and status have setters
 * but no getters here, so only the name, the three social links and the two about texts can be
 * read back.
 */
package com.prinotro.drgts.models;

/**
 * Holds the developer details shown on the about screens: name, location, social links, contact, status and the short and long about texts.
 */
public class AboutDeveloperModel {

    /**
     * Unlike the other fields, this one has no m prefix, and its setter is setId.
     */
    private String id;
    private String mName;
    /**
     * Latitude and longitude are kept as text; nothing here parses them as numbers.
     */
    private String mLatitude;
    private String mLongitude;
    /**
     * The social links are stored exactly as given, with no URL check.
     */
    private String mFacebookUrl;
    private String mTwitterUrl;
    private String mGooglePlus;
    private String mContactInfo;
    private String mStatus;
    private String mAboutShort;
    private String mAboutLong;

    public void setId(String id) {
        this.id = id;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public void setmLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getmFacebookUrl() {
        return mFacebookUrl;
    }

    public void setmFacebookUrl(String mFacebookUrl) {
        this.mFacebookUrl = mFacebookUrl;
    }

    public String getmTwitterUrl() {
        return mTwitterUrl;
    }

    public void setmTwitterUrl(String mTwitterUrl) {
        this.mTwitterUrl = mTwitterUrl;
    }

    public String getmGooglePlus() {
        return mGooglePlus;
    }

    public void setmGooglePlus(String mGooglePlus) {
        this.mGooglePlus = mGooglePlus;
    }

    public void setmContactInfo(String mContactInfo) {
        this.mContactInfo = mContactInfo;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmAboutShort() {
        return mAboutShort;
    }

    public void setmAboutShort(String mAboutShort) {
        this.mAboutShort = mAboutShort;
    }

    public String getmAboutLong() {
        return mAboutLong;
    }

    public void setmAboutLong(String mAboutLong) {
        this.mAboutLong = mAboutLong;
    }
}
