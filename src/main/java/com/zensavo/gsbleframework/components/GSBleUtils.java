package com.zensavo.gsbleframework.components;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Checks of the phone's Bluetooth, location and Android version, and the reading of service UUIDs
 * from an advertisement.
 */
public final class GSBleUtils {

    private GSBleUtils() {
    }

    public static boolean isLollipopReady() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallowOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True when both the phone and the app's target are Android 6 or newer, the case where a scan
     * needs location on.
     */
    public static boolean isAppMarshmallowReady(Context context) {
        return isMarshmallowOrNewer() && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The service UUIDs of the advertisement's 16, 32 and 128-bit UUID lists (AD types 0x02 to
     * 0x07, each UUID least significant byte first). Null gives an empty list.
     */
    public static List<UUID> parseUUIDs(byte[] scanRecord) {
        List<UUID> uuids = new ArrayList<>();
        int offset = 0;
        while (scanRecord != null && offset + 1 < scanRecord.length && scanRecord[offset] != 0) {
            int end = Math.min(offset + 1 + (scanRecord[offset] & 0xFF), scanRecord.length);
            int type = scanRecord[offset + 1] & 0xFF;
            int width = type <= 0x03 ? 2 : type <= 0x05 ? 4 : 16;
            for (int i = offset + 2; type >= 0x02 && type <= 0x07 && i + width <= end; i += width) {
                long msb = 0;
                long lsb = 0;
                for (int j = width - 1; j >= 0; j--) {
                    if (width == 16 && j < 8) {
                        lsb = (lsb << 8) | (scanRecord[i + j] & 0xFF);
                    } else {
                        msb = (msb << 8) | (scanRecord[i + j] & 0xFF);
                    }
                }
                // A short UUID stands in the Bluetooth base UUID 0000xxxx-0000-1000-8000-00805F9B34FB.
                uuids.add(width == 16 ? new UUID(msb, lsb) : new UUID((msb << 32) | 0x1000L, 0x800000805F9B34FBL));
            }
            offset = end;
        }
        return uuids;
    }
}
