/*
 * Recognises error codes that mark a track as invalid or missing; isInvalidTrackError checks a
 * fixed set and returns false for null.
 */
package com.yandex.pass.network.api;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TrackErrors {
    public static final Set<String> INVALID_TRACK_ERRORS = new HashSet<>(Arrays.asList(new String[]{"invalidid", "track_id.invalid",
            "track.not_found", "unknowntrack", "unknownnode"}));

    public static boolean isInvalidTrackError(String error) {
        return error != null && INVALID_TRACK_ERRORS.contains(error);
    }
}
