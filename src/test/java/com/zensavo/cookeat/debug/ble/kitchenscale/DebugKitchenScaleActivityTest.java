/*
 * Checks that weights, key presses and errors from a simulated kitchen scale show up in the
 * read-outs and console of the debug screen. It also checks that the unit and weighing mode chosen
 * on the spinners, once sent, change what the scale reports. The test runs without a Config
 * annotation. A fresh phone is made before each test and stopped after it.
 */
package com.zensavo.cookeat.debug.ble.kitchenscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.zensavo.cookeat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import device.KitchenScaleDevice;
import device.PhoneBle;

@RunWith(RobolectricTestRunner.class)
public class DebugKitchenScaleActivityTest {

    private PhoneBle phone;
    /**
     * Assigned inside the test; text() reads from it, so text() may only be called after the
     * activity is built.
     */
    private DebugKitchenScaleActivity activity;

    @Before
    public void setUp() {
        phone = new PhoneBle();
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    /**
     * Returns the current text of a TextView in the activity; the id must name a TextView, or the
     * cast fails.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void weightsKeysAndErrorsOfTheScaleReachItsListenersAndItsOperationsReachTheScale() {
        KitchenScaleDevice scale = new KitchenScaleDevice("D0:39:72:00:00:05");
        scale.switchOn();
        activity = Robolectric.buildActivity(DebugKitchenScaleActivity.class).setup().get();
        // A longer run than the later ones, so that the connection can finish before isReady is
        // asserted.
        phone.run(3000);
        assertTrue(activity.getAppliance().isReady());

        // The expectations show the raw value in tenths of a gram: 2505 reads 250.5G, and -30
        // reads -3.0G.
        scale.place(2505);
        phone.run(100);
        assertEquals("Weight: 250.5G", text(R.id.fragment_debug_weight_read));
        scale.press(1);
        phone.run(100);
        assertEquals("Key: VALID", text(R.id.fragment_debug_hmi_key_status_read));
        scale.place(-30);
        phone.run(100);
        assertEquals("Weight: -3.0G", text(R.id.fragment_debug_weight_read));

        // kilograms, then kilograms and tare
        ((Spinner) activity.findViewById(R.id.spinner_weight_unit_mode)).setSelection(1);
        activity.findViewById(R.id.button_send_request).performClick();
        scale.place(2505);
        phone.run(100);
        assertEquals("Weight: 0.2505KG", text(R.id.fragment_debug_weight_read));
        ((Spinner) activity.findViewById(R.id.spinner_weight_mode)).setSelection(1);
        activity.findViewById(R.id.button_send_request).performClick();
        phone.run(100);
        assertEquals("Weight: 0.0KG", text(R.id.fragment_debug_weight_read));

        // The error raised by the scale is written by name as the console's last line.
        scale.fail(1);
        phone.run(100);
        assertTrue(text(R.id.tv_console).endsWith("Error on kitchen scale: OVERLOAD"));
    }
}
