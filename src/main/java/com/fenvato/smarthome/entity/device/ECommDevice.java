/*
 * Describes a device as an Android Parcelable so it can be passed between components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, since a
 * Parcel has no field names. The nullable Boolean online is stored as a three-valued byte. Helper
 * methods turn the nullable online flag and the string msgSwitch into plain booleans.
 */
package com.fenvato.smarthome.entity.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;

/**
 * 所有设备的 型
 */
public class ECommDevice implements Parcelable {
    /**
     * Android uses this to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<ECommDevice> CREATOR = new Creator<ECommDevice>() {
        @Override
        public ECommDevice createFromParcel(Parcel in) {
            return new ECommDevice(in);
        }

        @Override
        public ECommDevice[] newArray(int size) {
            return new ECommDevice[size];
        }
    };
    public String deviceId;
    public String deviceName;
    public String deviceParentId;
    public String familyCode;
    public String deviceUuid;
    public String secCode;
    public String secVcode;
    public Boolean online;
    public String msgSwitch;
    public IotPlatformTypeEnums devicePlatform;
    public DeviceTypeEnums deviceType;

    public ECommDevice() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding a field means changing both methods
     * at the same position.
     */
    protected ECommDevice(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceParentId = in.readString();
        familyCode = in.readString();
        deviceUuid = in.readString();
        secCode = in.readString();
        secVcode = in.readString();
        byte tmpOnline = in.readByte();
        // Byte 0 restores null, 1 true and 2 false, matching the encoding in writeToParcel.
        online = tmpOnline == 0 ? null : tmpOnline == 1;
        msgSwitch = in.readString();
        devicePlatform = (IotPlatformTypeEnums) in.readSerializable();
        deviceType = (DeviceTypeEnums) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceParentId);
        dest.writeString(familyCode);
        dest.writeString(deviceUuid);
        dest.writeString(secCode);
        dest.writeString(secVcode);
        // A byte cannot hold null, so null is written as 0, true as 1 and false as 2.
        dest.writeByte((byte) (online == null ? 0 : online ? 1 : 2));
        dest.writeString(msgSwitch);
        // Enums go through writeSerializable and are cast back on read, so these classes must stay
        // Serializable.
        dest.writeSerializable(devicePlatform);
        dest.writeSerializable(deviceType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isOnline() {
        // A missing online value is reported as offline.
        return online == null ? false : online;
    }

    public boolean isMsgSwitchOn() {
        // Only the exact string "0" means off; null or any other value, such as "1" or "", counts
        // as on.
        return !"0".equals(msgSwitch);
    }

    public void setMsgSwitch(boolean open) {
        // Stores the string form that isMsgSwitchOn reads back.
        msgSwitch = open ? "1" : "0";
    }
}
