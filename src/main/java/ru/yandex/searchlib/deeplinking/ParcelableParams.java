/*
 * Carries a string map through a Parcel as a count followed by alternating keys and values. The
 * Parcel constructor reads them back in exactly that order, so writeToParcel and the constructor
 * must change together.
 */
package ru.yandex.searchlib.deeplinking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ParcelableParams implements Parcelable {

    final Map<String, String> params;

    protected ParcelableParams(Parcel in) {
        int size = in.readInt();
        // The size read first presizes the HashMap and bounds the loop; a map of two entries is
        // written as 2, k1, v1, k2, v2.
        this.params = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            this.params.put(key, value);
        }
    }

    public ParcelableParams(Map<String, String> params) {
        // The given map is stored, not copied, so changes the caller makes before writing show up
        // in the parcel.
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.params.size());
        for (Map.Entry<String, String> entry: params.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Creator<ParcelableParams> CREATOR =
            new Creator<ParcelableParams>() {
                @Override
                public ParcelableParams createFromParcel(Parcel in) {
                    return new ParcelableParams(in);
                }

                @Override
                public ParcelableParams[] newArray(int size) {
                    return new ParcelableParams[size];
                }
            };

}
