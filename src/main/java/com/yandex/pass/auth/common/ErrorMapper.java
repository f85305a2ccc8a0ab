package com.yandex.pass.auth.common;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.yandex.pass.R;
import com.yandex.pass.account.mailserver.LoginRequest;
import com.yandex.pass.api.exception.PassportAccountNotFoundException;
import com.yandex.pass.network.error.DescribedException;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a failure into the error code the screens show and decide on, and a code into the message
 * shown for it. Subclasses add their own messages to errorToMessage.
 */
public class ErrorMapper {

    public static final String NETWORK_ERROR = "network error";
    public static final String UNKNOWN_ERROR = "unknown error";

    @NonNull
    public final Map<String, Integer> errorToMessage = new HashMap<>();

    public ErrorMapper() {
        errorToMessage.put(NETWORK_ERROR, R.string.passport_error_network);
        errorToMessage.put(UNKNOWN_ERROR, R.string.passport_error_unknown);
        errorToMessage.put("track_id.invalid", R.string.passport_error_track_invalid);
        errorToMessage.put("track.not_found", R.string.passport_error_track_invalid);
        errorToMessage.put("password.not_matched", R.string.passport_login_incorrect_password);
        errorToMessage.put("password.empty", R.string.passport_error_password_empty);
        errorToMessage.put("phone_number.empty", R.string.passport_error_phone_number_empty);
        errorToMessage.put("login.not_available", R.string.passport_error_login_not_available);
        errorToMessage.put("confirmation_code.incorrect", R.string.passport_error_code_incorrect);
        errorToMessage.put("confirmation_code.limit_exceeded", R.string.passport_error_code_limit_exceeded);
        errorToMessage.put("login.empty", R.string.passport_error_login_empty);
        errorToMessage.put("fake.account.not_found.login", R.string.passport_error_account_not_found);
    }

    /**
     * Network failures give "network error", server errors their own code (a refusal in the status-object form
     * carries "phrase trace": a phrase that is a code with a message here is its code, a mail server's
     * phrase is no code), anything else "unknown error".
     */
    @NonNull
    public String codeOf(@NonNull Throwable throwable) {
        if (throwable instanceof IOException) {
            return NETWORK_ERROR;
        }
        if (throwable instanceof DescribedException) {
            return ((DescribedException) throwable).error;
        }
        if (throwable instanceof PassportAccountNotFoundException) {
            return "account.not_found";
        }
        if (throwable instanceof InvalidTokenException) {
            return "oauth_token.invalid";
        }
        if (throwable instanceof LoginRequest) {
            String phrase = throwable.getMessage().split(" ")[0];
            return errorToMessage.containsKey(phrase) ? phrase : UNKNOWN_ERROR;
        }
        if (throwable instanceof RequestException) {
            return throwable.getMessage();
        }
        return UNKNOWN_ERROR;
    }

    @NonNull
    public EventError map(@NonNull Throwable throwable) {
        return new EventError(codeOf(throwable), throwable);
    }

    @NonNull
    public EventError toEventError(@NonNull Throwable throwable) {
        return map(throwable);
    }

    @NonNull
    public EventError mapError(@NonNull Throwable throwable) {
        return map(throwable);
    }

    @NonNull
    public EventError handleThrowable(@NonNull Throwable throwable) {
        return map(throwable);
    }

    @NonNull
    public EventError exceptionToErrorCode(@NonNull Throwable throwable) {
        return map(throwable);
    }

    /**
     * The message for the code; codes with none of their own show the unknown-error message.
     */
    @StringRes
    public int getMessageRes(@NonNull String errorCode) {
        Integer res = errorToMessage.get(errorCode);
        return res != null ? res : R.string.passport_error_unknown;
    }

    @StringRes
    public int getErrorText(@NonNull String errorCode) {
        return getMessageRes(errorCode);
    }

    @StringRes
    public int getErrorMessage(@NonNull String errorCode) {
        return getMessageRes(errorCode);
    }

    @StringRes
    public int resolveMessage(@NonNull String errorCode) {
        return getMessageRes(errorCode);
    }

    public boolean isCaptchaError(@NonNull String errorCode) {
        return errorCode.startsWith("captcha.") || errorCode.endsWith(".captcha.required");
    }

    public boolean isLoginError(@NonNull String errorCode) {
        return errorCode.startsWith("login.") || errorCode.startsWith("account.not_found")
                || errorCode.startsWith("fake.account.not_found");
    }

    /**
     * Failures the user can only retry: shown as a message, the screen stays.
     */
    public boolean isMessageError(@NonNull String errorCode) {
        return NETWORK_ERROR.equals(errorCode);
    }

    /**
     * The server wants the sign-in finished elsewhere (in a browser or the native app).
     */
    public boolean isExternalError(@NonNull String errorCode) {
        return "action.required_external_or_native".equals(errorCode);
    }

    /**
     * The sign-in can't go on from this screen: its track is gone or the account can't be used.
     */
    public boolean isFatalError(@NonNull String errorCode) {
        return "track_id.invalid".equals(errorCode) || "track.not_found".equals(errorCode)
                || "account.invalid_type".equals(errorCode);
    }
}
