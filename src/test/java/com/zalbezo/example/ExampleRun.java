/*
 * Drives ExampleActivity end to end. It lets the picker open, taps its first entry and checks the
 * follow-up CustomDialog. It then feeds the push service one message with the screen on and one
 * with it off. The screen-on case prints each notification and the activity its tap starts; the
 * screen-off case builds the started AlarmScreenActivity and prints its message. Order matters,
 * because getLatestDialog and getNextStartedActivity return whatever the previous step produced.
 */
package com.zalbezo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zalbezo.gp.dialog.CustomDialog;
import com.zalbezo.gp.push.AlarmScreenActivity;
import com.zalbezo.gp.push.MyFirebaseMessagingService;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;

/**
 * Runs the module in ExampleActivity under Robolectric and prints what it did; every line is read
 * back from the app. Left out of the default test run: mvn -B -q test -Dtest=ExampleRun -Dmsg="..."
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        String msg = System.getProperty("msg", "Hello from the example");
        Application app = RuntimeEnvironment.getApplication();
        // Gives any data source a 500 ms media info, so a MediaPlayer prepared during the run has
        // media to load.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));

        // setup() runs create, start and resume. With no language saved yet, onCreate has already
        // shown the picker by the time this returns.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // The game's manifest declares ExampleActivity as its launcher activity.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registered before any push, so the notification's tap can resolve to ExampleActivity.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(app, ExampleActivity.class), launcher);
        Dialog picker = ShadowDialog.getLatestDialog();
        TextView english = picker.findViewById(MResource.getIdByName(app, "id", "tv_1"));
        TextView spanish = picker.findViewById(MResource.getIdByName(app, "id", "tv_2"));
        System.out.println("Picker buttons: " + english.getText() + " | " + spanish.getText());
        // tv_1 keeps the current English language, so it is saved at once without a confirmation
        // dialog, as LangTest checks.
        english.performClick();
        // Prints "def" if nothing was saved.
        System.out.println("Saved language: " + SharedPreferencesUtils.getParam(activity, "lang", "def"));
        Dialog latest = ShadowDialog.getLatestDialog();
        // True only if the picker's success callback ran and its CustomDialog is now the newest
        // dialog and still showing.
        System.out.println("CustomDialog showing: " + (latest instanceof CustomDialog && latest.isShowing()));

        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // With the screen on, the service posts a notification rather than starting the alarm
        // screen.
        shadowOf(powerManager).setIsScreenOn(true);
        service.onMessageReceived(new RemoteMessage("example", Map.of("body", msg), null));
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            // Fires the tap's PendingIntent; the activity it starts is then taken from the shadow
            // app's queue of started intents.
            n.contentIntent.send();
            System.out.println("A tap opens: " + shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        shadowOf(powerManager).setIsScreenOn(false);
        service.onMessageReceived(new RemoteMessage("example", Map.of("body", msg), null));
        // Runs the pending main-looper work, as PushTest does, so the screen-off start of
        // AlarmScreenActivity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records started intents, so the recorded one is built into an
        // AlarmScreenActivity here to read its view.
        AlarmScreenActivity alarm = Robolectric.buildActivity(AlarmScreenActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView message = alarm.findViewById(MResource.getIdByName(app, "id", "tv_receive_message"));
        System.out.println("Alarm screen: " + message.getText());
    }
}
