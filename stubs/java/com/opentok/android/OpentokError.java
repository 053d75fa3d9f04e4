/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android), written for this project from the
 * calls its own code makes. It carries no video or audio; it exists only so that the app's own
 * code runs under Robolectric.
 */
package com.opentok.android;

/** An error reported to a listener's onError. */
public class OpentokError {

    private final String message;

    OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
