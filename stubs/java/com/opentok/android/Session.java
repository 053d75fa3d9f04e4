/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android), written for this project from the
 * calls its own code makes. It carries no video or audio; it exists only so that the app's own
 * code runs under Robolectric.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A session that connects at once. Every callback is posted to the main looper, in this order:
 * connect: onConnected; publish: the publisher's onStreamCreated (own stream), then the session's
 * onStreamReceived (a remote stream); subscribe: the subscriber's onConnected, then its
 * onVideoDataReceived; disconnect: the publisher's onStreamDestroyed (if it published), then
 * onDisconnected. Callbacks still queued when the session disconnects are dropped. Publishing or
 * subscribing while not connected reports the session's onError.
 */
public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    private static final int IDLE = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int DISCONNECTED = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SessionListener sessionListener;
    private int state = IDLE;
    private PublisherKit publisher;
    private Stream ownStream;

    public Session(Context context, String apiKey, String sessionId) {
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void connect(String token) {
        if (state != IDLE) {
            return;
        }
        state = CONNECTING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != CONNECTING) {
                    return;
                }
                state = CONNECTED;
                if (sessionListener != null) {
                    sessionListener.onConnected(Session.this);
                }
            }
        });
    }

    public void publish(final PublisherKit publisherKit) {
        if (state != CONNECTED) {
            postError("publish: session not connected");
            return;
        }
        publisher = publisherKit;
        ownStream = new Stream();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != CONNECTED) {
                    return;
                }
                if (publisherKit.getPublisherListener() != null) {
                    publisherKit.getPublisherListener().onStreamCreated(publisherKit, ownStream);
                }
                // Posted only now, so whatever the app queued while handling its own stream runs
                // before the remote stream arrives.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state == CONNECTED && sessionListener != null) {
                            sessionListener.onStreamReceived(Session.this, new Stream());
                        }
                    }
                });
            }
        });
    }

    public void subscribe(final SubscriberKit subscriber) {
        if (state != CONNECTED) {
            postError("subscribe: session not connected");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != CONNECTED) {
                    return;
                }
                if (subscriber.getSubscriberListener() != null) {
                    subscriber.getSubscriberListener().onConnected(subscriber);
                }
                if (subscriber.getVideoListener() != null) {
                    subscriber.getVideoListener().onVideoDataReceived(subscriber);
                }
            }
        });
    }

    public void disconnect() {
        if (state != CONNECTING && state != CONNECTED) {
            return;
        }
        state = DISCONNECTED;
        final PublisherKit publishedBy = publisher;
        final Stream published = ownStream;
        publisher = null;
        ownStream = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (publishedBy != null && publishedBy.getPublisherListener() != null) {
                    publishedBy.getPublisherListener().onStreamDestroyed(publishedBy, published);
                }
                if (sessionListener != null) {
                    sessionListener.onDisconnected(Session.this);
                }
            }
        });
    }

    private void postError(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (sessionListener != null) {
                    sessionListener.onError(Session.this, new OpentokError(message));
                }
            }
        });
    }
}
