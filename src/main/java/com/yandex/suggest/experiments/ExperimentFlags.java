/*
 * Shared flag constants. Under ExperimentSet.EMPTY their defaults apply: a lifetime of 0, the
 * SDK's default suggest URI, and a count of 5.
 */
package com.yandex.suggest.experiments;

import com.yandex.suggest.SuggestSdk;

public class ExperimentFlags {
    public static final LongExperimentFlag SEARCH_CONTEXT_LIFETIME = new LongExperimentFlag("ssdkSearchContextLifetime", 0L);
    public static final UriExperimentFlag ONLINE_SUGGESTS_URL = new UriExperimentFlag("ssdkOnlineSuggestsUrl", SuggestSdk.DEFAULT_SUGGEST_URI);
    public static final IntegerExperimentFlag FULL_TEXT_COUNT = new IntegerExperimentFlag("ssdkFullTextCount", 5);
}
