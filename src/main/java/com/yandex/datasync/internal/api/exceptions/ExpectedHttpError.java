/*
 * HTTP error built from a server error body that was parsed into an ErrorResponse. The
 * ErrorResponse's toString becomes the message, so it must be non-null; the object is also kept in
 * a private field.
 */
package com.yandex.datasync.internal.api.exceptions;

import com.yandex.datasync.internal.model.response.ErrorResponse;

public class ExpectedHttpError extends HttpErrorException {

    private final ErrorResponse errorResponse;

    public ExpectedHttpError(int httpErrorCode, ErrorResponse errorResponse) {
        super(httpErrorCode, errorResponse.toString());
        this.errorResponse = errorResponse;
    }
}
