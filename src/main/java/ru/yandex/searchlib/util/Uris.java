/*
 * Helpers for building Uri query strings and reading query parameters. Some of them accept a null
 * Uri and fall back to null or a default.
 */
package ru.yandex.searchlib.util;

import android.net.Uri;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class Uris {

    /**
     * Appends each entry in map iteration order and returns the same builder; appendQueryParameter
     * adds rather than replaces, so an existing parameter with the same key stays.
     */
    public static Uri.Builder appendQueryParams(final Uri.Builder builder, final Map<String, String> queryParams) {
        if (queryParams != null && !queryParams.isEmpty()) {
            final Set<Map.Entry<String, String>> entries = queryParams.entrySet();

            for (Map.Entry<String, String> paramEntry : entries) {
                final String key = paramEntry.getKey();
                final String value = paramEntry.getValue();
                builder.appendQueryParameter(key, value);
            }
        }

        return builder;
    }

    /**
     * A null map returns baseUri itself; an empty map rebuilds an equal Uri.
     */
    public static Uri withQueryParams(final Uri baseUri, final Map<String, String> queryParams) {
        if (queryParams != null) {
            return appendQueryParams(baseUri.buildUpon(), queryParams).build();
        } else {
            return baseUri;
        }
    }

    public static String getFirstPathSegment(final Uri uri) {
        final List<String> segments = uri.getPathSegments();

        return (segments == null || segments.isEmpty()) ? null : segments.get(0);
    }

    /**
     * Returns null when the key is absent or the value does not parse, e.g. "12a", which is also
     * logged when logging is enabled.
     */
    public static Integer getIntegerQueryParameter(final Uri uri, final String key) {
        final String param = uri.getQueryParameter(key);
        Integer number = null;
        if (param != null) {
            try {
                number = Integer.parseInt(param);
            } catch (NumberFormatException e) {
                if (Log.isEnabled()) {
                    Log.e("[SL:Uris]", "Param is not a number: " + param, e);
                }
            }
        }
        return number;
    }

    /**
     * A null uri gives null.
     */
    public static String getQueryParameter(final Uri uri, final String key) {
        return getQueryParameterOrDefault(uri, key, null);
    }

    public static String getQueryParameterOrDefault(final Uri uri,
                                                    final String key,
                                                    final String defaultValue)
    {
        // defaultValue is returned only for a null uri; for a non-null uri the result is
        // getQueryParameter's own result, which is null for a missing key.
        if (uri != null) {
            return uri.getQueryParameter(key);
        }

        return defaultValue;
    }

    /**
     * uri must not be null; every value of a repeated parameter is logged on its own line.
     */
    public static void logUri(String tag, Uri uri) {
        if (Log.isEnabled()) {
            Log.d(tag, "Start log: [" + uri.toString() + "]");
            for (String param : uri.getQueryParameterNames()) {
                for (String value : uri.getQueryParameters(param)) {
                    Log.d(tag, "    " + param + " : " + value);
                }
            }
            Log.d(tag, "Finish log");
        }
    }

    public static boolean getBooleanQueryParameter(Uri uri, String key, boolean defaultValue) {
        // A null uri returns defaultValue; otherwise Uri.getBooleanQueryParameter treats "false"
        // or "0" as false and any other present value as true.
        return uri != null ? uri.getBooleanQueryParameter(key, defaultValue) : defaultValue;
    }

}
