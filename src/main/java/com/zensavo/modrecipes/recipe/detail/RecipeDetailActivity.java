/*
 * Builds the recipe detail screen from its deep link. It reads the variant id and the domain from
 * the intent URI, keeps one RecipeDetailFragment across recreations, and binds a new
 * RecipeDetailPresenter to it on every onCreate. It also serves the pack dialog: showPackDetail
 * stores the pack, recipe id and language in fields, and getPackDetailFragment later builds a
 * fragment and presenter from them. getPackDetailFragment therefore depends on showPackDetail
 * having run first.
 */
package com.zensavo.modrecipes.recipe.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zensavo.gsmodnavigation.utils.UriQueryParameterHelper;
import com.zensavo.modrecipes.BaseActivity;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesPack;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;
import com.zensavo.modrecipes.recipe.pack.PackDetailActivityInterface;
import com.zensavo.modrecipes.recipe.pack.PackDetailDialogFragment;
import com.zensavo.modrecipes.recipe.pack.PackDetailFragment;
import com.zensavo.modrecipes.recipe.pack.PackDetailPresenter;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.dashboard.DashboardManager;
import com.zensavo.modrecipes.utils.RecipeApplianceUtils;

/**
 * The screen of RecipeNavigationDictionary.RecipeDetailPath: the recipe variant of the link's
 * variantId, for the appliance selected in its EXTRA_DOMAIN; it shows the pack of the recipe in a
 * dialog.
 */
public class RecipeDetailActivity extends BaseActivity implements PackDetailActivityInterface {

    /**
     * Tag under which the pack dialog is shown in the fragment manager.
     */
    private static final String TAG_PACK_DETAIL = "PackDetailDialogFragment";

    private RecipeDetailFragment mRecipeDetailFragment;
    private RecipeDetailPresenter mRecipeDetailPresenter;
    private RecipesPack mPack;
    private String mPackRecipeId;
    private String mPackLang;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_detail);

        // When the intent has no URI, both values stay null, and the presenter gets a null variant
        // id.
        Uri data = getIntent().getData();
        String variantId = null;
        String domain = null;
        if (data != null) {
            variantId = UriQueryParameterHelper.getStringQueryParameter(data, RecipeNavigationDictionary.RecipeDetailPath.EXTRA_VARIANT_ID, null);
            domain = UriQueryParameterHelper.getStringQueryParameter(data, RecipeNavigationDictionary.RecipeDetailPath.EXTRA_DOMAIN, null);
        }
        // After a recreation the variant shown, which the user may have changed, is kept.
        if (savedInstanceState != null) {
            variantId = savedInstanceState.getString(RecipeNavigationDictionary.RecipeDetailPath.EXTRA_VARIANT_ID, variantId);
        }

        // After a recreation the fragment manager has already restored the fragment under its tag,
        // so it is reused rather than added a second time.
        mRecipeDetailFragment = (RecipeDetailFragment) getSupportFragmentManager().findFragmentByTag(RecipeDetailFragment.TAG);
        boolean isNew = mRecipeDetailFragment == null;
        if (isNew) {
            mRecipeDetailFragment = RecipeDetailFragment.newInstance();
        }
        // A presenter is created on every call, even for a reused fragment. Its appliance group is
        // the one selected for the link's domain.
        mRecipeDetailPresenter = new RecipeDetailPresenter(mRecipeDetailFragment, RecipesApi.getInstance().getRecipesDataSource(),
                AddonManager.getInstance(), variantId, RecipeApplianceUtils.getSelectedRecipeApplianceGroupIdForDomain(domain));
        // Only a new fragment is added; a restored one is already attached to the container.
        if (isNew) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_recipe_detail_container, mRecipeDetailFragment, RecipeDetailFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a changed variant survives recreation. A null id, saved before loading,
        // makes getString fall back to the link's id.
        outState.putString(RecipeNavigationDictionary.RecipeDetailPath.EXTRA_VARIANT_ID, getCurrentRecipeVariantId());
    }

    /**
     * The facebook share's result goes to the fragment that started it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mRecipeDetailFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The functional id of the variant shown, or null before it is loaded.
     */
    public String getCurrentRecipeVariantId() {
        return mRecipeDetailPresenter.getRecipeVariant() == null ? null : mRecipeDetailPresenter.getRecipeVariant().getFunctionalId();
    }

    public void scrollToCurrentStep() {
        mRecipeDetailFragment.scrollToCurrentStep();
    }

    /**
     * The values are stored rather than passed to the dialog, and getPackDetailFragment reads them
     * back.
     */
    void showPackDetail(RecipesPack pack, String recipeId, String recipeLang) {
        mPack = pack;
        mPackRecipeId = recipeId;
        mPackLang = recipeLang;
        PackDetailDialogFragment.newInstance().show(getSupportFragmentManager(), TAG_PACK_DETAIL);
    }

    @Override
    public PackDetailFragment getPackDetailFragment() {
        // Each call builds a new fragment and presenter from the stored pack, recipe id and
        // language; only the fragment is returned, and the presenter is not kept here.
        PackDetailFragment packDetailFragment = PackDetailFragment.newInstance(mPack.getName(), null);
        new PackDetailPresenter(packDetailFragment, RecipesApi.getInstance().getRecipesDataSource(), RecipesSearchManager.getInstance(),
                DashboardManager.getInstance(), RecipesApi.getInstance(), AddonManager.getInstance(), mPack, mPackRecipeId, mPackLang);
        return packDetailFragment;
    }
}
