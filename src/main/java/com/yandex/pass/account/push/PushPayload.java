/*
 * Instances come from fromBundle for a received push, or from CREATOR when read back from a Parcel
 * such as an Intent extra. writeToParcel and createFromParcel must keep one field order: pushId,
 * uid, timestamp, applicationName, ip, location, mapUrl. The numeric fields never fail to parse,
 * because a missing or malformed value becomes 0.
 */
package com.yandex.pass.account.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A security push about a sign-in to an account: which push and account it is about, when and
 * from which application, address and place the sign-in came, and a map of that place.
 */
public class PushPayload implements Parcelable {

    @Nullable
    private final String pushId;
    /**
     * Is 0 when the push carries no usable uid.
     */
    private final long uid;
    /**
     * Held in milliseconds; 0 when the push value is absent or malformed.
     */
    private final long timestamp;
    @Nullable
    private final String applicationName;
    @Nullable
    private final String ip;
    @Nullable
    private final String location;
    @Nullable
    private final String mapUrl;

    public PushPayload(@Nullable String pushId, long uid, long timestamp, @Nullable String applicationName,
                       @Nullable String ip, @Nullable String location, @Nullable String mapUrl) {
        this.pushId = pushId;
        this.uid = uid;
        this.timestamp = timestamp;
        this.applicationName = applicationName;
        this.ip = ip;
        this.location = location;
        this.mapUrl = mapUrl;
    }

    /**
     * The data of a received push message; the time comes in seconds and is kept in milliseconds.
     */
    @NonNull
    public static PushPayload fromBundle(@NonNull Bundle data) {
        // The push key browser_name fills applicationName. A timestamp of "90" seconds becomes
        // 90000 ms.
        return new PushPayload(
                data.getString("push_id"),
                parseLong(data.getString("uid")),
                parseLong(data.getString("timestamp")) * 1000,
                data.getString("browser_name"),
                data.getString("ip"),
                data.getString("location"),
                data.getString("map_url"));
    }

    /**
     * Null, "12a" or a number beyond the long range (which parseLong rejects with
     * NumberFormatException) all give 0.
     */
    private static long parseLong(@Nullable String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Nullable
    public String getPushId() {
        return pushId;
    }

    public long getUid() {
        return uid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Nullable
    public String getApplicationName() {
        return applicationName;
    }

    @Nullable
    public String getIp() {
        return ip;
    }

    @Nullable
    public String getLocation() {
        return location;
    }

    @Nullable
    public String getMapUrl() {
        return mapUrl;
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same order as the reads in CREATOR, so adding a field means changing both.
        dest.writeString(pushId);
        dest.writeLong(uid);
        dest.writeLong(timestamp);
        dest.writeString(applicationName);
        dest.writeString(ip);
        dest.writeString(location);
        dest.writeString(mapUrl);
    }

    public static final Creator<PushPayload> CREATOR = new Creator<PushPayload>() {
        @Override
        public PushPayload createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the two readLong calls yield uid then
            // timestamp, matching the writes.
            return new PushPayload(source.readString(), source.readLong(), source.readLong(), source.readString(),
                    source.readString(), source.readString(), source.readString());
        }

        @Override
        public PushPayload[] newArray(int size) {
            return new PushPayload[size];
        }
    };
}
