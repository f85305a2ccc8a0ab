/*
 * Stand-in for com.yandex.disk.rest.json.ErrorData of the maker's REST client library (not served).
 * Written from its caller (ru.yandex.blackwolf.commonactions.TrackDirectoryOperationProgressCommand):
 * the error a failed operation reports.
 */
package com.yandex.disk.rest.json;

public class ErrorData {

    private String error;

    public String getError() {
        return error;
    }
}
