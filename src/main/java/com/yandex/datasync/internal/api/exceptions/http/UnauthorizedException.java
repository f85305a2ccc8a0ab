/*
 * Error mapped from HTTP status 401; ResponseHandler throws it with the parsed server error body,
 * whose text becomes the message.
 */
package com.yandex.datasync.internal.api.exceptions.http;

import com.yandex.datasync.internal.api.exceptions.ExpectedHttpError;
import com.yandex.datasync.internal.model.response.ErrorResponse;

public class UnauthorizedException extends ExpectedHttpError {

    public UnauthorizedException(ErrorResponse errorResponse) {
        super(401, errorResponse);
    }

}
