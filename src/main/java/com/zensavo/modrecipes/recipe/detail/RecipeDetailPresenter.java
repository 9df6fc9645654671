package com.zensavo.modrecipes.recipe.detail;

/**
 * Presenter of the recipe detail screen. Only the favourite listeners are here so far: the app
 * answers through them whether a recipe is a favourite of the user, and the recipes' cache reads
 * that to choose its policy.
 */
public class RecipeDetailPresenter {

    public interface OnUserFavoriteListener {
        void isUserFavorite(String recipeId, OnIsUserFavoriteListener listener);

        void setUserFavorite(String recipeId, java.util.List<String> favorites, boolean isFavorite, OnSetUserFavoriteListener listener);
    }

    public interface OnIsUserFavoriteListener {
        void onIsUserFavoriteSuccess(boolean isFavorite);

        void onIsUserFavoriteFail();
    }

    public interface OnSetUserFavoriteListener {
        void onSetUserFavoriteSuccess();

        void onSetUserFavoriteFail();
    }
}
