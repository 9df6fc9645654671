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
import com.zensavo.gsbleframework.services.callbacks.GSBleServiceCallback;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceGroup;
import com.zensavo.gsmodappliance.data.model.ApplianceRealmString;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import io.realm.RealmList;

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

    /**
     * In the started app: the user selects a connectable appliance of the domain, so the app makes
     * its startup addon, which then connects to it. Returns the addon.
     */
    public AbsAddon connectTheUsersAppliance(String id, String domain, String group) {
        ApplianceApi.getInstance().addUserAppliance(new ApplianceUserApplianceSelection(new Appliance().setId(id).setName(id)
                .setDomains(new RealmList<>(new ApplianceRealmString().setVal(domain)))
                .setApplianceGroup(new ApplianceGroup().setId(group)).setConnectable(true)));
        run(100);
        return connect(AddonManager.getInstance().getStartupAddonForDomain(domain));
    }

    /** Connects the addon's appliance as its dashboard does. */
    public AbsAddon connect(AbsAddon addon) {
        addon.getConnectionHolder().connect(false);
        run(3000);
        return addon;
    }

    /**
     * Ends the app's run: as the Bluetooth stack does then, each GATT connection still open lets
     * its link go and is closed (the appliance sees the link go, the app hears nothing).
     */
    public void stop() {
        manager.reset();
        for (GSBleServiceCallback callback : ReflectionHelpers.<List<GSBleServiceCallback>>getField(service, "mBleServiceCallbacks")) {
            if (callback.getBluetoothGatt() != null) {
                callback.getBluetoothGatt().disconnect();
                callback.getBluetoothGatt().close();
            }
        }
        serviceLooper.quit();
    }
}
