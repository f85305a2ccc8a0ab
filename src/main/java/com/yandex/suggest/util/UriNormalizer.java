package com.yandex.suggest.util;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Brings a suggest URL to its canonical form: lower-case scheme and host.
 */
public final class UriNormalizer {

    private UriNormalizer() {
    }

    /**
     * @return the normalized URL, or null when the URL is already normal (or has no host)
     */
    @Nullable
    public static Uri normalize(@Nullable Uri url) {
        if (url == null || url.getScheme() == null || url.getEncodedAuthority() == null) {
            return null;
        }
        final String scheme = url.getScheme().toLowerCase(Locale.US);
        final String host = url.getHost();
        String authority = url.getEncodedAuthority();
        if (host != null) {
            final int at = authority.indexOf(host);
            if (at >= 0) {
                authority = authority.substring(0, at) + host.toLowerCase(Locale.US)
                        + authority.substring(at + host.length());
            }
        }
        if (scheme.equals(url.getScheme()) && authority.equals(url.getEncodedAuthority())) {
            return null;
        }
        return url.buildUpon().scheme(scheme).encodedAuthority(authority).build();
    }
}
