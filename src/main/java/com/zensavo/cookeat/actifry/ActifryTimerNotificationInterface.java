package com.zensavo.cookeat.actifry;

import android.content.Context;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.notifications.TimerNotificationInterfaceImpl;

/**
 * The notification of a step timer of an appliance that cooks the step alone (the ActiFry, the
 * "PRO_AUT" appliances): its text says that the cooking (of the step, when a recipe runs) is over.
 */
public class ActifryTimerNotificationInterface extends TimerNotificationInterfaceImpl {

    public ActifryTimerNotificationInterface(Context context) {
        super(context);
    }

    @Override
    protected String getStepMessage(int stepIndex) {
        // a manual cooking (no recipe) has no step
        return stepIndex >= 0 ? mContext.getString(R.string.actifry_timer_notification_step, stepIndex + 1)
                : mContext.getString(R.string.actifry_timer_notification_manual);
    }
}
