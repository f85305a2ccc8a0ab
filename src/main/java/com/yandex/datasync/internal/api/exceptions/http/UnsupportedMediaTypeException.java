/*
 * Error mapped from HTTP status 415; ResponseHandler throws it with the parsed server error body,
 * whose text becomes the message.
 */
package com.yandex.datasync.internal.api.exceptions.http;

import com.yandex.datasync.internal.api.exceptions.ExpectedHttpError;
import com.yandex.datasync.internal.model.response.ErrorResponse;

public class UnsupportedMediaTypeException extends ExpectedHttpError {

    public UnsupportedMediaTypeException(ErrorResponse errorResponse) {
        super(415, errorResponse);
    }
}
