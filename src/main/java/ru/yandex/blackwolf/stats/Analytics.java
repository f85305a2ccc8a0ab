/*
 * Carries one named analytics event and its string parameters through an Intent or Bundle by
 * implementing Parcelable. writeToParcel writes the name, the parameter count and then each key
 * followed by its value. The private Parcel constructor reads them back in exactly that order, so
 * the two must change together.
 */
package ru.yandex.blackwolf.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Analytics implements Parcelable {

    private final String name;
    /**
     * getParams hands out this mutable map itself, so changes made through it alter what is later
     * parcelled.
     */
    private final Map<String, String> params = new HashMap<>();

    private Analytics(Parcel in) {
        this.name = in.readString();
        int paramsCount = in.readInt();
        // A count of zero or less leaves the map empty. When a key repeats, its later value wins.
        if (paramsCount > 0) {
            for (int i = 0; i < paramsCount; i++) {
                String key = in.readString();
                String value = in.readString();
                params.put(key, value);
            }
        }
    }

    Analytics(String name) {
        this(name, null, null);
    }

    public Analytics(String name, String key, String value) {
        this.name = name;
        // A null key or value drops the pair and leaves no parameters, which Analytics(name)
        // relies on.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public Analytics(String name, Map<String, String> params) {
        this.name = name;
        this.params.putAll(params);
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(params.size());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Creator<Analytics> CREATOR = new Creator<Analytics>() {
        public Analytics createFromParcel(Parcel source) {
            return new Analytics(source);
        }

        public Analytics[] newArray(int size) {
            return new Analytics[size];
        }
    };
}
