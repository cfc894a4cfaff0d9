/*
 * Turns a received broadcast into a launch of AlarmScreenActivity and passes its msg extra along.
 */
package com.zalbezo.gp.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalbezo.tool.LogUtil;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("onReceive: 收到广播");
        LogUtil.d(intent.getAction());
        String msg=intent.getStringExtra("msg");

        Intent runintent = new Intent(context, AlarmScreenActivity.class);
        runintent.putExtra("msg",msg);
        // This flag is required because a receiver's context is not an activity, so the launch has
        // to start a new task.
        runintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(runintent);
    }
}
