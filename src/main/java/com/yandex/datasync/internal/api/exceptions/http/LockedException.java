/*
 * Error mapped from HTTP status 423; ResponseHandler throws it with the parsed server error body
 * attached.
 */
package com.yandex.datasync.internal.api.exceptions.http;

import com.yandex.datasync.internal.api.exceptions.ExpectedHttpError;
import com.yandex.datasync.internal.model.response.ErrorResponse;

public class LockedException extends ExpectedHttpError {

    public LockedException(ErrorResponse errorResponse) {
        super(423, errorResponse);
    }

}
