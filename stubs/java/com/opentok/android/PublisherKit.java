/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android), written for this project from the
 * calls its own code makes. It carries no video or audio; it exists only so that the app's own
 * code runs under Robolectric.
 */
package com.opentok.android;

import android.content.Context;
import android.view.View;

/** Publishes this device's stream into a Session. Its view is a plain View. */
public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    private final View view;
    private final BaseVideoRenderer renderer = new BaseVideoRenderer();
    private PublisherListener publisherListener;
    private boolean publishAudio = true;

    PublisherKit(Context context) {
        view = new View(context);
    }

    public void setPublisherListener(PublisherListener listener) {
        publisherListener = listener;
    }

    PublisherListener getPublisherListener() {
        return publisherListener;
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public View getView() {
        return view;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }
}
