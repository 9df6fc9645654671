/*
 * Runs the whole test application to check that a step count-down which runs out posts a
 * notification titled with the recipe. It selects the market's appliances, adds one as the user's,
 * opens a recipe's detail screen through navigation and waits until the domain's startup add-on
 * holder has loaded the recipe. It then creates a count-down on that holder, starts it and
 * advances the main looper three seconds.
 */
package com.zensavo.cookeat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsRecipeHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class CktTimerBroadcastReceiverTest {

    @After
    public void stopTheApp() {
        CookeatTestApp.stop();
    }

    @Test
    public void aStepTimerThatEndsPostsItsNotification() throws Exception {
        // the user's Companion takes the recipe that he opens
        CookeatTestApp.selectTheMarketsAppliances();
        ApplianceApi.getInstance().addUserAppliance(new ApplianceUserApplianceSelection(ApplianceApi.getInstance().getApplianceById("APPLIANCE_167")));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager.getInstance().goTo(from, RecipeNavigationDictionary.RecipeDetailPath.TAG, new NavigationParameter("variantId", "V001"));
        // goTo only requests the activity from the plain one; open starts the intent it asked for.
        CookeatTestApp.open(shadowOf(from).getNextStartedActivity());
        final AbsRecipeHolder holder = AddonManager.getInstance().getStartupAddonForDomain("PRO_COM").getRecipeHolder();
        // Waits for the recipe to load, since the timer is made on the loaded holder.
        RecipesTestApp.await(() -> holder.getRecipe() != null);

        // a cooking step's count-down, as the Companion's holder makes and starts it
        holder.createCountDownTimer(2);
        // Started right after creation; idling the main looper for 3 seconds runs the timer's work
        // queued in that time.
        holder.startTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is posted, and its title is the recipe's name.
        assertEquals(1, posted.size());
        assertEquals("Chicken curry", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
