/*
 * Drives BleDebugFragment against a generic simulated appliance. The phone scans with auto-connect
 * for an appliance whose protocol has the same service, characteristic UUIDs and code as the
 * device. Inside a bare activity the fragment then sends a typed hex frame and shows SUCCESS, and
 * resets the pairing so the manager holds no appliance. After that a send shows a failure, and the
 * kitchen-scale button starts its debug activity through the navigation set up before the fragment
 * is added.
 */
package com.zensavo.cookeat.debug.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.debug.ble.kitchenscale.DebugKitchenScaleActivity;
import com.zensavo.cookeat.navigation.CookeatNavigationDictionary;
import com.zensavo.cookeat.utils.AppliancePrefHelper;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.services.GSBleProtocol;
import com.zensavo.gsmodnavigation.service.NavigationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.UUID;

import device.ApplianceDevice;
import device.PhoneBle;

@RunWith(RobolectricTestRunner.class)
public class BleDebugFragmentTest {

    private static final UUID SERVICE = UUID.fromString("5A5A00A0-0FBA-11E5-9597-0002A5D5C51B");
    private static final UUID READ = UUID.fromString("5A5A00A1-0FBA-11E5-9597-0002A5D5C51B");
    private static final UUID WRITE = UUID.fromString("5A5A00A2-0FBA-11E5-9597-0002A5D5C51B");
    private static final UUID ACCESS = UUID.fromString("5A5A00A3-0FBA-11E5-9597-0002A5D5C51B");
    /**
     * The device and the protocol are given the same UUIDs and code; if any of them differ, the
     * phone cannot talk to the device.
     */
    private static final String CODE = "0102030405060708";

    private final PhoneBle phone = new PhoneBle();

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void sendsTheTypedFrameToTheFirstApplianceResetsThePairingAndOpensTheScaleScreen() {
        ApplianceDevice device = new ApplianceDevice("D0:39:72:00:00:07", SERVICE, READ, WRITE, ACCESS, CODE);
        device.switchOn();
        GSBleAppliance appliance = new GSBleAppliance();
        appliance.setBleProtocol(new GSBleProtocol(SERVICE, READ, WRITE, ACCESS, CODE));
        appliance.setIsAutoConnectOnScan(true);
        phone.manager.addBleAppliance(appliance);
        phone.manager.scan();
        phone.run(3000);
        // Navigation is set up with the app's dictionary before the fragment is added, so the
        // kitchen-scale button has a route to start.
        NavigationManager.init("cookeat", "app");
        NavigationManager.getInstance().addNavigationDictionary(new CookeatNavigationDictionary(phone.app));
        AppliancePrefHelper.init(phone.app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views can be found on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, BleDebugFragment.newInstance()).commitNow();
        TextView result = (TextView) activity.findViewById(R.id.tv_debug_ble_send_frame_result);

        ((EditText) activity.findViewById(R.id.et_debug_ble_frame)).setText("0A0B0C");
        activity.findViewById(R.id.bt_debug_ble_send).performClick();
        phone.run(200);
        // The device received exactly the typed frame, as the three bytes 0A0B0C.
        assertEquals(Collections.singletonList("0A0B0C"), device.getReceivedFrames());
        assertEquals("Result : SUCCESS", result.getText().toString());

        activity.findViewById(R.id.bt_debug_ble_reset_pairing).performClick();
        phone.run(100);
        // The reset removes the appliance from the manager, not just its connection.
        assertTrue(phone.manager.getBleAppliances().isEmpty());
        activity.findViewById(R.id.bt_debug_ble_send).performClick();
        // The failure is reported at once, without running the phone.
        assertEquals("Result : FAIL --> No BLE appliance found from GSBleManager", result.getText().toString());

        activity.findViewById(R.id.bt_debug_ble_kitchen_scale).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Checks the activity the intent resolves to through the package manager, not a class
        // named on the intent.
        assertEquals(DebugKitchenScaleActivity.class.getName(), started.resolveActivity(activity.getPackageManager()).getClassName());
    }
}
