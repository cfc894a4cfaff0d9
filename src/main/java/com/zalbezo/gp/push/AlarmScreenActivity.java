/*
 * Full-screen alert for an incoming message. It appears over the lock screen, wakes the screen and
 * keeps it on, vibrates for one second and plays a bundled sound. It shows the app name, the app
 * icon and the msg extra from the launching intent, and a tap anywhere on the root layout closes
 * it. When a later intent reaches the running activity while the screen is off, the activity
 * replaces the text and briefly takes a wake lock to light the screen.
 */
package com.zalbezo.gp.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalbezo.tool.MResource;

public class  AlarmScreenActivity extends Activity {
    private MediaPlayer mediaPlayer;
    private RelativeLayout mAlarmLayout;
    private ImageView mIvGameIcon;
    private TextView mTvGameName;
    private TextView mTvReceiveMsg;
    private Vibrator vibrator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout","activity_alarm_handler"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        vibrateScreen();
        notifyTip();
        // initUI must run before initListener, because initListener uses the layout field that
        // initUI assigns.
        initUI();
        initListener();
    }

    public void vibrateScreen(){
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(1000L);
    }

    public void notifyTip(){
        mediaPlayer = MediaPlayer.create(this, MResource.getIdByName(getApplicationContext(), "raw", "notifyed"));
        mediaPlayer.start();
        // The player frees itself once the clip ends, and the field is cleared so the finished
        // player is not used again.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
    }

    public void initUI(){
        mIvGameIcon=findViewById(MResource.getIdByName(this,"id","iv_gameicon"));
        mTvGameName=findViewById(MResource.getIdByName(this,"id","tv_gameapp"));
        mTvGameName.setText(MResource.getIdByName(this,"string","app_name"));
        mIvGameIcon.setImageResource(MResource.getIdByName(this,"drawable","app_icon"));
        mAlarmLayout=findViewById(MResource.getIdByName(this,"id","rl_alarm_layout"));
        Intent intent=getIntent();
        String msg=intent.getStringExtra("msg");
        mTvReceiveMsg=findViewById(MResource.getIdByName(this,"id","tv_receive_message"));
        mTvReceiveMsg.setText(msg);
    }

    public void initListener(){
        mAlarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // While the screen is on, a newly delivered message leaves the text on screen unchanged.
        if (!pm.isScreenOn()) {
            String msg=intent.getStringExtra("msg");
            mTvReceiveMsg.setText("又收到消息:"+msg);
            @SuppressLint("InvalidWakeLockTag")
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire();  //点亮屏幕
            wl.release();  //任务结束后释放
        }
    }
}
