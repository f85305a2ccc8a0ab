/*
 * Error mapped from HTTP status 410; ResponseHandler throws it with the parsed server error body
 * attached.
 */
package com.yandex.datasync.internal.api.exceptions.http;

import com.yandex.datasync.internal.api.exceptions.ExpectedHttpError;
import com.yandex.datasync.internal.model.response.ErrorResponse;

public class GoneException extends ExpectedHttpError {

    public GoneException(ErrorResponse errorResponse) {
        super(410, errorResponse);
    }

}
