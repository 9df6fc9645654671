/*
 * Walks the vocal assistant's introduction from end to end. The widget dialog shows the off state,
 * and its slideshow button starts the slideshow activity, which the test builds from that very
 * intent. The test then pages to the last slide, taps activate, and checks that the choice is
 * stored, the slideshow finishes and the widget shows the on state. The preferences are cleared
 * first so the widget starts from the off state.
 */
package com.zensavo.modrecipes.vocal.slideshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.recipe.RecipeScreens;
import com.zensavo.modrecipes.vocal.slideshow.utils.RecipeVocalPrefHelper;
import com.zensavo.modrecipes.vocal.widget.RecipeVocalWidgetDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RecipeVocalSlideshowFragmentTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void theWidgetOpensTheSlideshowWhichPagesThroughAndActivateStoresTheChoice() throws Exception {
        RecipeScreens.start();
        // the slideshow's animations never end: frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
        RecipeVocalPrefHelper.clearAllPrefs();
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecipeVocalWidgetDialog widget = new RecipeVocalWidgetDialog(from);
        widget.show();
        assertEquals("Discover the vocal assistant.", ((TextView) widget.findViewById(R.id.tv_vocal_widget_state)).getText().toString());
        widget.findViewById(R.id.bt_vocal_widget_slideshow).performClick();
        // Robolectric records the intent the click started instead of running it, so the test can
        // check its target and launch it itself.
        Intent link = shadowOf(from).getNextStartedActivity();
        assertEquals(RecipeVocalSlideshowActivity.class.getName(), link.resolveActivity(from.getPackageManager()).getClassName());

        // Building from the recorded intent hands the slideshow whatever the widget put in it.
        RecipeVocalSlideshowActivity slideshow = Robolectric.buildActivity(RecipeVocalSlideshowActivity.class, link).setup().get();
        final ViewPager pages = (ViewPager) slideshow.findViewById(R.id.vp_vocal_slideshow);
        View activate = slideshow.findViewById(R.id.bt_vocal_slideshow);
        // Both slides must be attached as pager children before their texts can be read.
        RecipesTestApp.await(() -> pages.getChildCount() == 2);
        assertEquals("Let your voice guide the recipe, hands free.", text(pages, 0));
        // The activate button stays hidden until the last slide is current.
        assertEquals(View.INVISIBLE, activate.getVisibility());
        pages.setCurrentItem(1);
        assertEquals("Say \"next\" to go to the next step.", text(pages, 1));
        assertEquals(View.VISIBLE, activate.getVisibility());
        activate.performClick();

        assertTrue(RecipeVocalPrefHelper.isVocalActivated());
        // Activating also closes the slideshow.
        assertTrue(slideshow.isFinishing());
        // Showing the dialog again makes it read the stored state anew.
        widget.show();
        assertEquals("The vocal assistant is on.", ((TextView) widget.findViewById(R.id.tv_vocal_widget_state)).getText().toString());
    }

    /**
     * Returns the slide text of the pager child at that index; both slides are children once the
     * wait for two has ended.
     */
    private static String text(ViewPager pages, int page) {
        return ((TextView) pages.getChildAt(page).findViewById(R.id.tv_vocal_slideshow_view_pager_item)).getText().toString();
    }
}
