/*
 * Error mapped from HTTP status 404. It is built from a parsed error body, or from plain text that
 * the second constructor wraps in a new ErrorResponse.
 */
package com.yandex.datasync.internal.api.exceptions.http;

import com.yandex.datasync.internal.api.exceptions.ExpectedHttpError;
import com.yandex.datasync.internal.model.response.ErrorResponse;

public class NotFoundException extends ExpectedHttpError {

    public NotFoundException(ErrorResponse errorResponse) {
        super(404, errorResponse);
    }

    public NotFoundException(String message) {
        super(404, new ErrorResponse(message));
    }
}
