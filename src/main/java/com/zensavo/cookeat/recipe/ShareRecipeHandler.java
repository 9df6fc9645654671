/*
 * Handles the share actions of the recipe detail screen. A share click only logs a feedback
 * scenario. A link request builds an app deep link to the recipe detail path for the recipe's
 * variant, with the authority replaced by the iOS bundle id. It then asks Firebase Dynamic Links
 * for a short link asynchronously. The callback receives the short link on success, or a long
 * dynamic link built locally on failure. When the domain or bundle id is empty, the callback
 * receives null right away.
 */
package com.zensavo.cookeat.recipe;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.zensavo.appfeedback.service.FeedbackManager;
import com.zensavo.appfeedback.utils.FeedbackConstants;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailFragment;

public class ShareRecipeHandler implements RecipeDetailFragment.OnShareRecipeClickListener {

    /**
     * Both fields are set only in the constructor and are reused for every share request.
     */
    private String fireBaseDynamicLinkDomain;
    private String iOSAppBundleId;

    public ShareRecipeHandler(@NonNull String fireBaseDynamicLinkDomain, @NonNull String iOSAppBundleId) {
        this.fireBaseDynamicLinkDomain = fireBaseDynamicLinkDomain;
        this.iOSAppBundleId = iOSAppBundleId;
    }

    @Override
    public void onShareRecipeClick() {
        // Only records the USER_SHARED_RECIPE scenario with the feedback manager; no link is built
        // here.
        FeedbackManager.getInstance().logAction(FeedbackConstants.SCENARIO.USER_SHARED_RECIPE);
    }

    /**
     * The callback's onShareUriReady is called on every path of this method: synchronously with
     * null, or later from the completion listener.
     */
    @Override
    public void onRecipeShareLinkRequested(@NonNull RecipesRecipe recipe, RecipeDetailFragment.OnShareRecipeCallback shareRecipeCallback) {
        // The variantId navigation parameter carries the recipe's functional id, and the resulting
        // URI's authority is replaced by iOSAppBundleId.
        final Uri deepLinkUri = NavigationManager.getInstance()
                .buildOriginalUri(RecipeNavigationDictionary.RecipeDetailPath.TAG,
                        new NavigationParameter("variantId", recipe.getFunctionalId()))
                .buildUpon()
                .authority(iOSAppBundleId)
                .build();

        // Without the dynamic link domain or the iOS bundle id no share link can be built
        if (deepLinkUri == null || TextUtils.isEmpty(fireBaseDynamicLinkDomain) || TextUtils.isEmpty(iOSAppBundleId)) {
            // Null tells the caller that no share link exists for this request.
            shareRecipeCallback.onShareUriReady(null);
            return;
        }
        // buildShortDynamicLink calls the Firebase service, and the listener below runs when that
        // task finishes.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(deepLinkUri)
                .setDynamicLinkDomain(fireBaseDynamicLinkDomain)
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder().build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder(iOSAppBundleId).build())
                .buildShortDynamicLink()
                .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            shareRecipeCallback.onShareUriReady(shortLink);
                        } else {
                            // On failure, the same link parameters build a long dynamic link with
                            // buildDynamicLink, which needs no network call, so sharing still gets
                            // a URI.
                            Uri deepLinkDynamicUri = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                    .setLink(deepLinkUri)
                                    .setDynamicLinkDomain(fireBaseDynamicLinkDomain)
                                    .setAndroidParameters(
                                            new DynamicLink.AndroidParameters.Builder().build())
                                    .setIosParameters(
                                            new DynamicLink.IosParameters.Builder(iOSAppBundleId).build())
                                    .buildDynamicLink().getUri();
                            shareRecipeCallback.onShareUriReady(deepLinkDynamicUri);
                        }
                    }
                });
    }
}
