/*
 * Adds a fixed description to UrlSuggest; being package-private, it is extended only by model
 * classes in this package, such as fact and short-URL suggests.
 */
package com.yandex.suggest.model;

import android.net.Uri;

import java.util.Map;

abstract class DescribedSuggest extends UrlSuggest {
    /**
     * @return описание урла для отображения в виджете
     */
    public String getDescription() {
        return description;
    }

    DescribedSuggest(String text, String description, double weight,
                     Uri url, String referer, Map<String, String> extras,
                     String subtitle, String serverSource, boolean preloaded, boolean cacheable) {
        super(text, weight, url, referer, extras, subtitle, serverSource, preloaded, cacheable);
        // Stored as given, so getDescription may return null or an empty string.
        this.description = description;
    }

    private final String description;
}
