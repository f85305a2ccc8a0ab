/*
 * Error mapped from HTTP status 409; ResponseHandler throws it with the parsed server error body
 * attached.
 */
package com.yandex.datasync.internal.api.exceptions.http;

import com.yandex.datasync.internal.api.exceptions.ExpectedHttpError;
import com.yandex.datasync.internal.model.response.ErrorResponse;

public class ConflictException extends ExpectedHttpError {

    public ConflictException(ErrorResponse errorResponse) {
        super(409, errorResponse);
    }

}
