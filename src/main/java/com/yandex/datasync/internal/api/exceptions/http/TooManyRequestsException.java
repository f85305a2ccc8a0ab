/*
 * Error mapped from HTTP status 429; ResponseHandler throws it with the parsed server error body,
 * whose text becomes the message.
 */
package com.yandex.datasync.internal.api.exceptions.http;

import com.yandex.datasync.internal.api.exceptions.ExpectedHttpError;
import com.yandex.datasync.internal.model.response.ErrorResponse;

public class TooManyRequestsException extends ExpectedHttpError {

    public TooManyRequestsException(ErrorResponse errorResponse) {
        super(429, errorResponse);
    }
}
