/*
 * Opens the inspiration screen from the main screen's bottom navigation, with the market's
 * appliances selected. It waits for the news pager to hold eight pages and checks their titles and
 * their order. It then taps pages to check each kind of target: an article opens in a WebView, a
 * video opens in the news player with its id, and a recipe opens its detail with its variant. A
 * link opens its URL, and a pack opens as a dialog fragment whose recipe list loads. Each tap's
 * started activity is popped right after the tap, so intents cannot mix.
 */
package com.zensavo.cookeat.inspiration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.R;
import com.zensavo.cookeat.inspiration.news.NewsArticleActivity;
import com.zensavo.modnews.presenters.activities.NewsYoutubeActivity;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailActivity;
import com.zensavo.modrecipes.recipe.pack.PackDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class InspirationActivityTest {

    @After
    public void stopTheApp() {
        CookeatTestApp.stop();
    }

    @Test
    public void theInspirationListsTheNewsOfTheSelectedAppliancesAndOpensEachOnesTarget() throws Exception {
        // the market's Cookeo Connect, and the bottom navigation of the main screen
        CookeatTestApp.selectTheMarketsAppliances();
        Activity main = CookeatTestApp.launch();
        main.findViewById(R.id.bt_bottom_navigation_inspiration).performClick();
        Activity activity = CookeatTestApp.open(shadowOf(main).getNextStartedActivity());
        assertTrue(activity instanceof InspirationActivity);
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_news);
        // The news load asynchronously, so the test waits until the adapter exists and reports
        // eight pages before reading titles.
        RecipesTestApp.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 8);

        // the French news of the Cookeo Connect or of every appliance, not those of the ActiFry only
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("Poulet au curry", "Menu de printemps", "Tarte aux amandes", "Pack été",
                "Notre boutique", "Vidéo : pétrir", "Conseils pour le pain", "Quiz cuisine"), titles);

        tap(pager, 1);
        Activity article = CookeatTestApp.open(shadowOf(activity).getNextStartedActivity());
        assertTrue(article instanceof NewsArticleActivity);
        assertEquals("Menu de printemps", ((Toolbar) article.findViewById(R.id.tb_news_article)).getTitle());
        // The article is loaded as data with a base URL; its HTML is checked for both the title
        // tag and the body.
        String page = shadowOf((WebView) article.findViewById(R.id.wv_news_article)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<title>Menu de printemps</title>") && page.contains("<body><h1>Printemps</h1><p>Asperges et petits pois.</p></body>"));

        // a video plays in the news module's player
        tap(pager, 5);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsYoutubeActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("kneadVid01", video.getStringExtra("YOUTUBE_ID"));

        // a recipe opens its detail, a link its page, a pack the pack's screen
        tap(pager, 0);
        Intent recipe = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), recipe.resolveActivity(activity.getPackageManager()).getClassName());
        // The recipe is passed as a variantId query parameter of the intent's data URI.
        assertEquals("V001", recipe.getData().getQueryParameter("variantId"));
        tap(pager, 4);
        assertEquals("https://shop.example/accessoires", shadowOf(activity).getNextStartedActivity().getDataString());
        // A pack starts no activity; it adds a dialog fragment, so the looper is idled to commit
        // it before the lookup.
        tap(pager, 3);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pack = ((InspirationActivity) activity).getSupportFragmentManager().findFragmentByTag("PackDetailDialogFragment")
                .getChildFragmentManager().findFragmentByTag(PackDetailFragment.TAG);
        assertEquals("Été", ((TextView) pack.getView().findViewById(R.id.tv_pack_detail_header_pack_name)).getText().toString());
        final RecyclerView packRecipes = (RecyclerView) pack.getView().findViewById(R.id.rv_fragment_pack_detail_recipes);
        // The pack's recipes load asynchronously; the test passes once at least one recipe is
        // shown.
        RecipesTestApp.await(() -> packRecipes.getAdapter().getItemCount() > 0);
    }

    /** Taps the news at that position. */
    private static void tap(ViewPager pager, int position) {
        // Jumping without smooth scrolling makes the page current at once, so the touch lands on
        // it.
        pager.setCurrentItem(position, false);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 apart, form a tap on the current page.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
