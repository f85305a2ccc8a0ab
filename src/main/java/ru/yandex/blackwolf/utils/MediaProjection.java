/*
 * Column names for media store queries; every caller shares the same array instance.
 */
package ru.yandex.blackwolf.utils;

public final class MediaProjection {

    private static final String[] PROJECTION = {"_data", "mime_type", "datetaken", "date_added"};

    public static final String[] getProjection() {
        return PROJECTION;
    }
}
