package com.yandex.suggest.model;

import android.net.Uri;

import java.util.Map;

/**
 * Суггест содержащий готовый url.
 */
public abstract class UrlSuggest extends PlainSuggest {

    /**
     * Package-private constructor, so URL-carrying suggests can only be subclassed inside this
     * package; url, referrer and extras may be null.
     */
    UrlSuggest(String text, double weight,
               Uri url, String referrer, Map<String, String> extras, String subtitle,
               String serverSource, boolean preloaded, boolean cacheable) {
        super(text, weight, subtitle, serverSource, preloaded, cacheable);
        this.referer = referrer;
        this.url = url;
        this.extras = extras;
    }

    /**
     * @return Дополнительные данные для полученной ссылки
     */
    public Map<String, String> getExtras() {
        return extras;
    }


    /**
     * @return Url, который следует использовать в качестве <code>Referer</code> для подсказки
     */
    public String getReferer() {
        return referer;
    }

    /**
     * Возвращает Url, который следует использовать для открытия подсказки
     *
     * @return Url подсказки
     */
    public Uri getUrl() {
        return url;
    }


    /**
     * Subclasses return a copy of themselves with a new url, referer and extras, keeping the other
     * fields.
     */
    public abstract UrlSuggest withUrl(Uri url, String referer, Map<String, String> extras);

    private final String referer;
    private final Uri url;
    private final Map<String, String> extras;
}
