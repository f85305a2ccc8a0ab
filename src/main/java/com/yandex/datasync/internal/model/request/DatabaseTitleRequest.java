package com.yandex.datasync.internal.model.request;

import com.squareup.moshi.Json;

/**
 * Body of a database PATCH that renames it.
 */
public class DatabaseTitleRequest {

    @Json(name = "title")
    private final String title;

    public DatabaseTitleRequest(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
