/*
 * Opens the recipe detail screen with a share link supplier and a Facebook host link id, registers
 * share activities in Robolectric's package manager, and presses the three share buttons of the
 * steps footer. Each press is checked through the intent the activity started: the mail one, the
 * chooser for other apps, and the Facebook share dialog, whose result is then fed back. The
 * listener counts one share click per button.
 */
package com.zensavo.modrecipes.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.share.widget.ShareDialog;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.api.RecipesModuleConfig;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailActivity;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void theStepsFooterSharesByMailWithOtherAppsAndOnFacebook() throws Exception {
        Backend backend = RecipeScreens.start();
        // Reconfiguring with the host link id gives the Facebook share the fb.me link that the
        // og:url check below expects.
        RecipesApi.getInstance().resetAndReconfigure(new RecipesModuleConfig.RecipesBuilder(backend.url(), "PRO", "GS_FR", "fr", "key")
                .setFacebookHostAppLinkId("cookeat").build());
        final int[] shares = {0};
        // the app's link to the recipe, as ShareRecipeHandler makes it
        RecipesApi.getInstance().setOnShareRecipeClickListener(new RecipeDetailFragment.OnShareRecipeClickListener() {
            @Override
            public void onShareRecipeClick() {
                shares[0]++;
            }

            @Override
            public void onRecipeShareLinkRequested(@NonNull RecipesRecipe recipe, RecipeDetailFragment.OnShareRecipeCallback callback) {
                // Answers the link request at once with a link ending in the variant id, which the
                // shared texts below carry after the title.
                callback.onShareUriReady(Uri.parse("https://link.example/" + recipe.getFunctionalId()));
            }
        });
        RecipeDetailActivity activity = RecipeScreens.openDetail("V001", "PRO_COM").get();
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        // Registers a mail app taking images, a notes app taking text, and a Facebook app that
        // takes both text and the share dialog's action.
        app(packageManager, "com.google.android.gm", Intent.ACTION_SEND, "image/*");
        app(packageManager, "org.example.notes", Intent.ACTION_SEND, "text/plain");
        app(packageManager, "com.facebook.katana", Intent.ACTION_SEND, "text/plain");
        app(packageManager, "com.facebook.katana", ShareDialog.SHARE_ACTION, null);
        RecyclerView steps = (RecyclerView) activity.findViewById(R.id.rv_recipe_detail_steps);
        // The footer is the last row of the steps list; it is laid out because openDetail waited
        // for every row.
        View footer = steps.findViewHolderForAdapterPosition(steps.getAdapter().getItemCount() - 1).itemView;
        ShadowActivity shadowActivity = shadowOf(activity);

        footer.findViewById(R.id.bt_sbs_footer_share_mail).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT; that intent targets the mail
        // app and carries the title, a blank line, the link, and an image shared through the
        // module's file provider.
        Intent mail = shadowActivity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        assertEquals("Chicken curry\n\nhttps://link.example/V001", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("content://com.zensavo.cookeat.recipes.fileprovider/shares/Shared_image.jpg",
                mail.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        footer.findViewById(R.id.bt_sbs_footer_share_others).performClick();
        Intent chooser = shadowActivity.getNextStartedActivity();
        Intent other = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.notes", other.getPackage());
        assertEquals("Chicken curry\n\nhttps://link.example/V001", other.getStringExtra(Intent.EXTRA_TEXT));
        // The inner intent is addressed to the notes app, and the chooser adds no initial intents.
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);

        footer.findViewById(R.id.bt_sbs_footer_share_facebook).performClick();
        ShadowActivity.IntentForResult facebook = shadowActivity.getNextStartedActivityForResult();
        assertEquals("Chicken curry", facebook.intent.getStringExtra("og:title"));
        assertEquals("https://fb.me/cookeat?variantId=V001", facebook.intent.getStringExtra("og:url"));
        // Feeding back a successful result with post id 42 makes the share callback log it under
        // the GSModTimer tag, as the first log read below.
        shadowActivity.receiveResult(facebook.intent, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "42"));
        assertTrue(ShadowLog.getLogsForTag("GSModTimer").get(0).msg.contains("onSuccess : result = [Result{postId=42}]"));
        // One share click is counted for each of the three buttons.
        assertEquals(3, shares[0]);
    }

    /**
     * Adds an activity named packageName.ShareActivity that answers the action in the DEFAULT
     * category, which implicit activity intents require, and the MIME type when one is given.
     */
    private static void app(ShadowPackageManager packageManager, String packageName, String action, String type) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".ShareActivity");
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addDataType(type);
        }
        packageManager.addIntentFilterForActivity(component, filter);
    }
}
