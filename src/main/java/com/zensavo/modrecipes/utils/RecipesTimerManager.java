package com.zensavo.modrecipes.utils;

import java.util.UUID;

/**
 * Keeps, in the module's preferences, the id of the last timer started for each appliance domain,
 * so that a step started again finds its timer.
 */
public class RecipesTimerManager {

    private static final String KEY_TIMER_ID = "last_timer_id_";

    public UUID getLastSavedTimerId(String domain) {
        String id = RecipesPrefHelper.getPreferences().getString(KEY_TIMER_ID + domain, null);
        return id == null ? null : UUID.fromString(id);
    }

    public void saveTimerId(String domain, UUID timerId) {
        RecipesPrefHelper.getPreferences().edit().putString(KEY_TIMER_ID + domain, timerId == null ? null : timerId.toString()).apply();
    }
}
