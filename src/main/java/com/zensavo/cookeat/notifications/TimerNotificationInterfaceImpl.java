/*
 * Builds timer-end notifications for recipe steps on a high-importance channel, which the
 * constructor registers on Android O and later. The step-index overload asks getStepMessage for
 * the text, which a subclass may override, and delegates to the overload that takes a message.
 * That overload sets the recipe's title, the default sound and vibration, auto-cancel, and a tap
 * action that opens the app's launch activity.
 */
package com.zensavo.cookeat.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zensavo.cookeat.R;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.recipe.sbs.addon.TimerNotificationInterface;

/**
 * The notification of a step timer of a connected appliance's recipe: the timer module hands it,
 * when the timer ends, to CktTimerBroadcastReceiver, which posts it. Touching it opens the app.
 */
public class TimerNotificationInterfaceImpl implements TimerNotificationInterface {

    static final String CHANNEL_ID = "ckt_timers";

    protected final Context mContext;

    public TimerNotificationInterfaceImpl(Context context) {
        // Keeps the application context, so a long-lived notification factory holds no activity.
        mContext = context.getApplicationContext();
        // Notification channels exist only from Android O; NotificationCompat ignores the channel
        // id on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.ckt_timer_notification_channel), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    @Override
    public Notification createTimerNotification(RecipesRecipe recipe, int stepIndex) {
        return createTimerNotification(recipe, stepIndex, getStepMessage(stepIndex));
    }

    @Override
    public Notification createTimerNotification(RecipesRecipe recipe, int stepIndex, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(recipe != null ? recipe.getTitle() : null)
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        // getLaunchIntentForPackage returns null when the package has no launcher activity; the
        // notification is then built without a tap action.
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (launch != null) {
            // The same request code and launch intent give every timer notification the same
            // PendingIntent. FLAG_IMMUTABLE is required from Android 12.
            builder.setContentIntent(PendingIntent.getActivity(mContext, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }

    /**
     * The text of a step's timer end; steps are counted from 1.
     */
    protected String getStepMessage(int stepIndex) {
        // stepIndex is zero-based, so index 2 shows step 3 in the text.
        return mContext.getString(R.string.ckt_timer_notification_step, stepIndex + 1);
    }
}
