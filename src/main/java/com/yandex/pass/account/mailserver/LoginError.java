package com.yandex.pass.account.mailserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.yandex.pass.R;

/**
 * The mail-server sign-in errors the screens know by code: each with the message shown for it.
 * SMTP_INCOMPLETE_PARAMS is handled by the screen itself (it asks for the SMTP settings).
 */
public enum LoginError {
    SMTP_INCOMPLETE_PARAMS("smtp.incomplete_params", R.string.passport_error_unknown),
    UNKNOWN_ERROR("unknown_error", R.string.passport_error_unknown);

    @NonNull
    public final String code;
    @StringRes
    public final int messageRes;

    LoginError(@NonNull String code, @StringRes int messageRes) {
        this.code = code;
        this.messageRes = messageRes;
    }

    /**
     * Null for a code that is not one of these.
     */
    @Nullable
    public static LoginError fromCode(@Nullable String code) {
        for (LoginError error : values()) {
            if (error.code.equals(code)) {
                return error;
            }
        }
        return null;
    }

    /**
     * Whether a screen handles the error itself rather than just showing its message.
     */
    public static boolean isKnownError(@NonNull LoginError error) {
        return error == SMTP_INCOMPLETE_PARAMS;
    }
}
