/*
 * Carries a family record between Android components as a Parcelable. writeToParcel flattens the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Each of the two nullable Long fields is preceded by a presence byte so that
 * null survives the round trip.
 */
package com.fenvato.smarthome.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A family (home) the user belongs to. familyCode identifies it in requests; id is the number
 * that messages carry as familyId; address is "<community>---<detail>".
 */
public class EFamily implements Parcelable {

    public Long id;
    public String familyCode;
    public String name;
    public String address;
    public Long adminUserId;
    public String remark;
    public String gatewayId;
    public String gps;
    public String gatewayStatus;
    public String operatorCode;
    public String gatewayToken;
    public String createTime;
    public String updateTime;

    public EFamily() {
    }

    /**
     * Reads must mirror writeToParcel exactly, because a Parcel carries no field names and adding,
     * removing or reordering a field on one side only shifts every later value. Example: a family
     * with id 12 and adminUserId null is written as byte 1, long 12, three strings, byte 0, then
     * the eight remaining strings.
     */
    protected EFamily(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        familyCode = in.readString();
        name = in.readString();
        address = in.readString();
        if (in.readByte() == 0) {
            adminUserId = null;
        } else {
            adminUserId = in.readLong();
        }
        remark = in.readString();
        gatewayId = in.readString();
        gps = in.readString();
        gatewayStatus = in.readString();
        operatorCode = in.readString();
        gatewayToken = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
    }

    public static final Creator<EFamily> CREATOR = new Creator<EFamily>() {
        @Override
        public EFamily createFromParcel(Parcel in) {
            return new EFamily(in);
        }

        @Override
        public EFamily[] newArray(int size) {
            return new EFamily[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A 0 byte means null and no long follows; a 1 means the long comes next.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(familyCode);
        dest.writeString(name);
        dest.writeString(address);
        if (adminUserId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(adminUserId);
        }
        dest.writeString(remark);
        dest.writeString(gatewayId);
        dest.writeString(gps);
        dest.writeString(gatewayStatus);
        dest.writeString(operatorCode);
        dest.writeString(gatewayToken);
        dest.writeString(createTime);
        dest.writeString(updateTime);
    }
}
