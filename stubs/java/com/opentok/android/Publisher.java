/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android), written for this project from the
 * calls its own code makes. It carries no video or audio; it exists only so that the app's own
 * code runs under Robolectric.
 */
package com.opentok.android;

import android.content.Context;

/** A camera publisher. Swapping the camera only flips a stored flag. */
public class Publisher extends PublisherKit {

    private boolean frontCamera = true;

    public Publisher(Context context) {
        super(context);
    }

    public void swapCamera() {
        frontCamera = !frontCamera;
    }
}
