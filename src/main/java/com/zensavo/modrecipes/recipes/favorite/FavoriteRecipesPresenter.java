/*
 * Loads favorite recipes by their ids through the recipe data source, always sorted
 * alphabetically, and feeds the results to the shared recipe presenter logic. loadFavorites stores
 * the ids and fetches the first page, loadRecipes fetches a given page with the same ids, and
 * resetFavorites empties the ids, installs an empty favorites search body and reloads page one.
 * Responses served from the local store drive the online footer on the view, which must also
 * implement the favorites view contract for those casts to succeed.
 */
package com.zensavo.modrecipes.recipes.favorite;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.search.RecipesPage;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.data.RecipesDataSource;
import com.zensavo.modrecipes.data.RecipesLocalDataSource;
import com.zensavo.modrecipes.recipes.RecipesContract;
import com.zensavo.modrecipes.recipes.RecipesPresenter;
import com.zensavo.modrecipes.search.SortType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoriteRecipesPresenter extends RecipesPresenter
    implements FavoriteRecipesContract.Presenter {
  /**
   * Holds the set handed to loadFavorites itself, not a copy, so clearing it in resetFavorites
   * empties the caller's set too.
   */
  private Set<String> mFavoritesIds;
  private final String mLang;
  private final String mMarket;
  private RecipesSearchManager mRecipesSearchManager;

  /**
   * Set by loadFavorites and cleared by resetFavorites, whatever number of ids the set holds.
   */
  private boolean mHasFavorite = false;

  public FavoriteRecipesPresenter(@NonNull RecipesContract.View recipesView,
      @NonNull RecipesDataSource recipesRepo,
      @NonNull RecipesApi.OnUserInformationListener onUserInformationListener, String lang,
      String market, @NonNull RecipesSearchManager recipesSearchManager) {
    // The first search body is built from an empty id set; building it also switches the search
    // manager to the favorites body type.
    super(recipesView, createSearchBody(lang, market, (Set<String>) null,
        RecipesApi.getInstance().getModuleConfiguration().isUgcEnabled(), recipesSearchManager),
        recipesRepo, onUserInformationListener);
    mFavoritesIds = new HashSet<>();
    mLang = lang;
    mMarket = market;
    mRecipesSearchManager = recipesSearchManager;
  }

  @Override public void loadRecipes(final int page) {
    mLastPage = page;

    mRecipesRepo.searchRecipesByIds(mLastPage, DEFAULT_PAGE_SIZE, mFavoritesIds, mLang,
        mMarket, RecipesApi.getInstance().getModuleConfiguration().isUgcEnabled(),
        SortType.ALPHABETICALLY, new RecipesApi.RecipeListCallback<List<RecipesRecipe>>() {
          @Override
          public void onResponse(List<RecipesRecipe> recipes, RecipesPage nextPage, boolean isSuccess, int httpCode) {
            displayRecipeResult(recipes, nextPage, isSuccess, false);
          }

          @Override
          public void onFailure(Throwable failureType) {
            // The requested page is passed on failure, whereas loadFavorites passes -1.
            displayRecipeNoResult(page, failureType);
          }
        });
  }

  @Override public void start() {
    // Nothing to do
  }

  @Override public void loadFavorites(Set<String> favorites) {
    mFavoritesIds = favorites;
    mHasFavorite = true;

    mRecipesRepo.searchRecipesByIds(FIRST_PAGE, DEFAULT_PAGE_SIZE, mFavoritesIds, mLang, mMarket,
        RecipesApi.getInstance().getModuleConfiguration().isUgcEnabled(),
        SortType.ALPHABETICALLY, new RecipesApi.RecipeListCallback<List<RecipesRecipe>>() {
          @Override
          public void onResponse(List<RecipesRecipe> recipes, RecipesPage nextPage, boolean isSuccess, int httpCode) {
            // Answers that arrive after the view stopped being active are dropped.
            if (!mRecipesView.isActive()) {
              return;
            }

            // With HTTP code 900 (served from the local store), an unsuccessful answer and fewer
            // recipes than ids, only the online footer is shown and the recipes are not displayed.
            if (httpCode == RecipesLocalDataSource.HTTP_CODE_LOADED_FROM_CACHE
                && !isSuccess
                && mFavoritesIds.size() != recipes.size()) {
              ((FavoriteRecipesContract.View) mRecipesView).showMoreFavoritesOnline(true);
            } else {
              displayRecipeResult(recipes, nextPage, isSuccess, false);
              // Example with five ids served from the local store and a successful answer: three
              // recipes show the footer with its image hidden, five recipes remove the footer.
              if (httpCode == RecipesLocalDataSource.HTTP_CODE_LOADED_FROM_CACHE
                  && mRecipesView.isActive()) {
                if (mFavoritesIds.size() != recipes.size()) {
                  ((FavoriteRecipesContract.View) mRecipesView).showMoreFavoritesOnline(false);
                } else {
                  ((FavoriteRecipesContract.View) mRecipesView).hideMoreFavoritesOnline();
                }
              }
            }
          }

          @Override public void onFailure(Throwable failureType) {
            displayRecipeNoResult(-1, failureType);
          }
        });
  }

  @Override public void resetFavorites() {
    mHasFavorite = false;
    // Clearing before the reload means loadRecipes below searches with no ids.
    mFavoritesIds.clear();
    // Building the body again sets the search manager back to the favorites type.
    setFilters(createSearchBody(null));
    loadRecipes(FIRST_PAGE);
  }

  @Override public boolean hasFavorites() {
    return mHasFavorite;
  }

  /**
   * Rebuilds a body from the stored language, market and search manager plus the current
   * user-content setting.
   */
  @Nullable private RecipesSearchBody createSearchBody(@Nullable Set<String> favorites) {
    return createSearchBody(mLang, mMarket, favorites,
        RecipesApi.getInstance().getModuleConfiguration().isUgcEnabled(), mRecipesSearchManager);
  }

  @Nullable
  private static RecipesSearchBody createSearchBody(String lang, String market,
      @Nullable Set<String> favorites, boolean ugcEnabled, RecipesSearchManager recipesSearchManager) {
    // Side effect on the shared manager: every body built here marks favorites as the current body
    // type.
    recipesSearchManager
        .setCurrentSearchBodyTypeUsed(RecipesSearchManager.SEARCH_BODY_TYPE.FAVORITES);

    return recipesSearchManager.getSearchBodyForVariants(lang, market,
        favorites == null ? new HashSet<String>() : favorites, ugcEnabled);
  }
}
