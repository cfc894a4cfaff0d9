/*
 * Posts the app's status-bar notifications from one shared instance, with a one-second vibration
 * and a bundled sound on each post. sendNotification picks the builder by API level. From Android
 * O it creates the high-importance channel and uses the channel builder, which ignores the sound
 * URI. Before O it uses the legacy builder with default vibration, lights and that URI. Every post
 * uses notifyID, which nothing here changes from 0, so each new notification replaces the previous
 * one.
 */
package com.zalbezo.gp.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;

import androidx.annotation.RequiresApi;

import com.zalbezo.tool.MResource;
import com.facebook.FacebookSdk;

public class NotificationView {
    private static NotificationView instance;
    private NotificationManager manager;
    private Context mContext;
    public static final String name="EYOU";
    public static int notifyID=0;
    public Notification notification;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private PowerManager.WakeLock mWakeLock;

    /**
     * Creates the single instance on first use. The context from that first call is kept for the
     * instance's whole life, and contexts passed later are ignored.
     */
    public static NotificationView getInstance(Context context){
        if(instance==null){
            synchronized (NotificationView.class) {
                if (instance == null) {
                    instance = new NotificationView(context);
                }
            }
        }
        return instance;
    }

    public NotificationView(Context context){
        this.mContext=context;
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel(){
        // The channel id comes from the default_notification_channel_id string. Channel creation
        // runs on every send, and calling it again for an existing id does not create a second
        // channel.
        String channelId = mContext.getString(MResource.getIdByName(FacebookSdk.getApplicationContext(),"string","default_notification_channel_id"));
        NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
        getManager().createNotificationChannel(channel);
    }
    /**
     * Looks up the system NotificationManager once and caches it.
     */
    private NotificationManager getManager(){
        if(manager==null){
            manager=(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(PendingIntent pendingIntent, String message){
        String channelId = mContext.getString(MResource.getIdByName(FacebookSdk.getApplicationContext(),"string","default_notification_channel_id"));
        // Built from the Facebook SDK's application context with the same channel id the channel
        // was created under, so posts land in that channel. No sound is set here, which leaves
        // sound to the channel's settings.
        return new Notification.Builder(FacebookSdk.getApplicationContext(), channelId)
                .setContentTitle(mContext.getString(MResource.getIdByName(FacebookSdk.getApplicationContext(),"string","app_name")))
                .setContentText(message)
                .setSmallIcon(MResource.getIdByName(mContext, "drawable", "float_mainbtn"))
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), MResource.getIdByName(mContext, "drawable", "app_icon")))
                .setAutoCancel(true)

                .setContentIntent(pendingIntent);
    }

    public Notification.Builder getNotification(Uri defaultSoundUri, PendingIntent pendingIntent, String message){
        return new Notification.Builder(mContext).setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setContentTitle(mContext.getString(MResource.getIdByName(FacebookSdk.getApplicationContext(),"string","app_name")))
                .setContentText(message)
                .setSmallIcon(MResource.getIdByName(mContext, "drawable", "float_mainbtn"))
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), MResource.getIdByName(mContext, "drawable", "app_icon")))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
    }
    /**
     * Notification.Builder.build() needs API 16, hence the annotation. Vibration and sound start
     * before the notification is posted.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void sendNotification(Uri defaultSoundUri, PendingIntent pendingIntent, String message) {
        vibrateScreen();
        notifyTip();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            notification = getChannelNotification(pendingIntent,message).build();
            getManager().notify(notifyID, notification);
        }else{
            notification = getNotification( defaultSoundUri, pendingIntent, message).build();
            getManager().notify(notifyID, notification);

        }
    }

    public void vibrateScreen(){
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(1000L);
    }
    public void notifyTip(){
        mediaPlayer = MediaPlayer.create(mContext, MResource.getIdByName(FacebookSdk.getApplicationContext(), "raw", "notifyed"));
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The completed player is always released, but the field is cleared only if it
                // still points to that player, so a player started by a later notifyTip call is
                // kept.
                mp.release();
                if (mediaPlayer == mp) {
                    mediaPlayer = null;
                }
            }
        });
    }


}
