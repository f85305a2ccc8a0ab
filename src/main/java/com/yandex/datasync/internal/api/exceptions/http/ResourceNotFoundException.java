/*
 * Error mapped from HTTP status 402; ResponseHandler throws it with the parsed server error body,
 * whose text becomes the message.
 */
package com.yandex.datasync.internal.api.exceptions.http;

import com.yandex.datasync.internal.api.exceptions.ExpectedHttpError;
import com.yandex.datasync.internal.model.response.ErrorResponse;

public class ResourceNotFoundException extends ExpectedHttpError {

    public ResourceNotFoundException(ErrorResponse errorResponse) {
        super(402, errorResponse);
    }

}
