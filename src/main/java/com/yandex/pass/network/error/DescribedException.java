package com.yandex.pass.network.error;

import androidx.annotation.NonNull;

/**
 * Exception with an error and its description.
 */
public class DescribedException extends PassException {
    public final String error;

    @NonNull
    public final String description;

    /**
     * Constructor.
     *
     * @param errorCode   - error code from server.
     * @param description - error description.
     */
    public DescribedException(@NonNull final String errorCode,
                              @NonNull final String description) {
        // The constructor parameter errorCode is stored as error, and it is not
        // CodedException.errorCode.
        super(errorCode);
        this.error = errorCode;
        this.description = description;
    }

    @NonNull
    public String getDescription() {
        return description;
    }
}
