/*
 * A URL suggest with a description and a shorter text form of its link, reported with the URL
 * type. The string-URL constructor parses the link and delegates to the Uri constructor with null
 * referer and extras. withUrl returns a copy that keeps every other field, including the short
 * URL.
 */
package com.yandex.suggest.model;

import android.net.Uri;

import java.util.Map;

public class ShortUrlSuggest extends DescribedSuggest {

    public ShortUrlSuggest(String text, String description, double weight,
                           String shortUrl, Uri url, String referer, Map<String, String> extras,
                           String subtitle,
                           String serverSource, boolean preloaded, boolean cacheable) {
        super(text, description, weight, url, referer, extras, subtitle, serverSource, preloaded, cacheable);
        this.shortUrl = shortUrl;
    }

    public ShortUrlSuggest(String text, String description, double weight,
                           String shortUrl, String url,
                           String subtitle,
                           String serverSource, boolean preloaded, boolean cacheable) {
        this(text, description, weight, shortUrl, Uri.parse(url), null, null, subtitle, serverSource, preloaded, cacheable);
    }

    @Override
    public int getType() {
        return Suggest.SUGGEST_URL_TYPE;
    }

    /**
     * Возвращает короткий текстовый вариант ссылки
     *
     * @return Сокращённая ссылка
     */
    public String getShortUrl() {
        return shortUrl;
    }

    @Override
    public ShortUrlSuggest withUrl(Uri uri, String referer, Map<String, String> extras) {
        // Always builds a ShortUrlSuggest, even when called on a subclass, so a copy of a
        // CompactUrlSuggest reports the URL type rather than the smart type.
        return new ShortUrlSuggest(getText(), getDescription(), getWeight(),
                getShortUrl(), uri, referer, extras,
                getSubtitle(), getServerSource(),
                isPreloaded(), isCacheable());
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a CompactUrlSuggest prints under its own name with the
        // same fields.
        return getClass().getSimpleName()+"{" +
                "mText='" + getText() + '\'' +
                ", mWeight=" + getWeight() +
                ", mReferer='" + getReferer() + '\'' +
                ", mUrl=" + getUrl() +
                ", mDescription='" + getDescription() + '\'' +
                ", mShortUrl='" + shortUrl + '\'' +
                '}';
    }

    private final String shortUrl;
}
