/*
 * Drives CompanionBleRequest against a simulated Companion over a simulated phone BLE stack. The
 * test connects by scanning with auto-connect, sends operations, alarms and a state request, and
 * then checks the bytes the device received. It also checks the timer, step and alarm state that
 * CompanionFrameParser writes back into the Companion bean. Device time is then advanced with
 * start and pause commands to follow the timer.
 */
package com.zensavo.cookeat.companion.ble.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensavo.cookeat.companion.ble.beans.Companion;
import com.zensavo.cookeat.companion.ble.beans.CompanionAlarm;
import com.zensavo.cookeat.companion.ble.parsers.CompanionFrameParser;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import device.CompanionDevice;
import device.PhoneBle;

@RunWith(RobolectricTestRunner.class)
public class CompanionBleRequestTest {

    /**
     * One simulated phone per test instance; tearDown stops it so no BLE state carries over into
     * the next test.
     */
    private final PhoneBle phone = new PhoneBle();

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void operationsWithKeepWarmAndAlarmsReachTheCompanionAndItsFramesUpdateItsTimerAndAlarms() throws MalformedBleRequestException {
        CompanionDevice device = new CompanionDevice("D0:39:72:00:00:06");
        device.switchOn();
        Companion companion = new Companion();
        // Auto-connect lets the scan alone open the connection, with no explicit connect call.
        companion.setIsAutoConnectOnScan(true);
        phone.manager.addBleAppliance(companion);
        // Without this parser the device's answers would not update the Companion bean, and the
        // state assertions below would fail.
        phone.manager.addFrameParser(new CompanionFrameParser(phone.app, Companion.class));
        phone.manager.scan();
        phone.run(3000);
        // Every command below is sent only after the 3000-unit run, so the Companion is already
        // connected.
        CompanionBleRequest request = new CompanionBleRequest(companion);

        request.sendOperationCommand(3, 1, 2, 0, Companion.SELECTION.SOUP_P1, Companion.COMPANION_MOTOR_SPEED.V3, 90, 300, false, 0);
        // Uses a 70000 s duration, which does not fit in two bytes.
        request.sendOperationCommand(3, 1, 2, 1, Companion.SELECTION.SAUCE, Companion.COMPANION_MOTOR_SPEED.V10, 200, 70000, true, 70);
        CompanionAlarm alarm = new CompanionAlarm("Stir");
        alarm.setOperation(1);
        alarm.setCountDownTime(60);
        request.sendAlarmsCommand(Collections.singletonList(alarm));
        request.sendAskStateCommand();
        phone.run(300);
        // step count, step from 1, operation count, operation, selection, motor, temperature, duration (low two bytes), keep warm, its temperature
        assertEquals(Arrays.asList("0302020002035A012C0000", "03020201010AC811700146"), device.getOperations());
        // 3C is the 60 s countdown set on the alarm.
        assertEquals("01003CFF0000FF0000FF0000FF0000", device.getAlarms());
        assertEquals(Companion.SELECTION.SOUP_P1, companion.getSelection());
        assertEquals(2, companion.getCurrentApplianceStep());
        // The displayed time is the 300 s duration of the first operation, read back through the
        // state request.
        assertEquals(300, companion.getTimeDisplayed());

        request.sendStartCommand();
        phone.run(100);
        device.runFor(60);
        request.sendRequestAlarmsCommand();
        phone.run(200);
        assertTrue(companion.isTimerRunning());
        // Worked value: 300 s minus the 60 s the device ran gives 240.
        assertEquals(240, companion.getTimeDisplayed());
        assertEquals(Companion.COMPANION_ALARM_STATE.OPERATION1, companion.getAlarm1State());
        // The alarm state comes from the frames answering sendRequestAlarmsCommand, not from the
        // state request.
        assertEquals(60, companion.getTimeAlarm1());
        assertEquals(Companion.COMPANION_ALARM_STATE.INACTIVE, companion.getAlarm2State());

        request.sendPauseCommand();
        phone.run(100);
        assertFalse(companion.isTimerRunning());
    }
}
