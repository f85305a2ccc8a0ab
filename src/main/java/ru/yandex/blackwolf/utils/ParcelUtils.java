package ru.yandex.blackwolf.utils;

import android.os.Parcel;

public class ParcelUtils {

    /** A boolean is parcelled as one byte: 1 for true, 0 for false. */
    public static void writeBoolean(Parcel dest, boolean value) {
        dest.writeByte((byte) (value ? 1 : 0));
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readByte() != 0;
    }
}
