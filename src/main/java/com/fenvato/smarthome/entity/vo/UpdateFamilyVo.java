/*
 * Holds editable family details and implements Parcelable so it can pass between Android
 * components. The strings are written directly. The nullable Integer housesId is written as a
 * presence byte, followed by the int only when it is present. The Parcel constructor must mirror
 * that exact order.
 */
package com.fenvato.smarthome.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class UpdateFamilyVo implements Parcelable {
    /**
     * 地址
     */
    public String address;
    /**
     * 家庭编号
     */
    public String familyCode;
    /**
     * 房屋类型:商品房/别墅
     */
    public String houseResourceType;
    /**
     * 房型编号
     */
    public Integer housesId;
    /**
     * 家庭名称
     */
    public String name;

    public UpdateFamilyVo() {
    }

    protected UpdateFamilyVo(Parcel in) {
        address = in.readString();
        familyCode = in.readString();
        houseResourceType = in.readString();
        // Byte 0 means housesId was null when written; any other value means an int follows, so a
        // 1 followed by 12 restores housesId 12.
        if (in.readByte() == 0) {
            housesId = null;
        } else {
            housesId = in.readInt();
        }
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(familyCode);
        dest.writeString(houseResourceType);
        // Unboxing a null Integer for writeInt would throw, so a 0 flag marks null and no int is
        // written.
        if (housesId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(housesId);
        }
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpdateFamilyVo> CREATOR = new Creator<UpdateFamilyVo>() {
        @Override
        public UpdateFamilyVo createFromParcel(Parcel in) {
            return new UpdateFamilyVo(in);
        }

        @Override
        public UpdateFamilyVo[] newArray(int size) {
            return new UpdateFamilyVo[size];
        }
    };
}
