/*
 * Analytics event of a recipe rating, built with the RATINGS_RECIPE type; it keeps the recipe id
 * and the rating as strings in GSEvent's map.
 */
package com.zensavo.mod.comment.analytics;

import com.zensavo.gsmodeventcollector.events.GSEvent;

/**
 * A recipe rated, with the keys of the tracker's RATINGS_RECIPE type.
 */
public class AddRatingEvent extends GSEvent {

    public static final String TYPE = "RATINGS_RECIPE";

    private static final String RECIPE_ID = "recipe_id";
    private static final String RATING = "rating";

    public AddRatingEvent() {
        super(TYPE);
    }

    public String getRecipeId() {
        return map.get(RECIPE_ID);
    }

    public void setRecipeId(String recipeId) {
        map.put(RECIPE_ID, recipeId);
    }

    public String getRatingValue() {
        return map.get(RATING);
    }

    /**
     * The rating is stored as the given string, so callers turn a number into text first.
     */
    public void setRatingValue(String ratingValue) {
        map.put(RATING, ratingValue);
    }
}
