package com.yandex.pass.auth.domik;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.R;
import com.yandex.pass.auth.common.ErrorMapper;

/**
 * The error mapper of the sign-in steps: adds which codes may be retried and the title of the
 * dialog a fatal error shows.
 */
public class AuthErrors extends ErrorMapper {

    public boolean isRetryable(@NonNull String errorCode) {
        return isMessageError(errorCode);
    }

    @Nullable
    public String getErrorMessage(@NonNull Context context) {
        return context.getString(R.string.passport_error_unknown);
    }

    @Nullable
    public String getTitle(@NonNull Context context) {
        return getErrorMessage(context);
    }
}
