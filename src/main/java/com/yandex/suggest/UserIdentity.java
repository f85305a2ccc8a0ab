/*
 * Holds the eight string ids of one user as an immutable value. Builder collects them, and build
 * copies them into a new instance. equals and hashCode both cover all eight fields, token
 * included. The parcel form writes and reads the fields in one fixed order, and CREATOR rebuilds
 * the object through a Builder.
 */
package com.yandex.suggest;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Who asks for suggestions: the app installation (uuid, device id), the signed-in account
 * (passport uid with its token) and the web cookie. Built with {@link Builder}; immutable.
 */
public final class UserIdentity implements Parcelable {

    /**
     * The advertising id that stands for "none" (limited ad tracking).
     */
    public static final String DEFAULT_MAID = "00000000-0000-0000-0000-000000000000";

    /**
     * The identity with no ids at all.
     */
    public static final UserIdentity DEFAULT = new Builder().build();

    /**
     * Any of these fields may be null; DEFAULT has every one of them null.
     */
    public final String uuid;
    public final String deviceId;
    public final String clientId;
    public final String passportUid;
    public final String authToken;
    public final String legacyDeviceId;
    public final String yandexUid;
    public final String maid;

    /**
     * The values are copied when build is called, so later changes to the builder do not reach an
     * instance already built.
     */
    UserIdentity(final Builder builder) {
        uuid = builder.uuid;
        deviceId = builder.deviceId;
        clientId = builder.clientId;
        passportUid = builder.passportUid;
        authToken = builder.authToken;
        legacyDeviceId = builder.legacyDeviceId;
        yandexUid = builder.yandexUid;
        maid = builder.maid;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserIdentity)) {
            return false;
        }
        final UserIdentity other = (UserIdentity) o;
        // TextUtils.equals counts two nulls as equal. Because authToken is compared, identities
        // with the same uuid but different tokens are not equal.
        return TextUtils.equals(uuid, other.uuid)
                && TextUtils.equals(deviceId, other.deviceId)
                && TextUtils.equals(clientId, other.clientId)
                && TextUtils.equals(passportUid, other.passportUid)
                && TextUtils.equals(authToken, other.authToken)
                && TextUtils.equals(legacyDeviceId, other.legacyDeviceId)
                && TextUtils.equals(yandexUid, other.yandexUid)
                && TextUtils.equals(maid, other.maid);
    }

    @Override
    public int hashCode() {
        // Combines the eight fields in the same order, with null counting as 0; when every field
        // is null each step gives 31*0+0, so DEFAULT hashes to 0.
        int result = 0;
        for (final String s : new String[]{uuid, deviceId, clientId, passportUid, authToken,
                legacyDeviceId, yandexUid, maid}) {
            result = 31 * result + (s != null ? s.hashCode() : 0);
        }
        return result;
    }

    @Override
    public String toString() {
        // The token stays out of logs.
        return "UserIdentity{uuid='" + uuid + "', deviceId='" + deviceId + "', passportUid='"
                + passportUid + "', yandexUid='" + yandexUid + "'}";
    }

    @Override
    public int describeContents() {
        // The parcel holds only strings and no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This write order must match the read order in CREATOR.createFromParcel exactly, or the
        // fields would come back swapped.
        dest.writeString(uuid);
        dest.writeString(deviceId);
        dest.writeString(clientId);
        dest.writeString(passportUid);
        dest.writeString(authToken);
        dest.writeString(legacyDeviceId);
        dest.writeString(yandexUid);
        dest.writeString(maid);
    }

    public static final Creator<UserIdentity> CREATOR = new Creator<UserIdentity>() {
        @Override
        public UserIdentity createFromParcel(final Parcel in) {
            // The fields are set directly, maid included, so the token rule in setLegacyDeviceId
            // plays no part when reading a parcel.
            final Builder builder = new Builder();
            builder.uuid = in.readString();
            builder.deviceId = in.readString();
            builder.clientId = in.readString();
            builder.passportUid = in.readString();
            builder.authToken = in.readString();
            builder.legacyDeviceId = in.readString();
            builder.yandexUid = in.readString();
            builder.maid = in.readString();
            return builder.build();
        }

        @Override
        public UserIdentity[] newArray(final int size) {
            return new UserIdentity[size];
        }
    };

    /**
     * The fields are package-private so that CREATOR can fill them directly.
     */
    public static final class Builder {
        String uuid;
        String deviceId;
        String clientId;
        String passportUid;
        String authToken;
        String legacyDeviceId;
        String yandexUid;
        String maid;

        public Builder setUuid(final String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setDeviceId(final String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setClientId(final String clientId) {
            this.clientId = clientId;
            return this;
        }

        /**
         * The account's uid goes together with the token it was signed in with.
         */
        public Builder setPassportUid(final String passportUid, final String authToken) {
            // This always overwrites any token that setLegacyDeviceId stored earlier.
            this.passportUid = passportUid;
            this.authToken = authToken;
            return this;
        }

        /**
         * The token is taken only while no passport uid is set. Example: setPassportUid("u", "a")
         * then setLegacyDeviceId("d", "b") keeps "a", but setPassportUid(null, "a") followed by
         * the same call gives "b".
         */
        public Builder setLegacyDeviceId(final String legacyDeviceId, final String authToken) {
            this.legacyDeviceId = legacyDeviceId;
            if (passportUid == null) {
                this.authToken = authToken;
            }
            return this;
        }

        public Builder setYandexUidCookie(final String yandexUid) {
            this.yandexUid = yandexUid;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can produce several identities.
         */
        public UserIdentity build() {
            return new UserIdentity(this);
        }
    }
}
