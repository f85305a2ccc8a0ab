package com.yandex.pass.network.error;

import androidx.annotation.NonNull;

/**
 * Exception for server errors.
 *
 */
@SuppressWarnings("serial")
public class CodedException extends DescribedException {
    /**
     * A separate code from the error string held in DescribedException.error.
     */
    @NonNull
    public final String errorCode;

    /**
     * Constructor.
     * @param error - error from server.
     * @param description - error description.
     * @param errorCode - error code.
     */
    public CodedException(@NonNull final String error,
                          @NonNull final String description,
                          @NonNull final String errorCode) {
        // The error string becomes both the exception message and the error field.
        super(error, description);
        this.errorCode = errorCode;
    }
}
