/*
 * Error mapped from HTTP status 403; ResponseHandler throws it with the parsed server error body
 * attached.
 */
package com.yandex.datasync.internal.api.exceptions.http;

import com.yandex.datasync.internal.api.exceptions.ExpectedHttpError;
import com.yandex.datasync.internal.model.response.ErrorResponse;

public class ForbiddenException extends ExpectedHttpError {

    public ForbiddenException(ErrorResponse errorResponse) {
        super(403, errorResponse);
    }

}
