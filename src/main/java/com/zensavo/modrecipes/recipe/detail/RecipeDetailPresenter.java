/*
 * Drives the detail screen: start loads the variant given to the constructor through the
 * RecipesDataSource, and each loaded variant replaces the one shown. The new variant is registered
 * with the AddonManager, with this presenter as its state callback, and is then shown with its
 * steps and favourite state. Step actions go to the AddonManager for mRecipe, and its callbacks
 * redraw the steps or move the view to the current step. Every asynchronous answer is dropped
 * unless the view is active, and mRecipe stays null until the first successful load, which the
 * step methods need.
 */
package com.zensavo.modrecipes.recipe.detail;

import com.zensavo.modrecipes.RecipesHelper;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.core.BasePresenter;
import com.zensavo.modrecipes.core.BaseView;
import com.zensavo.modrecipes.data.RecipesDataSource;
import com.zensavo.modrecipes.recipe.sbs.RecipeStateCallback;
import com.zensavo.modrecipes.recipe.sbs.adapter.StatefulStep;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;

import java.util.List;

/**
 * Presenter of the recipe detail screen: loads a recipe variant, hands it to the {@link AddonManager}
 * for its step by step, and follows its steps and favourite state. The app answers through the
 * favourite listeners whether a recipe is a favourite of the user, and the recipes' cache reads
 * that to choose its policy.
 */
public class RecipeDetailPresenter implements BasePresenter, RecipeStateCallback {

    /**
     * What the detail screen shows.
     */
    public interface View extends BaseView<RecipeDetailPresenter> {
        void showRecipeVariant(RecipesRecipe recipe);

        void showLoadingRecipeVariantError();

        void showRecipeSteps(List<StatefulStep> steps, boolean recipeIsStarted);

        void showStepChanged(int indexOfStepChanged);

        void showBookmarkState(boolean isBookmarked);

        void showAuthenticationScreen();
    }

    public interface OnUserFavoriteListener {
        void isUserFavorite(String recipeId, OnIsUserFavoriteListener listener);

        /**
         * favorites holds the recipe id in the form RecipesHelper.getRecipeIdsInDCPFormat gives.
         */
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

    private final View mView;
    private final RecipesDataSource mRecipesRepository;
    private final AddonManager mAddonManager;
    private final String mApplianceGroupId;
    /**
     * Changes only after a successful load, so a failed load keeps the variant shown.
     */
    private String mVariantId;
    private RecipesRecipe mRecipe;
    /**
     * Last known favourite state of mRecipe; onBookmarkClicked asks for its opposite.
     */
    private boolean mIsBookmarked;

    public RecipeDetailPresenter(View view, RecipesDataSource recipesRepository, AddonManager addonManager,
                                 String variantId, String applianceGroupId) {
        mView = view;
        mRecipesRepository = recipesRepository;
        mAddonManager = addonManager;
        mVariantId = variantId;
        mApplianceGroupId = applianceGroupId;
        // Registers with the view at construction, because the view's onViewCreated calls start
        // through it.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        loadRecipeVariant(mVariantId);
    }

    /**
     * The variant takes the place of the one shown, which leaves its addon unless it runs.
     */
    public void loadRecipeVariant(final String variantId) {
        mRecipesRepository.getRecipeFromVariant(variantId, mApplianceGroupId, new RecipesApi.RecipeCallback<RecipesRecipe>() {
            @Override
            public void onResponse(RecipesRecipe recipe, boolean isSuccess, int httpCode) {
                // An answer for a view that has gone is dropped without changing any state.
                if (!mView.isActive()) {
                    return;
                }
                // A null recipe counts as an error even on success, and the variant shown stays.
                if (recipe == null) {
                    mView.showLoadingRecipeVariantError();
                    return;
                }
                // The old recipe is released before mRecipe is replaced, since destroyRecipe acts
                // on mRecipe.
                destroyRecipe();
                mVariantId = variantId;
                mRecipe = recipe;
                // The addon must exist and be registered before the view asks for the steps, which
                // showRecipeSteps reads from it.
                mAddonManager.createRecipe(recipe);
                mAddonManager.registerRecipeStateCallback(recipe, RecipeDetailPresenter.this);
                mView.showRecipeVariant(recipe);
                showRecipeSteps();
                // The favourite state is asked last, for the new recipe's functional id.
                loadBookmarkState();
            }

            @Override
            public void onFailure(Throwable t) {
                if (mView.isActive()) {
                    mView.showLoadingRecipeVariantError();
                }
            }
        });
    }

    public RecipesRecipe getRecipeVariant() {
        return mRecipe;
    }

    public int getStepIndex() {
        // Reads the index from the addon holding mRecipe, so a variant must be loaded.
        return mAddonManager.getAddonForRecipe(mRecipe).getStepIndex();
    }

    public void startRecipe() {
        mAddonManager.startRecipe(mRecipe);
    }

    public void nextStep() {
        // For example, at step 2 this asks the addon for step 3; the addon's onStepChanged
        // callback then scrolls the view.
        mAddonManager.setStepIndexForRecipe(mRecipe, getStepIndex() + 1);
    }

    public void redoStep(int index) {
        mAddonManager.setStepIndexForRecipe(mRecipe, index);
    }

    public void finishRecipe() {
        mAddonManager.finishRecipe(mRecipe);
    }

    public void startStepAlarms() {
        mAddonManager.startAlarms(mRecipe);
    }

    /**
     * The screen no longer hears the recipe, which leaves its addon unless it runs.
     */
    public void destroyRecipe() {
        // Nothing to release before the first load; the fragment's onDestroy also calls this.
        if (mRecipe != null) {
            mAddonManager.unregisterRecipeStateCallback(mRecipe);
            mAddonManager.destroyRecipe(mRecipe);
        }
    }

    /**
     * A user who is not logged in is sent to the app's log-in screen.
     */
    public void onBookmarkClicked() {
        if (!RecipesApi.getInstance().getOnUserInformationListener().isUserAuthenticated()) {
            mView.showAuthenticationScreen();
            return;
        }
        // The wished state is the opposite of the known one; mIsBookmarked and the view change
        // only when the app reports success.
        final boolean isBookmarked = !mIsBookmarked;
        String recipeId = mRecipe.getFunctionalId();
        RecipesApi.getInstance().getOnUserFavoriteListener().setUserFavorite(recipeId, RecipesHelper.getRecipeIdsInDCPFormat(recipeId),
                isBookmarked, new OnSetUserFavoriteListener() {
                    @Override
                    public void onSetUserFavoriteSuccess() {
                        mIsBookmarked = isBookmarked;
                        if (mView.isActive()) {
                            mView.showBookmarkState(isBookmarked);
                        }
                    }

                    @Override
                    public void onSetUserFavoriteFail() {
                    }
                });
    }

    private void loadBookmarkState() {
        // The state is asked only for an authenticated user.
        if (RecipesApi.getInstance().getOnUserInformationListener().isUserAuthenticated()) {
            RecipesApi.getInstance().getOnUserFavoriteListener().isUserFavorite(mRecipe.getFunctionalId(),
                    new OnIsUserFavoriteListener() {
                        @Override
                        public void onIsUserFavoriteSuccess(boolean isFavorite) {
                            mIsBookmarked = isFavorite;
                            if (mView.isActive()) {
                                mView.showBookmarkState(isFavorite);
                            }
                        }

                        @Override
                        public void onIsUserFavoriteFail() {
                            // A failed lookup counts as not a favourite.
                            mIsBookmarked = false;
                            if (mView.isActive()) {
                                mView.showBookmarkState(false);
                            }
                        }
                    });
        }
    }

    /**
     * The steps of the addon holding the recipe, which changes when the recipe starts on its
     * appliance's addon.
     */
    private void showRecipeSteps() {
        AbsAddon addon = mAddonManager.getAddonForRecipe(mRecipe);
        // The view gets the holder's stateful steps and whether the recipe is started on that
        // addon.
        mView.showRecipeSteps(addon.getRecipeHolder().getStatefulSteps(), addon.isRecipeStarted());
    }

    @Override
    public void onRecipeStarted(RecipesRecipe recipe) {
        if (mView.isActive()) {
            // A start or an end redraws the whole list, so the steps show the new started state.
            showRecipeSteps();
        }
    }

    @Override
    public void onStepChanged(RecipesRecipe recipe, int stepIndex) {
        if (mView.isActive()) {
            // A step change only moves the view to the current step; the list is not reset.
            mView.showStepChanged(stepIndex);
        }
    }

    @Override
    public void onRecipeFinished(RecipesRecipe recipe) {
        if (mView.isActive()) {
            showRecipeSteps();
        }
    }
}
