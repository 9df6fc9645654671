/*
 * Runs the ActiFry's manual cooking timer through a DefaultRecipeHolder that has no recipe, and
 * checks the end-of-cooking notification that ActifryTimerNotificationInterface builds. The
 * holder's count-down runs on the main looper; its end is sent as a broadcast whose extra carries
 * the notification.
 */
package com.zensavo.cookeat.actifry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.zensavo.cookeat.CktTimerBroadcastReceiver;
import com.zensavo.modrecipes.recipe.RecipeScreens;
import com.zensavo.modrecipes.recipe.sbs.addon.DefaultRecipeHolder;
import com.zensavo.modtimer.GSTimerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ActifryTimerNotificationInterfaceTest {

    @After
    public void tearDown() {
        // Stops the backend, so the next test starts without it.
        Backend.stop();
    }

    @Test
    public void theEndOfATimerWithoutRecipeIsNotifiedAsTheEndOfTheCooking() {
        RecipeScreens.start();
        Application application = RuntimeEnvironment.getApplication();
        // The timer manager's end broadcasts are addressed to CktTimerBroadcastReceiver.
        GSTimerManager.getInstance().setBroadcastReceiverClass(CktTimerBroadcastReceiver.class);
        // the ActiFry's manual cooking: its holder times it with no recipe
        DefaultRecipeHolder holder = new DefaultRecipeHolder(0, null);
        holder.setTimerNotificationInterface(new ActifryTimerNotificationInterface(application));

        // The count-down is created for 2, and the looper is idled for 3 seconds, past its end.
        holder.createCountDownTimer(2);
        holder.startTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Only the first broadcast is read; it must carry the notification in
        // GSTimerManager.EXTRA_NOTIFICATION.
        Intent broadcast = shadowOf(application).getBroadcastIntents().get(0);
        Notification notification = broadcast.getParcelableExtra(GSTimerManager.EXTRA_NOTIFICATION);
        assertEquals("The cooking is over.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
