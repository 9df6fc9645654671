/*
 * Runs Bluetooth Low Energy scanning, connecting and GATT reads and writes for a set of appliance
 * callbacks, as an Android service that can be both started and bound. Intents from onStartCommand
 * are posted to a background HandlerThread and dispatched by an integer major type, either to
 * state sub-commands such as start, scan, connect and disconnect, or to a GATT queue that runs one
 * command at a time through nextToQueue. Each scan start builds a fresh callback for either the
 * legacy LeScanCallback API or the Lollipop BluetoothLeScanner, and a timer on the main looper
 * stops the scan. Each scan result is offered to every registered GSBleServiceCallback, which can
 * claim the device and trigger an auto-connect. Results and state changes go out as broadcasts on
 * the framework's response action, while a registered receiver reacts to adapter, bond, pairing
 * and location changes, including re-enabling Bluetooth after the service turned it off on error.
 */
package com.zensavo.gsbleframework.services;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.gsbleframework.GSBleConstants;
import com.zensavo.gsbleframework.R;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.gsbleframework.components.GSBleUtils;
import com.zensavo.gsbleframework.components.GSPermissionUtils;
import com.zensavo.gsbleframework.components.SLog;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.gsbleframework.services.callbacks.GSBleServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The scan, connection and queue fields below are mutable and are touched by the command thread,
 * by timers on the main looper and by the broadcast receiver; local clients reach the same
 * instance through mBinder.
 */
public class GSBleService extends Service {
    // ------------------------------------------------------------------------
    /*
     * PUBLIC VARIABLES
     */
    // ------------------------------------------------------------------------
    // Objects
    public final IBinder mBinder = new LocalBinder();

    /**
     * Threshold in ms used by startLollipopScan: durations up to and including it select
     * low-latency mode, longer ones low-power mode; for example 30000 gives low latency and 120000
     * gives low power.
     */
    public static final int SHORT_SCAN_DURATION = 60000;         // 60s
    /**
     * Wait in addToGattQueue before the first command of an idle queue is run; later commands
     * start only when nextToQueue is called again.
     */
    public static final int FRAME_MIN_DELAY = 10;                // Delay in ms between each ble command
    /**
     * Applied only when the adapter reaches STATE_OFF while mBtOffForError is set; enable() is
     * then posted this long after the off event.
     */
    public static final int BT_REBOOT_DELAY = 5000;              // Delay in ms to reboot the bluetooth
    /**
     * connectDevice stops the scan and cancels discovery first, then posts the actual connectGatt
     * call this many ms later on the main looper.
     */
    public static final int CONNECT_GATT_DELAY = 250;            // Delay in ms before connecting to the GATT server

    // ------------------------------------------------------------------------
    /*
     * PROTECTED VARIABLES
     */
    // ------------------------------------------------------------------------
    // Scan filter setting
    protected static boolean mIsScanFilterEnabled = true;

    // Command
    protected GSServiceCommand mProcessingGattCommand;

    // ------------------------------------------------------------------------
    /*
     * PRIVATE VARIABLES
     */
    // ------------------------------------------------------------------------
    private int mAppTargetOS;

    // Looper
    protected Looper mServiceLooper;
    /**
     * Bound to the background thread's looper; every Intent from onStartCommand passes through it,
     * so sub-commands and queued GATT commands started from intents are handled one at a time on
     * that thread.
     */
    protected ServiceHandler mServiceHandler;

    // Command queue
    protected final Queue<GSServiceCommand> mGattQueue = new LinkedBlockingQueue<GSServiceCommand>();

    // Advanced settings
    protected boolean FORCE_SUPPORT_SCAN = false;
    /**
     * Placeholder until setConfParameters loads the resource value; it is the retry budget copied
     * into mScanAttemptLeft whenever a scan stops without a GATT error.
     */
    protected int MAX_SCAN_ATTEMPT = 2;
    /**
     * Value in seconds, replaced from resources in setConfParameters.
     */
    protected int DEFAULT_SCAN_DURATION = 60; // Delay in s to stop the scan after a while.
    /**
     * Cap on how many callbacks getBleServiceCb registers; isEveryDevicesConnected only returns
     * true when the list holds exactly this many.
     */
    protected int MAX_DEVICES_CONNECTED_ALLOWED = 1;

    // Scans
    protected int mScanAttemptLeft = MAX_SCAN_ATTEMPT;
    /**
     * Holds the timer that ends the current scan; it is replaced on each scan start and its
     * pending callbacks are removed in onLeScanStopped and reset.
     */
    protected Handler mSearchHandler = null;
    /**
     * Fetched from the adapter on every Lollipop scan start and used again by stopLeScanCallbacks.
     */
    protected BluetoothLeScanner mLeScanner;
    /**
     * Rebuilt by initLollipopScanCb before each start; stopScan must receive the same instance
     * that started the scan for that scan to end.
     */
    protected ScanCallback mLollipopScanCb;

    // Bluetooth
    protected BluetoothManager mBtManager = null;
    /**
     * Null until initBluetooth succeeds and set back to null by reset, so most methods below check
     * it before use.
     */
    protected BluetoothAdapter mBtAdapter = null;
    /**
     * Legacy callback; BluetoothAdapter.stopLeScan needs the same instance that was passed to
     * startLeScan.
     */
    protected BluetoothAdapter.LeScanCallback mSupportScanCb = null;
    /**
     * Copy-on-write, so the loops over callbacks in scan results and broadcasts work on a snapshot
     * while removeDevice or getBleServiceCb change the list.
     */
    protected CopyOnWriteArrayList<GSBleServiceCallback> mBleServiceCallbacks = new CopyOnWriteArrayList<GSBleServiceCallback>();
    /**
     * Registered by initBluetoothStateChangeCallback and unregistered by reset and close; null
     * means no receiver is registered.
     */
    protected BroadcastReceiver mBtAdapterReceiver = null;
    /**
     * Keyed by device address; filled by broadcastDetectedDevice, replayed by isScanRunning while
     * discovery runs and cleared when it does not.
     */
    protected HashMap<String, BluetoothDevice> mDetectedDevices = new HashMap<>(); // List of devices detected by the scan
    /**
     * Set from SystemClock.currentThreadTimeMillis when a scan starts and when it stops; -1 before
     * the first scan.
     */
    protected long mLastScanDate = -1;

    // Service parameters
    protected int mServiceState = -1;
    /**
     * Last adapter state given to setBleState; Integer.MIN_VALUE until the first state arrives.
     */
    protected int mBluetoothState = Integer.MIN_VALUE;
    /**
     * One of the location codes chosen by setLocationState, reported again on the
     * "iblestateservice" sub-command.
     */
    protected int mLocationState = 86000;
    /**
     * Set to true only in initService once Bluetooth is enabled and cleared by reset;
     * broadcastDeviceUpdate sends nothing while it is false.
     */
    protected boolean mIsStarted = false;
    /**
     * Main-looper handler for the delayed enable() after an error-driven shutdown.
     */
    protected Handler mBleRestartHandler;
    /**
     * Main-looper handler for the delayed GATT connect; a new one is created per connectDevice
     * call and it is cleared in reset.
     */
    protected Handler mConnectGattHandler;

    // Manual GATT server mode
    protected boolean mDebugManualMode = false;
    /**
     * Set by disableBluetoothOnError and cleared only by reset; while true, service-state
     * broadcasts are suppressed, scan, stop-scan, connect and disconnect sub-commands are ignored,
     * and STATE_OFF schedules a re-enable.
     */
    protected boolean mBtOffForError = false;
    /**
     * Incremented for every non-zero status given to broadcastStatusError; reset does not clear
     * it.
     */
    protected int mErrorCounter = 0;
    /**
     * Set just before the service disables Bluetooth on error; initService consumes it once
     * Bluetooth is back on to start a new scan.
     */
    protected boolean mIsScanRequiredOnReboot = false;

    // ------------------------------------------------------------------------
    /*
     * OVERRIDE METHODS
     */
    // ------------------------------------------------------------------------
    @Override
    public void onCreate() {
        // Loads the tunables before the handler exists, so no command can run with the placeholder
        // values.
        setConfParameters();

        // Start up the thread running the service. Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block. We also make it
        // background priority so CPU-intensive work will not disrupt our UI.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started before getLooper, which blocks until the thread has prepared
        // its looper.
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler
        mServiceLooper = thread.getLooper();
        // From here on onStartCommand can post work; before this assignment it would hit a null
        // handler.
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    /**
     * Copies configuration from resources; mIsScanFilterEnabled is static, so its value is shared
     * by every instance, and controlLeScan overwrites it with the flag of each scan request.
     */
    private void setConfParameters() {
        MAX_SCAN_ATTEMPT = getResources().getInteger(R.integer.max_scan_attempt);
        DEFAULT_SCAN_DURATION = getResources().getInteger(R.integer.default_scan_duration);
        MAX_DEVICES_CONNECTED_ALLOWED = getResources().getInteger(R.integer.max_devices_connected);
        FORCE_SUPPORT_SCAN = getResources().getBoolean(R.bool.force_jellybean_scan);

        mIsScanFilterEnabled = getResources().getBoolean(R.bool.enable_scan_filter);
    }

    /**
     * The "ibletype" extra selects the major command; when absent it reads as -1, which
     * actionForMainCommand ignores in its default branch.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart may deliver a null intent, in which case nothing is queued.
        if (intent != null) {

            int majorMsg = intent.getIntExtra("ibletype", -1);

            // Send command for being processed
            Message msg = mServiceHandler.obtainMessage();
            msg.arg1 = majorMsg;
            msg.obj = intent;
            // The whole Intent travels in msg.obj so its extras are read later on the background
            // thread, not on the main thread.
            mServiceHandler.sendMessage(msg);
        }
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    /**
     * Performs a full reset, gives each callback a weak reference to this service, then checks
     * platform, adapter and BLE support; on failure it reports 211 everywhere and stops itself,
     * otherwise it registers the system receiver and, only if Bluetooth is on, marks the service
     * started with state 220; the returned value is mIsStarted.
     */
    public boolean initService() {

        SLog.ble("BleService : initService()");

        //  Inits
        reset();

        // Sync services
        for (GSBleServiceCallback serviceCb : mBleServiceCallbacks) {
            // A WeakReference does not keep the service reachable, so callbacks must handle get()
            // returning null after the service is gone.
            serviceCb.onInitServiceCb(new WeakReference<>(this));
        }

        // Init Bluetooth
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || !initBluetooth() || !isBleAvailable()) {
            // The checks short-circuit: initBluetooth runs only on API 18 and above, and
            // isBleAvailable depends on the manager and adapter it has just set.
            setBleState(211);
            setServiceState(211);

            for (GSBleServiceCallback serviceCb : mBleServiceCallbacks) {
                // Each callback receives the same 211 state, with true as the second argument.
                serviceCb.setConnectionState(211, true);
            }

            // The service stops itself when BLE is unusable; it does not return to this point with
            // BLE support later.
            stopSelf();
        } else {
            // Registered even when Bluetooth is off, so a later STATE_ON calls initService again
            // through onBluetoothHardwareStateChanged.
            initBluetoothStateChangeCallback();

            // Init after BT is ready
            if (isBtEnabled()) {
                // The only place mIsStarted becomes true; device broadcasts start flowing from
                // here.
                mIsStarted = true;
                setServiceState(220);

                // The flag is cleared before scanning, so a failed scan does not repeat on the
                // next initService.
                if (mIsScanRequiredOnReboot) {
                    mIsScanRequiredOnReboot = false;

                    // Scan if needed
                    for (GSBleServiceCallback serviceCb : mBleServiceCallbacks) {
                        // One scan serves all callbacks, so the loop breaks at the first callback
                        // that already holds a device; the scan uses the default duration with
                        // filters on.
                        if (serviceCb.getBleAppliance() != null
                                && serviceCb.getBleAppliance().getDevice() != null) {
                            controlLeScan(true, false, 0, true);
                            break;
                        }
                    }
                }
            }
        }

        // Returns false when Bluetooth is supported but off; the call is then repeated from the
        // receiver when STATE_ON arrives.
        return mIsStarted;
    }

    /* ********************************************************************************************** */
    /* **********************************  IBLE INIT METHODS ************************************** */
	/* ********************************************************************************************** */

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean initBluetooth() {

        SLog.ble("BleService : initBluetooth()");

        // Bluetooth - BluetoothManager is for API 18 and higher.
        mBtManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        // getSystemService may return null, in which case the adapter stays null and the method
        // reports failure.
        if (mBtManager != null) {
            mBtAdapter = mBtManager.getAdapter();
        }

        // True only when both the manager and the adapter were obtained.
        return mBtManager != null && mBtAdapter != null;
    }

    /**
     * Needs both the system BLE feature and a prior successful initBluetooth; after reset nulls
     * the adapter this returns false until initBluetooth runs again.
     */
    public boolean isBleAvailable() {

        // Use this check to determine whether BLE is supported on the device.  Then you can selectively disable BLE-related features.
        boolean isBleAvailable = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        if (isBleAvailable && mBtManager != null && mBtAdapter != null) {
            return true;
        } else {
            // The log tells apart a device without BLE hardware from a device whose adapter was
            // not initialised.
            if (isBleAvailable) {
                SLog.ble("ERROR BleService : NOT INIT!");
            } else {
                SLog.ble("ERROR BleService : BLE hardware is missing!");
            }

            return false;
        }
    }

    /* ********************************************************************************************** */
    /* *************************************  IBLE CHECK METHODS ************************************ */
	/* ********************************************************************************************** */

    public boolean isBtEnabled() {

        // With no adapter it returns false silently; with a disabled adapter it also broadcasts
        // STATE_OFF on each call.
        if (mBtAdapter == null || !mBtAdapter.isEnabled()) {
            if (mBtAdapter != null) {
                SLog.ble("BleService : BT is disabled. Use Setting to enable it and then come back to this app");
                setBleState(BluetoothAdapter.STATE_OFF);
            }
            return false;
        }

        return true;
    }

    public boolean isLocationEnabled() {

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is checked; other providers do not change the result.
        boolean isLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!isLocationEnabled) {
            SLog.ble("BleService : Location is disabled, unable to perform a scan (mandatory for API 23 or greater). Use Setting to enable it and then come back to this app");
        }

        return isLocationEnabled;
    }

    /* ********************************************************************************************** */
    /* ************************************* BT SETTINGS CALLBACKS ********************************** */
    /* ********************************************************************************************** */

    public void initBluetoothStateChangeCallback() {
        // BroadcastReceiver to catch any Bluetooth Adapter actions
        mBtAdapterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A receiver registered with registerReceiver and no handler runs on the main
                // thread, alongside the scan and connect timers.
                String action = intent.getAction();

                // The device extra is present only for the bond and pairing actions; for adapter
                // and location actions it is null and is not used.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                    onBluetoothHardwareStateChanged(intent);

                } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {

                    onBluetoothBondingStateChanged(intent, device);

                } else if (action.equals("android.bluetooth.device.action.PAIRING_REQUEST")) {

                    onBluetoothPairingStateChanged(device);

                } else if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {

                    // The warning flag is set only while the service state holds the scanning
                    // value set by the scan start methods, so a location change during a scan is
                    // reported as a warning.
                    boolean toSend = mServiceState == 87452;
                    setLocationState(GSBleUtils.isLocationEnabled(GSBleService.this), toSend);
                }
            }

        };

        // Register for broadcasts on BluetoothAdapter state change
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        // The pairing request action is given as a literal string and is handled by
        // onBluetoothPairingStateChanged.
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

        try {
            // A registration failure is only logged, so the service carries on without adapter,
            // bond, pairing or location events.
            registerReceiver(mBtAdapterReceiver, filter);
        } catch (IllegalArgumentException e) {
            SLog.e("BleService : registerReceiver has failed : " + e.getMessage());
        }
    }

    /**
     * Answers a pairing request for a device already linked to a callback: on KitKat and above it
     * sets the appliance PIN if one is defined, and below Android N it confirms the pairing
     * automatically when the appliance allows it.
     */
    public void onBluetoothPairingStateChanged(@Nullable BluetoothDevice device) {
        SLog.ble("BleService : ###### Pairing request received.");

        if (device == null) {
            SLog.e("# BLE # Auto pairing aborted because device is null");
            return;
        }

        // Devices not linked to any callback are left to the system pairing flow.
        GSBleServiceCallback serviceCb = getBleServiceCbForDevice(device);

        if (serviceCb == null) {
            SLog.ble("BleService : ###### Auto pairing aborted because no GSBleServiceCallback found for BluetoothDevice " + device.getName() + " in the server list");
            return;
        }

        String pinCode = serviceCb.getBleAppliance().getPinCode();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && pinCode != null) {
            try {
                // The PIN string is sent as its UTF-8 bytes; the encoding exception is caught
                // because getBytes(String) declares it.
                device.setPin(pinCode.getBytes("UTF-8"));
                SLog.ble("BleService : ###### Auto pairing setting PIN code " + pinCode + " for " + device.getName());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        boolean autoAccept = true;
        // Auto-accept is always off from Android N upward; for example on API 24 it stays false
        // whatever the appliance flag says.
        autoAccept = autoAccept && Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
        autoAccept = autoAccept && serviceCb.getBleAppliance().isAutoAcceptPairingRequest();
        if (autoAccept) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The public setPairingConfirmation API exists from KitKat; older versions
                    // reach the same method by reflection.
                    device.setPairingConfirmation(true);
                } else {
                    Method autoPairingConfirm = device.getClass().getMethod("setPairingConfirmation", boolean.class);
                    autoPairingConfirm.invoke(device, true);
                }

                // cancelPairingUserInput is looked up by reflection on every API level, and any
                // failure is caught below and only logged.
                Method autoPairingCancel = device.getClass().getMethod("cancelPairingUserInput");
                autoPairingCancel.invoke(device);

            } catch (IllegalAccessException e) {
                SLog.e("# BLE # Auto pairing reflexion failed : " + e.toString());
            } catch (InvocationTargetException e) {
                SLog.e("# BLE # Auto pairing reflexion failed : " + e.toString());
            } catch (NoSuchMethodException e) {
                SLog.e("# BLE # Auto pairing reflexion failed : " + e.toString());
            } catch (Exception e) {
                // The final catch keeps any other exception from escaping onReceive; it is logged
                // like the reflection errors.
                SLog.e("# BLE # Auto pairing failed : " + e.toString());
            }
        }

    }

    /**
     * The callback may rewrite the new bond state through onBondStateChangedCb, and that returned
     * value, not the raw extra, decides what is reported.
     */
    public void onBluetoothBondingStateChanged(@NonNull Intent intent, @NonNull BluetoothDevice device) {

        GSBleServiceCallback serviceCb = getBleServiceCbForDevice(device);

        if (serviceCb == null) {
            return;
        }

        int currentBondedState = serviceCb.onBondStateChangedCb(intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE));
        // Both extras default to Integer.MIN_VALUE when missing, which matches none of the
        // branches below.
        int previousBondedState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, Integer.MIN_VALUE);

        SLog.ble("BleService : ###### BOND " + device.getAddress() + " state = " + currentBondedState + " prev State " + previousBondedState);

        if (currentBondedState == BluetoothDevice.BOND_BONDING) {
            // Only the bonding state is broadcast, with progress -10 and rssi -1; bonded and
            // unbonded transitions are only logged.
            broadcastDeviceUpdate(serviceCb.getBleAppliance(), BluetoothDevice.BOND_BONDING, null, -10, -1);
        } else if (currentBondedState == BluetoothDevice.BOND_BONDED && previousBondedState == BluetoothDevice.BOND_BONDING) {
            SLog.ble("BleService : ###### " + device.getAddress() + " Paired with device ");
        } else if (currentBondedState == BluetoothDevice.BOND_NONE && previousBondedState == BluetoothDevice.BOND_BONDED) {
            SLog.ble("BleService : ###### " + device.getAddress() + " Unpaired");
        }
    }

    /**
     * Records and broadcasts every adapter state, then reinitialises the service on STATE_ON and
     * stops it on STATE_OFF; turning-on and turning-off states only update the recorded value.
     */
    public void onBluetoothHardwareStateChanged(@NonNull Intent intent) {
        int mState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);

        setBleState(mState);

        SLog.ble("BleService : onBluetoothHardwareStateChanged " + GSBleConstants.bleStateToString(mState));

        switch (mState) {
            case BluetoothAdapter.STATE_ON:
                // initService calls reset first, which unregisters this receiver before a new one
                // is registered, so repeated STATE_ON events do not stack receivers.
                initService();
                break;

            case BluetoothAdapter.STATE_OFF:

                // stopService keeps mIsStarted and the callbacks list; it only stops scanning,
                // aborts the queue and notifies each callback.
                stopService();

                // Only an off event caused by disableBluetoothOnError re-enables the adapter; a
                // user turning Bluetooth off is left alone.
                if (mBtOffForError) {
                    // Reboot Bluetooth hardware (after being disabled on error)
                    mBleRestartHandler = new Handler(getMainLooper());
                    mBleRestartHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            SLog.ble("BleService : Restarting bluetooth because of error.");

                            // The resulting STATE_ON runs initService, whose reset clears
                            // mBtOffForError and ends the error cycle.
                            mBtAdapter.enable();
                        }

                    }, BT_REBOOT_DELAY);
                }

                break;

            case BluetoothAdapter.STATE_TURNING_OFF:
                // do nothing
                break;

            default:
                // do nothing
                break;
        }
    }

    /* ********************************************************************************************** */
    /* **************************************  SCAN CALLBACKS *************************************** */
	/* ********************************************************************************************** */

    //  SCAN ON decide if we want to use the old School Android api18 or android5+ api21 system
    protected void stopLeScan(boolean isGattError) {
        // Stopping ignores duration and filter, so 0 and false are passed; isGattError true keeps
        // the scan retry budget, false refills it.
        controlLeScan(false, isGattError, 0, false);
    }

    /**
     * On a target of API 23 or above, location must be on, or only a location warning is sent.
     * Start is skipped while classic discovery runs; a running LE scan is restarted. Stop always
     * ends in onLeScanStopped once Bluetooth is usable.
     */
    protected void controlLeScan(boolean enable, boolean isGattError, int scanDuration, boolean scanFilterEnabled) {

        // Make sure if the Location State is still OK
        if (enable && GSBleUtils.isAppMarshmallowReady(this) && !GSBleUtils.isLocationEnabled(this)) {
            // The location state is broadcast with the warning flag and no scan starts; the caller
            // must send a new scan request once location is on.
            setLocationState(false, true);
            return;
        }

        // Make sure Bluetooth is available and enabled
        if (!isBleAvailable() || !isBtEnabled()) {
            SLog.ble("BleService : ERROR scan isBleAvailable() " + isBleAvailable() + " & isBtEnabled() " + isBtEnabled());
            return;
        }

        if (enable) {
            // Make sure we are not already scanning
            if (isScanRunning()) {
                // isScanRunning also sets the scanning state and replays the devices already
                // found, so a repeated request still gets results.
                return;
            }

            // A fresh callback per start; the stop branch passes whichever callback is current, so
            // an LE scan still running is stopped, with its timer, before its callback is replaced.
            if (mServiceState == 87452) {
                stopLeScanCallbacks();
                mSearchHandler.removeCallbacksAndMessages(null);
            }
            initLeScanCb();

            // Durations are in ms here; an "iblescan" with iblescanduration 30 arrives as 30000,
            // and the default duration is in s.
            if (scanDuration <= 0) {
                // For example a resource value of 60 becomes 60000 ms, which equals
                // SHORT_SCAN_DURATION and so still selects low-latency mode on Lollipop.
                scanDuration = getResources().getInteger(R.integer.default_scan_duration) * 1000;
            }

            // Set Scan parameters
            mIsScanFilterEnabled = scanFilterEnabled;
            SLog.ble("BleService : controlLeScan start for " + scanDuration + " ms");

            // Start scan

            // SUPPORT (API 18) BLUETOOTH SYSTEM
            if (FORCE_SUPPORT_SCAN || !GSBleUtils.isLollipopReady()) {
                // The legacy path is used when the resource forces it or the platform is older
                // than Lollipop.
                startSupportLeScan(scanDuration, mIsScanFilterEnabled);
            }

            // LOLLIPOP BLUETOOTH SYSTEM
            else {
                // The Lollipop path also applies service UUID filters when filtering is on.
                startLollipopScan(scanDuration, mIsScanFilterEnabled);
            }

        } else {
            // Make sure we enabled it when getting here
            if (mBtAdapter.isEnabled()) {
                // Stop scan & remove callbacks
                stopLeScanCallbacks();
            }

            // Runs whether or not a scan was active, so the stopped broadcast and state 220 are
            // sent on every stop request.
            onLeScanStopped(isGattError);
        }
    }

    /**
     * Stops the LE scan of the current callback, through the system that scans on this device.
     */
    private void stopLeScanCallbacks() {
        // SUPPORT (API 18) BLUETOOTH SYSTEM
        if (FORCE_SUPPORT_SCAN || !GSBleUtils.isLollipopReady()) {
            // Uses the same condition as the start path, so the scan is stopped through the API
            // that started it; FORCE_SUPPORT_SCAN is only set in setConfParameters.
            mBtAdapter.stopLeScan(mSupportScanCb);
        }
        // LOLLIPOP BLUETOOTH SYSTEM
        else {
            // mLeScanner stays null until the first Lollipop scan, so a stop before any scan does
            // nothing here.
            if (mLeScanner != null) {
                mLeScanner.stopScan(mLollipopScanCb);
            }
        }
    }

    // <editor-fold desc="Scan methods">
    protected void onLeScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Stop scan if all devices are already connected
        if (isEveryDevicesConnected()) {
            // Once every allowed callback is connected, the scan ends at the next result; false
            // refills the retry budget.
            stopLeScan(false);
            return;
        }

        // Send every detected device back when no filtering applies
        if (!mIsScanFilterEnabled || mBleServiceCallbacks.isEmpty()) {
            // With filtering off, or with no callbacks to match against, every result is
            // broadcast; otherwise only devices claimed below are broadcast.
            broadcastDetectedDevice(device, rssi, scanRecord);
        }

        // Check if a defined device match the found one
        if (!mBleServiceCallbacks.isEmpty()) {

            for (GSBleServiceCallback serviceCb : mBleServiceCallbacks) {
                // Each callback decides through onDeviceFoundCb whether the device is one of its
                // own; several callbacks may claim the same device.
                if (serviceCb.onDeviceFoundCb(device, rssi, scanRecord)) {
                    broadcastDetectedDevice(device, rssi, scanRecord);

                    // ---- AUTO CONNECT ON SCAN SYSTEM ----
                    if (serviceCb.getBleAppliance() != null && serviceCb.getBleAppliance().isAutoConnectOnScan()) {
                        // If the device is not used by any server yet
                        if (!isBluetoothDeviceAlreadyInUse(device)) {
                            // Associate the device to the server
                            if (serviceCb.getBleAppliance().getDevice() == null) {
                                // A device no callback holds yet is bound to the first
                                // auto-connect callback without a device; callbacks that already
                                // hold a different device skip it.
                                serviceCb.getBleAppliance().setDevice(device);
                            } else {
                                continue;
                            }
                        }
                        // If this server is not associated with this found device then discard
                        else if (!serviceCb.getAddress().equals(device.getAddress())) {
                            // A device already held by some callback is connected only by the
                            // callback whose address matches it.
                            continue;
                        }

                        // Check if this device is not already paired
                        isDeviceAlreadyBonded(serviceCb);

                        // Connect device
                        SLog.ble("BleService : connect on scan " + device.getAddress());
                        // connectDevice returns early while a connection is in progress, so
                        // repeated results for the same device do not start extra connections.
                        connectDevice(serviceCb);
                    }
                }
            }
        }
    }

    /**
     * Compares the device address with each callback's stored address, skipping empty addresses;
     * true as soon as one matches.
     */
    public boolean isBluetoothDeviceAlreadyInUse(@NonNull BluetoothDevice device) {
        if (device != null) {
            String savedAddress;
            for (int i = 0; i < mBleServiceCallbacks.size(); i++) {
                savedAddress = mBleServiceCallbacks.get(i).getAddress();
                if (!savedAddress.isEmpty() && savedAddress.equals(device.getAddress())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Starts a Lollipop scan with a mode chosen from the duration, optional service UUID filters
     * built from the callbacks, the current mLollipopScanCb, and a main-looper timer that stops
     * the scan after scanDuration ms.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startLollipopScan(int scanDuration, boolean scanFilterEnabled) {
        int scanMode;

        // For example a 30000 ms request uses low latency and a 90000 ms request uses low power.
        if (scanDuration <= SHORT_SCAN_DURATION) {
            scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;
            SLog.ble("BleService : startLollipopScan with SCAN_MODE_LOW_LATENCY & filters = " + scanFilterEnabled);
        } else {
            scanMode = ScanSettings.SCAN_MODE_LOW_POWER;
        }

        // The scanner is fetched again on each start so stopLeScanCallbacks uses the scanner of
        // the latest scan.
        mLeScanner = mBtAdapter.getBluetoothLeScanner();

        ScanSettings scanSettings = new ScanSettings.Builder()
                .setScanMode(scanMode)
                .build();

        // A null filter list asks the scanner for all results; it is replaced only when filtering
        // is on and callbacks exist.
        List<ScanFilter> filters = null;
        if (scanFilterEnabled && !mBleServiceCallbacks.isEmpty()) {
            filters = new ArrayList<ScanFilter>();

            for (GSBleServiceCallback service : mBleServiceCallbacks) {
                // Only callbacks whose protocol defines a service UUID contribute a filter; others
                // add nothing.
                if (service.getBleAppliance().getBleProtocol().getApplianceServiceUuid() != null) {
                    ScanFilter.Builder builder = new ScanFilter.Builder();
                    builder.setServiceUuid(new ParcelUuid(service.getBleAppliance().getBleProtocol().getApplianceServiceUuid())).build();
                    filters.add(builder.build());
                }
            }

            SLog.ble("BleService : startLollipopScan with UUID filters");
        }

        // Actually start the scan
        mLeScanner.startScan(filters, scanSettings, mLollipopScanCb);

        // Timestamp of the scan start, overwritten again when the scan stops.
        mLastScanDate = SystemClock.currentThreadTimeMillis();

        // Update the state; we are now scanning
        setServiceState(87452);

        // The timer calls stopLeScan(false), so a scan that simply runs out of time also refills
        // the retry budget.
        mSearchHandler = new Handler(getMainLooper());
        mSearchHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Stop scanning after N seconds.
                stopLeScan(false);
            }

        }, scanDuration);
    }

    // <editor-fold desc="Android API 18 scan handling">
    protected void initLeScanCb() {
        // Checking and initiation
        if (FORCE_SUPPORT_SCAN || !GSBleUtils.isLollipopReady()) {
            // Same condition as the start and stop paths, so the callback built here matches the
            // API used to scan.
            initSupportLeScanCb();
        } else {
            initLollipopScanCb();
        }
    }

    /**
     * Builds the legacy callback and forwards every result, unchanged, to onLeScanResult.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void initSupportLeScanCb() {
        mSupportScanCb = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice devices, final int rssi, final byte[] scanRecord) {
                onLeScanResult(devices, rssi, scanRecord);
            }
        };
    }

    /**
     * Builds the Lollipop callback that routes single and batch results to onLeScanResult and
     * retries or stops on a failed start; it stores the instance in mLollipopScanCb and returns
     * it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected ScanCallback initLollipopScanCb() {
        mLollipopScanCb = new ScanCallback() {
            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);

                for (ScanResult result : results) {
                    // Each result of a batch is handled as if it had arrived alone, using the raw
                    // advertising bytes of its scan record.
                    onLeScanResult(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);

                // The failure is broadcast with the remaining attempts before anything is stopped.
                broadcastServiceUpdate(88100, "mScanAttemptLeft = " + mScanAttemptLeft);

                // Stop scan
                stopLeScan(true);

                // stopLeScan(true) left the budget unchanged, so with a budget of 2 a failing
                // scanner is started three times: budget 2 then 1 then 0, and the third failure
                // stops the service.
                if (mScanAttemptLeft > 0) {
                    // Try again to scan if the first attempt failed
                    SLog.ble("BleService : ERROR scan didn't start properly, retrying...");
                    initLeScanCb();
                    --mScanAttemptLeft;
                    // The retry passes duration 0, so it uses the default duration rather than the
                    // one first requested.
                    controlLeScan(true, false, 0, mIsScanFilterEnabled);
                } else {
                    // Or stop everything if not
                    SLog.ble("BleService : ERROR scan didn't restart properly, stopping BLE service...");

                    broadcastServiceUpdate(88100, null);
                    // After the last failed attempt the service stops scanning and aborts its
                    // queue, but it is not killed.
                    stopService();
                }
            }

            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                super.onScanResult(callbackType, result);

                // Single results take the same path as batch results.
                onLeScanResult(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
            }

        };

        return mLollipopScanCb;
    }

    /**
     * The legacy startLeScan reports failure through its return value, so retries are handled here
     * rather than in a callback; scanFiltered adds no filter on this path and only matters through
     * mIsScanFilterEnabled in onLeScanResult.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void startSupportLeScan(int scanDuration, boolean scanFiltered) {
        boolean isScanStarted = mBtAdapter.startLeScan(mSupportScanCb);
        if (!isScanStarted) {
            broadcastServiceUpdate(88100, "mScanAttemptLeft = " + mScanAttemptLeft);

            // Stop scan
            stopLeScan(true);

            if (mScanAttemptLeft > 0) {
                // Try again to scan if the first attempt failed
                SLog.ble("BleService : ERROR scan didn't start properly, retrying...");
                initLeScanCb();
                --mScanAttemptLeft;
                // Unlike the Lollipop retry, the requested duration and filter flag are kept for
                // the retry.
                controlLeScan(true, false, scanDuration, scanFiltered);
            } else {
                // Or stop everything if not
                SLog.ble("BleService : ERROR scan didn't restart properly, stopping BLE service...");

                broadcastServiceUpdate(88100, null);
                stopService();
            }
        } else {
            // Set only once startLeScan has accepted the callback.
            mLastScanDate = SystemClock.currentThreadTimeMillis();

            // Update the state; we are now scanning
            setServiceState(87452);

            SLog.ble("BleService : startSupportLeScan : Search for devices started");

            if (mSearchHandler != null) {
                // Any earlier stop timer is removed so only the timer of this scan can end it.
                mSearchHandler.removeCallbacksAndMessages(null);
            }

            mSearchHandler = new Handler(getMainLooper());
            mSearchHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Stop scanning after N seconds.
                    stopLeScan(false);
                }

            }, scanDuration);
        }
    }
    // </editor-fold>
    // </editor-fold>

    protected boolean isScanRunning() {
        // With no adapter no scan is reported, and the detected-device cache is left untouched.
        if (mBtAdapter == null) {
            SLog.ble("BleService : ###### Scan is not running because BluetoothAdapter is null");
            return false;
        } else if (mBtAdapter.isDiscovering()) {
            SLog.ble("BleService : Already scanning.");

            // A running discovery is reported as the scanning state and the cached devices are
            // broadcast again, with rssi -1 and no scan record since only the device is cached.
            setServiceState(87452);

            // Send again the detected list
            CopyOnWriteArrayList<BluetoothDevice> devices = new CopyOnWriteArrayList<BluetoothDevice>(mDetectedDevices.values());
            for (BluetoothDevice device : devices) {
                broadcastDetectedDevice(device, -1, null);
            }
            return true;
        } else {
            // When nothing runs, the cache is emptied so each new scan reports devices from
            // scratch.
            mDetectedDevices.clear();
            return false;
        }
    }

    /**
     * Completes a stop: it refills the retry budget unless the stop came from an error, tells
     * every idle callback its scan ended, broadcasts the stopped state, removes the stop timer and
     * sets the service state to 220.
     */
    protected void onLeScanStopped(boolean isGattError) {

        // Scan has probably been shutdown when Bluetooth is turned off
        if (mBtAdapter != null) {

            // Reset mScanAttemptLeft if the previous scan didn't fail
            if (!isGattError) {
                // An error stop keeps the current budget so the retry logic can count down.
                mScanAttemptLeft = MAX_SCAN_ATTEMPT;
            }

            SLog.ble("BleService : Searching for devices stopped");

            // Check not already stopped
            if (mServiceState == 87452) {
                // Only callbacks neither connecting nor ready get the end-of-scan update, with
                // progress -1 and rssi -10, and only if the state still held the scanning value.
                for (GSBleServiceCallback serviceCb : mBleServiceCallbacks) {
                    if (!serviceCb.isConnecting() && !serviceCb.isReady()) {
                        broadcastDeviceUpdate(serviceCb.getBleAppliance(), 87453, null, -1, -10);
                    }
                }
            }

            // Send an update when stopping scan
            broadcastServiceUpdate(87455, null);

            // Records the stop time in the same clock used at scan start.
            mLastScanDate = SystemClock.currentThreadTimeMillis();
        }

        // Removing the timer keeps an earlier auto-stop from firing after a manual stop or a new
        // scan.
        if (mSearchHandler != null) {
            mSearchHandler.removeCallbacksAndMessages(null);
        }

        // Set the service as started but doing nothing
        setServiceState(220);
    }

    /**
     * Starts a connection for one callback: it marks the callback as connecting, broadcasts state
     * 1, stops scanning and discovery, drops any previous connection, checks the bond, then calls
     * connectGatt(false) on the main looper after CONNECT_GATT_DELAY.
     */
    public void connectDevice(@NonNull final GSBleServiceCallback serviceCb) {
        // Appliance bound to the callback
        final GSBleAppliance appliance = serviceCb.getBleAppliance();

        // No device means nothing to connect to, and a callback already connecting is left to
        // finish.
        if (appliance.getDevice() == null || serviceCb.isConnecting()) {
            return;
        }
        // Set before the delay, so a second request in the 250 ms window is ignored by the check
        // above.
        serviceCb.setIsConnecting(true);

        // Progress -10 is sent with the callback's last rssi.
        broadcastDeviceUpdate(serviceCb.getBleAppliance(), 1, null, -10, serviceCb.getRssi());

        // ************* DEVICE CONTROL *********************************
        // - BLE Scanner is unavailable when connected to a GATT server.
        // - Discovery consume a lot of power. Make sure to call cancelDiscovery() to save resources
        stopLeScan(true);
        // stopLeScan(true) keeps the retry budget and sets the service state to 220 before the
        // connect.
        mBtAdapter.cancelDiscovery();

        // Disconnect any running services
        if (serviceCb.getConnectionState() != 0 && serviceCb.getConnectionState() != -1) {
            // Any connection state other than 0 or -1 is disconnected first, as a non-commanded
            // disconnect.
            disconnectDevice(serviceCb, false);
        }

        // Check if this device is not already paired
        isDeviceAlreadyBonded(serviceCb);

        // ************* CONNECT TO GATT SERVER **************************
        // Connecting to the device, with auto connect set to false
        mConnectGattHandler = new Handler(getMainLooper());
        Runnable connectRunnable = new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void run() {
                if (serviceCb != null) {
                    if (appliance != null && appliance.getDevice() != null) {
                        SLog.ble("BleService : Connecting to the device NAME: " + appliance.getDevice().getName() + " HWADDR: " + serviceCb.getAddress());
                    }

                    // Runs on the main looper; the callback owns the resulting BluetoothGatt used
                    // later by reads and writes.
                    serviceCb.connectGatt(false);
                }
            }
        };
        // Each call creates a new handler, so reset removes only the callbacks of the latest one.
        mConnectGattHandler.postDelayed(connectRunnable, CONNECT_GATT_DELAY);
    }

    /**
     * Stores the incoming bytes as a hex string on the appliance and broadcasts it with the
     * appliance's own state and progress and rssi -1; the log line requires the appliance to hold
     * a device.
     */
    public void distributeFrame(@NonNull GSBleAppliance appliance, @NonNull byte[] value) {
        // MANDATORY ERROR CHECKING

        if (appliance != null) {
            appliance.setLastFrame(ByteUtils.convertByteToHex(value));

            // Debug incoming values
            SLog.ble("BleService : frame received from " + appliance.getDevice().getAddress() + " = " + appliance.getLastFrame());

            // Send received frame to the service user
            broadcastDeviceUpdate(appliance, appliance.getBleState(), appliance.getLastFrame(), appliance.getBleProgress(), -1);
        } else {
            SLog.ble("BleService : ERROR at distributeFrame GSBleAppliance IS NULL.");
        }
    }

    /**
     * Writes a hex frame for the command being processed; on failure it reports the command as not
     * pending and advances the queue, while a successful write leaves the queue waiting, since
     * nothing here advances it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void writeDataToCharacteristic(@NonNull GSBleServiceCallback serviceCb, @NonNull BluetoothGattCharacteristic characteristic, @NonNull String frame) {
        boolean status;

        if (mBtAdapter != null && characteristic != null) {
            characteristic.setValue(ByteUtils.hexStringToByteArray(frame));
            // The value is set on the characteristic first because writeCharacteristic sends the
            // value it currently holds.
            status = serviceCb.getBluetoothGatt().writeCharacteristic(characteristic);

            SLog.ble("BleService : Written : " + frame + " status = " + status + " to " + characteristic.getUuid());
        } else {
            SLog.ble("BleService : ERROR at writeDataToCharacteristic BluetoothGattCharacteristic IS NULL.");
            status = false;
        }

        if (!status) {
            SLog.ble("BleService : ERROR at writeDataToCharacteristic write FAIL " + frame);

            // The failure is reported for mProcessingGattCommand, which is the command nextToQueue
            // just took from the queue.
            broadcastGattCommandState(serviceCb.getBleAppliance(), getProcessingGattCommand(), false);

            nextToQueue();
        }
    }

    /**
     * Same contract as the write: status starts false, so a missing adapter or characteristic
     * counts as a failed read and advances the queue.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void readDataFromCharacteristic(@NonNull GSBleServiceCallback serviceCb, @NonNull BluetoothGattCharacteristic characteristic) {
        boolean status = false;

        if (mBtAdapter != null && characteristic != null) {

            status = serviceCb.getBluetoothGatt().readCharacteristic(characteristic);

            SLog.ble("BleService : Read :  status = " + status + " to " + characteristic.getUuid());
        }

        if (!status) {
            SLog.ble("BleService : ERROR at readDataFromCharacteristic BluetoothGattCharacteristic IS NULL.");

            broadcastGattCommandState(serviceCb.getBleAppliance(), getProcessingGattCommand(), false);

            nextToQueue();
        }
    }

    /* ********************************************************************************************** */
    /* ************************************* SERVICE REPLY METHODS ********************************** */
    /* ********************************************************************************************** */

    public void reset() {
        // Returns the service to its pre-init state: aborts queued commands, removes pending scan
        // and connect timers, drops the adapter and legacy callback, unregisters the receiver,
        // clears the started and error flags, and broadcasts the current location state.
        SLog.ble("BleService : reset()");

        //	Inits
        clearGattQueue();

        if (mSearchHandler != null) {
            mSearchHandler.removeCallbacksAndMessages(null);
        }
        // new Handler() binds to the looper of the calling thread, either the command thread or
        // the main thread, depending on who called initService.
        mSearchHandler = new Handler();

        if (mConnectGattHandler != null) {
            mConnectGattHandler.removeCallbacksAndMessages(null);
        }
        // Any delayed connectGatt still pending is dropped together with its handler.
        mConnectGattHandler = null;

        // initService calls initBluetooth right after reset to fetch the adapter again.
        mBtAdapter = null;
        mSupportScanCb = null;
        if (mBtAdapterReceiver != null) {
            // Unregistering here lets initService register a fresh receiver without stacking
            // registrations.
            unregisterReceiver(mBtAdapterReceiver);
            mBtAdapterReceiver = null;
        }

        mServiceState = -1;
        mBluetoothState = Integer.MIN_VALUE;
        mIsStarted = false;

        mScanAttemptLeft = MAX_SCAN_ATTEMPT;
        // Clearing the error flag lets scan and connect commands and service-state broadcasts
        // through again.
        mBtOffForError = false;

        // Sync on this parameter
        setLocationState(GSBleUtils.isLocationEnabled(this), false);
    }

    /**
     * Reports each queued command as aborted, looking up its appliance by id, then empties the
     * queue; the command already taken by nextToQueue is not in the queue and is not reported.
     */
    public void clearGattQueue() {
        // Same monitor as addToGattQueue and nextToQueue; the lock is reentrant, so nextToQueue
        // can be called while holding it.
        synchronized (mGattQueue) {
            int totalAbort = 0;

            for (GSServiceCommand request : mGattQueue) {
                long mApplianceId = request.getIntent().getLongExtra("ibleextraapplianceid", -1);

                broadcastGattCommandState(GSBleManager.getInstance().getBleAppliance(mApplianceId), request, false);

                ++totalAbort;
            }

            // The size is logged before clearing, so it equals the abort count.
            SLog.ble("BleService : clearGattQueue() cleared : " + mGattQueue.size() + " aborted : " + totalAbort);

            mGattQueue.clear();

            // The queue is empty, so nextToQueue only sets mProcessingGattCommand to null, marking
            // the queue idle for addToGattQueue.
            nextToQueue();
        }
    }

    /**
     * Turns the adapter off once per error cycle; the resulting STATE_OFF stops the service and
     * schedules a re-enable, and the later STATE_ON reinitialises and rescans.
     */
    public void disableBluetoothOnError() {

        // Security check to stop multiple attempt at closing ble hardware
        if (!mBtOffForError && mBtAdapter != null) {
            SLog.ble("BleService : disableBluetoothOnError() total error " + mErrorCounter);

            mBtOffForError = true;

            // 88500 is not in the reboot list of broadcastStatusError, so reporting it here does
            // not call this method again.
            broadcastStatusError(null, mServiceState, 88500, "disableBluetoothOnError");

            mIsScanRequiredOnReboot = true;
            // The rescan flag is set before disable() so it is in place when the adapter comes
            // back.
            mBtAdapter.disable();
        } else {
            SLog.ble("BleService : disableBluetoothOnError() already rebooting BLE hardware");
        }
    }

    /**
     * Stops the scan with the retry budget kept, aborts queued GATT commands, notifies each
     * callback and sets state 221; the receiver, the callbacks list and mIsStarted are left as
     * they are.
     */
    public void stopService() {
        // Stop scanning
        stopLeScan(true);

        SLog.ble("BleService : Stopping service.");

        //	Clear queue
        clearGattQueue();

        for (GSBleServiceCallback serviceCb : mBleServiceCallbacks) {
            serviceCb.onServiceStopCb();
        }

        setServiceState(221);
    }

    /**
     * Does everything stopService does, then sets state 222 and stops the Android service itself.
     */
    public void killService() {

        stopService();

        SLog.ble("BleService : killService called.");

        setServiceState(222);

        // Stop local service
        stopSelf();
    }

    /**
     * isCommanded is true for a client's disconnect request and false when connectDevice drops an
     * old connection; a callback without an appliance or device is skipped.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void disconnectDevice(@NonNull GSBleServiceCallback serviceCb, boolean isCommanded) {
        if (serviceCb != null && serviceCb.getBleAppliance() != null && serviceCb.getBleAppliance().getDevice() != null) {
            SLog.ble("BleService : Disconnecting from device " + serviceCb.getAddress());
            serviceCb.onDisconnectDeviceCb(isCommanded);
        }
    }

    /**
     * The callback is destroyed before removal; loops already iterating the copy-on-write list
     * still see it until they finish.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void removeDevice(@NonNull GSBleServiceCallback serviceCb) {

        if (serviceCb != null) {
            serviceCb.destroy();
            mBleServiceCallbacks.remove(serviceCb);
        } else {
            SLog.ble("ERROR unknown device to remove !");
        }
    }

    /**
     * Only unregisters the receiver; scans, timers and the queue are not touched.
     */
    public void close() {
        if (mBtAdapterReceiver != null) {
            unregisterReceiver(mBtAdapterReceiver);
            mBtAdapterReceiver = null;
        }
    }

    /* ********************************************************************************************** */
    /* *********************************** STANDARD INTERNAL CALLBACKS****************************** */
	/* ********************************************************************************************** */

    @Override
    public void onDestroy() {
        // The receiver is removed first, then the service is stopped, and quitting the looper ends
        // the command thread, dropping any messages still queued on it.
        close();
        killService();
        mServiceLooper.quit();
        super.onDestroy();
    }

    /**
     * Every client gets the same LocalBinder and so the same service instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // A client is binding to the service with bindService()
        return mBinder;
    }

    /**
     * When all clients unbind, scanning and the queue stop but the service is not killed; the
     * default super result is false, so onRebind is not called.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // All clients have unbound with unbindService()
        stopService();

        return super.onUnbind(intent);
    }

    /* **********************************************************************************************
     * ************************************ GATT COMMAND HANDLING *************************************
	 * ********************************************************************************************** */

    // Handler that receives messages from the thread
    private final class ServiceHandler extends Handler {
        /**
         * Runs each message on the background looper given at construction.
         */
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        /**
         * Platform and BLE support are checked again for every message; on failure the service
         * reports 211 and stops itself instead of handling the command.
         */
        @Override
        public void handleMessage(Message msg) {

            // Only process commands when BLE is supported
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {

                int majorMsg = msg.arg1;
                Intent intent = (Intent) msg.obj;

                // msg.arg1 holds the "ibletype" value and msg.obj the original Intent.
                actionForMainCommand(majorMsg, intent);
            } else {
                setBleState(211);
                setServiceState(211);

                // Use class methods
                stopSelf();
            }
        }
    }

    /**
     * Resolves the appliance id to a callback, creating one if none is linked, then dispatches on
     * the "ibleextracommand" string; unknown strings are ignored.
     */
    private void actionForStateCommand(Intent intent) {
        GSBleServiceCallback serviceCb = null;

        long mApplianceId = intent.getLongExtra("ibleextraapplianceid", -1);

        GSBleAppliance appliance = GSBleManager.getInstance().getBleAppliance(mApplianceId);
        if (appliance != null) {
            // getBleServiceCb may create and register a new callback, so any sub-command carrying
            // a new appliance id can add one while below the cap.
            serviceCb = getBleServiceCb(appliance);
        }

        String subCommand = intent.getStringExtra("ibleextracommand");

        SLog.ble("BleService : handleMessage state = " + subCommand);

        if (subCommand != null) {
            // Init
            if (subCommand.equals("iblestart")) {
                initService();
            }

            // Current state
            else if (subCommand.equals("iblestateservice")) {
                // Send cycle states back to main
                broadcastHardwareBtState(mBluetoothState, null);
                // All three states are sent again so a client can sync after binding; a service
                // state of -1 is not broadcast.
                broadcastHardwareLocationState(mLocationState, null);
                broadcastServiceUpdate(mServiceState, null);
            }

            // Get the device associated to the server
            else if (subCommand.equals("ibleserverdevice")) {

                if (serviceCb != null) {
                    // Reports the callback's current connection state, large-data progress and
                    // rssi without changing anything.
                    broadcastDeviceUpdate(serviceCb.getBleAppliance(), serviceCb.getConnectionState(), null, serviceCb.getLargeDataProgress(), serviceCb.getRssi());
                }
            }

            //	Stop service
            else if (subCommand.equals("ibledisable")) {
                stopService();
            }

            //	Kill service
            else if (subCommand.equals("iblestop")) {
                killService();
            }

            // SCAN
            else if (subCommand.equals("iblescan")) {
                // Scan requests are dropped while the service is restarting Bluetooth on error.
                if (!mBtOffForError) {
                    // Seconds become ms, so 30 gives 30000; a missing extra gives 0, which
                    // controlLeScan turns into the default duration.
                    int scanDuration = intent.getIntExtra("iblescanduration", 0) * 1000; // Convert to ms
                    // Without the extra, the filter choice of the previous scan or the resource
                    // value is reused.
                    boolean scanFiltered = intent.getBooleanExtra("iblescanfiltered", mIsScanFilterEnabled);
                    controlLeScan(true, false, scanDuration, scanFiltered);
                }
            }

            // STOP SCAN
            else if (subCommand.equals("iblescanstop")) {
                if (!mBtOffForError) {
                    stopLeScan(false);
                }
            }

            // CONNECT
            else if (subCommand.equals("ibleconnect")) {
                // Connect requests are dropped, with the same log line, both when no callback
                // exists and during the error restart.
                if (serviceCb != null && !mBtOffForError) {
                    connectDevice(serviceCb);
                } else {
                    SLog.ble("ERROR cannot connect with a NULL serviceCb !");
                }
            }

            // DISCONNECT
            else if (subCommand.equals("ibledisconnect")) {
                if (!mBtOffForError) {
                    stopLeScan(true);
                    // Scanning stops first with the retry budget kept, then the disconnect is sent
                    // as commanded; a null callback is ignored.
                    disconnectDevice(serviceCb, true);
                }
            }

            // LIST DEVICES CONNECTED
            else if (subCommand.equals("iblelistdevices")) {
                // The returned list is discarded; clients receive one device update per connected
                // appliance instead.
                listConnectedDevices();
            }

            // REMOVE DEVICE
            else if (subCommand.equals("ibleremoveappliance")) {
                // A null callback only produces a log entry.
                removeDevice(serviceCb);
            }

            // DEBUG
            else if (subCommand.contains("debug")) {
                // Any sub-command containing "debug" is passed on, including ones the debug
                // handler does not recognise.
                actionForDebugCommand(intent, serviceCb);
            }
        }
    }

    /**
     * Handles debug sub-commands: it toggles mDebugManualMode, and manual connect re-links the
     * callback to this service and connects without the error-restart check used for normal
     * connects.
     */
    private void actionForDebugCommand(Intent intent, GSBleServiceCallback serviceCb) {
        String subCommand = intent.getStringExtra("ibleextracommand");

        if (subCommand != null) {

            // DEBUG
            if (subCommand.equals("ibledebugmanualon")) {
                mDebugManualMode = true;
            }

            // DEBUG
            else if (subCommand.equals("ibledebugmanualoff")) {
                mDebugManualMode = false;
            }

            // DEBUG
            else if (subCommand.equals("ibledebugmanualconnect")) {
                if (serviceCb != null) {
                    // The callback receives a new weak reference to this service before
                    // connecting.
                    serviceCb.setBleService(new WeakReference<>(this));
                    connectDevice(serviceCb);
                }
            }

            // DEBUG
            else if (subCommand.equals("ibledebugmanualdiscover")
                    || subCommand.equals("ibledebugmanualcharacteristic")) {

            } else if (subCommand.equals("ibledebugmanualpasskey")) {

            }
        }
    }

    /* ********************************************************************************************** */
    /* ********************************* BROADCAST MESSAGE SENDER *********************************** */
	/* ********************************************************************************************** */

    public void broadcastDetectedDevice(@NonNull BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Only the first sighting of an address is cached and logged, but every sighting is
        // broadcast.
        if (!mDetectedDevices.containsKey(device.getAddress())) {
            mDetectedDevices.put(device.getAddress(), device);
            SLog.ble("BleService : device detected : " + device.getName() + " " + device.getAddress());
        }

        Intent intent = new Intent();

        intent.setAction(GSBleConstants.getActionBleResponse(this));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("obledevice", device);
        // Detected-device broadcasts use state 87454, a value apart from the per-appliance states
        // sent by broadcastDeviceUpdate.
        intent.putExtra("obledevicestate", 87454);
        intent.putExtra("oblerssi", rssi);
        // The scan record may be null, as when isScanRunning replays cached devices.
        intent.putExtra("oblescanrecord", scanRecord);

        sendBroadcast(intent);
    }

    /* Info response from the service to the activity */
    public void broadcastServiceUpdate(int state, String message) {

        // -1 is never broadcast; for example "iblestateservice" just after reset sends no service
        // state.
        if (state != -1) {
            Intent intent = new Intent();

            intent.setAction(GSBleConstants.getActionBleResponse(this));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("oblemsg", message);
            intent.putExtra("obleservicestate", state);

            sendBroadcast(intent);
        }
    }

    /* Info response from the service to the activity */
    public void broadcastDeviceUpdate(@NonNull GSBleAppliance appliance, int state, String message, int progress, int rssi) {

        // Make sure the calling service is on
        if (!mIsStarted) {
            // Updates are dropped until initService has found Bluetooth enabled; stopService
            // leaves the flag set, so updates still flow after a stop.
            return;
        }

        // Avoid dead link in appliance
        if (appliance == null) {
            // A null appliance is ignored even though the parameter is marked non-null.
            return;
        }

        // Check state value
        if (state != -1) {
            // Safety system
            if (appliance.getBleState() != state) {
                // The appliance's stored state follows every broadcast state, so getBleState
                // reflects the last update sent.
                appliance.setBleState(state);
            }

            SLog.ble("BleService : mBleServiceCallbacks size = " + mBleServiceCallbacks.size());

            Intent intent = new Intent();

            intent.setAction(GSBleConstants.getActionBleResponse(this));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("obleapplianceid", appliance.getSeqNum());
            intent.putExtra("oblemsg", message);
            intent.putExtra("obledevicestate", state);
            intent.putExtra("obleprogress", progress);
            intent.putExtra("oblerssi", rssi);

            sendBroadcast(intent);
        }
    }

    /**
     * A zero status is ignored; any other value increments mErrorCounter and is broadcast with the
     * current service state, adding appliance id and device state only when an appliance is given;
     * three listed codes also trigger disableBluetoothOnError.
     */
    public void broadcastStatusError(GSBleAppliance appliance, int state, int statusCode, String method) {

        if (statusCode != 0) {
            ++mErrorCounter;

            SLog.e("# BLE # broadcastStatusError " + GSBleConstants.statusErrorToString(statusCode) + " at " + method + " total error : " + mErrorCounter);

            Intent intent = new Intent();

            intent.setAction(GSBleConstants.getActionBleResponse(this));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            if (appliance != null) {
                intent.putExtra("obleapplianceid", appliance.getSeqNum());
                intent.putExtra("obledevicestate", state);
            }
            // The current service state is attached, not the state argument, which is only sent
            // with an appliance.
            intent.putExtra("obleservicestate", mServiceState);
            intent.putExtra("obleerror", statusCode);
            intent.putExtra("obleerrormethod", method);

            sendBroadcast(intent);

            // Only these three codes restart the adapter; any other status is broadcast and
            // counted without a restart.
            if (statusCode == 133 || statusCode == 129 || statusCode == 257) {
                //	Reboot Bluetooth automatically
                disableBluetoothOnError();
            }
        }
    }

    /**
     * Reports a GATT command's request id and type with a pending flag; null is ignored, which
     * covers failures while no command is being processed.
     */
    public void broadcastGattCommandState(GSBleAppliance appliance, @NonNull GSServiceCommand command, boolean isPending) {
        if (command == null) {
            return;
        }

        Intent intent = new Intent();

        intent.setAction(GSBleConstants.getActionBleResponse(this));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (appliance != null) {
            intent.putExtra("obleapplianceid", appliance.getSeqNum());
        }
        intent.putExtra("obleservicestate", mServiceState);
        // false is sent for both failures and aborts.
        intent.putExtra("oblegattstate", isPending);
        intent.putExtra("oblerequestid", command.getRequestId());
        intent.putExtra("oblerequesttype", command.getType());

        sendBroadcast(intent);
    }

    /**
     * Broadcast even when the message is null; the state key is separate from the service and
     * device keys.
     */
    protected void broadcastHardwareBtState(int state, String message) {

        Intent intent = new Intent();

        intent.setAction(GSBleConstants.getActionBleResponse(this));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("oblemsg", message);
        intent.putExtra("ostatehardwareble", state);

        sendBroadcast(intent);
    }

    /**
     * Same form as the Bluetooth state broadcast, under its own location key.
     */
    protected void broadcastHardwareLocationState(int state, String message) {

        Intent intent = new Intent();

        intent.setAction(GSBleConstants.getActionBleResponse(this));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("oblemsg", message);
        intent.putExtra("ostatehardwarelocation", state);

        sendBroadcast(intent);
    }

    /* ********************************************************************************************** */
    /* ************************************* COMMAND DISPATCHER HANDLING **************************** */
    /* ********************************************************************************************** */
    public void actionForMainCommand(int majorMsg, @NonNull Intent intent) {
        // Runs on the command thread: types 10, 20 and 70 are queued as GATT commands, 40 cancels
        // the current transfer at once, 80 aborts the queue, 30 goes to the state sub-commands,
        // and anything else is ignored.
        SLog.ble("BleService : actionForMainCommand = " + majorMsg);

        GSBleAppliance appliance;
        GSBleServiceCallback serviceCallback;
        long mApplianceId;
        long mRequestId;

        // Sort out messages
        switch (majorMsg) {

            // ----------------------------  GATT COMMANDS ----------------------------
            case 10:    // Write
            case 20:    // Large data write
            case 70:    // Read

                // -1 when the intent carries no request id; the command is queued anyway.
                mRequestId = intent.getLongExtra("ibleextrarequestid", -1);

                // Add to gatt queue - WRITE / READ functions
                addToGattQueue(new GSServiceCommand(mRequestId, majorMsg, intent));
                break;

            // ----------------------------  STOP COMMAND ----------------------------
            case 40:

                // Kill the current pending READ or WRITE
                mApplianceId = intent.getLongExtra("ibleextraapplianceid", -1);

                // Cancel bypasses the queue, so it can interrupt the command currently running.
                appliance = GSBleManager.getInstance().getBleAppliance(mApplianceId);

                // A null appliance gives a null callback, which only advances the queue.
                serviceCallback = getBleServiceCb(appliance);

                if (serviceCallback != null) {
                    serviceCallback.cancelTransfer();
                } else {
                    // Process the next entry into the queue
                    nextToQueue();
                }
                break;

            // ---------------------------- CLEAR GATT QUEUE ----------------------------
            case 80:
                // Clear GATT queue
                clearGattQueue();
                break;

            // ---------------------------- BLUETOOTH SERVICE COMMANDS ----------------------------

            case 30:
                actionForStateCommand(intent);
                break;

            // Unknown types, including -1 for a missing "ibletype", are dropped silently.
            default:
                break;
        }
    }

    // -------------------------------------------------------------------------------------------
    // --------------------------------------- QUEUE DISPATCHER ----------------------------------
    // -------------------------------------------------------------------------------------------

    public void actionForGattCommand(int majorMsg, @NonNull Intent intent) {
        // Called from nextToQueue while the queue lock is held; each failed precondition reports
        // the command as failed, with no appliance, and advances at once, so a run of invalid
        // commands is drained through nested calls.
        long mApplianceId = intent.getLongExtra("ibleextraapplianceid", -1);

        GSBleAppliance appliance = GSBleManager.getInstance().getBleAppliance(mApplianceId);

        // The characteristic is identified by a UUID passed as a Serializable extra.
        UUID mCharacteristicKey = (UUID) intent.getSerializableExtra("ibleextracharacteristic");

        // The callback may be created here if the appliance has none yet, subject to the device
        // cap.
        GSBleServiceCallback serviceCallback = getBleServiceCb(appliance);

        // Sort out messages
        switch (majorMsg) {
            // ----------------------------  READ ----------------------------
            case 70:
                if (serviceCallback != null && mCharacteristicKey != null) {
                    // A UUID the callback cannot resolve reaches readDataFromCharacteristic as
                    // null and is reported as a failed read there.
                    readDataFromCharacteristic(serviceCallback, serviceCallback.getCharacteristic(mCharacteristicKey));
                } else {
                    broadcastGattCommandState(null, getProcessingGattCommand(), false);

                    nextToQueue();
                }
                break;

            // ----------------------------  STOP COMMAND ----------------------------
            case 40:
                // actionForMainCommand queues only types 10, 20 and 70, so this branch and the
                // clear branch run only for commands queued directly through addToGattQueue.
                if (serviceCallback != null) {
                    serviceCallback.cancelTransfer();
                } else {
                    // Process the next entry into the queue
                    nextToQueue();
                }
                break;

            // ----------------------------  WRITE ----------------------------
            case 10:
                // A single write carries one hex frame string; the large-data write below carries
                // a list of frames under the same key.
                String characteristicData = intent.getStringExtra("ibleextraframe");

                if (characteristicData != null && serviceCallback != null && mCharacteristicKey != null) {
                    writeDataToCharacteristic(serviceCallback, serviceCallback.getCharacteristic(mCharacteristicKey), characteristicData);
                } else {
                    broadcastGattCommandState(null, getProcessingGattCommand(), false);

                    nextToQueue();
                }
                break;

            // ----------------------------  WRITE LARGE DATA ----------------------------
            case 20:
                ArrayList<String> characteristicLargeData = intent.getStringArrayListExtra("ibleextraframe");

                if (characteristicLargeData != null && serviceCallback != null && mCharacteristicKey != null) {
                    // The whole list is handed to the callback, with true as the last argument;
                    // this method does not advance the queue on success.
                    serviceCallback.writeLargeDataToCharacteristic(serviceCallback.getCharacteristic(mCharacteristicKey), characteristicLargeData, true);
                } else {
                    broadcastGattCommandState(null, getProcessingGattCommand(), false);

                    nextToQueue();
                }
                break;

            case 80:
                // Clear GATT queue
                clearGattQueue();
                break;

            default:
                break;
        }
    }

    /**
     * Queues a command and starts it at once only when the queue was idle: with nothing
     * processing, adding A makes the size 1, the thread waits up to FRAME_MIN_DELAY ms and
     * nextToQueue runs A; adding B while A runs only queues B.
     */
    public void addToGattQueue(GSServiceCommand data) {
        synchronized (mGattQueue) {
            mGattQueue.offer(data);

            SLog.ble("BleService : addToGattQueue size = " + mGattQueue.size() + " command : " + data.getSeqNum());

            if (mGattQueue.size() == 1 && mProcessingGattCommand == null) {
                try {
                    // wait releases the queue monitor during the delay, so other threads can add
                    // or clear in the meantime.
                    mGattQueue.wait(FRAME_MIN_DELAY); // Small delay before processing the first command
                } catch (InterruptedException e) {

                    SLog.ble("BleService : ERROR at addToGattQueue InterruptedException see StackTrace : " + e.toString());
                }

                // If a clear emptied the queue during the wait, nextToQueue finds nothing and the
                // queue stays idle.
                nextToQueue();
            }
        }
    }

    /**
     * Takes the next command and runs it; an empty queue leaves mProcessingGattCommand null, which
     * addToGattQueue reads as idle.
     */
    public void nextToQueue() {
        synchronized (mGattQueue) {
            mProcessingGattCommand = mGattQueue.poll();

            if (mProcessingGattCommand != null) {
                actionForGattCommand(mProcessingGattCommand.getType(), mProcessingGattCommand.getIntent());
            }
        }
    }

    /* ********************************************************************************************** */
    /* *********************************************  GETTER / SETTER ****************************** */
    /* ********************************************************************************************** */
    public void setServiceState(int state) {
        // The state is stored even during an error restart, but it is only broadcast when no
        // restart is under way.
        mServiceState = state;
        if (!mBtOffForError) {
            broadcastServiceUpdate(mServiceState, null);
        }
    }

    /**
     * Every adapter state is broadcast, including repeats.
     */
    public void setBleState(int state) {
        mBluetoothState = state;

        broadcastHardwareBtState(mBluetoothState, null);
    }

    /**
     * Picks a location code from location on or off, the warning flag, the Marshmallow check and
     * the location permission: on with permission gives 86010, on without permission 86021, on
     * below that level 86011, off with warning and permission 86000, off with warning and no
     * permission 86021, any other off case 86001; the result is always broadcast.
     */
    public void setLocationState(boolean isLocationOn, boolean isWarning) {
        if (isLocationOn) {
            if (GSBleUtils.isAppMarshmallowReady(this)) {
                if (GSPermissionUtils.isLocationPermissionGranted(this)) {
                    mLocationState = 86010;
                } else {
                    mLocationState = 86021;
                }
            } else {
                mLocationState = 86011;
            }
        } else {
            // Specific behaviour for sending warning as soon as the location becomes OFF
            if (isWarning && GSBleUtils.isAppMarshmallowReady(this)) {

                if (GSPermissionUtils.isLocationPermissionGranted(this)) {
                    mLocationState = 86000;
                } else {
                    mLocationState = 86021;
                }
            } else {
                mLocationState = 86001;
            }
        }

        broadcastHardwareLocationState(mLocationState, null);
    }

    public GSServiceCommand getProcessingGattCommand() {
        // Null when the queue is idle; it stays set while a read or write waits for its result.
        return mProcessingGattCommand;
    }

    // Create a new instance each time and link it to the deviceSubscribed
    protected GSBleServiceCallback getBleServiceCb(GSBleAppliance appliance) {

        // Looks up a callback by the appliance's seq number first and only builds one from the
        // appliance's protocol when none is linked; with a cap of 1 and a callback for appliance A
        // already present, a request for appliance B builds a callback, drops it and returns null.
        GSBleServiceCallback serviceCb = null;

        // A null appliance or an appliance without a protocol gives null without any lookup.
        if (appliance != null && appliance.getBleProtocol() != null) {
            serviceCb = getBleServiceCbForApplianceId(appliance.getSeqNum());

            if (serviceCb == null) {
                serviceCb = appliance.getBleProtocol().getBleServiceCallback(this, appliance);
                if (serviceCb != null && mBleServiceCallbacks.size() < MAX_DEVICES_CONNECTED_ALLOWED) {
                    mBleServiceCallbacks.add(serviceCb);
                } else {
                    SLog.e("# BLE # GSBleService : no more devices allowed " + mBleServiceCallbacks.size() + " max = " + MAX_DEVICES_CONNECTED_ALLOWED);
                    serviceCb = null;
                }
            }
        }

        return serviceCb;
    }

    @Nullable
    private GSBleServiceCallback getBleServiceCbForApplianceId(long applianceId) {
        // Linear search; the first callback whose appliance seq number matches wins, and null is
        // returned, with a log entry, when none does.
        GSBleServiceCallback foundServiceCallback = null;

        if (!mBleServiceCallbacks.isEmpty()) {
            GSBleAppliance appliance;
            for (GSBleServiceCallback serviceCb : mBleServiceCallbacks) {
                appliance = serviceCb.getBleAppliance();

                if (appliance != null) {
                    SLog.ble("getBleServiceCbForDevice serviceCb with applianceId = " + appliance);
                }

                if (appliance != null && appliance.getSeqNum() == applianceId) {
                    foundServiceCallback = serviceCb;
                    break;
                }
            }
        }

        if (foundServiceCallback == null) {
            SLog.ble("ERROR appliance " + applianceId + " is NOT linked to any ServiceCallbacks.");
        }

        return foundServiceCallback;
    }

    /**
     * Reports BOND_BONDED to the callback when its address is among the adapter's bonded devices
     * and does nothing otherwise; it needs a non-null adapter.
     */
    public void isDeviceAlreadyBonded(@NonNull GSBleServiceCallback serviceCb) {

        if (serviceCb != null && serviceCb.getBleAppliance() != null) {
            Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

            // An empty bonded set only logs, and the callback's bond state is not touched.
            if (pairedDevices.size() > 0) {
                // Loop through paired devices
                for (BluetoothDevice device : pairedDevices) {
                    // This device is already bonded!

                    if (device.getAddress().equals(serviceCb.getAddress())) {
                        SLog.ble("BleService : Device " + device.getAddress() + " is already paired.");

                        serviceCb.onBondStateChangedCb(BluetoothDevice.BOND_BONDED);
                    }
                }
            } else {
                SLog.ble("BleService : No bluetooth device paired.");
            }
        }
    }

    @Nullable
    public GSBleServiceCallback getBleServiceCbForDevice(@NonNull BluetoothDevice device) {

        // Matches by address against callbacks that have an appliance; the first match is
        // returned, and null comes back for a null device or no match.
        if (device != null) {
            GSBleServiceCallback foundServiceCallback = null;

            if (!mBleServiceCallbacks.isEmpty()) {

                for (GSBleServiceCallback serviceCb : mBleServiceCallbacks) {
                    if (serviceCb.getBleAppliance() != null) {
                        SLog.ble("getBleServiceCbForDevice serviceCb with device = " + serviceCb.getAddress());
                    } else {
                        SLog.ble("getBleServiceCbForDevice serviceCb without device " + serviceCb);
                    }

                    if (serviceCb.getBleAppliance() != null && serviceCb.getAddress().equals(device.getAddress())) {
                        foundServiceCallback = serviceCb;
                        break;
                    }
                }
            }

            if (foundServiceCallback == null) {
                SLog.ble("ERROR device " + device.getAddress() + " is NOT linked to any ServiceCallbacks.");
            }

            return foundServiceCallback;
        }

        return null;
    }

    public boolean isEveryDevicesConnected() {
        // True only when the list is full to the cap and every callback reports state 5532; with a
        // cap of 2 and a single connected callback it returns false because the size is 1.
        if (!mBleServiceCallbacks.isEmpty() && mBleServiceCallbacks.size() == MAX_DEVICES_CONNECTED_ALLOWED) {
            for (GSBleServiceCallback serviceCb : mBleServiceCallbacks) {
                if (serviceCb.getConnectionState() != 5532) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Collects appliances whose callback reports state 5532 and broadcasts each one with progress
     * -10 and rssi -1; the log line requires the appliance to hold a device.
     */
    public ArrayList<GSBleAppliance> listConnectedDevices() {
        ArrayList<GSBleAppliance> appliances = new ArrayList<GSBleAppliance>();
        GSBleAppliance appliance;

        for (GSBleServiceCallback serviceCb : mBleServiceCallbacks) {
            appliance = serviceCb.getBleAppliance();

            if (appliance != null) {
                if (serviceCb.getConnectionState() == 5532) {
                    appliances.add(appliance);

                    SLog.ble("BleService : listConnectedDevices " + appliance.getDevice().getAddress());

                    broadcastDeviceUpdate(appliance, serviceCb.getConnectionState(), null, -10, -1);
                }
            }
        }

        return appliances;
    }

    /**
     * Gives local clients direct access to the service instance, which is also the only way they
     * reach the public methods that no intent calls.
     */
    public class LocalBinder extends Binder {
        public GSBleService getService() {
            // Return this instance of LocalService so clients can call public methods
            return GSBleService.this;
        }
    }

    @Override
    public String toString() {
        // Snapshot of configuration and runtime state for logs; it reads fields without locking,
        // so it reflects whatever values are current at the call.
        final StringBuilder sb = new StringBuilder("GSBleService{");
        sb.append("DEFAULT_SCAN_DURATION=").append(DEFAULT_SCAN_DURATION);
        sb.append(", MAX_SCAN_ATTEMPT=").append(MAX_SCAN_ATTEMPT);
        sb.append(", MAX_DEVICES_CONNECTED_ALLOWED=").append(MAX_DEVICES_CONNECTED_ALLOWED);
        sb.append(", mScanAttemptLeft=").append(mScanAttemptLeft);
        sb.append(", mBtManager=").append(mBtManager);
        sb.append(", mBtAdapter=").append(mBtAdapter);
        sb.append(", mBleServiceCallbacks size=").append(mBleServiceCallbacks.size());
        sb.append(", mBtAdapterReceiver=").append(mBtAdapterReceiver);
        sb.append(", mDetectedDevices=").append(mDetectedDevices);
        sb.append(", mLastScanDate=").append(mLastScanDate);
        sb.append(", mServiceState=").append(mServiceState);
        sb.append(", mIsStarted=").append(mIsStarted);
        sb.append(", mDebugManualMode=").append(mDebugManualMode);
        sb.append(", mProcessingGattCommand=").append(mProcessingGattCommand);
        sb.append(", mBtOffForError=").append(mBtOffForError);
        sb.append(", mBleRestartHandler=").append(mBleRestartHandler);
        sb.append(", mConnectGattHandler=").append(mConnectGattHandler);
        sb.append(", mErrorCounter=").append(mErrorCounter);
        sb.append(", mIsScanRequiredOnReboot=").append(mIsScanRequiredOnReboot);
        sb.append('}');
        return sb.toString();
    }
}
