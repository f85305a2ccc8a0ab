package com.yandex.pass.auth.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * How the backend answered a request to confirm a phone: a code was sent, the phone is already
 * confirmed, or a code may not be sent again before a time.
 */
public abstract class AuthResult2 {

    private AuthResult2() {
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
