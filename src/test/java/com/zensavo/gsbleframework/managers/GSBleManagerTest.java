package com.zensavo.gsbleframework.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.components.CRC16Utils;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;
import com.zensavo.gsbleframework.parsers.GSFrameParser;
import com.zensavo.gsbleframework.services.GSBleProtocol;
import com.zensavo.gsbleframework.services.GSBleService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import device.ApplianceDevice;

@RunWith(RobolectricTestRunner.class)
public class GSBleManagerTest {

    private static final UUID SERVICE = UUID.fromString("5A5A00A0-0FBA-11E5-9597-0002A5D5C51B");
    private static final UUID READ = UUID.fromString("5A5A00A1-0FBA-11E5-9597-0002A5D5C51B");
    private static final UUID WRITE = UUID.fromString("5A5A00A2-0FBA-11E5-9597-0002A5D5C51B");
    private static final UUID ACCESS = UUID.fromString("5A5A00A3-0FBA-11E5-9597-0002A5D5C51B");
    private static final String CODE = "0102030405060708";

    private Application app;
    private GSBleService service;
    private Looper serviceLooper;
    private GSBleManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GSBleManager.initialize(app, GSBleService.class);
        manager = GSBleManager.getInstance();
        manager.initServiceConnection();
        service = Robolectric.setupService(GSBleService.class);
        serviceLooper = ReflectionHelpers.getField(service, "mServiceLooper");
    }

    @After
    public void tearDown() {
        manager.reset();
        serviceLooper.quit();
    }

    /** Plays Android's part for the given time: starts the service with each intent sent to it, and runs its thread and the main looper. */
    private void run(long millis) {
        for (long time = 0; time <= millis; time += 50) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                service.onStartCommand(intent, 0, 1);
            }
            shadowOf(serviceLooper).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void scansConnectsWritesReadsAndHandsTheNotifiedFrameToParsers() {
        ApplianceDevice device = new ApplianceDevice("D0:39:72:00:00:01", SERVICE, READ, WRITE, ACCESS, CODE);
        device.switchOn();
        GSBleAppliance appliance = new GSBleAppliance();
        appliance.setBleProtocol(new GSBleProtocol(SERVICE, READ, WRITE, ACCESS, CODE));
        appliance.setIsAutoConnectOnScan(true);
        final List<String> frames = new ArrayList<>();
        manager.addFrameParser(new GSFrameParser(app, GSBleAppliance.class) {
            @Override
            protected void actionForBleState(GSBleAppliance a, int newState) {
            }

            @Override
            protected void actionForBleProgress(GSBleAppliance a, int progress) {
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
        run(3000);
        assertTrue(appliance.isReady());

        long writeId = manager.write(appliance, WRITE, "000101", true, callback);
        run(100);
        String notified = "000101" + CRC16Utils.createHexCRC16("000101");
        assertEquals(Collections.singletonList("000101"), device.getReceivedFrames());
        assertEquals(Collections.singletonList(notified), frames);

        long readId = manager.read(appliance, READ, callback);
        run(100);
        assertEquals(Arrays.asList(writeId, readId), done);
        assertEquals(Arrays.asList(notified, notified), frames);

        manager.disconnect(appliance);
        run(100);
        assertEquals(0, appliance.getBleState());
        manager.removeBleAppliance(appliance);
        run(100);
        assertTrue(manager.getBleAppliances().isEmpty());
    }

    @Test
    public void refusesRequestsForUnlistedAppliancesOrMalformedFrames() {
        GSBleAppliance listed = new GSBleAppliance();
        manager.addBleAppliance(listed);
        final List<Long> failed = new ArrayList<>();
        GSRequestCallback callback = new GSRequestCallback() {
            @Override
            public void onSuccess(GSBleAppliance a, long requestId, int progress) {
                fail("request " + requestId + " succeeded");
            }

            @Override
            public void onFail(GSBleAppliance a, long requestId) {
                failed.add(requestId);
            }
        };

        assertEquals(-1, manager.write(listed, WRITE, "0A1", true, callback));
        assertEquals(-1, manager.write(new GSBleAppliance(), WRITE, "0A", true, callback));
        assertEquals(-1, manager.write(listed, WRITE, new ArrayList<String>(), callback));
        assertEquals(-1, manager.read(listed, null, callback));
        assertEquals(Arrays.asList(-1L, -1L, -1L, -1L), failed);
        try {
            manager.write(listed, WRITE, "0A1", true);
            fail("odd frame written");
        } catch (MalformedBleRequestException expected) {
        }
    }
}
