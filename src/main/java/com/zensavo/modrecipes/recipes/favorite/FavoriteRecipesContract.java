/*
 * Pairs the favorites view, which shows or hides a more-favorites-online footer, with a presenter
 * that loads, resets and reports favorite ids.
 */
package com.zensavo.modrecipes.recipes.favorite;

import com.zensavo.modrecipes.recipes.RecipesContract;

import java.util.Set;

public interface FavoriteRecipesContract {
  interface View extends RecipesContract.View<Presenter> {

    void showMoreFavoritesOnline(boolean display);

    void hideMoreFavoritesOnline();
  }

  interface Presenter extends RecipesContract.Presenter {
    void loadFavorites(Set<String> favoriteIds);

    void resetFavorites();

    boolean hasFavorites();
  }
}
