package com.zensavo.modrecipes.recipe.sbs.addon;

import android.app.Notification;

import com.zensavo.modrecipes.beans.get.RecipesRecipe;

/**
 * Given by the app to each recipe holder: builds the notification shown when the count-down of a
 * step ends (see GSTimerManager.setBroadcastReceiverClass).
 */
public interface TimerNotificationInterface {
    Notification createTimerNotification(RecipesRecipe recipe, int stepIndex);

    Notification createTimerNotification(RecipesRecipe recipe, int stepIndex, String message);
}
