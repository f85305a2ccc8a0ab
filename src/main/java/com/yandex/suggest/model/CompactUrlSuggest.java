/*
 * A short-URL suggest that can be built from just the URLs, weight and flags, and that reports the
 * smart type instead of the URL type.
 */
package com.yandex.suggest.model;

/**
 * Url Suggest formed without optional fields
 */
public class CompactUrlSuggest extends ShortUrlSuggest {
    public CompactUrlSuggest(String text, String description, double weight, String shortUrl, String url, String subtitle, String serverSource, boolean preloaded, boolean cacheable) {
        super(text, description, weight, shortUrl, url, subtitle, serverSource, preloaded, cacheable);
    }

    public CompactUrlSuggest(String shortUrl, String url, double weight, String subtitle, String serverSource, boolean preloaded, boolean cacheable) {
        // Text and description become empty strings; ShortUrlSuggest parses the url string into a
        // Uri.
        this("", "", weight, shortUrl, url, subtitle, serverSource, preloaded, cacheable);
    }

    @Override
    public int getType() {
        return SUGGEST_SMART_TYPE;
    }
}
