/*
 * Persists the app's user values in Android SharedPreferences: ids, tokens, profile and address
 * fields, child details, notification toggles and launch and login flags. Each method is static
 * and opens the private preferences file named by PREFS_NAME on every call; only saveaData and
 * getaData use a second file named by PROFILE_DATA. Each setter writes one key and commits at
 * once, and each getter reads that key with a fixed fallback. That file is the only state the
 * methods share, so calls need no order; a getter called before its setter just returns the
 * fallback.
 */
package com.prinotro.drgts.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefernceManager {
    /**
     * Name of the main preferences file. The key fields are public static and not final, so
     * assigning a new value at runtime sends all later reads and writes to a different file or
     * key, and values already saved under the old name stay there.
     */
    public static String PREFS_NAME = "mediEN";
    /**
     * Key written by saveUserID and read by getUserID. It is a different key from USER_ID, so the
     * two user ids are stored apart.
     */
    public static String USER_PRN = "prnno";
    /**
     * Key written by saveSignUpUserId and read by getSignUpUserId. It is separate from USER_PRN.
     */
    public static String USER_ID = "userid";
    public static String PATENT_RECORD = "recordid";
    public static String TRACKCODE = "trackCode";
    public static String FIRST_TIME = "firstlaunch";
    public static String LOGGED_IN = "loggedin";
    public static String GCM_TOCKEN = "TokenForServer";
    public static String LANGUAGE = "language";
    public static String FIRST_NAME = "FirstName";
    public static String DOCTORS_RECORD = "doctorsid";
    public static String ADDRESS = "address";
    public static String STREET = "street";
    public static String CITY = "city";
    public static String STATE = "state";
    public static String ZIPCODE = "zipcode";
    public static String MOBILE = "mobile";
    /**
     * Keys are plain strings, so the space in this one is stored as is; any code that builds the
     * key by hand must match it exactly.
     */
    public static String HEALTH_TRACKERS = "health trackers";
    public static String CHILD_NAME = "childname";
    public static String CHILD_PIC = "childpic";
    /**
     * Holds the child's date of birth as a string. The long form saved by saveChildDobasDate uses
     * the literal key "time" instead, so the two values are independent.
     */
    public static String CHILD_DOB = "childdob";
    /**
     * The value under this key is a boolean. Reading it with a string getter such as
     * getPreferences throws ClassCastException.
     */
    public static String NOTIFICATION_EMAIL_ALERT = "notif_alert_checkboxstate";
    public static String NOTIFICATION_PUSH_NOTIF = "notif_alert_switchstate";
    public static String LAUNCH_VALUE = "launcher_value";
    public static String PROFILE_PATIENT_FNAME = "patient_pref_fname";
    public static String PROFILE_SPLASH = "splash_pref";
    public static String PROFILE_PREF_FNAME = "profile_pref_fname";
    public static String PROFILE_PREF_LNAME = "profile_pref_lname";
    public static String PROFILE_PREF_PRO_PIC = "profile_pref_pic";
    public static String PROFILE_PREF_EMAIL = "profile_pref_email";
    public static String PROFILE_PREF_NRIC = "profile_pref_nric";
    public static String PROFILE_PREF_GENDER = "profile_pref_gender";
    public static String PROFILE_PREF_DOB = "profile_pref_dob";
    public static String PROFILE_PREF_HEIGHT = "profile_pref_height";
    public static String PROFILE_PREF_WEIGHT = "profile_pref_weight";
    public static String PROFILE_PREF_MOBILE = "profile_pref_mobile_number";
    public static String PROFILE_PREF_PATIENT_RECNO = "pref_patient_recno";
    public static String PROFILE_DOCTOIRID = "pref_patient_doctorid";
    /**
     * Key under which saveTockbox stores its apiKey argument.
     */
    public static String TOCKBOX = "api_key";
    public static String CRAFT_TOCKEN = "CraftTokenForServer";
    public static String APPOINTMENT_TYPE = "appointmenttype";
    public static String EMAIL = "email";
    /**
     * Used as a file name by saveaData and getaData, not as a key inside PREFS_NAME.
     */
    public static String PROFILE_DATA = "data";
    public static String PROFILE_FULLNAME = "fullName";
    public static String AUTHORIZATION_RESPONSE = "authApiResponse";
    /**
     * Separate from ADDRESS, so saveprofile_pref_address and saveContactAddress keep two
     * independent values.
     */
    public static String PROFILE_PREF_ADDRESS = "profile_pref_address";
    public static String PROFILE_PREF_LICNESE = "profile_pref_license";
    public static String PROFILE_PREF_PROVIDER = "profile_pref_drname";
    public static String PROFILE_SIGNATIURE = "signature";
    /**
     * Separate from PROFILE_PREF_PRO_PIC, so saveprofile_pref_Image and saveprofile_pref_Pic store
     * different values.
     */
    public static String PROFILE_IMAGE="profileimage_patient";
    /**
     * Each setter follows the same steps: open the file, get an editor, put one value, then
     * commit. Passing a null string to putString removes the key, so the matching getter then
     * returns "".
     */
    public static void save_gcm_tocken(Context context, String gcm_tocken) {
        // The platform caches one SharedPreferences instance per file name in a process, so after
        // the first load this call reads from memory and does not reload the file.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(GCM_TOCKEN, gcm_tocken);
        // commit writes to disk on the calling thread and returns whether it succeeded. The result
        // is ignored, so a failed write goes unreported and the getter keeps returning the value
        // that is still in memory.
        editor.commit();
    }

    /**
     * Returns "" when nothing was saved, so callers cannot tell a missing token apart from one
     * saved as an empty string.
     */
    public static String getgcm_tocken(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // If this key holds a non-string value, for example after writing it with another type,
        // getString throws ClassCastException.
        return settings.getString(GCM_TOCKEN, "");
    }

    //profile data

    public static void saveprofile_pref_fname(Context context, String profile_pref_fname) {
        // Stores the profile first name under PROFILE_PREF_FNAME. This key is separate from
        // PROFILE_PATIENT_FNAME and PROFILE_FULLNAME, and none is derived from the others.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_FNAME, profile_pref_fname);
        editor.commit();
    }

    public static String getprofile_pref_fname(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_PREF_FNAME, "");
    }

    /**
     * Writes the EMAIL key, not PROFILE_PREF_EMAIL, so this value and the one saved by
     * saveprofile_pref_email are independent.
     */
    public static void saveprofile_email(Context context, String email) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(EMAIL, email);
        editor.commit();
    }

    public static String getprofile_email(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(EMAIL, "");
    }

    //patient profile data
    public static void savepatient_pref_fname(Context context, String patient_pref_fname) {
        // Uses PROFILE_PATIENT_FNAME, so the patient first name is kept apart from the profile
        // first name.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PATIENT_FNAME, patient_pref_fname);
        editor.commit();
    }

    public static String getpatient_pref_fname(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_PATIENT_FNAME, "");
    }

    public static void saveprofile_pref_lname(Context context, String profile_pref_lname) {
        // Last name is stored on its own, and nothing here joins it with the first name.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_LNAME, profile_pref_lname);
        editor.commit();
    }

    public static String getprofile_pref_lname(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_PREF_LNAME, "");
    }

    public static void saveprofile_pref_Pic(Context context, String pic) {
        // The picture is stored as whatever string the caller passes; no check or conversion is
        // done.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_PRO_PIC, pic);
        editor.commit();
    }

    public static String getprofile_pref_Pic(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_PREF_PRO_PIC, "");
    }

    public static void saveprofile_pref_email(Context context, String profile_pref_email) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_EMAIL, profile_pref_email);
        editor.commit();
    }

    public static String getprofile_pref_email(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_PREF_EMAIL, "");
    }

    public static void saveprofile_pref_mobile_number(Context context, String pref_mobile_number) {
        // Writes PROFILE_PREF_MOBILE, which is distinct from the MOBILE key used by
        // saveMobileAddress.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_MOBILE, pref_mobile_number);
        editor.commit();
    }

    public static String getprofile_pref_mobile_number(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_PREF_MOBILE, "");
    }

    public static void saveprofile_pref_patient_recno(Context context, String pref_patient_recno) {
        // The record number is kept as a string under PROFILE_PREF_PATIENT_RECNO.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_PATIENT_RECNO, pref_patient_recno);
        editor.commit();
    }

    public static String getprofile_pref_patient_recno(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_PREF_PATIENT_RECNO, "");
    }

    public static void saveprofile_pref_nric(Context context, String profile_pref_nric) {
        // Stored unchanged under PROFILE_PREF_NRIC; the string is not validated here.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_NRIC, profile_pref_nric);
        editor.commit();
    }

    public static String getprofile_pref_nric(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_PREF_NRIC, "");
    }

    public static void saveprofile_pref_gender(Context context, String profile_pref_gender) {
        // Gender is free text here; any string is accepted.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_GENDER, profile_pref_gender);
        editor.commit();
    }

    public static String getprofile_pref_gender(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_PREF_GENDER, "");
    }

    public static void saveprofile_pref_dob(Context context, String profile_pref_dob) {
        // The date of birth is kept as text exactly as passed, with no date parsing.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_DOB, profile_pref_dob);
        editor.commit();
    }

    public static String getprofile_pref_dob(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_PREF_DOB, "");
    }

    public static void saveprofile_pref_height(Context context, String profile_pref_height) {
        // Height is stored as text. A numeric reader gets "" when nothing was saved, and
        // Double.parseDouble("") throws NumberFormatException, so callers must handle the empty
        // case before parsing.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_HEIGHT, profile_pref_height);
        editor.commit();
    }

    public static String getprofile_pref_height(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_PREF_HEIGHT, "");
    }

    public static void saveprofile_pref_weight(Context context, String profile_pref_weight) {
        // Weight follows the same text storage as height, with the same "" fallback when nothing
        // was saved.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_WEIGHT, profile_pref_weight);
        editor.commit();
    }

    public static String getprofile_pref_weight(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_PREF_WEIGHT, "");
    }

    /**
     * Calling toString on a String returns the same string, but a null text throws
     * NullPointerException before anything is written. Setters that pass the value straight to
     * putString instead clear the key on null.
     */
    public static void saveSignUpUserId(Context context, String text) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_ID, text.toString());
        editor.commit();

        System.out.println("07122015:saveSignUpUserIdUserID Saved");
    }

    public static String getSignUpUserId(Context context) {
        // Reads USER_ID ("userid"), not the "prnno" key that getUserID reads.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(USER_ID, "");
    }

    public static void saveTrackCode(Context context, String text) {
        // As in saveSignUpUserId, a null text fails on toString before the editor is touched.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TRACKCODE, text.toString());
        editor.commit();
    }

    public static String getTrackCode(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(TRACKCODE, "");
    }

    public static void saveFirstTimeLaunch(Context context, int value) {
        // Stores an int flag. getfirstTimeLaunch returns 0 until a value is saved. For example, on
        // a fresh install it returns 0, and after saveFirstTimeLaunch(ctx, 1) it returns 1, so
        // saving 0 looks the same as never saving.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(FIRST_TIME, value);
        editor.commit();
    }

    public static int getfirstTimeLaunch(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // getInt throws ClassCastException if the key was overwritten with a string through
        // setPreferences.
        return settings.getInt(FIRST_TIME, 0);
    }

    public static void saveLoggedIn(Context context, int value) {
        // The login state is an int under LOGGED_IN; 0 is both the fallback and any value saved as
        // 0.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(LOGGED_IN, value);
        editor.commit();
    }

    public static int getLoggedIn(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(LOGGED_IN, 0);
    }

    public static void saveContactAddress(Context context, String address) {
        // Each address part (ADDRESS, STREET, CITY, STATE, ZIPCODE, MOBILE) has its own setter and
        // commit. Saving a whole address takes six separate disk writes, and a process that stops
        // partway leaves only some parts updated.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ADDRESS, address);
        editor.commit();
    }

    public static String getContactAddress(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(ADDRESS, "");
    }

    public static void saveStreetAddress(Context context, String street) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(STREET, street);
        editor.commit();
    }

    public static String getStreetAddress(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(STREET, "");
    }

    public static void saveCityAddress(Context context, String city) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CITY, city);
        editor.commit();
    }

    public static String getCityAddress(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(CITY, "");
    }

    public static void saveStateAddress(Context context, String state) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(STATE, state);
        editor.commit();
    }

    public static String getStateAddress(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(STATE, "");
    }

    public static void saveZipAddress(Context context, String zipcode) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ZIPCODE, zipcode);
        editor.commit();
    }

    public static String getZipAddress(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(ZIPCODE, "");
    }

    public static void saveMobileAddress(Context context, String mobile) {
        // Writes the MOBILE key, which is distinct from PROFILE_PREF_MOBILE.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(MOBILE, mobile);
        editor.commit();
    }

    public static String getMobileAddress(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(MOBILE, "");
    }

    public static void saveHealthTrackers(Context context, String trackers) {
        // The trackers arrive as one string; any structure inside it is left to the caller.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(HEALTH_TRACKERS, trackers);
        editor.commit();
    }

    public static String getHealthTrackers(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(HEALTH_TRACKERS, "");
    }

    public static void saveChildName(Context context, String name) {
        // The child name is stored under CHILD_NAME, apart from any profile name keys.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CHILD_NAME, name);
        editor.commit();
    }

    public static String getChildName(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(CHILD_NAME, "");
    }

    public static void saveChildDobasDate(Context context, long dob) {
        // Writes a long under the literal key "time", not CHILD_DOB. A date saved here and a text
        // date saved by saveChildDob do not update each other.
        SharedPreferences mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putLong("time", dob);
        prefsEditor.commit();
    }

    public static long getChildDobasDate(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no value was stored under "time".
        return mPrefs.getLong("time", 0);
    }

    public static void saveChildDob(Context context, String dob) {
        // Stores the text form of the date under CHILD_DOB, separate from the long stored by
        // saveChildDobasDate.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CHILD_DOB, dob);
        editor.commit();
    }

    public static String getChildDob(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(CHILD_DOB, "");
    }

    public static void saveChildPic(Context context, String childpic) {
        // The child picture is stored as the caller's string under CHILD_PIC.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CHILD_PIC, childpic);
        editor.commit();
    }

    public static String getChildPic(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(CHILD_PIC, "");
    }

    public static void saveNotificationCheckboxState(Context context, Boolean status) {
        // putBoolean takes a primitive, so the boxed status is unboxed and a null status throws
        // NullPointerException before anything is written.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(NOTIFICATION_EMAIL_ALERT, status);
        editor.commit();
    }

    public static Boolean getNotificationCheckboxState(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Falls back to true, so the checkbox reads as checked until false is saved. For example,
        // on a fresh install it returns true, and after saveNotificationCheckboxState(ctx, false)
        // it returns false.
        return settings.getBoolean(NOTIFICATION_EMAIL_ALERT, true);
    }

    public static void saveNotificationSwitchState(Context context, Boolean status) {
        // Writes only the push switch key; the checkbox value is left unchanged. A null status
        // fails on unboxing, as in the checkbox setter.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(NOTIFICATION_PUSH_NOTIF, status);
        editor.commit();
    }

    /**
     * This reads the push switch key, not the checkbox key. It also defaults to true.
     */
    public static Boolean getNotificationSwitchState(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // getBoolean returns a primitive that is boxed here, so the returned Boolean is never
        // null.
        return settings.getBoolean(NOTIFICATION_PUSH_NOTIF, true);
    }

    public static void saveUserID(Context context, String userId) {
        // Although the parameter is named userId, the value goes to USER_PRN ("prnno"), not
        // USER_ID, so getSignUpUserId does not see it.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_PRN, userId);
        editor.commit();
    }

    public static String getUserID(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(USER_PRN, "");
    }

    public static void saveLanguage(Context context, String language) {
        // The language is stored as an opaque string; getLanguage returns "" until one is saved.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LANGUAGE, language);
        editor.commit();
    }

    public static String getLanguage(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(LANGUAGE, "");
    }


    public static void saveTockbox(Context context, String apiKey) {
        // The apiKey string is stored in plain form in the private preferences file under TOCKBOX.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TOCKBOX, apiKey);
        editor.commit();
    }

    public static String getTockbox(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(TOCKBOX, "");
    }

    public static void saveCraftTocken(Context context, String craftTocken) {
        // Stored under CRAFT_TOCKEN, separate from the GCM_TOCKEN key used by save_gcm_tocken.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CRAFT_TOCKEN, craftTocken);
        editor.commit();
    }

    public static String getCraftTocken(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(CRAFT_TOCKEN, "");
    }

    public static void saveDoctorID(Context context, String doctorId) {
        // Writes PROFILE_DOCTOIRID ("pref_patient_doctorid"), which is also the key getDoctorID
        // reads.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_DOCTOIRID, doctorId);
        editor.commit();
    }

    public static String getDoctorID(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_DOCTOIRID, "");
    }

    /**
     * This writes the same file as the named setters. Any key is accepted, including the named
     * ones above. For example, setPreferences(ctx, LANGUAGE, "x") overwrites what saveLanguage stored. If the key
     * already holds an int, long or boolean, the string replaces it, and the typed getter then
     * throws ClassCastException.
     */
    public static void setPreferences(Context applicationContext, String key, String value) {
        SharedPreferences prefs = applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A null value removes the key, the same way it does in the named setters.
        editor.putString(key, value);
        editor.commit();
    }

    public static String getPreferences(Context applicationContext, String key) {
        // Reads any key from the main file with "" as fallback. It also returns values written by
        // named setters, for example getPreferences(ctx, LANGUAGE) equals getLanguage(ctx). It
        // throws ClassCastException for keys that hold ints, longs or booleans, such as
        // FIRST_TIME.
        SharedPreferences prefs = applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, "");

    }

    public static void savedoctorAppType(Context context, String appointmnttype) {
        // The appointment type is stored as a string under APPOINTMENT_TYPE.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(APPOINTMENT_TYPE, appointmnttype);
        editor.commit();
    }

    public static String getdoctorAppType(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(APPOINTMENT_TYPE, "");
    }

    public static void saveaData(Context context, String key, String value) {
        // Opens the second file named by PROFILE_DATA, so keys here never collide with the main
        // file. For example, saveaData(ctx, LANGUAGE, "x") leaves getLanguage unchanged. A null
        // value throws NullPointerException on toString.
        SharedPreferences settings = context.getSharedPreferences(PROFILE_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value.toString());
        editor.commit();
    }

    public static String getaData(Context context, String key) {
        // Reads only from the PROFILE_DATA file. A key saved through setPreferences is not visible
        // here and returns "".
        SharedPreferences settings = context.getSharedPreferences(PROFILE_DATA, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    public static void saveprofile_fullname(Context context, String fullName) {
        // The full name is stored as given. It is not built from the first and last name keys, so
        // it can disagree with them.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_FULLNAME, fullName);
        editor.commit();
    }

    public static String getprofile_fullname(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_FULLNAME, "");
    }

    public static void saveAuthResponse(Context context, String response) {
        // Keeps the whole response string as one value under AUTHORIZATION_RESPONSE; it is not
        // parsed here.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AUTHORIZATION_RESPONSE, response);
        editor.commit();
    }

    public static String getAuthResponse(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(AUTHORIZATION_RESPONSE, "");
    }

    public static void saveprofile_pref_address(Context context, String address) {
        // Stored under PROFILE_PREF_ADDRESS, separate from the contact address parts saved by
        // saveContactAddress and related setters.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_ADDRESS, address);
        editor.commit();
    }

    public static String getprofile_pref_address(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_PREF_ADDRESS, "");
    }

    public static void saveprofile_pref_license(Context context, String license) {
        // The license text is stored unchanged under PROFILE_PREF_LICNESE.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_LICNESE, license);
        editor.commit();
    }

    public static String getprofile_pref_license(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_PREF_LICNESE, "");
    }

    public static void saveprofile_pref_provider(Context context, String provider) {
        // The provider string goes under PROFILE_PREF_PROVIDER.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_PREF_PROVIDER, provider);
        editor.commit();
    }

    public static String getprofile_pref_provider(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_PREF_PROVIDER, "");
    }

    public static void savesignature(Context context, String signature) {
        // The signature is stored as a single string under PROFILE_SIGNATIURE. Any encoding of
        // image data is up to the caller.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_SIGNATIURE, signature);
        editor.commit();
    }

    public static String getsignature(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_SIGNATIURE, "");
    }

    public static void saveprofile_pref_Image(Context context, String image) {
        // Writes PROFILE_IMAGE ("profileimage_patient"), not the PROFILE_PREF_PRO_PIC key used by
        // saveprofile_pref_Pic.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PROFILE_IMAGE, image);
        editor.commit();
    }

    public static String getprofile_pref_Image(Context context) {
        // Returns "" when no image string was saved.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PROFILE_IMAGE, "");
    }

}
