/*
 * Immutable request to bind a phone to the account named by a Uid, with an optional starting
 * number and a flag saying whether the user may edit it. Instances come from Builder, which can
 * start empty or copy an existing request so that only some fields are changed, or from a Parcel
 * through CREATOR.
 */
package com.yandex.pass.account;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A request to bind a phone number to an account: which account, a number to start with and
 * whether the user may change it.
 */
public final class BindPhoneProperties implements Parcelable {

    @NonNull
    private final Uid uid;
    @Nullable
    private final String phoneNumber;
    private final boolean phoneEditable;

    private BindPhoneProperties(@NonNull Uid uid, @Nullable String phoneNumber, boolean phoneEditable) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
        this.phoneEditable = phoneEditable;
    }

    @NonNull
    public Uid getUid() {
        return uid;
    }

    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isPhoneEditable() {
        return phoneEditable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Uid writes itself first and Uid.CREATOR reads it back first in createFromParcel; the
        // string and the int after it must keep this order on both sides.
        uid.writeToParcel(dest, flags);
        dest.writeString(phoneNumber);
        // The flag travels as 1 or 0 and is read back as true for any nonzero int.
        dest.writeInt(phoneEditable ? 1 : 0);
    }

    public static final Creator<BindPhoneProperties> CREATOR = new Creator<BindPhoneProperties>() {
        @Override
        public BindPhoneProperties createFromParcel(Parcel source) {
            return new BindPhoneProperties(Uid.CREATOR.createFromParcel(source), source.readString(),
                    source.readInt() != 0);
        }

        @Override
        public BindPhoneProperties[] newArray(int size) {
            return new BindPhoneProperties[size];
        }
    };

    public static final class Builder {
        private Uid uid;
        private String phoneNumber;
        /**
         * Defaults to true, so a builder that never calls setPhoneEditable lets the user change
         * the number.
         */
        private boolean phoneEditable = true;

        public Builder() {
        }

        /**
         * Copies all three fields, so a request can be rebuilt with one field changed without
         * touching the original.
         */
        public Builder(@NonNull BindPhoneProperties source) {
            uid = source.uid;
            phoneNumber = source.phoneNumber;
            phoneEditable = source.phoneEditable;
        }

        @NonNull
        public Builder setUid(@NonNull Uid uid) {
            this.uid = uid;
            return this;
        }

        @NonNull
        public Builder setPhoneNumber(@Nullable String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        @NonNull
        public Builder setPhoneEditable(boolean phoneEditable) {
            this.phoneEditable = phoneEditable;
            return this;
        }

        /**
         * The uid must have been set.
         */
        @NonNull
        public BindPhoneProperties build() {
            // A missing uid fails here with IllegalStateException; the phone number alone may stay
            // null.
            if (uid == null) {
                throw new IllegalStateException("uid is required");
            }
            return new BindPhoneProperties(uid, phoneNumber, phoneEditable);
        }
    }
}
