package com.yandex.pass.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * How the backend answered a request to confirm a phone: a code was sent, the phone is already
 * confirmed, or a code may not be sent again before a time.
 */
public abstract class AuthResult2 implements Parcelable {

    private AuthResult2() {
    }

    /** Screens keep the answer in their arguments: written as a kind tag and the kind's fields. */
    public static final Creator<AuthResult2> CREATOR = new Creator<AuthResult2>() {
        @Override
        public AuthResult2 createFromParcel(Parcel in) {
            switch (in.readInt()) {
                case 0: return new CodeSent(in.readString(), in.readString(), in.readLong(), in.readInt());
                case 1: return new PhoneConfirmed();
                default: return new ResendDelayed(in.readLong(), in.readString(), in.readInt());
            }
        }

        @Override
        public AuthResult2[] newArray(int size) {
            return new AuthResult2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this instanceof CodeSent) {
            CodeSent r = (CodeSent) this;
            dest.writeInt(0);
            dest.writeString(r.trackId);
            dest.writeString(r.phoneNumber);
            dest.writeLong(r.denyResendUntil);
            dest.writeInt(r.codeLength);
        } else if (this instanceof PhoneConfirmed) {
            dest.writeInt(1);
        } else {
            ResendDelayed r = (ResendDelayed) this;
            dest.writeInt(2);
            dest.writeLong(r.resendDelayedUntil);
            dest.writeString(r.callingNumberTemplate);
            dest.writeInt(r.codeLength);
        }
    }

    /**
     * A code went to the phone: the track, the number in international form, the local time
     * before which it may not be resent, and the code's length.
     */
    public static final class CodeSent extends AuthResult2 {
        @NonNull
        private final String trackId;
        @NonNull
        private final String phoneNumber;
        private final long denyResendUntil;
        private final int codeLength;

        public CodeSent(@NonNull String trackId, @NonNull String phoneNumber, long denyResendUntil, int codeLength) {
            this.trackId = trackId;
            this.phoneNumber = phoneNumber;
            this.denyResendUntil = denyResendUntil;
            this.codeLength = codeLength;
        }

        @NonNull
        public String getTrackId() {
            return trackId;
        }

        @NonNull
        public String getPhoneNumber() {
            return phoneNumber;
        }

        public long getDenyResendUntil() {
            return denyResendUntil;
        }

        public int getCodeLength() {
            return codeLength;
        }
    }

    public static final class PhoneConfirmed extends AuthResult2 {
    }

    /**
     * A code or call is on its way; the time (ms) before another may be asked for, 0 for none,
     * the template of the calling number for a flash call, and the code length, -1 when unknown.
     */
    public static final class ResendDelayed extends AuthResult2 {
        private final long resendDelayedUntil;
        @Nullable
        private final String callingNumberTemplate;
        private final int codeLength;

        public ResendDelayed(long resendDelayedUntil, @Nullable String callingNumberTemplate, int codeLength) {
            this.resendDelayedUntil = resendDelayedUntil;
            this.callingNumberTemplate = callingNumberTemplate;
            this.codeLength = codeLength;
        }

        public long getResendDelayedUntil() {
            return resendDelayedUntil;
        }

        @Nullable
        public String getCallingNumberTemplate() {
            return callingNumberTemplate;
        }

        public int getCodeLength() {
            return codeLength;
        }
    }
}
