package com.zensavo.cookeat.notifications;

import android.content.Context;

import com.zensavo.cookeat.R;

/**
 * The notification of a step timer of a recipe that the user carries out by hand (the Companion's
 * manual steps): its text asks him to go on with the recipe.
 */
public class ManualTimerNotificationInterface extends TimerNotificationInterfaceImpl {

    public ManualTimerNotificationInterface(Context context) {
        super(context);
    }

    @Override
    protected String getStepMessage(int stepIndex) {
        return mContext.getString(R.string.ckt_timer_notification_manual_step, stepIndex + 1);
    }
}
