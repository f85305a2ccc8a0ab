package com.yandex.searchlib.network2;

/** Exception when a response's HTTP code is not 200 (OK).
 *
 */
public class BadResponseCodeException extends Exception {
    /**
     * Status code that made the request fail; any code other than 200 ends up here.
     */
    public final int ResponseCode;

    public BadResponseCodeException(final int responseCode) {
        super("Bad response code: " + responseCode);
        ResponseCode = responseCode;
    }
}
