/*
 * Error mapped from HTTP status 400; ResponseHandler throws it with the parsed error body as its
 * message source.
 */
package com.yandex.datasync.internal.api.exceptions.http;

import com.yandex.datasync.internal.api.exceptions.ExpectedHttpError;
import com.yandex.datasync.internal.model.response.ErrorResponse;

public class BadRequestException extends ExpectedHttpError {

    public BadRequestException(ErrorResponse errorResponse) {
        super(400, errorResponse);
    }

}
