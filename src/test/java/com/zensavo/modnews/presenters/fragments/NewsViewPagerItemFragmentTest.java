/*
 * Checks that a news page fragment shows its news' subtitle and cover, and shows the YouTube play
 * icon only for a video news. showPage loads a synced news from the module's Realm by id and
 * attaches its page to a bare activity.
 */
package com.zensavo.modnews.presenters.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.modnews.NewsTesting;
import com.zensavo.modnews.R;
import com.zensavo.modnews.api.NewsApi;
import com.zensavo.modnews.beans.NewsObjects;
import com.zensavo.modrecipes.RecipesTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewsViewPagerItemFragmentTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    private static View showPage(String newsId) {
        // findFirst gives null for an unknown id, so each id passed in must belong to a news
        // stored by the earlier sync.
        NewsObjects news = NewsApi.getInstance().getRealm().where(NewsObjects.class).equalTo("id", newsId).findFirst();
        NewsViewPagerItemFragment page = NewsViewPagerItemFragment.newInstance(news);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView();
    }

    @Test
    public void showsTheSubtitleAndTheCoverOfItsNews() throws Exception {
        final Backend backend = NewsTesting.start();
        NewsTesting.sync();

        View page = showPage("n-fr-01");
        final ImageView image = (ImageView) page.findViewById(R.id.iv_item_news);
        // The cover loads asynchronously, and waiting for a drawable also makes sure its request
        // is in the log.
        RecipesTestApp.await(() -> image.getDrawable() != null);

        assertEquals("Prêt en 30 minutes", ((TextView) page.findViewById(R.id.tv_item_news_subtitle)).getText().toString());
        assertNotNull(image.getDrawable());
        // the cover media, not the first one, in half resolution
        assertTrue(backend.log.toString(), backend.log.contains("GET media.platform.example/statics/32x24/news-recipe.png"));
        // A news that is not a video keeps its play icon hidden.
        assertEquals(View.GONE, page.findViewById(R.id.iv_item_news_youtube_play_icon).getVisibility());

        // n-fr-07 is expected to be a video news, so its play icon is visible.
        View video = showPage("n-fr-07");
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_item_news_youtube_play_icon).getVisibility());
    }
}
