/*
 * Stand-in for com.yandex.disk.rest.json.ApiError of the maker's REST client library (not served).
 * Written from its callers (ru.yandex.blackwolf.remote.PublicResourceMapper via
 * HttpCodeException.getResponse): the JSON body of an error answer.
 */
package com.yandex.disk.rest.json;

public class ApiError {

    private String error;
    private String description;
    private String message;

    public String getError() {
        return error;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return error + ": " + (description != null ? description : message);
    }
}
