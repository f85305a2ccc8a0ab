/*
 * Supplies a redirect URL prefix with the source name filled in, and keeps a utm_referrer query
 * parameter on URIs in step with the request headers.
 */
package com.yandex.suggest.util;

import android.net.Uri;

import java.util.Map;

/**
 *  Редирект добавляет свой реферер в запрос.
 */
public class RedirectReferrerStrategy implements ReferrerStrategy {

    private final String urlPrefix;

    public RedirectReferrerStrategy(final String source) {
        urlPrefix = String.format("http://www.search-portal.example/clck/jsredir?from=search-portal.example;suggest;%s&text=", source);
    }

    @Override
    public Uri appendReferrer(final Uri fullUri, final Map<String, String> defaultHeaders, final String referrer) {
        // An existing utm_referrer wins over the given referrer; either way the value in effect is
        // written into the caller's defaultHeaders map.
        final String curReferrer = fullUri.getQueryParameter("utm_referrer");
        if (curReferrer == null) {
            final Uri.Builder builder = fullUri.buildUpon();
            // Only the builder's copy gains the parameter; Uri is immutable, so fullUri itself is
            // unchanged.
            builder.appendQueryParameter("utm_referrer", referrer);
            defaultHeaders.put("utm_referrer", referrer);
            return builder.build();
        } else {
            defaultHeaders.put("utm_referrer", curReferrer);
            return fullUri;
        }
    }

    @Override
    public String getUrlPrefix() {
        return urlPrefix;
    }

    @Override
    public String getReferrer(final Uri fullUri) {
        return fullUri.getQueryParameter("utm_referrer");
    }
}
