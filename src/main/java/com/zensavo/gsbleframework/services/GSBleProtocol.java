package com.zensavo.gsbleframework.services;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.components.SLog;
import com.zensavo.gsbleframework.services.callbacks.GSApplianceBleServiceCallback;
import com.zensavo.gsbleframework.services.callbacks.GSBleServiceCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

/**
 * Describes how to talk to one kind of appliance: which callback class handles GATT events, and
 * which UUIDs and access code to use. It is Parcelable so it can be placed in a Parcel or Bundle.
 */
public final class GSBleProtocol implements Parcelable {

    private Class<? extends GSBleServiceCallback> bleServiceCallback;
    private String accessCode = null;
    private UUID applianceServiceUuid = null;
    private UUID readCharacteristicUuid = null;
    private UUID writeCharacteristicUuid = null;
    private UUID accessCharacteristicUuid = null;
    /**
     * True only when built by the constructor without a callback class. getBleServiceCallback then
     * creates a GSApplianceBleServiceCallback directly and ignores bleServiceCallback, which stays
     * null.
     */
    private boolean isSebStandard = false;


    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
     * needs the same change in both.
     */
    protected GSBleProtocol(Parcel in) {
        // Unchecked cast: the Class object comes back as a Serializable, and nothing here checks
        // its type.
        bleServiceCallback = (Class<? extends GSBleServiceCallback>) in.readSerializable();
        accessCode = in.readString();
        applianceServiceUuid = (UUID) in.readSerializable();
        readCharacteristicUuid = (UUID) in.readSerializable();
        writeCharacteristicUuid = (UUID) in.readSerializable();
        accessCharacteristicUuid = (UUID) in.readSerializable();
        isSebStandard = in.readByte() != 0;
    }

    /**
     * Use this constructor for a custom implementation of a GSBleServiceCallback.
     * @param bleServiceCallback Class of the GSBleServiceCallback implementation, must have a public constructor taking a WeakReference and a GSBleAppliance.
     */
    public GSBleProtocol(@NonNull Class<? extends GSBleServiceCallback> bleServiceCallback) {
        // The UUIDs and access code stay null until they are set through the setters.
        this.bleServiceCallback = bleServiceCallback;
    }

    /**
     * Use this constructor for a custom implementation of a GSBleServiceCallback with pre-set UUIDs and access code.
     * @param bleServiceCallback Class of the GSBleServiceCallback implementation, must have a public constructor taking a WeakReference and a GSBleAppliance.
     * @param applianceServiceUuid UUID of the appliance service we need to connect with.
     * @param readCharacteristicUuid UUID of the characteristic we need to listen notifications of.
     * @param writeCharacteristicUuid UUID of the characteristic we need to communicate through.
     * @param accessCharacteristicUuid UUID of the access characteristic.
     * @param accessCode Access code to identify on the device.
     */
    public GSBleProtocol(@NonNull Class<? extends GSApplianceBleServiceCallback> bleServiceCallback, @NonNull UUID applianceServiceUuid,
                         @NonNull UUID readCharacteristicUuid, @NonNull UUID writeCharacteristicUuid,
                         @NonNull UUID accessCharacteristicUuid, @NonNull String accessCode) {
        // isSebStandard stays false, so even a GSApplianceBleServiceCallback class is built
        // through reflection and needs the public (WeakReference, GSBleAppliance) constructor.
        this.applianceServiceUuid = applianceServiceUuid;
        this.readCharacteristicUuid = readCharacteristicUuid;
        this.writeCharacteristicUuid = writeCharacteristicUuid;
        this.accessCharacteristicUuid = accessCharacteristicUuid;
        this.accessCode = accessCode;
        this.bleServiceCallback = bleServiceCallback;
    }

    /**
     * Use this constructor for a GSBleServiceCallback with pre-set UUIDs and access code.
     * @param applianceServiceUuid UUID of the appliance service we need to connect with.
     * @param readCharacteristicUuid UUID of the characteristic we need to listen notifications of.
     * @param writeCharacteristicUuid UUID of the characteristic we need to communicate through.
     * @param accessCharacteristicUuid UUID of the access characteristic.
     * @param accessCode Access code to identify on the device.
     */
    public GSBleProtocol(@NonNull UUID applianceServiceUuid, @NonNull UUID readCharacteristicUuid,
                         @NonNull UUID writeCharacteristicUuid, @NonNull UUID accessCharacteristicUuid,
                         @NonNull String accessCode) {
        this.applianceServiceUuid = applianceServiceUuid;
        this.readCharacteristicUuid = readCharacteristicUuid;
        this.writeCharacteristicUuid = writeCharacteristicUuid;
        this.accessCharacteristicUuid = accessCharacteristicUuid;
        this.accessCode = accessCode;
        this.isSebStandard = true;
    }

    public boolean isSebStandard() {
        return isSebStandard;
    }

    /**
     * Returns a new callback bound to the given service and appliance, or null when reflection
     * fails. Failures are only logged, so callers must handle null. getConstructor finds only a
     * public constructor with exactly these two parameter types.
     */
    public GSBleServiceCallback getBleServiceCallback(GSBleService bleService, GSBleAppliance appliance) {
        GSBleServiceCallback callback = null;
        if (isSebStandard) {
            callback = new GSApplianceBleServiceCallback(new WeakReference<>(bleService), appliance);
        } else {
            try {
                Constructor<?> constructor = bleServiceCallback.getConstructor(WeakReference.class, GSBleAppliance.class);
                // An exception thrown by the callback's own constructor arrives wrapped in
                // InvocationTargetException and is logged below.
                callback = (GSBleServiceCallback) constructor.newInstance(new WeakReference<>(bleService), appliance);
            } catch (InstantiationException e) {
                SLog.e("# BLE # getBleServiceCallback - Instantiation failed " + e.getMessage());
            } catch (IllegalAccessException e) {
                SLog.e("# BLE # getBleServiceCallback - Illegal access to constructor" + e.getMessage());
            } catch (NoSuchMethodException e) {
                SLog.e("# BLE # getBleServiceCallback - Reflexion failed " + e.getMessage());
            } catch (InvocationTargetException e) {
                SLog.e("# BLE # getBleServiceCallback - Invocation target failed " + e.getMessage());
            }
        }
        return callback;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(bleServiceCallback);
        dest.writeString(accessCode);
        dest.writeSerializable(applianceServiceUuid);
        dest.writeSerializable(readCharacteristicUuid);
        dest.writeSerializable(writeCharacteristicUuid);
        dest.writeSerializable(accessCharacteristicUuid);
        // The boolean is stored as a byte, 1 for true and 0 for false, matching the readByte check
        // in the Parcel constructor.
        dest.writeByte((byte) (isSebStandard ? 1 : 0));
    }

    public static final Parcelable.Creator<GSBleProtocol> CREATOR = new Parcelable.Creator<GSBleProtocol>() {
        @Override
        public GSBleProtocol createFromParcel(Parcel in) {
            return new GSBleProtocol(in);
        }

        @Override
        public GSBleProtocol[] newArray(int size) {
            return new GSBleProtocol[size];
        }
    };

    public UUID getAccessCharacteristicUuid() {
        return accessCharacteristicUuid;
    }

    public void setAccessCharacteristicUuid(UUID accessCharacteristicUuid) {
        this.accessCharacteristicUuid = accessCharacteristicUuid;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public UUID getApplianceServiceUuid() {
        return applianceServiceUuid;
    }

    public void setApplianceServiceUuid(UUID applianceServiceUuid) {
        this.applianceServiceUuid = applianceServiceUuid;
    }

    public UUID getReadCharacteristicUuid() {
        return readCharacteristicUuid;
    }

    public void setReadCharacteristicUuid(UUID readCharacteristicUuid) {
        this.readCharacteristicUuid = readCharacteristicUuid;
    }

    public UUID getWriteCharacteristicUuid() {
        return writeCharacteristicUuid;
    }

    public void setWriteCharacteristicUuid(UUID writeCharacteristicUuid) {
        this.writeCharacteristicUuid = writeCharacteristicUuid;
    }

    @Override
    public String toString() {
        return "GSBleProtocol{" +
                "bleServiceCallback=" + bleServiceCallback +
                ", accessCode='" + accessCode + '\'' +
                ", applianceServiceUuid=" + applianceServiceUuid +
                ", readCharacteristicUuid=" + readCharacteristicUuid +
                ", writeCharacteristicUuid=" + writeCharacteristicUuid +
                ", accessCharacteristicUuid=" + accessCharacteristicUuid +
                ", isSebStandard=" + isSebStandard +
                '}';
    }
}
