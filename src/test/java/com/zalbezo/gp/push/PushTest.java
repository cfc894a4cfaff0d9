/*
 * Exercises MyFirebaseMessagingService's two delivery paths by toggling the shadow PowerManager's
 * screen state. With the screen on it posts a notification on the default channel and vibrates;
 * with the screen off it starts AlarmScreenActivity instead. setUp resets the NotificationView
 * singleton, starts the service and registers a launcher activity that the notification tap must
 * resolve. Further tests cover which payloads get shown, how the alarm screen treats later
 * intents, and token logging.
 */
package com.zalbezo.gp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.firebase.messaging.RemoteMessage;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The test plays the host: it starts the service and delivers messages as Firebase would. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private MyFirebaseMessagingService service;
    /**
     * The host's launcher activity, registered by class name only; a notification tap must start
     * exactly this component.
     */
    private ComponentName launcher;

    @Before
    public void setUp() throws Exception {
        // Each test is a fresh process: the NotificationView singleton must not keep an earlier
        // test's context.
        Field instance = NotificationView.class.getDeclaredField("instance");
        // The field is private and static, so reflection is needed. set(null, null) targets the
        // static field and clears it.
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        launcher = new ComponentName(app, "com.zalbezo.gp.GameActivity");
        // Initialized before the service starts, in the same order ExampleActivity uses.
        FacebookSdk.sdkInitialize(app);
        // Gives any data source a 500 ms media info, so a MediaPlayer prepared while handling a
        // push has media to load.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The host game's manifest declares its launcher activity.
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // The activity is added first because an intent filter can only be attached to an activity
        // the package manager already knows.
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    private void setScreenOn(boolean on) {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(on);
    }

    /**
     * Looks strings up by name in the app package, so the expectations follow the app's resources
     * rather than literals.
     */
    private String string(String name) {
        return app.getString(MResource.getIdByName(app, "string", name));
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Reads a TextView, by id name, from the activity the controller currently holds.
     */
    private String text(ActivityController<AlarmScreenActivity> controller, String id) {
        AlarmScreenActivity activity = controller.get();
        return ((TextView) activity.findViewById(MResource.getIdByName(activity, "id", id))).getText().toString();
    }

    @Test
    public void dataPushWithScreenOnPostsNotificationAndVibrates() {
        setScreenOn(true);
        // The data payload carries both body and sound "1"; with the screen on, the test expects a
        // posted notification and vibration.
        service.onMessageReceived(new RemoteMessage("sender", Map.of("body", "Castle attacked", "sound", "1"), null));

        // posted() is read afresh each time; a size of exactly 1 means this one message produced
        // one post.
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals(string("default_notification_channel_id"), notification.getChannelId());
        assertEquals(string("app_name"), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Castle attacked", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void tappingTheNotificationOpensTheHostsLauncherActivity() throws Exception {
        setScreenOn(true);
        service.onMessageReceived(new RemoteMessage("sender", Map.of("body", "Castle attacked"), null));

        // send() fires the tap's PendingIntent. The started intent must name the registered
        // launcher component.
        posted().get(0).contentIntent.send();
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void notificationPayloadIsShownAndDataWithoutBodyIsNot() {
        setScreenOn(true);
        // A data payload without body posts nothing, even with the screen on.
        service.onMessageReceived(new RemoteMessage("sender", Map.of("sound", "1"), null));
        assertTrue(posted().isEmpty());

        // With empty data and a notification payload, the payload's body becomes the notification
        // text.
        service.onMessageReceived(new RemoteMessage("sender", Collections.emptyMap(), new RemoteMessage.Notification("Daily reward")));
        assertEquals(1, posted().size());
        assertEquals("Daily reward", posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pushWithScreenOffOpensAlarmScreenThatATapCloses() {
        setScreenOn(false);
        service.onMessageReceived(new RemoteMessage("sender", Map.of("body", "Troops ready"), null));
        // Idling the main looper runs any work the service posted, so the started intent is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(posted().isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmScreenActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records the start without creating the activity, so the test builds it from
        // the recorded intent to check its views.
        ActivityController<AlarmScreenActivity> controller = Robolectric.buildActivity(AlarmScreenActivity.class, started).setup();
        assertEquals("Troops ready", text(controller, "tv_receive_message"));
        assertEquals(string("app_name"), text(controller, "tv_gameapp"));
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // A click on rl_alarm_layout must finish the activity.
        controller.get().findViewById(MResource.getIdByName(app, "id", "rl_alarm_layout")).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void furtherMessageWhileScreenOffIsShownAndWakesScreen() {
        // The alarm screen is created directly from an intent carrying msg, without going through
        // the service.
        ActivityController<AlarmScreenActivity> controller = Robolectric.buildActivity(AlarmScreenActivity.class,
                new Intent(app, AlarmScreenActivity.class).putExtra("msg", "first")).setup();
        setScreenOn(true);
        // While the screen is on, a new intent leaves the shown text unchanged.
        controller.newIntent(new Intent().putExtra("msg", "ignored"));
        assertEquals("first", text(controller, "tv_receive_message"));

        setScreenOn(false);
        controller.newIntent(new Intent().putExtra("msg", "second"));
        // While the screen is off, the new text is shown after a fixed prefix and a wake lock is
        // acquired.
        assertEquals("又收到消息:second", text(controller, "tv_receive_message"));
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void refreshedTokenIsLogged() {
        // The token must be logged under LogUtil.TAG as "Refreshed token: " followed by the token.
        service.onNewToken("token-42");
        assertTrue(ShadowLog.getLogsForTag(LogUtil.TAG).stream().anyMatch(log -> log.msg.equals("Refreshed token: token-42")));
    }
}
