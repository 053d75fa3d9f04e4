/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android), written for this project from the
 * calls its own code makes. It carries no video or audio; it exists only so that the app's own
 * code runs under Robolectric.
 */
package com.opentok.android;

/** A published stream. The app only holds it; nothing is read from it. */
public class Stream {

    Stream() {
    }
}
