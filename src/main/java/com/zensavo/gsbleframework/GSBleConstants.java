package com.zensavo.gsbleframework;

import android.content.Context;

/**
 * Names of the action the BLE service broadcasts its answers under, and of the state and status
 * codes found in those broadcasts.
 */
public final class GSBleConstants {

    private GSBleConstants() {
    }

    /**
     * Action of every broadcast of the BLE service. It carries the package name, so each app only
     * hears its own service.
     */
    public static String getActionBleResponse(Context context) {
        return context.getPackageName() + ".gsbleframework.ACTION_BLE_RESPONSE";
    }

    /**
     * Name of a Bluetooth hardware, location, service or connection state.
     */
    public static String bleStateToString(int state) {
        switch (state) {
            case 0: return "DISCONNECTED";
            case 1: return "CONNECTING";
            case 2: return "CONNECTED";
            case 3: return "DISCONNECTING";
            case 10: return "BLUETOOTH_OFF";
            case 11: return "BLUETOOTH_TURNING_ON";
            case 12: return "BLUETOOTH_ON";
            case 13: return "BLUETOOTH_TURNING_OFF";
            case 211: return "BLE_NOT_SUPPORTED";
            case 220: return "SERVICE_STARTED";
            case 221: return "SERVICE_STOPPED";
            case 222: return "SERVICE_KILLED";
            case 5531: return "NOTIFICATION_ENABLED";
            case 5532: return "READY";
            case 86000: return "LOCATION_OFF_WARNING";
            case 86001: return "LOCATION_OFF";
            case 86010: return "LOCATION_ON";
            case 86011: return "LOCATION_ON_NOT_REQUIRED";
            case 86021: return "LOCATION_PERMISSION_MISSING";
            case 87452: return "SCANNING";
            case 87453: return "NOT_FOUND";
            case 87454: return "DETECTED";
            case 87455: return "SCAN_STOPPED";
            case 87600: return "REMOVED";
            default: return "UNKNOWN_STATE " + state;
        }
    }

    /**
     * Name of a GATT status or of an error code of the service.
     */
    public static String statusErrorToString(int status) {
        switch (status) {
            case 5: return "GATT_INSUFFICIENT_AUTHENTICATION";
            case 8: return "GATT_CONNECTION_TIMEOUT";
            case 19: return "GATT_CONNECTION_TERMINATED_BY_PEER";
            case 22: return "GATT_CONNECTION_TERMINATED_BY_LOCAL_HOST";
            case 129: return "GATT_INTERNAL_ERROR";
            case 133: return "GATT_ERROR";
            case 257: return "GATT_FAILURE";
            case 88100: return "SCAN_FAILED";
            case 88300: return "PAIRING_FAILED";
            case 88400: return "CONNECTION_FAILED";
            case 88500: return "BLUETOOTH_RESTART_ON_ERROR";
            default: return "STATUS " + status;
        }
    }
}
