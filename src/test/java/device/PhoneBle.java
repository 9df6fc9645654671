package device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.gsbleframework.services.GSBleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Plays Android's part for the BLE service in a test: a phone with Bluetooth LE and location on
 * and the location permission granted, the manager initialized, and the service started with each
 * intent sent to it while {@link #run} runs its thread and the main looper.
 */
public final class PhoneBle {

    public final Application app = RuntimeEnvironment.getApplication();
    public final GSBleManager manager;
    private final GSBleService service;
    private final Looper serviceLooper;

    public PhoneBle() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        GSBleManager.initialize(app, GSBleService.class);
        manager = GSBleManager.getInstance();
        manager.initServiceConnection();
        service = Robolectric.setupService(GSBleService.class);
        serviceLooper = ReflectionHelpers.getField(service, "mServiceLooper");
    }

    /** Runs the phone for the given time, in steps of 50 ms. */
    public void run(long millis) {
        for (long time = 0; time <= millis; time += 50) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                service.onStartCommand(intent, 0, 1);
            }
            shadowOf(serviceLooper).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public void stop() {
        manager.reset();
        serviceLooper.quit();
    }
}
