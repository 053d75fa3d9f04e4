/*
 * Handles incoming Firebase messages by reducing each one to a single text body, then treats a
 * body containing "Session ID" as a video call and anything else as a plain message. For a call,
 * it stores the session id, the call flag, a time one minute ahead and the videocall marker in
 * preferences before building a notification. In sendNotification, the pushType field set by
 * onMessageReceived and the stored videocall preference together decide which screen the
 * notification opens and whether it uses the bundled ringtone or the default sound. Both
 * notification builders post under id 0, so each new notification replaces the previous one.
 */
package com.prinotro.drgts.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.prinotro.drgts.R;
import com.prinotro.drgts.gcm.VideoGcmMeassage;
import com.prinotro.drgts.gcm.ViewGcmMessage;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = "MyAndroidFCMService";
    private String messagebody;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private PendingIntent pendingIntent;
    /**
     * Chosen per message in onMessageReceived before sendNotification reads it.
     */
    private String pushType ="";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        try {

            Log.d(TAG, "From: " + remoteMessage.getFrom());
            if (remoteMessage.getNotification() != null) {
                Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
                messagebody = remoteMessage.getNotification().getBody();
            }

            // A data payload takes precedence over the notification body read above.
            if (remoteMessage.getData().size() > 0) {
                Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

                try {
                    // Strips the map's text form down to its value: data {body=Hello} gives
                    // "Hello", while {body=Hi, x=1} gives "Hi, x=1", so any other entries stay in
                    // the text.
                    messagebody = (remoteMessage.getData().toString()).replace("{body=","");
                    messagebody = messagebody.replace("}","").trim();

                    System.out.println(messagebody+"165201777");

                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }

            // With neither part present, messagebody keeps an earlier value; if that value is
            // null, this call throws into the outer catch and no notification is shown.
            if(messagebody.contains("Session ID")) {
                String OpenId = messagebody.trim();

                OpenId = OpenId.replace("Call from Doctor. Session ID is : ", "");

                System.out.println(OpenId+"2872017");

                PrefernceManager.saveaData(this,"OpenTokId",OpenId.trim());

                PrefernceManager.saveaData(this,"call","true");

                System.out.println(PrefernceManager.getaData(this,"OpenTokId")+"2872017");


                /* Date Conversion Set */

                String currentdate = Utils.getCurrentDateandtime();

                // This pattern needs an AM/PM marker after the minutes, so currentdate must carry
                // one for the parse to succeed; otherwise the catch leaves videodate unchanged.
                SimpleDateFormat  simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm a");

                try {

                    Date date1 = simpleDateFormat.parse(currentdate);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date1);

                    // Calendar.add rolls over into the higher fields, so 23:59 becomes 00:00 of
                    // the next day.
                    cal.add(Calendar.MINUTE,1);//minutes to add
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm a");
                    String newTime = df.format(cal.getTime());
                    System.out.println("2652016 Date ->" + newTime);
                    PrefernceManager.saveaData(this,"videodate",newTime);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                pushType="videocall";
                // Saved just before createNotification so that the preference check in
                // sendNotification finds it set.
                PrefernceManager.saveaData(MyAndroidFirebaseMsgService.this,"videocall","videocall");
                createNotification(messagebody);

            } else {
                pushType="call";
                createNotification(messagebody);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void createNotification(String messageBody) {
        sendNotification(messageBody, messageBody, "");
    }
    /**
     * Only title is read below; it reaches the chosen screen as the "message" extra and also
     * becomes the notification text.
     */
    private void sendNotification(String message, String title, String type) {

        if (pushType.equals("videocall")) {

            // The else branch runs only when the stored videocall preference holds a different
            // value.
            if (PrefernceManager.getaData(MyAndroidFirebaseMsgService.this, "videocall").equals("videocall")) {

                Intent intent = new Intent(MyAndroidFirebaseMsgService.this, VideoGcmMeassage.class);
                setSound(title, intent);

            } else {

                Intent intent = new Intent(MyAndroidFirebaseMsgService.this, ViewGcmMessage.class);
                setNoSound(title, intent);

            }
        }else{

            Intent intent = new Intent(MyAndroidFirebaseMsgService.this, ViewGcmMessage.class);
            setNoSound(title, intent);

        }
    }

    public void setSound(String title, Intent intent) {
        intent.putExtra("message", title);
        intent.putExtra("type", "");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching pending intent is reused with
        // the new extras, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyAndroidFirebaseMsgService.this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Plays the bundled ringtone through a resource URI built from the package name and the
        // raw resource id.
        notificationBuilder = new NotificationCompat.Builder(
                MyAndroidFirebaseMsgService.this)
                .setSmallIcon(R.drawable.appicon_new)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(title)
                .setSound(Uri.parse("android.resource://com.prinotro.drgts/" + R.raw.apple_ring)).setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = notificationBuilder.build();
        // Auto-cancel removes the notification when it is tapped, matching setAutoCancel above;
        // the lights flag asks for the notification light.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        // Id 0 is shared with setNoSound, so any new notification replaces the one currently
        // shown.
        notificationManager.notify(0, notification);

    }
    public void setNoSound(String title, Intent intent) {

        // Follows the same steps as setSound but uses the device's default notification sound.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra("message", title);
        intent.putExtra("type", "");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(MyAndroidFirebaseMsgService.this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new NotificationCompat.Builder(
                MyAndroidFirebaseMsgService.this)
                .setSmallIcon(R.drawable.appicon_new)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(title)
                .setSound(soundUri).setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        notificationManager.notify(0, notification);

    }
}
