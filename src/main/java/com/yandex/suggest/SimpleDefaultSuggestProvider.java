/*
 * Builds the fallback suggest for a typed query. A blank query gives null. A query that converts
 * to a URI becomes a navigation suggest pointing at it, and anything else becomes a text suggest;
 * both get score 1.0 and the SIMPLE_DEFAULT source. Blue-link suggests are never produced.
 */
package com.yandex.suggest;

import android.net.Uri;

import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.SuggestUtils;
import com.yandex.suggest.model.UrlSuggest;
import com.yandex.suggest.util.UriUtils;

public class SimpleDefaultSuggestProvider implements DefaultSuggestProvider {
    private static final String LOG_TAG = "[SSDK:SimpleDSP]";
    private static final String SIMPLE_DEFAULT = "SIMPLE_DEFAULT";
    /**
     * A single static factory, tagged with the same source name, is shared by all instances.
     */
    private static final SuggestFactory suggestFactory = new SuggestFactoryImpl(SIMPLE_DEFAULT);

    @Override
    public UrlSuggest createDefaultSuggest(String query, int fakeChars) {
        if (SuggestUtils.isBlank(query)) {
            return null;
        }
        final String normalizedQuery = SuggestUtils.normalize(query);
        // The normalized query, not the raw one, decides the branch and fills every text field of
        // the suggest.
        final Uri uri = UriUtils.toUri(normalizedQuery);
        final UrlSuggest defaultSuggest;
        if (uri != null) {
            // Navigation
            DebugLog.logInfo(LOG_TAG, "created Navigation default suggest");
            defaultSuggest = new ShortUrlSuggest(normalizedQuery, normalizedQuery, 1.0d, normalizedQuery, uri, null, null, SIMPLE_DEFAULT, "Default", false, false);
        } else {
            DebugLog.logInfo(LOG_TAG, "created Text default suggest");// Text
            defaultSuggest = suggestFactory.createTextSuggest(normalizedQuery, "Default", 1.0d, false, false);
        }
        return defaultSuggest;
    }

    @Override
    public ShortUrlSuggest createBlueLinkSuggest(SuggestsContainer suggestsContainer, String s, int i) {
        DebugLog.logInfo(LOG_TAG, "BlueLink is null for all suggests");
        // default returns no blue link
        return null;
    }
}
