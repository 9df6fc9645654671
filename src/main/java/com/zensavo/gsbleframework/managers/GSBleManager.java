package com.zensavo.gsbleframework.managers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;

import com.zensavo.gsbleframework.GSBleConstants;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.components.GSBleUtils;
import com.zensavo.gsbleframework.components.GSPermissionUtils;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;
import com.zensavo.gsbleframework.components.SLog;
import com.zensavo.gsbleframework.parsers.AbsGSFrameParser;
import com.zensavo.gsbleframework.requests.GSBleRequest;
import com.zensavo.gsbleframework.services.GSBleService;
import com.zensavo.gsbleframework.services.controls.GSBleServiceControl;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Singleton front end for the BLE service: commands go out through GSBleServiceControl or
 * GSBleRequest, and state comes back as broadcasts handled in onReceiveBleData.
 */
public final class GSBleManager extends AbsGSBleManager {

	private static Class<? extends GSBleService> mServiceClass;
	private static GSBleManager instance;
	private static GSBleManagerRouter sBleManagerRouter;
	
	// Unique id
	private static final AtomicLong seq = new AtomicLong(0);

	// Values of Build.VERSION_CODES.TIRAMISU and Context.RECEIVER_NOT_EXPORTED
	private static final int SDK_TIRAMISU = 33;
	private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;

	private List<OnBleApplianceEventListener> mBleApplianceEventListener;
	private List<OnBleHardwareEventListener> mBleHardwareEventListener;
	private List<OnBleServiceEventListener> mBleServiceEventListener;
	private List<AbsGSFrameParser> mFrameParsers;
	private List<OnLocationHardwareEventListener> mLocationHardwareEventListener;
	private LongSparseArray<GSRequestCallback> mRequestCallbacks;
	private final ArrayList<GSBleAppliance> mBleAppliances = new ArrayList<>();
	private List<Long> mClientIds = new ArrayList<>();
	
	/* Singleton */
	private GSBleManager() {
		initServiceConnection();
	}

	/**
	 * Initialize the GSBleManager with required parameters in order to create the Singleton's instance.
	 * 
	 * @param context Required for permissions and bluetooth adapter.
	 * @param serviceClass Required by the child-Service to start.
	 */
	public static void initialize(@NonNull Context context, @NonNull Class<? extends GSBleService> serviceClass) {
		// The application context is stored so that the static field does not hold on to an
		// Activity.
		mContext = context.getApplicationContext();
		mServiceClass = serviceClass;
		sBleManagerRouter = new GSBleManagerRouter(serviceClass);
	}

	/**
	 * Returns true if this GSBleManager has been initialized.
	 *
	 * @return true/false
	 */
	public static boolean hasBeenInitialized() {
		return mContext != null && mServiceClass != null;
	}

	/**
	 * Return the instance.
	 * @return GSBleManager instance.
	 */
	public static synchronized GSBleManager getInstance() {
		// Only the context is checked here; hasBeenInitialized also requires the service class.
		if (mContext == null) {
			throw new IllegalArgumentException("Impossible to get the instance. This class must be initialized before");
		}

		// The first call starts the service and registers the receiver through the constructor.
		if (instance == null) {
			instance = new GSBleManager();
		}
		return instance;
	}

	@Override
	public void initServiceConnection() {
		startBleService();
		registerBleReceiver();
	}

	@Override
	protected void startBleService() {
		// Prevents a second start; stop and reset clear the flag so the service can be started
		// again.
		if (!mBleServiceStarted) {
			/*
			 * Start service.
			 */
			new GSBleServiceControl(mContext).startService();
			
			mBleServiceStarted = true;
		}
	}

	@Override
	public void registerBleReceiver() {
		
		// A null receiver means it is not registered. unregisterBleReceiver sets it back to null
		// so it can be registered again.
		if (mBleBroadcastReceiver == null) {
			mBleBroadcastReceiver = new BleBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter(GSBleConstants.getActionBleResponse(mContext));
			
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			// On API 33 and later the receiver is registered as not exported, so only broadcasts
			// from this app reach it.
			if (Build.VERSION.SDK_INT >= SDK_TIRAMISU) {
				mContext.registerReceiver(mBleBroadcastReceiver, intentFilter, FLAG_RECEIVER_NOT_EXPORTED);
			} else {
				mContext.registerReceiver(mBleBroadcastReceiver, intentFilter);
			}
		}
	}

	@Override
	public void unregisterBleReceiver() {
		
		// The receiver may not be registered, so catch it.
		try {
			mContext.unregisterReceiver(mBleBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			SLog.e("GSBleService was not registered ! " + e.toString());
		}
		
		mBleBroadcastReceiver = null;
	}

	@Override
	protected void onReceiveBleData(Intent intent) {
		
		// Each broadcast overwrites these fields, so one without the extra resets the stored state
		// to -1, meaning unknown.
		mBleServiceState = intent.getIntExtra("obleservicestate", -1);
		mBleHardwareState = intent.getIntExtra("ostatehardwareble", -1);
		int locationHardwareState = intent.getIntExtra("ostatehardwarelocation", -1);

		if (mBleHardwareEventListener != null && !mBleHardwareEventListener.isEmpty()) {

			// Dispatch BluetoothHardwareStateChangedEvent event
			if (mBleHardwareState != -1) {
				for (int i = 0; i < mBleHardwareEventListener.size(); i++) {
					mBleHardwareEventListener.get(i).onBluetoothHardwareStateChanged(mBleHardwareState);
				}
			}

		}

		if (mLocationHardwareEventListener != null && !mLocationHardwareEventListener.isEmpty()) {

			// Dispatch LocationHardwareStateChangedEvent event
			if (locationHardwareState != -1) {
				for (int i = 0; i < mLocationHardwareEventListener.size(); i++) {
					mLocationHardwareState = locationHardwareState;
					mLocationHardwareEventListener.get(i).onLocationHardwareStateChanged(mLocationHardwareState);
				}
			}
		}

		// Service events are dispatched before appliance events for the same broadcast.
		onBleServiceStateChange(intent);
		onBleApplianceStateChange(intent);
	}

	private void onBleServiceStateChange(Intent intent) {

		if (mBleServiceEventListener != null && !mBleServiceEventListener.isEmpty()) {

			// Get data
			int oBleError = intent.getIntExtra("obleerror", -10);
			String oBleErrorMethod = intent.getStringExtra("obleerrormethod");
			long oBleApplianceId = intent.getLongExtra("obleapplianceid", -1);
			// The appliance is null when the id extra is missing or matches no listed appliance,
			// and listeners receive that null.
			GSBleAppliance appliance = GSBleManager.getInstance().getBleAppliance(oBleApplianceId);

			for (int i = 0; i < mBleServiceEventListener.size(); i++) {

				// BleServiceStateChanged event
				if (mBleServiceState != -1) {
					mBleServiceEventListener.get(i).onBleServiceStateChanged(mBleServiceState);
				}

				// Dispatch OnBleError event
				if (oBleError != -10) {
					mBleServiceEventListener.get(i).onBleError(oBleError, oBleErrorMethod, appliance);
				}
			}
		}
	}

	private void onBleApplianceStateChange(Intent intent) {

		// Get data
		int oBleDeviceState = intent.getIntExtra("obledevicestate", -1);
		BluetoothDevice bluetoothDevice = intent.getParcelableExtra("obledevice");
		long oBleApplianceId = intent.getLongExtra("obleapplianceid", -1);
		GSBleAppliance appliance = GSBleManager.getInstance().getBleAppliance(oBleApplianceId);

		// If the device was removed, remove it from our appliances list
		if (oBleDeviceState == 87600 && appliance != null) {
			synchronized (mBleAppliances) {
				mBleAppliances.remove(appliance);
			}
		}

		long oBleRequestId = intent.getLongExtra("oblerequestid", -1);
		boolean oBleGattState = intent.getBooleanExtra("oblegattstate", false);

		dispatchRequestState(intent, appliance, oBleRequestId, oBleGattState);

		dispatchApplianceState(intent, oBleDeviceState, bluetoothDevice, appliance, oBleRequestId, oBleGattState);
	}

	private void dispatchRequestState(Intent intent, GSBleAppliance oBleAppliance,
									  long oBleRequestId, boolean oBleGattState) {
		// Only requests made through the callback variants of read and write have an entry.
		if (oBleRequestId != -1 && mRequestCallbacks != null && mRequestCallbacks.size() > 0) {
			int obleProgress = intent.getIntExtra("obleprogress", -10);
			// Requests sent without a callback have no entry
			GSRequestCallback callback = mRequestCallbacks.get(oBleRequestId);
			if (callback != null) {
				if (oBleGattState) {
					callback.onSuccess(oBleAppliance, oBleRequestId, obleProgress);
				}
				else {
					callback.onFail(oBleAppliance, oBleRequestId);
				}
			}
			// A request keeps its callback while it reports intermediate progress. The entry is
			// dropped on failure, at progress 100, or when no progress extra is sent. For example,
			// 30 and 60 keep it, and 100 removes it after onSuccess.
			if (!oBleGattState || obleProgress == 100 || obleProgress == -10) {
				mRequestCallbacks.remove(oBleRequestId);
			}
			SLog.ble("dispatchRequestState mRequestCallbacks size = " + mRequestCallbacks.size());
		}
	}

	private void dispatchApplianceState(Intent intent, int oBleDeviceState, BluetoothDevice bluetoothDevice,
										GSBleAppliance oBleAppliance, long oBleRequestId, boolean oBleGattState) {

		if (mBleApplianceEventListener != null && !mBleApplianceEventListener.isEmpty()) {

			int oBlerssi = intent.getIntExtra("oblerssi", -1);

			byte[] scanRecord = intent.getByteArrayExtra("oblescanrecord");

			for (int i = 0; i < mBleApplianceEventListener.size(); i++) {


				// This fires for every broadcast carrying a request id, including intermediate
				// progress updates, not only the last one.
				if (oBleRequestId != -1) {
					mBleApplianceEventListener.get(i).onRequestCompleted(oBleAppliance, oBleRequestId, oBleGattState);
				}

				// Detection is dispatched even when no listed appliance matches; the device states
				// below require a known appliance.
				if (oBleDeviceState == 87454) {
					mBleApplianceEventListener.get(i).onDeviceDetected(bluetoothDevice, oBlerssi, scanRecord);
				}

				// Dispatch device events.
				if (oBleAppliance != null) {

					if (oBleDeviceState != -1) {

						int oBleProgress = intent.getIntExtra("obleprogress", -10);
						String oBleMsg = intent.getStringExtra("oblemsg");

						// BOND_BONDING (11) and the profile states (0 to 3) share this switch with
						// the custom codes, so new codes must not collide with them.
						switch (oBleDeviceState) {
							case BluetoothDevice.BOND_BONDING:
								mBleApplianceEventListener.get(i).onDeviceBonding(oBleAppliance);
								break;
							case BluetoothProfile.STATE_CONNECTING:
								mBleApplianceEventListener.get(i).onDeviceConnecting(oBleAppliance);
								break;
							case BluetoothProfile.STATE_CONNECTED:
								mBleApplianceEventListener.get(i).onDeviceConnected(oBleAppliance);
								break;
							case BluetoothProfile.STATE_DISCONNECTED:
								mBleApplianceEventListener.get(i).onDeviceDisconnected(oBleAppliance);
								break;
							// For 5532, progress and any received frame reach listeners before
							// onDeviceReady.
							case 5532:
								if (oBleProgress != -10) {
									mBleApplianceEventListener.get(i).onProgressChanged(oBleAppliance, oBleProgress);
								}
								if (oBleMsg != null) {
									mBleApplianceEventListener.get(i).onFrameReceived(oBleAppliance, oBleMsg);
								}
								mBleApplianceEventListener.get(i).onDeviceReady(oBleAppliance);
								break;
							case 87453:
								mBleApplianceEventListener.get(i).onDeviceNotFound(oBleAppliance);
								break;
							case 87600:
								mBleApplianceEventListener.get(i).onDeviceRemoved(oBleAppliance);
								break;
						}
					}
				}
			}
		}
	}
	
	@Override
	public long retainClient() {
		// Increase counter and get the value regarding updates
		long retainedId = seq.getAndIncrement();
		mClientIds.add(retainedId);
		return retainedId;
	}
	
	@Override
	public boolean releaseClient(long id) {

		if (mClientIds.contains(id)) {
			// The long argument boxes to Long, so remove(Object) runs and deletes the value, not
			// the element at that index.
			mClientIds.remove(id);

			// If no client is retained anymore, stop the service
			if (mClientIds.isEmpty()) {
				stop();
			}
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Add an OnBleServiceEventListener.
	 * @param listener to add.
	 */
	@Override
	public void addOnBleServiceEventListener(OnBleServiceEventListener listener) {
		if (mBleServiceEventListener == null) {
			mBleServiceEventListener = new ArrayList<>();
		}
		
		mBleServiceEventListener.add(listener);
	}
	
	/**
	 * Remove the OnBleServiceEventListener.
	 * @param listener to remove.
	 */
	@Override
	public void removeOnBleServiceEventListener(OnBleServiceEventListener listener) {
		if (mBleServiceEventListener != null) {
			mBleServiceEventListener.remove(listener);
		}
	}
	
	/**
	 * Add an OnBleApplianceEventListener.
	 * @param listener to add.
	 */
	@Override
	public void addOnBleApplianceEventListener(OnBleApplianceEventListener listener) {
		if (mBleApplianceEventListener == null) {
			mBleApplianceEventListener = new ArrayList<>();
		}
		
		mBleApplianceEventListener.add(listener);
	}
	
	/**
	 * Remove the OnBleApplianceEventListener.
	 * @param listener to remove.
	 */
	@Override
	public void removeOnBleApplianceEventListener(OnBleApplianceEventListener listener) {
		if (mBleApplianceEventListener != null) {
			mBleApplianceEventListener.remove(listener);
		}
	}
	
	/**
	 * Add an OnBleHardwareEventListener
	 * @param listener to add
	 */
	@Override
	public void addOnBleHardwareEventListener(OnBleHardwareEventListener listener) {
		if (mBleHardwareEventListener == null) {
			mBleHardwareEventListener = new ArrayList<>();
		}
		
		mBleHardwareEventListener.add(listener);
	}
	
	/**
	 * Remove the OnBleHardwareEventListener
	 * @param listener to remove
	 */
	@Override
	public void removeOnBleHardwareEventListener(OnBleHardwareEventListener listener) {
		if (mBleHardwareEventListener != null) {
			mBleHardwareEventListener.remove(listener);
		}
	}

	/**
	 * Add an OnLocationHardwareEventListener
	 * @param listener to add
	 */
	@Override
	public void addOnLocationHardwareEventListener(OnLocationHardwareEventListener listener) {
		if (mLocationHardwareEventListener == null) {
			mLocationHardwareEventListener = new ArrayList<>();
		}

		mLocationHardwareEventListener.add(listener);
	}

	/**
	 * Remove the OnLocationHardwareEventListener
	 * @param listener to remove
	 */
	@Override
	public void removeOnLocationHardwareEventListener(OnLocationHardwareEventListener listener) {
		if (mLocationHardwareEventListener != null) {
			mLocationHardwareEventListener.remove(listener);
		}
	}

	/**
	 * Add a GSFrameParser
	 * @param frameParser to add
	 */
	@Override
	public void addFrameParser(@NonNull AbsGSFrameParser frameParser) {
		if (mFrameParsers == null) {
			mFrameParsers = new ArrayList<>();
		}
		
		mFrameParsers.add(frameParser);
	}
	
	/**
	 * Remove the GSFrameParser
	 * @param frameParser to remove
	 */
	@Override
	public void removeFrameParser(@NonNull AbsGSFrameParser frameParser) {
		if (mFrameParsers != null) {
			// The parser unregisters its own receiver before it is dropped from the list.
			frameParser.unregisterReceiver();
			mFrameParsers.remove(frameParser);
		}
	}
	
	/**
	 * Get the GSBleAppliances list.
	 * @return list of GSBleAppliance.
	 */
	@Override
	public ArrayList<GSBleAppliance> getBleAppliances() {
		synchronized (mBleAppliances) {
			// This returns the backing list itself, not a copy; the lock covers only the return.
			return mBleAppliances;
		}
	}
	
	/**
	 * Get the GSBleAppliance in the list at the index.
	 * @param index of GSBleAppliance to retrieve.
	 * @return the corresponding GSBleAppliance.
	 */
	@Override
	public GSBleAppliance getBleAppliance(int index) {
		synchronized (mBleAppliances) {
			return mBleAppliances.get(index);
		}
	}
	
	/**
	 * Get the GSBleAppliance with this id :
	 * 
	 * @param id Id of the GSBleAppliance to retrieve.
	 * @return GSBleAppliance with this id.
	 */
	@Override
	public GSBleAppliance getBleAppliance(long id) {
		synchronized (mBleAppliances) {
			for (GSBleAppliance bleAppliance : mBleAppliances) {
				// Matches on getSeqNum; if no appliance matches, this returns null.
				if (bleAppliance.getSeqNum() == id) {
					return bleAppliance;
				}
			}
			return null;
		}
	}
	
	/**
	 * Get the listed GSBleAppliance equal to this one.
	 * 
	 * @param appliance Appliance to get
	 * @return the listed GSBleAppliance, or null.
	 */
	@Override
	public GSBleAppliance getBleAppliance(@NonNull GSBleAppliance appliance) {
		synchronized (mBleAppliances) {
			if (mBleAppliances == null) {
				return null;
			}
			
			// indexOf uses GSBleAppliance.equals, so the listed instance is returned, which may be
			// a different object from the argument.
			int index = mBleAppliances.indexOf(appliance);
			if (index != -1) {
				return mBleAppliances.get(index);
			}
			return null;
		}
	}

	/**
	 * Add an appliance to MyAppliances.
	 * 
	 * @param appliance
	 *            GSBleAppliance to add.
	 */
	@Override
	public synchronized void addBleAppliance(@NonNull GSBleAppliance appliance) {

		synchronized (mBleAppliances) {
			// Check if it is already listed
			if (!mBleAppliances.contains(appliance)) {
				// Add it
				mBleAppliances.add(appliance);

				// Connect
				new GSBleServiceControl(mContext).controlDevice("ibleconnect", appliance);
			}
		}

	}
	
	/**
	 * Remove an appliance from MyAppliances.
	 * 
	 * @param appliance
	 *            GSBleAppliance to remove.
	 */
	@Override
	public synchronized void removeBleAppliance(@NonNull GSBleAppliance appliance) {

		// The list entry is not removed here; it is dropped only when the service broadcasts the
		// 87600 state for this appliance.
		synchronized (mBleAppliances) {
			// Check if it is already listed
			if (mBleAppliances.contains(appliance)) {

				appliance.setIsAutoScanOnDisconnect(false);

				// Remove it
				new GSBleServiceControl(mContext).controlDevice("ibleremoveappliance", appliance);
			}
		}
	}
	
	@Override
	public synchronized void removeAllBleAppliances() {
        // removeBleAppliance only sends a command and does not touch the list, so iterating it
        // here does not throw ConcurrentModificationException.
        if (!mBleAppliances.isEmpty()) {
            for (GSBleAppliance appliance : mBleAppliances) {
               removeBleAppliance(appliance);
            }
        }
    }
	
    /**
	 * Scan BLE available devices.
	 */
	@Override
	public void scan() {
		new GSBleServiceControl(mContext).controlScan(0, true);
	}
	
	/**
	 * Scan BLE available devices.
	 */
	@Override
	public void scan(int autoStopScanTime, boolean isScanFiltered) {
		new GSBleServiceControl(mContext).controlScan(autoStopScanTime, isScanFiltered);
	}

    /**
	 * Stop scan.
	 */
	@Override
	public void scanStop() {
		new GSBleServiceControl(mContext).controlService("iblescanstop");
	}

	/**
	 * Write a frame to a BLE Connected device.
	 * 
	 * @param appliance
	 *            GSBleAppliance to which we write a frame.
	 * @param characteristicUUID, UUID of the characteristic you want to write on
	 * @param frame
	 *            String.
	 * @param responseNeeded
	 *            boolean.
	 */
	@Override
	@Deprecated
	public long write(@NonNull GSBleAppliance appliance, @NonNull UUID characteristicUUID, String frame, boolean responseNeeded) throws MalformedBleRequestException {
		// The frame must have an even length; "0A1" (length 3) is rejected with an exception.
		if (appliance == null || !mBleAppliances.contains(appliance) || frame.length() % 2 != 0) {
			// If the argument are wrong, the method must throw an Exception
			throw new MalformedBleRequestException("Unknown appliance OR incorrect frame length, request won't be executed.");
		}
		return new GSBleRequest(mContext).writeFrameToAppliance(appliance, characteristicUUID, frame, responseNeeded);
	}

	/**
	 * Write a frame to a BLE Connected device.
	 *
	 * @param appliance
	 *            GSBleAppliance to which we write a frame.
	 * @param characteristicUUID, UUID of the characteristic you want to write on
	 * @param frame
	 *            String.
	 * @param responseNeeded
	 *            boolean.
	 * @param callback
	 *            called when the request is done
	 */
	@Override
	public long write(@NonNull GSBleAppliance appliance, @NonNull UUID characteristicUUID, String frame, boolean responseNeeded, GSRequestCallback callback) {
		// -1 is returned when the arguments are rejected. onFail is then called right away with id
		// -1, and no callback is stored.
		long requestId = -1;
		// The frame must have an even length; "0A1" (length 3) is rejected.
		if (appliance == null || !mBleAppliances.contains(appliance) || frame.length() % 2 != 0) {
			// If the argument are wrong, the request fails
			callback.onFail(appliance, -1);
		}
		else {
			requestId = new GSBleRequest(mContext).writeFrameToAppliance(appliance, characteristicUUID, frame, responseNeeded);
			addRequestCallback(callback, requestId);
		}
		return requestId;
	}

	/**
	 * Write a frame to a BLE Connected device.
	 *
	 * @param appliance
	 *            GSBleAppliance to which we write a frame.
	 * @param characteristicUUID, UUID of the characteristic you want to write on
	 * @param frame
	 *            String.
	 * @param callback
	 *            called when the request is done
	 */
	@Override
	public long write(@NonNull GSBleAppliance appliance, @NonNull UUID characteristicUUID, ArrayList<String> frame, GSRequestCallback callback) {
		long requestId = -1;
		// A null or empty list of frames is rejected before anything is sent.
		if (appliance == null || !mBleAppliances.contains(appliance) || frame == null || frame.isEmpty()) {
			// If the argument are wrong, the request fails
			callback.onFail(appliance, -1);
		}
		else {
			requestId = new GSBleRequest(mContext).writeLargeFrameToAppliance(appliance, characteristicUUID, frame);
			addRequestCallback(callback, requestId);
		}
		return requestId;
	}

	/**
	 * Write a large frame over BLE.
	 *
	 * @param appliance
	 *            GSBleAppliance to which we write a frame.
	 * @param characteristicUUID, UUID of the characteristic you want to write on
	 * @param frame
	 *            String.
	 */
	@Override
	@Deprecated
	public long write(@NonNull GSBleAppliance appliance, @NonNull UUID characteristicUUID, ArrayList<String> frame) throws MalformedBleRequestException {
		if (appliance == null || !mBleAppliances.contains(appliance) || frame == null || frame.isEmpty()) {
			// If the argument are wrong, the method must throw an Exception
			throw new MalformedBleRequestException("Unknown appliance OR empty frame, request won't be executed.");
		}
		return new GSBleRequest(mContext).writeLargeFrameToAppliance(appliance, characteristicUUID, frame);
	}

	/**
	 * Read a characteristic.
	 *
	 * @param appliance
	 *            GSBleAppliance, from which we read.
	 */
	@Override
	@Deprecated
	public long read(@NonNull GSBleAppliance appliance, @NonNull UUID characteristicUUID) throws MalformedBleRequestException {
		if (appliance == null || !mBleAppliances.contains(appliance) || characteristicUUID == null) {
			throw new MalformedBleRequestException("Unknown appliance OR null UUID, frame won't be sent.");
		}
		return new GSBleRequest(mContext).readFrameFromAppliance(appliance, characteristicUUID);
	}

	/**
	 * Read a characteristic.
	 *
	 * @param appliance
	 *            GSBleAppliance, from which we read.
	 * @param characteristicUUID, UUID of the characteristic you want to read
	 * @param callback
	 *            called when the request is done
	 */
	@Override
	public long read(@NonNull GSBleAppliance appliance, @NonNull UUID characteristicUUID, GSRequestCallback callback) {
		long requestId = -1;
		if (appliance == null || !mBleAppliances.contains(appliance) || characteristicUUID == null) {
			callback.onFail(appliance, -1);
		}
		else {
			requestId = new GSBleRequest(mContext).readFrameFromAppliance(appliance, characteristicUUID);
			addRequestCallback(callback, requestId);
		}
		return requestId;
	}

	/**
	 * Refresh state.
	 */
	@Override
	public void refreshState() {
		new GSBleServiceControl(mContext).controlService("iblestateservice");
		for (GSBleAppliance bleAppliance : mBleAppliances) {
			new GSBleServiceControl(mContext).controlDevice("ibleserverdevice", bleAppliance);
		}

	}
	
	/**
	 * Stop the GSBluetoothService.
	 */
	@Override
	public void stop() {
		// Unlike reset, this sends no stop command to the service and leaves the appliance list
		// unchanged.
		mContext.stopService(new Intent(mContext, getBleManagerRouter().getBleServiceClass()));
		unregisterBleReceiver();
		mBleServiceStarted = false;
	}
	
	@Override
	public void reset() {
		
		// We first remove appliances
		removeAllBleAppliances();
		
		// Then we can clear the list
		mBleAppliances.clear();
		
		// Remove frame parsers from the event receiver
		if (mFrameParsers != null) {
			// Iterates a copy because removeFrameParser removes from mFrameParsers.
			for (AbsGSFrameParser frameParser : new ArrayList<>(mFrameParsers)) {
				removeFrameParser(frameParser);
			}
			mFrameParsers.clear();
		}
		
		// Now we stop everything we can
		new GSBleServiceControl(mContext).controlService("iblestop");
		mContext.stopService(new Intent(mContext, getBleManagerRouter().getBleServiceClass()));
		unregisterBleReceiver();
		mBleServiceStarted = false;
	}

	/**
	 * Cancel the current Large write request on the appliance
	 * @param appliance on which you stop the request
	 */
	@Override
    public void cancelCurrentLargeTransfer(@NonNull GSBleAppliance appliance) {
		new GSBleServiceControl(mContext).cancelLargeTransfer(appliance);
	}

	/**
	 * Clear the queue of requests waiting to be executed
	 */
	@Override
	public void clearQueue() {
		new GSBleServiceControl(mContext).clearServiceQueue();
	}
	
	/**
	 * Connect the appliance.
	 * 
	 * @param appliance GSBleAppliance to connect.
	 */
	@Override
	public void connect(@NonNull GSBleAppliance appliance) {
		synchronized (mBleAppliances) {
			// Unlike addBleAppliance, this sends the connect command even when the appliance is
			// already listed.
			if (!mBleAppliances.contains(appliance)) {
                mBleAppliances.add(appliance);
            }
			// Connect the appliance
			new GSBleServiceControl(mContext).controlDevice("ibleconnect", appliance);
		}
	}
	
	/**
	 * Disconnect the appliance.
	 * 
	 * @param appliance to disconnect.
	 */
	@Override
	public void disconnect(@NonNull GSBleAppliance appliance) {
		// A disconnected appliance stays in the list.
		if (appliance != null && mBleAppliances.contains(appliance)) {
			// Disconnect the appliance.
			new GSBleServiceControl(mContext).controlDevice("ibledisconnect", appliance);
		} else {
			SLog.ble("Unknown appliance, disconnect won't happen.");
		}
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Refused so the singleton cannot be duplicated.
		throw new CloneNotSupportedException("Clone is not allowed.");
	}

	public boolean isBleServiceListener(OnBleServiceEventListener listener) {
		return mBleServiceEventListener != null && mBleServiceEventListener.contains(listener);
	}

	public boolean isBleApplianceListener(OnBleApplianceEventListener listener) {
		return mBleApplianceEventListener != null && mBleApplianceEventListener.contains(listener);
	}

	private void addRequestCallback(GSRequestCallback callback, long requestId) {
		if (mRequestCallbacks == null) {
			mRequestCallbacks = new LongSparseArray<>();
		}
		// A second put with the same request id replaces the earlier callback.
		mRequestCallbacks.put(requestId, callback);
	}

    @Override
    public boolean isBleReady(Context context) {
		return GSPermissionUtils.isLocationPermissionGranted(context) && isHardwareEnabled();
    }

	@Override
	public boolean isHardwareEnabled() {
		// Before Marshmallow the location setting is not required, so only Bluetooth counts.
		boolean isLocationEnabled = (!GSBleUtils.isMarshmallowOrNewer() || (GSBleUtils.isMarshmallowOrNewer() && GSBleUtils.isLocationEnabled(mContext)));
		return GSBleUtils.isBluetoothEnabled() && isLocationEnabled;
	}

	@Override
	public List<GSBleAppliance> getBleAppliances(@NonNull UUID serviceUuid) {
		List<GSBleAppliance> appliances = new ArrayList<>();
		synchronized (mBleAppliances) {
			for (GSBleAppliance appliance : mBleAppliances) {
				// Keeps appliances whose protocol service UUID equals the one given.
				if(appliance.getBleProtocol().getApplianceServiceUuid().equals(serviceUuid)){
					appliances.add(appliance);
				}
			}
		}
		return appliances;
	}

	/**
	 * Null until initialize has been called.
	 */
	public static GSBleManagerRouter getBleManagerRouter() {
		return sBleManagerRouter;
	}
	
}
