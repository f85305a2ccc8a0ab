/*
 * A plain-text suggest that also holds a URL, reported with the plain-text type and marked as a
 * direct answer. Its constructors chain down to the Uri one: a string URL is parsed, and when no
 * URL is given a search URI is built from the text. withUrl returns a copy with a new address and
 * every other field kept.
 */
package com.yandex.suggest.model;

import android.net.Uri;

import java.util.Map;

public class TextSuggest extends UrlSuggest {
    public TextSuggest(String text, double weight, Uri url, String referer, Map<String, String> extras, String subtitle, String serverSource, boolean preloaded, boolean cacheable) {
        super(text, weight, url, referer, extras, subtitle, serverSource, preloaded, cacheable);
    }

    public TextSuggest(String text, double weight, String url, String subtitle, String serverSource, boolean preloaded, boolean cacheable) {
        this(text, weight, Uri.parse(url), null, null, subtitle, serverSource, preloaded, cacheable);
    }

    public TextSuggest(String text, double weight, String subtitle, String serverSource, boolean preloaded, boolean cacheable) {
        // With eight arguments this call resolves to the referer-and-extras constructor below,
        // passing null for both, so the URL becomes a search URI for the text.
        this(text, weight, null, null, subtitle, serverSource, preloaded, cacheable);
    }

    public TextSuggest(String text, double weight, String referer, Map<String, String> extras, String subtitle, String serverSource, boolean preloaded, boolean cacheable) {
        // For text "cats" the URL is the fixed search address with text=cats as its query.
        this(text, weight, SuggestUtils.buildSearchUri(text), referer, extras, subtitle, serverSource, preloaded, cacheable);
    }

    @Override
    public int getType() {
        return Suggest.SUGGEST_PLAIN_TEXT_TYPE;
    }

    @Override
    public boolean isDirectAnswer() {
        return true;
    }

    @Override
    public TextSuggest withUrl(Uri url, String referrer, Map<String, String> extras) {
        // Keeps text, weight, subtitle, source and flags; only url, referrer and extras change.
        return new TextSuggest(
                getText(), getWeight(), url, referrer, extras, getSubtitle(), getServerSource(),
                isPreloaded(), isCacheable()
        );
    }

    @Override
    public String getServerSource() {
        return super.getServerSource();
    }

    @Override
    public String toString() {
        // Unlike the base toString, this one also prints referer, URL and server source.
        return "TextSuggest{" +
                "mText='" + getText() + '\'' +
                ", mWeight=" + getWeight() +
                ", mReferer='" + getReferer() + '\'' +
                ", mUrl=" + getUrl() +
                ", mServerSrc='" + getServerSource() + '\'' +
                '}';
    }
}
