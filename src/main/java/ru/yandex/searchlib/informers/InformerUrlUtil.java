/*
 * Builds and resolves the URIs informers open. Most public builders wrap their target in a URI of
 * the app-open scheme, stored in its "uri" query parameter. Other helpers choose between a primary
 * URL and a fallback, and add https when a resolved URL has no scheme.
 */
package ru.yandex.searchlib.informers;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import ru.yandex.searchlib.deeplinking.UrlDecorator;

public class InformerUrlUtil {

    public static Uri toAppOpenUri(Uri uri) {
        return buildAppOpenUri(uri);
    }

    /**
     * A "url" query parameter on fallbackUri takes priority over url; the chosen value is
     * URL-decoded as UTF-8, and null comes back if it is empty or decoding fails.
     */
    public static Uri resolveUrl(Uri fallbackUri, String url) {
        String resultUrl = fallbackUri.getQueryParameter("url");
        if (resultUrl == null) {
            resultUrl = url;
        }

        if (TextUtils.isEmpty(resultUrl)) {
            return null;
        }

        try {
            resultUrl = URLDecoder.decode(resultUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        Uri uri = Uri.parse(resultUrl);
        // A URL with no scheme gets https; one that has a scheme keeps it.
        if (TextUtils.isEmpty(uri.getScheme())) {
            uri = uri.buildUpon().scheme("https").build();
        }
        return uri;
    }

    public static Uri cardUri(final String card) {
        return buildAppOpenUri(Uri.parse("morda://").buildUpon().appendQueryParameter("card", card).build());
    }

    /**
     * An http or https url is returned as parsed. Another scheme goes through resolveUrl, so its
     * "url" parameter, or else the fallback, is used. An empty url leaves the fallback parsed as
     * is, and null is returned when both are empty.
     */
    public static Uri fromUrlOrFallback(final String url, final String fallback) {
        final Uri uri;
        if (!TextUtils.isEmpty(url)) {
            final Uri fallbackUri = Uri.parse(url);
            final String scheme = fallbackUri.getScheme();
            if ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {
                uri = fallbackUri;
            } else {
                uri = resolveUrl(fallbackUri, fallback);
            }
        } else if (!TextUtils.isEmpty(fallback)) {
            uri = Uri.parse(fallback);
        } else {
            uri = null;
        }

        return uri;
    }

    /**
     * A null text becomes an empty parameter, and a decorator returning null leaves the
     * undecorated viewport URI in use.
     */
    public static Uri viewportUri(final String text, final UrlDecorator urlDecorator) {
        final Uri uri = Uri.parse("viewport://").buildUpon()
                .appendQueryParameter("text", text != null ? text : "")
                .build();
        final Uri decoratedUri = urlDecorator.decorate(uri);
        return buildAppOpenUri(decoratedUri != null ? decoratedUri : uri);
    }

    public static Uri toAppOpenUriOrNull(Uri uri) {
        if (uri == null) {
            return null;
        }
        return buildAppOpenUri(uri);
    }

    /**
     * The target is URL-encoded here and appendQueryParameter encodes it again, so a reader of the
     * "uri" parameter must decode twice. If encoding throws, the URI has no "uri" parameter.
     */
    private static Uri buildAppOpenUri(Uri uri) {
        final Uri.Builder appOpenUri = Uri.parse("ya-search-app-open://").buildUpon();
        try {
            final String encodedUri = URLEncoder.encode(uri.toString(), "UTF-8");
            appOpenUri.appendQueryParameter("uri", encodedUri);
        } catch (UnsupportedEncodingException ignored) {
        }

        return appOpenUri.build();
    }
}
