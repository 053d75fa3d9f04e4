/*
 * Plays Firebase's part, and that of the legacy c2dm broadcast, by handing the app a message body,
 * then follows the notification or the stored preferences into the screens that open from it. A
 * plain text body becomes a message dialog whose OK leads to login or to the dashboard, depending
 * on whether a doctor is logged in; a body naming a session id becomes a ringing call screen that
 * can be declined or accepted. The static helpers are reused by the video session tests.
 */
package com.prinotro.drgts.video;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.prinotro.drgts.AppTestBase;
import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.common.DashBoardActivity;
import com.prinotro.drgts.activities.common.SplashActivity;
import com.prinotro.drgts.activities.doctors.DoctorsLoginActivity;
import com.prinotro.drgts.fcm.MyAndroidFirebaseMsgService;
import com.prinotro.drgts.fcm.VideoCallNotification;
import com.prinotro.drgts.gcm.VideoGcmMeassage;
import com.prinotro.drgts.gcm.ViewGcmMessage;
import com.prinotro.drgts.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PushNotificationTest extends AppTestBase {

    /**
     * The call body the app recognizes; the number after the colon is expected to be stored as the
     * session id.
     */
    static final String CALL = "Call from Doctor. Session ID is : 4711";

    /** Does Firebase's part: hands the app's messaging service a data message with this body. */
    static Notification push(String body) {
        Bundle data = new Bundle();
        data.putString("body", body);
        // The service is built and created fresh for each push, so no state carries over in the
        // service object itself.
        Robolectric.buildService(MyAndroidFirebaseMsgService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        // Only id 0 is read back, so each later push is expected to replace the earlier
        // notification under that id.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    /** Taps the notification: starts the screen its content intent names. */
    static <T extends Activity> T open(Notification notification, Class<T> type) {
        // The content intent's saved intent is the one a tap would send; the assert makes sure it
        // targets the expected screen before that screen is built.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String started(Activity from) {
        // Throws if the screen started nothing, since the next started activity is then null.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void messagePushShowsItsDialogAndOkLeadsToLoginOrDashboard() throws Exception {
        Notification notification = push("Your report is ready");
        assertEquals("Your report is ready", shadowOf(notification).getContentText());
        ViewGcmMessage screen = open(notification, ViewGcmMessage.class);
        assertEquals("Your report is ready", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // Before any login the OK button leads to the doctor login screen.
        assertEquals(DoctorsLoginActivity.class.getName(), started(screen));

        loginToDashboard("drsmith", "secret1");
        // This push is replaced by the next one, and the dialog must show the latest body.
        push("Clinic closes early today");
        screen = open(push("Clinic is closed tomorrow"), ViewGcmMessage.class);
        assertEquals("Clinic is closed tomorrow", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertEquals(DashBoardActivity.class.getName(), started(screen));
    }

    @Test
    public void callPushRingsAndOffersAcceptOrDecline() throws Exception {
        loginToDashboard("drsmith", "secret1");
        Notification notification = push(CALL);
        // The call body stores the session id and a call flag in preferences, and the notification
        // rings with the app's raw ringtone.
        assertEquals("4711", PrefernceManager.getaData(app(), "OpenTokId"));
        assertEquals("true", PrefernceManager.getaData(app(), "call"));
        assertEquals("android.resource://com.prinotro.drgts/" + R.raw.apple_ring, notification.sound.toString());
        VideoGcmMeassage declined = open(notification, VideoGcmMeassage.class);
        click(declined, R.id.buttonCancel);
        // Declining leads to the splash screen and keeps the login: the next message's OK still
        // leads to the dashboard.
        assertEquals(SplashActivity.class.getName(), started(declined));
        ViewGcmMessage message = open(push("Your report is ready"), ViewGcmMessage.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertEquals(DashBoardActivity.class.getName(), started(message));

        VideoGcmMeassage accepted = open(push(CALL), VideoGcmMeassage.class);
        click(accepted, R.id.buttonOk);
        assertEquals(VideoCallNotification.class.getName(), started(accepted));
        // Accepting opens the call screen and sets the flag back to "false".
        assertEquals("false", PrefernceManager.getaData(app(), "call"));
    }

    @Test
    public void c2dmReceiverStoresTheCall() throws Exception {
        // The broadcast is limited to the app's package and carries the body under the legacy
        // notification key.
        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app().getPackageName()).putExtra("gcm.notification.body", CALL));
        waitFor(() -> PrefernceManager.getaData(app(), "call").equals("true"));
        assertEquals("4711", PrefernceManager.getaData(app(), "OpenTokId"));
        assertEquals("videocall", PrefernceManager.getaData(app(), "videocall"));
        // The receipt also stores a non-empty date text beside the id and flags.
        assertFalse(PrefernceManager.getaData(app(), "videodate").isEmpty());
    }
}
