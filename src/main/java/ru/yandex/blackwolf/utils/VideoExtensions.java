/*
 * Fixed list of video format names such as mp4, webm and quicktime, shared by every caller of
 * getTypes.
 */
package ru.yandex.blackwolf.utils;

import java.util.List;

public final class VideoExtensions {

    private static final List<String> TYPES = kotlin.collections.CollectionsKt.listOf(new String[]{"mp4", "3gp", "3gpp", "3gpp2", "webm", "avi", "x-matroska", "3g2", "quicktime"});

    public static final List<String> getTypes() {
        return TYPES;
    }
}
