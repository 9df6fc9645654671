/*
 * Drives the pack detail screen. loadPackDetail starts two independent asynchronous requests: a
 * download of the pack binary for the "APPLIANCE_GROUP_15" group, and a recipe search filtered by
 * the pack key. Results reach the view only while it is active. The downloaded bytes are kept in
 * mPackBinaryData and also set on the pack's binary entry. transferPackToAppliance later sends
 * that entry through the addon found for mRecipeId, closes the view and shows the dashboard.
 */
package com.zensavo.modrecipes.recipe.pack;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zensavo.modrecipes.RecipesHelper;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesPack;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.search.RecipesPage;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.core.Preconditions;
import com.zensavo.modrecipes.data.RecipesDataSource;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.dashboard.DashboardManager;
import com.zensavo.modrecipes.search.FilterType;
import com.zensavo.modrecipes.search.SortType;

import java.util.ArrayList;
import java.util.List;

public class PackDetailPresenter implements PackDetailContract.Presenter {
    private static final String TAG = "Recipes.Pack.Pres";
    private final PackDetailContract.View mRecipeView;
    private RecipesSearchManager mRecipesSearchManager;
    private DashboardManager mDashboardManager;
    private RecipesApi mRecipesApi;
    private RecipesDataSource mRecipesRepo;
    private RecipesPack mPack;
    private String mRecipeId;
    private String mPackLang;
    private AddonManager mAddonManager;
    /**
     * Null until a download succeeds, and set back to null when a download fails. The fragment
     * treats null as "transfer not possible".
     */
    private byte[] mPackBinaryData;

    public PackDetailPresenter(@NonNull PackDetailContract.View recipeView,
                               @NonNull RecipesDataSource recipeRepo,
                               RecipesSearchManager recipesSearchManager,
                               DashboardManager dashboardManager,
                               RecipesApi recipesApi,
                               AddonManager addonManager,
                               RecipesPack pack,
                               String recipeId,
                               String packLang) {
        mRecipeView = Preconditions.checkNotNull(recipeView,
                "View cannot be null!");
        mRecipesRepo = Preconditions.checkNotNull(recipeRepo,
                "RecipesRepository cannot be null!");

        mRecipesSearchManager = recipesSearchManager;
        mDashboardManager = dashboardManager;
        mRecipesApi = recipesApi;
        mAddonManager = addonManager;
        mPack = pack;
        mRecipeId = recipeId;
        mPackLang = packLang;

        // Registering here means the view has its presenter as soon as the constructor returns.
        mRecipeView.setPresenter(this);
    }

    @Override
    public void start() {
        loadPackDetail();
    }

    @Override
    public void loadPackDetail() {
        // Both requests are asynchronous, so the binary callback and the search callback may
        // arrive in either order.
        downloadBinary();
        // A default search body built from the module configuration's language, market and UGC
        // flag and the selected appliances, sorted alphabetically, then narrowed to the recipes of
        // this pack.
        final RecipesSearchBody body = mRecipesSearchManager.getDefaultBody(mRecipesApi.getModuleConfiguration().getLang(),
                mRecipesApi.getModuleConfiguration().getMarket(),
                SortType.ALPHABETICALLY,
                mRecipesApi.getModuleConfiguration().isUgcEnabled(),
                mRecipesApi.getSelectedAppliances(), false);
        body.addFilterValue(FilterType.PACK_FILTER, mPack.getKey());

        // Only the recipes returned by this single request are shown; no further pages are
        // fetched.
        mRecipesRepo.searchRecipes(0, 100, "", body, false, new RecipesApi.RecipeListCallback<List<RecipesRecipe>>() {
            @Override
            public void onResponse(List<RecipesRecipe> response, RecipesPage page, boolean isSuccess, int httpCode) {
                if (!mRecipeView.isActive()) {
                    return;
                }

                // A null response counts as an error whatever isSuccess says. An empty list still
                // shows the description with a count of zero.
                if(response != null) {
                    List<String> recipeTitles = new ArrayList<>();
                    for(RecipesRecipe recipe : response) {
                        recipeTitles.add(recipe.getTitle());
                    }
                    mRecipeView.showRecipesInPack(recipeTitles);
                }
                else {
                    if (!mRecipeView.isActive()) {
                        return;
                    }
                    mRecipeView.showLoadPackDetailError();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (!mRecipeView.isActive()) {
                    return;
                }
                // A failure is reported the same way as a null response.
                mRecipeView.showLoadPackDetailError();
            }
        });
    }

    private void downloadBinary() {
        // If there is no URL for the group (null or empty), nothing is downloaded and this call
        // never enables the transfer button.
        String binaryUrl = RecipesHelper.getBinaryUrl(mPack.getBinaries(), "APPLIANCE_GROUP_15");
        if(TextUtils.isEmpty(binaryUrl)) {
            return;
        }

        mRecipesRepo.downloadBinary(binaryUrl, new RecipesApi.RecipeCallback<byte[]>() {
            @Override
            public void onResponse(byte[] response, boolean isSuccess, int httpCode) {
                // A null response is ignored, and any data from an earlier download is kept.
                if (response == null) {
                    return;
                }

                // The data is also set on the pack's binary of that group, which is the object
                // transferPackToAppliance sends.
                mPackBinaryData = response;
                RecipesHelper.getBinary(mPack.getBinaries(), "APPLIANCE_GROUP_15").setData(mPackBinaryData);
                if(mRecipeView.isActive()) {
                    mRecipeView.enableTransferPack();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Clearing the data makes later download clicks do nothing.
                mPackBinaryData = null;
            }
        });
    }

    @Override
    public byte[] getPackBinary() {
        return mPackBinaryData;
    }

    @Override
    public String getPackId() {
        return mPack.getKey();
    }

    @Override
    public String getPackName() {
        return mPack.getName();
    }

    @Override
    public void transferPackToAppliance() {
        // The addon is chosen by the recipe id passed to the constructor.
        AbsAddon addon = mAddonManager.getAddonForRecipeFunctionalId(mRecipeId);
        // Sends the group's binary entry, which carries the data set in downloadBinary, along with
        // the pack key, pack language and pack name.
        addon.getConnectionHolder().transferPackBinary(RecipesHelper.getBinary(mPack.getBinaries(), "APPLIANCE_GROUP_15"), mPack.getKey(), mPackLang, mPack.getName(), null);
        // The view is closed only if it is still active, but the dashboard for the addon's id is
        // shown either way.
        if(mRecipeView.isActive()) {
            mRecipeView.closeView();
        }
        mDashboardManager.showDashboard(addon.getId());
    }

}
