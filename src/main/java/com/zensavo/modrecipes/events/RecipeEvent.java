package com.zensavo.modrecipes.events;

/**
 * State of the recipe running on an appliance.
 */
public class RecipeEvent {

    public enum RecipeState {
        INACTIVE,
        ACTIVE,
        COOKING
    }

    public final RecipeState recipeState;

    public RecipeEvent(RecipeState state) {
        this.recipeState = state;
    }
}
