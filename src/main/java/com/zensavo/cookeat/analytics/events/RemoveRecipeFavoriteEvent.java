package com.zensavo.cookeat.analytics.events;

import com.zensavo.gsmodeventcollector.events.GSEvent;

/**
 * A recipe removed from the user's favourites, with the keys of the tracker's UNFAVORITE_RECIPE
 * type.
 */
public class RemoveRecipeFavoriteEvent extends GSEvent {

    public static final String TYPE = "UNFAVORITE_RECIPE";

    private static final String RECIPE_ID = "recipe_id";

    public RemoveRecipeFavoriteEvent() {
        super(TYPE);
    }

    public RemoveRecipeFavoriteEvent setRecipeId(String recipeId) {
        map.put(RECIPE_ID, recipeId);
        return this;
    }
}
