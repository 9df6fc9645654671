// Stand-in for a Bluetooth LE appliance (a device, not rebuilt), on Robolectric's Bluetooth shadows.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a Bluetooth LE appliance (a device, not rebuilt), on Robolectric's Bluetooth
 * shadows. Switched on, it is paired with the phone and advertises its service to the phone's
 * scanner. When the phone connects it offers that service with a read (notify) characteristic,
 * a write characteristic and an access characteristic. It unlocks the write characteristic when
 * the access code is written to the access characteristic, checks the CRC-16/CCITT-FALSE that
 * closes each frame written (frames with a wrong CRC are dropped) and answers each good frame
 * with a frame that it notifies on the read characteristic, its own CRC appended; a read gives
 * the last frame notified. This generic appliance answers each frame with the frame itself;
 * an appliance of a given kind answers in its own layouts by overriding {@link #answer}. The GATT
 * callbacks reach the phone on the main looper, as the Bluetooth stack delivers them, and none
 * reach it once the phone has closed the connection. Like an appliance with one link, it stops
 * advertising while the phone is connected to it and advertises again once the link is let go.
 */
public class ApplianceDevice {

    /** Client characteristic configuration descriptor, through which the phone asks for notifications. */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String mAddress;
    private final UUID mServiceUuid;
    private final UUID mReadUuid;
    private final UUID mWriteUuid;
    private final UUID mAccessUuid;
    private final String mAccessCode;
    private final List<String> mReceivedFrames = new CopyOnWriteArrayList<>();
    private final Handler mStack = new Handler(Looper.getMainLooper());
    private Link mLink;
    private ScanResult mAdvertisement;

    public ApplianceDevice(String address, UUID serviceUuid, UUID readUuid, UUID writeUuid, UUID accessUuid, String accessCode) {
        mAddress = address;
        mServiceUuid = serviceUuid;
        mReadUuid = readUuid;
        mWriteUuid = writeUuid;
        mAccessUuid = accessUuid;
        mAccessCode = accessCode;
    }

    /**
     * Puts the appliance, paired, in range of the phone, whose Bluetooth must be on: the phone's
     * scans find its advertisement from now on, while the phone is not connected to it.
     */
    public BluetoothDevice switchOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mAddress);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setGattConnectionInterceptor(this::onConnection);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        mAdvertisement = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -50, 0);
        advertise(true);
        return device;
    }

    /** Starts or stops advertising: the phone's scanner reads its scan results at each scan. */
    private void advertise(boolean on) {
        Set<ScanResult> results = ReflectionHelpers.getField(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()), "scanResults");
        if (on) {
            results.add(mAdvertisement);
        } else {
            results.remove(mAdvertisement);
        }
    }

    /**
     * The frames received with a right CRC, in hex without their CRC, oldest first.
     */
    public List<String> getReceivedFrames() {
        return mReceivedFrames;
    }

    /**
     * The answer to a frame received (hex, without CRC), or null for none. This generic appliance
     * sends the frame back.
     */
    protected String answer(String frame) {
        return frame;
    }

    /**
     * The frame (hex, without CRC) that the appliance notifies as soon as the phone subscribes to
     * its notifications, ahead of the subscription's acknowledgement, or null for none: this
     * generic appliance notifies nothing.
     */
    protected String onSubscribed() {
        return null;
    }

    /**
     * Notifies a frame (hex, without CRC) to the connected phone, if it asked for notifications.
     */
    public void notifyFrame(String frame) {
        if (mLink != null) {
            mLink.notifyFrame(frame);
        }
    }

    /** Flags (LE only) and the complete list of 128-bit service UUIDs, least significant byte first. */
    private byte[] advertisement() {
        ByteBuffer buffer = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(new byte[]{2, 0x01, 0x06, 17, 0x07});
        buffer.putLong(mServiceUuid.getLeastSignificantBits()).putLong(mServiceUuid.getMostSignificantBits());
        return buffer.array();
    }

    private void onConnection(BluetoothGatt gatt) {
        advertise(false);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(mServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(mReadUuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        read.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        read.setValue(new byte[0]);
        service.addCharacteristic(read);
        service.addCharacteristic(new BluetoothGattCharacteristic(mWriteUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(mAccessUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(read);
        mLink = new Link(gatt, shadowGatt.getGattCallback(), read);
        shadowGatt.setGattCallback(mLink);
        shadowGatt.notifyConnection(mAddress);
    }

    /**
     * One connection: sits between the shadow GATT and the phone's callback, plays the appliance's
     * side of each GATT operation and delivers the outcome to the phone.
     */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGatt mGatt;
        private final BluetoothGattCallback mPhone;
        private final BluetoothGattCharacteristic mRead;
        private boolean mUnlocked = false;
        private boolean mNotifying = false;

        Link(BluetoothGatt gatt, BluetoothGattCallback phone, BluetoothGattCharacteristic read) {
            mGatt = gatt;
            mPhone = phone;
            mRead = read;
        }

        private void deliver(final Runnable callback) {
            mStack.post(new Runnable() {
                @Override
                public void run() {
                    if (!shadowOf(mGatt).isClosed()) {
                        callback.run();
                    }
                }
            });
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // the phone let the link go (then closes it): its writes fail from now on, as on a phone, and the appliance advertises again
                shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_DEVICE_NOT_CONNECTED);
                advertise(true);
            }
            deliver(() -> mPhone.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            deliver(() -> mPhone.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            if (descriptor.getUuid().equals(CLIENT_CONFIG)) {
                mNotifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                String first = mNotifying ? onSubscribed() : null;
                if (first != null) {
                    notifyFrame(first);
                }
            }
            deliver(() -> mPhone.onDescriptorWrite(gatt, descriptor, status));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            deliver(() -> mPhone.onCharacteristicRead(gatt, characteristic, status));
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            if (characteristic.getUuid().equals(mAccessUuid)) {
                mUnlocked = hex(value, value.length).equalsIgnoreCase(mAccessCode);
            }
            final int result = mUnlocked ? status : BluetoothGatt.GATT_WRITE_NOT_PERMITTED;
            deliver(() -> mPhone.onCharacteristicWrite(gatt, characteristic, result));
            int end = value.length - 2;
            if (mUnlocked && characteristic.getUuid().equals(mWriteUuid) && end > 0
                    && crc(value, end) == ((value[end] & 0xFF) << 8 | (value[end + 1] & 0xFF))) {
                String frame = hex(value, end);
                mReceivedFrames.add(frame);
                String answer = answer(frame);
                if (answer != null) {
                    notifyFrame(answer);
                }
            }
        }

        void notifyFrame(String frame) {
            final byte[] value = new byte[frame.length() / 2 + 2];
            for (int i = 0; i < value.length - 2; i++) {
                value[i] = (byte) Integer.parseInt(frame.substring(2 * i, 2 * i + 2), 16);
            }
            int crc = crc(value, value.length - 2);
            value[value.length - 2] = (byte) (crc >> 8);
            value[value.length - 1] = (byte) crc;
            deliver(() -> {
                mRead.setValue(value);
                if (mNotifying) {
                    mPhone.onCharacteristicChanged(mGatt, mRead);
                }
            });
        }
    }

    /** CRC-16/CCITT-FALSE of the first length bytes. */
    private static int crc(byte[] bytes, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (bytes[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
            }
        }
        return crc;
    }

    private static String hex(byte[] bytes, int length) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < length; i++) {
            hex.append(String.format("%02X", bytes[i]));
        }
        return hex.toString();
    }
}
