package com.fenvato.common.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Deep copies through the object's own Parcelable form.
 */
public class CloneUtils {

    /**
     * Writes the object to a Parcel and reads a new instance back; null stays null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T cloneByParcelable(T source) {
        if (source == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(source, 0);
            parcel.setDataPosition(0);
            return (T) parcel.readParcelable(source.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
