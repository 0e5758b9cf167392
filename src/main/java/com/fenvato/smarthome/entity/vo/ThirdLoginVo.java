/*
 * Carries an open-account login identity (type, id, nickname and avatar) plus a phone number and
 * check code, and implements Parcelable so it can pass between Android components. writeToParcel
 * and the Parcel constructor must handle the six strings in the same order. CREATOR lets the
 * framework rebuild instances from a Parcel.
 */
package com.fenvato.smarthome.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdLoginVo implements Parcelable {
    public String openType;
    public String openId;
    public String nickName;
    public String avatar;
    public String checkCode; //验证码
    public String mobilePhone;

    public ThirdLoginVo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any mismatch would shift
     * every later string into the wrong field.
     */
    protected ThirdLoginVo(Parcel in) {
        openType = in.readString();
        openId = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        checkCode = in.readString();
        mobilePhone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openType);
        dest.writeString(openId);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(checkCode);
        dest.writeString(mobilePhone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable unmarshalling looks up this static CREATOR; it delegates to the Parcel
     * constructor and allocates typed arrays.
     */
    public static final Creator<ThirdLoginVo> CREATOR = new Creator<ThirdLoginVo>() {
        @Override
        public ThirdLoginVo createFromParcel(Parcel in) {
            return new ThirdLoginVo(in);
        }

        @Override
        public ThirdLoginVo[] newArray(int size) {
            return new ThirdLoginVo[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out checkCode and mobilePhone, so logging this object does not print those two
        // values.
        return "ThirdLoginVo{" +
                "openType='" + openType + '\'' +
                ", openId='" + openId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
