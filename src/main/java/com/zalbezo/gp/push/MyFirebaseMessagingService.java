/*
 * Receives Firebase Cloud Messaging pushes and turns each message text into an alert that depends
 * on the screen state. With the screen on, it posts a system notification through the
 * NotificationView singleton. With the screen off, it sends a wakescreen broadcast limited to this
 * package, carrying the text under msg, so a receiver can show a wake-up screen.
 */
package com.zalbezo.gp.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";


    @SuppressWarnings("ConstantConditions")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        LogUtil.d("FROM"+remoteMessage.getData());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            LogUtil.d( "Message data payload: " + remoteMessage.getData());
            // Data messages need a body key. Sound defaults to "0" when it is absent or empty, so
            // only an explicit "1" selects the bundled sound.
            String body=remoteMessage.getData().get("body");
            if(body!=null){
                String sound=remoteMessage.getData().get("sound");
                if(sound==null||sound.equals("")){
                    sound="0";
                }
                sendNotification(body,sound);
            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            LogUtil.d( "Message Notification Body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage.getNotification().getBody(),"0");
        }
    }
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        LogUtil.d("Refreshed token: " + s);
        sendRegistrationToServer(s);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendNotification(String messageBody,String soundType) {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        LogUtil.d("当前屏幕状态:"+isScreenOn);
        if(isScreenOn) {
            LogUtil.d("light screen status");
            // A tap opens the host app's launcher activity.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets the pending intent fire only once. CLEAR_TOP removes any
            // activities that sit above an existing instance of the launcher activity in its task.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri;

            // Sound type "1" maps to the raw resource abcd through an android.resource URI. Any
            // other value uses the system notification sound.
            if(soundType.equals("1")) {
                defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + MResource.getIdByName(getApplicationContext(), "raw", "abcd"));
            }else{
                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            NotificationView.getInstance(this).sendNotification(defaultSoundUri,pendingIntent,messageBody);
        }
        else{
            LogUtil.d("dark screen status");
            Intent intentAlarm=new Intent();
            intentAlarm.setAction("wakescreen");
            // Setting the package keeps the broadcast inside this app.
            intentAlarm.setPackage(getPackageName());
            intentAlarm.putExtra("msg",messageBody);
            sendBroadcast(intentAlarm);
            LogUtil.d("send broadcast");
        }
    }

    private void sendRegistrationToServer(String token) {
    }

}
