/*
 * Checks that a GSFrameParser bound to Kettle hears only the responses for Kettle appliances. The
 * manager is initialized with GSBleService and given one Kettle and one plain appliance, then
 * three response broadcasts are sent. The plain appliance's broadcast is dropped. The Kettle's
 * first one is dispatched as state, progress and frame, in that order, and its second carries only
 * a frame.
 */
package com.zensavo.gsbleframework.parsers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zensavo.gsbleframework.GSBleConstants;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.gsbleframework.services.GSBleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GSFrameParserTest {

    /**
     * An empty subclass, so the parser's class filter can tell it from a plain GSBleAppliance.
     */
    static class Kettle extends GSBleAppliance {
    }

    @Test
    public void dispatchesStateProgressAndFrameOfItsOwnAppliancesOnly() {
        Application app = RuntimeEnvironment.getApplication();
        GSBleManager.initialize(app, GSBleService.class);
        GSBleManager manager = GSBleManager.getInstance();
        manager.initServiceConnection();
        Kettle kettle = new Kettle();
        GSBleAppliance other = new GSBleAppliance();
        manager.addBleAppliance(kettle);
        manager.addBleAppliance(other);
        final List<String> calls = new ArrayList<>();
        manager.addFrameParser(new GSFrameParser(app, Kettle.class) {
            @Override
            protected void actionForBleState(GSBleAppliance appliance, int newState) {
                calls.add("state " + newState);
            }

            @Override
            protected void actionForBleProgress(GSBleAppliance appliance, int progress) {
                calls.add("progress " + progress);
            }

            @Override
            protected String actionForFrame(GSBleAppliance appliance, String frame) {
                calls.add("frame " + frame);
                return frame;
            }
        });

        app.sendBroadcast(response(other).putExtra("obledevicestate", 5532).putExtra("oblemsg", "0A"));
        app.sendBroadcast(response(kettle).putExtra("obledevicestate", 5532).putExtra("obleprogress", 40).putExtra("oblemsg", "0B"));
        app.sendBroadcast(response(kettle).putExtra("oblemsg", "0C"));
        // Robolectric queues the broadcasts on the main looper; idling it delivers all three
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        manager.reset();

        assertEquals(Arrays.asList("state 5532", "progress 40", "frame 0B", "frame 0C"), calls);
    }

    private static Intent response(GSBleAppliance appliance) {
        // The response names its appliance by sequence number in the obleapplianceid extra.
        return new Intent(GSBleConstants.getActionBleResponse(RuntimeEnvironment.getApplication()))
                .addCategory(Intent.CATEGORY_DEFAULT).putExtra("obleapplianceid", appliance.getSeqNum());
    }
}
