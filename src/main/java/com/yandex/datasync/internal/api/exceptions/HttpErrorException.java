/*
 * Checked error holding an HTTP status code and a message. ResponseHandler throws it directly for
 * status codes it does not map or bodies it cannot parse, and the subclasses use it for statuses
 * it does map.
 */
package com.yandex.datasync.internal.api.exceptions;

public class HttpErrorException extends BaseException {

    private final int httpErrorCode;
    private final String message;

    public HttpErrorException(int httpErrorCode, String message) {
        super(message);
        this.httpErrorCode = httpErrorCode;
        this.message = message;
    }

    /**
     * Shows both the status code and the stored message, for logs.
     */
    @Override
    public String toString() {
        return "HttpErrorException{"
                + "httpErrorCode=" + httpErrorCode
                + ", message='" + message +
                '\'' + '}';
    }

}
