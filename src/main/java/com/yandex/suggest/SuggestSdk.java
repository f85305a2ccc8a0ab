package com.yandex.suggest;

import android.net.Uri;

/**
 * Makes suggest providers; holds the default server addresses (a configuration or the
 * "ssdkOnlineSuggestsUrl" experiment may replace them).
 */
public final class SuggestSdk {

    /** Online suggestions. */
    public static final Uri DEFAULT_SUGGEST_URI = Uri.parse("https://suggest.example/suggest");
    public static final Uri DEFAULT_SUGGEST_URI_SECONDARY = Uri.parse("https://suggest.example/suggest-secondary");
    /**
     * Search history: export (sync a query), import (load), delete, delete up to a time; they, and
     * the click statistics, are asked on the server of the configured suggest URI (onServerOf).
     */
    public static final Uri DEFAULT_EXPORT_HISTORY_URI = Uri.parse("https://suggest.example/history/export");
    public static final Uri DEFAULT_IMPORT_HISTORY_URI = Uri.parse("https://suggest.example/history/import");
    public static final Uri DEFAULT_DELETE_HISTORY_URI = Uri.parse("https://suggest.example/history/delete");
    public static final Uri DEFAULT_DELETE_HISTORY_BY_TIME_URI = Uri.parse("https://suggest.example/history/delete-by-time");

    private SuggestSdk() {
    }

    public static Uri onServerOf(final Uri suggestUri, final Uri endpoint) {
        return endpoint.buildUpon().scheme(suggestUri.getScheme())
                .encodedAuthority(suggestUri.getEncodedAuthority()).build();
    }

    public static SuggestProvider createSuggestProvider(final SuggestConfiguration configuration) {
        return new SuggestProviderImpl(configuration);
    }
}
