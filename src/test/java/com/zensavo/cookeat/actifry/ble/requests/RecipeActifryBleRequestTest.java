/*
 * Checks RecipeActifryBleRequest against a simulated ActiFry reached through PhoneBle. The phone
 * scans and connects automatically, then the request sends a recipe step's operations for one
 * appliance group. The test checks the frames the device received and the total time, then starts
 * the cooking, asks for one operation and checks the state parsed from the answer.
 */
package com.zensavo.cookeat.actifry.ble.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zensavo.cookeat.actifry.ble.beans.Actifry;
import com.zensavo.cookeat.actifry.ble.parsers.ActifryFrameParser;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;
import com.zensavo.modrecipes.beans.get.RecipesStep;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import device.ActifryDevice;
import device.PhoneBle;

@RunWith(RobolectricTestRunner.class)
public class RecipeActifryBleRequestTest {

    /**
     * Gson reads these single-quoted names. The G_OTHER sequence belongs to another group and must
     * not be sent. The G_ACTIFRY sequence has three operations, the middle one without parameters;
     * their durations are 600.0 and 300.
     */
    private static final String STEP = "{'sequences':[{'applianceGroup':{'key':'G_OTHER'},'operations':[{'parameters':[{'commonKey':'DURATION','value':'60'}]}]},"
            + "{'applianceGroup':{'key':'G_ACTIFRY'},'operations':["
            + "{'parameters':[{'commonKey':'TEMPERATURE','value':'180'},{'commonKey':'FAN_SPEED','value':'2'},{'commonKey':'BLADE_SPEED','value':'1'},{'commonKey':'DURATION','value':'600.0'}]},"
            + "{'parameters':[]},"
            + "{'parameters':[{'commonKey':'TEMPERATURE','value':'200'},{'commonKey':'DURATION','value':'300'},{'commonKey':'AUTO_END','value':'1'}]}]}]}";

    /**
     * One phone per test instance; tearDown stops it.
     */
    private final PhoneBle phone = new PhoneBle();

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void sendsTheStepsOperationsOfItsGroupWithParametersAndParsesTheCookingStateAndOperationFrames() throws MalformedBleRequestException {
        ActifryDevice device = new ActifryDevice("D0:39:72:00:00:02");
        device.switchOn();
        Actifry actifry = new Actifry();
        // Auto-connect on scan is what lets scan followed by run(3000) leave the Actifry
        // connected.
        actifry.setIsAutoConnectOnScan(true);
        phone.manager.addBleAppliance(actifry);
        // The parser turns the device's frames into the Actifry bean's state, which the later
        // assertions read.
        phone.manager.addFrameParser(new ActifryFrameParser(phone.app, Actifry.class));
        phone.manager.scan();
        phone.run(3000);
        RecipeActifryBleRequest request = new RecipeActifryBleRequest(actifry);

        // The lower-case group name still selects the G_ACTIFRY sequence, as the asserted frames
        // show; the G_OTHER sequence's 60 is left out.
        request.sendOperations(new Gson().fromJson(STEP, RecipesStep.class), "g_actifry");
        phone.run(300);
        // The operation without parameters is dropped: index, count, temperature, fan, blade, time, automatic end.
        assertEquals(Arrays.asList("0002B40201025800", "0102C80000012C01"), device.getOperations());
        // 600 + 300 = 900: only the two sent operations count toward the total.
        assertEquals(900, actifry.getTotalRemainingTime());

        request.sendStart();
        // Index 1 is the second sent operation, the one at 200 with 300 s, which gives the
        // remaining time and temperature asserted below.
        request.askOperation(1);
        phone.run(200);
        assertEquals(Actifry.APPLIANCE_STATE.CUISSON, actifry.getState());
        assertFalse(actifry.isPauseCooking());
        assertEquals(1, actifry.getOperationIndex());
        assertEquals(300, actifry.getOperationRemainingTime());
        assertEquals(200, actifry.getTempInstruction());
    }
}
