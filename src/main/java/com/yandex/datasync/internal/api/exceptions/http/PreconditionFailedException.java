/*
 * Error mapped from HTTP status 412; ResponseHandler throws it with the parsed server error body,
 * whose text becomes the message.
 */
package com.yandex.datasync.internal.api.exceptions.http;

import com.yandex.datasync.internal.api.exceptions.ExpectedHttpError;
import com.yandex.datasync.internal.model.response.ErrorResponse;

public class PreconditionFailedException extends ExpectedHttpError {

    public PreconditionFailedException(ErrorResponse errorResponse) {
        super(412, errorResponse);
    }

}
