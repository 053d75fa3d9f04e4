/*
 * Declares two public static string constants whose values spell out their names.
 */
package com.prinotro.drgts.gcm;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

}
