/*
 * Handles an incoming broadcast by scanning its extras for the first value whose text contains
 * "Session ID". From that value it stores the session id, the call flags and a time one minute
 * ahead through PrefernceManager. sendNotification plays a looping ringtone using the context
 * field that onReceive stores, so it depends on onReceive having run first.
 */
package com.prinotro.drgts.fcm;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.prinotro.drgts.R;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {
    private final String TAG = "FirebaseDataReceiver";
    MediaPlayer player;
    /**
     * Set on each onReceive so that sendNotification has a context to build the player from.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {


        Log.d("FirebaseDataReceiver", "I'm in!!!");
        this.context= context;


        if(intent.getExtras() != null) {
            for ( String key : intent.getExtras().keySet() ) {
                Object value = intent.getExtras().get(key);


                // String.valueOf turns any extra, including a null one, into text, so the check
                // also works on non-string values.
                String datavalue = String.valueOf(value);
                if(datavalue.contains("Session ID")){
                    //OpentokId

                    String currentdate = Utils.getCurrentDateandtime();
                    Log.i("App 2652016",currentdate);

                    String OpenId = datavalue.trim();

                    // Only this exact prefix is stripped; text worded differently but still
                    // containing "Session ID" is stored whole as the id.
                    OpenId =  OpenId .replace("Call from Doctor. Session ID is : ","");
                    System.out.println(OpenId+"2872017");

                    PrefernceManager.saveaData(context,"OpenTokId",OpenId);

                    PrefernceManager.saveaData(context,"call","true");



                    PrefernceManager.saveaData(context,"videocall","videocall");
                    SimpleDateFormat  simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");

                    try {

                        // parse reads only as much of currentdate as the pattern needs, so
                        // trailing text is ignored; a value that doesn't start in this form
                        // throws, and videodate is then left unchanged.
                        Date date1 = simpleDateFormat.parse(currentdate);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date1);

                        cal.add(Calendar.MINUTE,1);//minutes to add
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm a");
                        String newTime = df.format(cal.getTime());
                        System.out.println("2652016 Date ->" + newTime);
                        PrefernceManager.saveaData(context,"videodate",newTime);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // only the first session value is handled
                    break;
                        }
            }

        }



    }

    private void sendNotification() {

        player = MediaPlayer.create(context, R.raw.apple_ring);
        player.setLooping(true);
        player.setVolume(300, 300);
        player.start();
    }

}
