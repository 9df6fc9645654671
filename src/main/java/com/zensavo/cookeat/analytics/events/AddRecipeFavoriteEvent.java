package com.zensavo.cookeat.analytics.events;

import com.zensavo.gsmodeventcollector.events.GSEvent;

/**
 * A recipe added to the user's favourites, with the keys of the tracker's FAVORITE_RECIPE type.
 */
public class AddRecipeFavoriteEvent extends GSEvent {

    public static final String TYPE = "FAVORITE_RECIPE";

    private static final String RECIPE_ID = "recipe_id";

    public AddRecipeFavoriteEvent() {
        super(TYPE);
    }

    public AddRecipeFavoriteEvent setRecipeId(String recipeId) {
        map.put(RECIPE_ID, recipeId);
        return this;
    }
}
