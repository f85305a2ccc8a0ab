/*
 * Lists the playable video heights plus an adaptive entry, each with the label used to key stream
 * URLs, and maps heights and width-by-height strings onto them. match picks the tallest constant
 * not above a given height, with p240 as the floor; parse pulls the height out of a leading WxH
 * string and hands it to match; parseDimensions returns both numbers only when the whole string is
 * WxH.
 */
package ru.yandex.blackwolf.video;

import android.util.Pair;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

public enum  VideoResolution {
    p1080(1080), p720(720), p480(480), p360(360), p240(240), ADAPTIVE("adaptive");

    private static final String ADAPTIVE_RESOLUTION = "adaptive";
    private static final String TAG = "VideoResolution";
    private static final Pattern RESOLUTION_REGEXP = Pattern.compile("^(\\d*)x(\\d*)");

    private final String resolution;
    private final int height;

    VideoResolution(int height) {
        // Labels are the height plus p, so 1080 gives "1080p".
        this.resolution = height + "p";
        this.height = height;
    }

    VideoResolution(String resolution) {
        this.resolution = resolution;
        // A height of -1 is below p240's 240, so the comparison in match never selects ADAPTIVE.
        this.height = -1;
    }

    public static VideoResolution match(String androidTypeScreenHeight) {
        if (androidTypeScreenHeight.equals(ADAPTIVE_RESOLUTION)) {
            return ADAPTIVE;
        }
        VideoResolution selected = p240;
        try {
            int androidDeviceScreenHeight = Integer.parseInt(androidTypeScreenHeight);
            for (VideoResolution r : VideoResolution.values()) {
                // Example: "1000" ends at p720, since 1080 is too tall and every shorter constant
                // is below 720; "100", or a number too large for int, leaves p240.
                if (androidDeviceScreenHeight >= r.screenHeight() && r.screenHeight() > selected.screenHeight()) {
                    selected = r;
                }
            }
        } catch (NumberFormatException nfe) {
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "Invalid resolution string: " + androidTypeScreenHeight);
            }
        }
        return selected;
    }

    public static VideoResolution parse(String resolutionData) {
        if (resolutionData != null) {
            if (resolutionData.equals(ADAPTIVE_RESOLUTION)) {
                return ADAPTIVE;
            }
            Matcher matcher = RESOLUTION_REGEXP.matcher(resolutionData);
            // find with the leading anchor accepts a WxH prefix followed by anything, so "1280x720
            // foo" gives p720; an empty height group, as in "x", ends as p240.
            if (matcher.find()) {
                return VideoResolution.match(matcher.group(2));
            }
        }
        return p240;
    }

    public static Pair<Integer, Integer> parseDimensions(String resolutionData) {
        Matcher matcher = RESOLUTION_REGEXP.matcher(resolutionData);
        // matches needs the whole string to be WxH; an empty or oversized number returns null.
        if (matcher.matches()) {
            try {
                final int width = Integer.parseInt(matcher.group(1));
                final int height = Integer.parseInt(matcher.group(2));
                return Pair.create(width, height);
            } catch (NumberFormatException e) {
                if (DebugFlags.isDebuggable) {
                    AppLog.verbose(TAG, "Failed to parse width or height: " + resolutionData);
                }
            }
        }
        return null;
    }

    public String getResolution() {
        return resolution;
    }

    public int screenHeight() {
        return height;
    }

    @Override
    public String toString() {
        return resolution;
    }
}
