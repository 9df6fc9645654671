/*
 * Checks, with the app under Robolectric in French, that the companion debug screen's start and
 * stop buttons each send a command through the simulated phone to a simulated device. It also
 * checks that every reply from the device is appended to the screen's console. The device is
 * switched on and the user's appliance is connected before the activity is built, and the same
 * console view is read again after each step.
 */
package com.zensavo.cookeat.debug.ble.companion;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.CompanionDevice;
import device.PhoneBle;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class DebugCompanionActivityTest {

    private final PhoneBle phone = new PhoneBle();

    @After
    public void tearDown() {
        phone.stop();
        CookeatTestApp.stop();
    }

    @Test
    public void startAndStopReachTheCompanionOfTheStartupAddonAndTheConsoleShowsItsAnswers() {
        new CompanionDevice("D0:39:72:00:00:0A").switchOn();
        phone.connectTheUsersAppliance("APPLIANCE_167", "PRO_COM", "APPLIANCE_GROUP_16");
        DebugCompanionActivity activity = Robolectric.buildActivity(DebugCompanionActivity.class).setup().get();
        // One view serves both checks, because the console keeps growing; the text is read again
        // after each run.
        TextView console = (TextView) activity.findViewById(R.id.tv_console);

        activity.findViewById(R.id.btn_debug_start).performClick();
        phone.run(300);
        // its state: cooking
        String log = console.getText().toString();
        // The check uses contains rather than endsWith, because the console holds more than the
        // last reply.
        assertTrue(log, log.contains("==> Start") && log.contains("D0:39:72:00:00:0A: RECEIVED 00 10 81 03 00 00 00 00 00 00 02 00 00 00 00 00 00 01 87 5D"));

        activity.findViewById(R.id.btn_debug_stop).performClick();
        phone.run(300);
        // its state: idle
        log = console.getText().toString();
        // The start lines are still in the log at this point, so only the presence of the stop
        // command and its reply is tested, not their position.
        assertTrue(log, log.contains("==> Stop and reset") && log.contains("RECEIVED 00 10 81 00 00 00 00 00 00 00 03 00 00 00 00 00 00 01 23 AB"));
    }
}
