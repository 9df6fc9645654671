/*
 * Robolectric tests of GSBleManager, using a simulated phone BLE stack and a simulated appliance
 * device; the phone holds the manager under test. The first test runs one appliance's whole life:
 * scan with auto connect, a write, a read, a large write in parts, then disconnect and removal. It
 * checks what the device received and what a frame parser and the callbacks heard. The second test
 * checks the requests the manager refuses, and the third that a repeated scan leaves no scan
 * running once stopped.
 */
package com.zensavo.gsbleframework.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.components.CRC16Utils;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;
import com.zensavo.gsbleframework.parsers.GSFrameParser;
import com.zensavo.gsbleframework.services.GSBleProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

import device.ApplianceDevice;
import device.PhoneBle;

@RunWith(RobolectricTestRunner.class)
public class GSBleManagerTest {

    /**
     * The same service, characteristic UUIDs and code build both the device and the appliance's
     * GSBleProtocol, so the two sides agree.
     */
    private static final UUID SERVICE = UUID.fromString("5A5A00A0-0FBA-11E5-9597-0002A5D5C51B");
    private static final UUID READ = UUID.fromString("5A5A00A1-0FBA-11E5-9597-0002A5D5C51B");
    private static final UUID WRITE = UUID.fromString("5A5A00A2-0FBA-11E5-9597-0002A5D5C51B");
    private static final UUID ACCESS = UUID.fromString("5A5A00A3-0FBA-11E5-9597-0002A5D5C51B");
    private static final String CODE = "0102030405060708";

    private PhoneBle phone;
    private GSBleManager manager;
    /** The requests refused: one that succeeds fails the test. */
    private final List<Long> failed = new ArrayList<>();
    /**
     * Records each refused request's id; every refusal checked here comes back with -1.
     */
    private final GSRequestCallback refused = new GSRequestCallback() {
        @Override
        public void onSuccess(GSBleAppliance a, long requestId, int progress) {
            fail("request " + requestId + " succeeded");
        }

        @Override
        public void onFail(GSBleAppliance a, long requestId) {
            failed.add(requestId);
        }
    };

    @Before
    public void setUp() {
        phone = new PhoneBle();
        // The manager is the one the phone holds, so the phone's runs drive its work.
        manager = phone.manager;
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void scansConnectsWritesReadsWritesLargeDataAndHandsTheNotifiedFrameToParsersUntilClosed() {
        ApplianceDevice device = new ApplianceDevice("D0:39:72:00:00:01", SERVICE, READ, WRITE, ACCESS, CODE);
        device.switchOn();
        GSBleAppliance appliance = new GSBleAppliance();
        appliance.setBleProtocol(new GSBleProtocol(SERVICE, READ, WRITE, ACCESS, CODE));
        // With auto connect on, the scan itself connects, so no separate connect call comes before
        // the ready check.
        appliance.setIsAutoConnectOnScan(true);
        final List<String> frames = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        manager.addFrameParser(new GSFrameParser(phone.app, GSBleAppliance.class) {
            @Override
            protected void actionForBleState(GSBleAppliance a, int newState) {
            }

            @Override
            protected void actionForBleProgress(GSBleAppliance a, int percent) {
                progress.add(percent);
            }

            @Override
            protected String actionForFrame(GSBleAppliance a, String frame) {
                frames.add(frame);
                return frame;
            }
        });
        final List<Long> done = new ArrayList<>();
        GSRequestCallback callback = new GSRequestCallback() {
            @Override
            public void onSuccess(GSBleAppliance a, long requestId, int progress) {
                done.add(requestId);
            }

            @Override
            public void onFail(GSBleAppliance a, long requestId) {
                fail("request " + requestId + " failed");
            }
        };

        manager.addBleAppliance(appliance);
        manager.scan();
        phone.run(3000);
        assertTrue(appliance.isReady());

        long writeId = manager.write(appliance, WRITE, "000101", true, callback);
        phone.run(100);
        // The device records the payload 000101, while the parser is handed the notified frame:
        // that payload followed by its CRC16 in hex.
        String notified = "000101" + CRC16Utils.createHexCRC16("000101");
        assertEquals(Collections.singletonList("000101"), device.getReceivedFrames());
        assertEquals(Collections.singletonList(notified), frames);

        long readId = manager.read(appliance, READ, callback);
        phone.run(100);
        // The read is answered with the same notified frame, so the parser hears it a second time
        // and done holds both ids in call order.
        assertEquals(Arrays.asList(writeId, readId), done);
        assertEquals(Arrays.asList(notified, notified), frames);

        // Each part of a large write carries its own CRC.
        ArrayList<String> parts = new ArrayList<>();
        for (String part : new String[]{"0A0B", "0C0D"}) {
            parts.add(part + CRC16Utils.createHexCRC16(part));
        }
        // Each part already carries its CRC; the device records 0A0B and 0C0D without it.
        long largeId = manager.write(appliance, WRITE, parts, callback);
        phone.run(200);
        assertEquals(Arrays.asList("000101", "0A0B", "0C0D"), device.getReceivedFrames());
        // A TreeSet drops repeats and sorts, so the check is that progress took 0, 50 and 100 over
        // the two parts, however often each value was reported.
        assertEquals(Arrays.asList(0, 50, 100), new ArrayList<>(new TreeSet<>(progress)));
        assertEquals(Arrays.asList(writeId, readId, largeId), done);

        manager.disconnect(appliance);
        phone.run(100);
        assertEquals(0, appliance.getBleState());
        // the phone's link is closed: a write fails, and the device gets nothing
        long lateId = manager.write(appliance, WRITE, "000102", true, refused);
        // The write after the disconnect reaches refused's onFail with its own id, and the
        // device's frames stay as they were.
        phone.run(100);
        assertEquals(Collections.singletonList(lateId), failed);
        assertEquals(Arrays.asList("000101", "0A0B", "0C0D"), device.getReceivedFrames());
        manager.removeBleAppliance(appliance);
        phone.run(100);
        assertTrue(manager.getBleAppliances().isEmpty());
    }

    @Test
    public void refusesRequestsForUnlistedAppliancesOrMalformedFrames() {
        GSBleAppliance listed = new GSBleAppliance();
        manager.addBleAppliance(listed);

        // Each of these returns -1 at once and calls onFail with -1: an odd-length hex frame, an
        // appliance never added, an empty parts list and a null characteristic.
        assertEquals(-1, manager.write(listed, WRITE, "0A1", true, refused));
        assertEquals(-1, manager.write(new GSBleAppliance(), WRITE, "0A", true, refused));
        assertEquals(-1, manager.write(listed, WRITE, new ArrayList<String>(), refused));
        assertEquals(-1, manager.read(listed, null, refused));
        assertEquals(Arrays.asList(-1L, -1L, -1L, -1L), failed);
        // The write without a callback throws MalformedBleRequestException for the odd frame
        // instead.
        try {
            manager.write(listed, WRITE, "0A1", true);
            fail("odd frame written");
        } catch (MalformedBleRequestException expected) {
        }
    }

    @Test
    public void aScanAskedForWhileOneRunsLeavesNoScanRunningOnceStopped() {
        GSBleAppliance appliance = new GSBleAppliance();
        appliance.setBleProtocol(new GSBleProtocol(SERVICE, READ, WRITE, ACCESS, CODE));
        manager.addBleAppliance(appliance);
        manager.scan();
        phone.run(100);
        // The second scan is asked for while the first still runs.
        manager.scan();
        phone.run(100);

        manager.scanStop();
        phone.run(100);
        // Robolectric's shadow of the LE scanner keeps the registered scan callbacks; an empty set
        // means no scan is left running.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }
}
