/*
 * Checks, with the app under Robolectric in French, that the fryer debug screen's ask-state button
 * sends a request through the simulated phone to a simulated device, and that the device's reply
 * is logged in the screen's console. The device is switched on and the user's appliance is
 * connected before the activity is built.
 */
package com.zensavo.cookeat.debug.ble.actifry;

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

import device.ActifryDevice;
import device.PhoneBle;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class DebugActifryActivityTest {

    /**
     * Built once for each test instance; tearDown stops it and the test app so that neither the
     * radio nor the app's state carries into the next test.
     */
    private final PhoneBle phone = new PhoneBle();

    @After
    public void tearDown() {
        phone.stop();
        CookeatTestApp.stop();
    }

    @Test
    public void askStateReachesTheActifryOfTheStartupAddonAndTheConsoleShowsItsAnswer() {
        new ActifryDevice("D0:39:72:00:00:0B").switchOn();
        phone.connectTheUsersAppliance("APPLIANCE_136", "PRO_ACT", "APPLIANCE_GROUP_2");
        DebugActifryActivity activity = Robolectric.buildActivity(DebugActifryActivity.class).setup().get();

        activity.findViewById(R.id.btn_debug_ask_state).performClick();
        // Advances the simulated phone so that the request and the reply can both be exchanged
        // before the console is read.
        phone.run(300);
        // its state: settings, no program
        String log = ((TextView) activity.findViewById(R.id.tv_console)).getText().toString();
        // The whole console is the assertion message, so a failure prints everything that was
        // logged; endsWith requires the reply to be the last text written.
        assertTrue(log, log.contains(" ==> Ask state") && log.endsWith("D0:39:72:00:00:0B: RECEIVED 00 05 01 00 00 00 00 18 9E"));
    }
}
