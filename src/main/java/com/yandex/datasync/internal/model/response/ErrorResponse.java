/*
 * Moshi-bound error body; all three members are optional strings and stay null when absent.
 */
package com.yandex.datasync.internal.model.response;

import com.squareup.moshi.Json;

/**
 * Error body of the data API: {"error": ..., "description": ..., "message": ...}.
 */
public class ErrorResponse {

    @Json(name = "error")
    private String error;

    @Json(name = "description")
    private String description;

    @Json(name = "message")
    private String message;

    public ErrorResponse() {
    }

    /**
     * Error and description stay null in a body built this way.
     */
    public ErrorResponse(String message) {
        this.message = message;
    }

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
        // Each field is quoted, so a missing one prints as 'null'.
        return "ErrorResponse{" +
                "error='" + error + '\'' +
                ", description='" + description + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
