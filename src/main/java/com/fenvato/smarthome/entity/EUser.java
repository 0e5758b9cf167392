/*
 * User record passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. The nullable id and relative are each
 * preceded by a marker byte, 0 for null and 1 for a value. getRelative and getRelativeEnum turn
 * the 1-based relative code into a RelativeEnum, falling back to Other when it is null.
 */
package com.fenvato.smarthome.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvato.smarthome.entity.emun.RelativeEnum;

public class EUser implements Parcelable {

    public Long id;
    public String nickName;
    public String userName;
    public String password;
    public String mobilePhone;
    public String email;
    public String sex;
    public String icon;
    public String signature;
    public String gps;
    public String isShareGps;
    
    public String remark;
    public String operatorsId;
    public String openId;
    public String status;
    public String loginTime;
    public String updateTime;
    public String createBy;
    public String updateBy;
    public String uuid;
    public String type;
    public String remarkOfFamily;
    public String joinFamilyTime;
    public Integer relative;

    public EUser() {
    }


    /**
     * Reads the fields in the exact order writeToParcel writes them. Adding or reordering a field
     * on one side only shifts every later read and corrupts the object.
     */
    protected EUser(Parcel in) {
        // A marker byte of 0 means id was written as null; any other value means a long follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        nickName = in.readString();
        userName = in.readString();
        password = in.readString();
        mobilePhone = in.readString();
        email = in.readString();
        sex = in.readString();
        icon = in.readString();
        signature = in.readString();
        gps = in.readString();
        isShareGps = in.readString();
        remark = in.readString();
        operatorsId = in.readString();
        openId = in.readString();
        status = in.readString();
        loginTime = in.readString();
        updateTime = in.readString();
        createBy = in.readString();
        updateBy = in.readString();
        uuid = in.readString();
        type = in.readString();
        remarkOfFamily = in.readString();
        joinFamilyTime = in.readString();
        // Same marker scheme as id: 0 leaves relative null, otherwise an int follows.
        if (in.readByte() == 0) {
            relative = null;
        } else {
            relative = in.readInt();
        }
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Creator<EUser> CREATOR = new Creator<EUser>() {
        @Override
        public EUser createFromParcel(Parcel in) {
            return new EUser(in);
        }

        @Override
        public EUser[] newArray(int size) {
            return new EUser[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no special contents, such as file descriptors, are flattened.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence byte is written before the long so that null survives the round trip, since
        // writeLong alone cannot carry null.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(nickName);
        dest.writeString(userName);
        dest.writeString(password);
        dest.writeString(mobilePhone);
        dest.writeString(email);
        dest.writeString(sex);
        dest.writeString(icon);
        dest.writeString(signature);
        dest.writeString(gps);
        dest.writeString(isShareGps);
        dest.writeString(remark);
        dest.writeString(operatorsId);
        dest.writeString(openId);
        dest.writeString(status);
        dest.writeString(loginTime);
        dest.writeString(updateTime);
        dest.writeString(createBy);
        dest.writeString(updateBy);
        dest.writeString(uuid);
        dest.writeString(type);
        dest.writeString(remarkOfFamily);
        dest.writeString(joinFamilyTime);
        if (relative == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(relative);
        }
    }

    /**
     * Returns the id as decimal text, e.g. 42 becomes "42", or an empty string when id is null.
     */
    public String getUserId() {
        return id == null ? "" : id + "";
    }

    /**
     * Code 9 returns the free-text remarkOfFamily instead of an enum label. Other codes are
     * 1-based, so relative 1 maps to values()[0], and a code outside 1 to values().length throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getRelative() {
        if (relative != null ) {
            if (relative == 9){
                return remarkOfFamily;
            }
            return RelativeEnum.values()[relative - 1].getValue();
        }
        return RelativeEnum.Other.getValue();
    }

    /**
     * Unlike getRelative, code 9 gets no special case here and maps to values()[8].
     */
    public RelativeEnum getRelativeEnum() {
        if (relative != null ) {
            return RelativeEnum.values()[relative - 1];
        }
        return RelativeEnum.Other;
    }
}
