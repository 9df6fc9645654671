package com.zensavo.cookeat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zensavo.modtimer.GSTimerManager;

/**
 * Receives the end of a timer that the timer module was given a notification for, and posts that
 * notification, one per timer.
 */
public class CktTimerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Notification notification = intent.getParcelableExtra(GSTimerManager.EXTRA_NOTIFICATION);
        String timerId = intent.getStringExtra(GSTimerManager.EXTRA_TIMER_ID);
        if (notification == null || timerId == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(timerId.hashCode(), notification);
    }
}
