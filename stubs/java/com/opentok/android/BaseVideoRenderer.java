/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android), written for this project from the
 * calls its own code makes. It carries no video or audio; it exists only so that the app's own
 * code runs under Robolectric.
 */
package com.opentok.android;

import java.util.HashMap;
import java.util.Map;

/** The publisher's renderer. Styles are only stored. */
public class BaseVideoRenderer {

    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";

    private final Map<String, String> styles = new HashMap<String, String>();

    BaseVideoRenderer() {
    }

    public void setStyle(String key, String value) {
        styles.put(key, value);
    }
}
