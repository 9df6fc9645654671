/*
 * Extends the shared recipes presenter with a free-text search query. The text set through
 * setQuery is held in one field. getSearchTextForRecipeLoading hands that field back, so recipe
 * loading in the base class uses the last query set. hasActiveQuery reports whether that text is
 * non-empty.
 */
package com.zensavo.modrecipes.recipes.search;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.data.RecipesDataSource;
import com.zensavo.modrecipes.recipes.RecipesContract;
import com.zensavo.modrecipes.recipes.RecipesPresenter;

public class SearchRecipesPresenter extends RecipesPresenter implements SearchRecipesContract.Presenter {


    private String mQuery;

    public SearchRecipesPresenter(@NonNull RecipesContract.View recipesView,
                                  @NonNull RecipesSearchBody searchBody,
                                  @NonNull RecipesDataSource recipesDataSource,
                                  @NonNull RecipesApi.OnUserInformationListener onUserInformationListener) {
        super(recipesView, searchBody, recipesDataSource, onUserInformationListener);

        // Starts empty rather than null, so hasActiveQuery is false until a query is set and
        // loading gets an empty string.
        mQuery = "";
    }

    @Override
    public boolean hasActiveQuery() {
        return !TextUtils.isEmpty(mQuery);
    }

    @Override
    public void setQuery(@NonNull String query) {
        this.mQuery = query;
    }

    @Override
    public String getQuery() {
        return this.mQuery;
    }

    @Override
    protected String getSearchTextForRecipeLoading() {
        return mQuery;
    }
}
