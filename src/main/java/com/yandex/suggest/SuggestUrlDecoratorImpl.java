/*
 * Rewrites a UrlSuggest's link before use. The URI is normalized, pers_suggest=0 is added to
 * personal suggests while personalization is disabled, and an optional ReferrerStrategy can attach
 * a referrer. Extras are copied before any change, and withUrl creates a new suggest only when
 * some step changed the link.
 */
package com.yandex.suggest;

import android.annotation.SuppressLint;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.suggest.model.SuggestUtils;
import com.yandex.suggest.model.UrlSuggest;
import com.yandex.suggest.util.ReferrerStrategy;
import com.yandex.suggest.util.UriNormalizer;

import java.util.HashMap;
import java.util.Map;

public class SuggestUrlDecoratorImpl implements SuggestUrlDecorator {
    @Nullable
    private final ReferrerStrategy paramsProvider;

    /**
     * Volatile so a setEnabled call on one thread is seen by decorate running on another.
     */
    private volatile boolean persEnabled;

    public SuggestUrlDecoratorImpl(@Nullable ReferrerStrategy paramsProvider) {
        this(paramsProvider, true);
    }

    public SuggestUrlDecoratorImpl(@Nullable ReferrerStrategy paramsProvider, boolean enabled) {
        this.paramsProvider = paramsProvider;
        this.persEnabled = enabled;
    }

    @SuppressLint("SwitchIntDef")
    @NonNull
    @Override
    public <T extends UrlSuggest> T decorate(@NonNull T suggest) {
        //region init
        Uri url = suggest.getUrl();
        // Any non-null result replaces the URL and marks it changed, even if it equals the
        // original.
        final Uri normalizedUrl = UriNormalizer.normalize(url);
        boolean changed = false;
        if (normalizedUrl != null) {
            url = normalizedUrl;
            changed = true;
        }

        Map<String, String> extras = suggest.getExtras();
        if (extras == null) {
            extras = new HashMap<>();
        } else {
            // Copied so the suggest's own extras map is never modified.
            extras = new HashMap<>(extras);
        }
        //endregion extras, changed, url

        //region pers=0
        if (!persEnabled && SuggestUtils.isPersonal(suggest)) {
            // The flag goes into both the extras map and the URL query, so a link ending in ?q=a
            // becomes ?q=a&pers_suggest=0.
            changed = true;
            final String key = "pers_suggest";
            final String value = "0";
            extras.put(key, value);

            final Uri.Builder builder = url.buildUpon();
            builder.appendQueryParameter(key, value);
            url = builder.build();
        }
        //endregion pers=0

        //region va
        String referer = null;
        if (paramsProvider != null) {
            referer = paramsProvider.getReferrer(url);
            // When the URL carries no referrer, the suggest's referer is used, then the strategy's
            // URL prefix, and the chosen value is always appended.
            if (referer == null) {
                referer = suggest.getReferer();
                if (referer == null) {
                    referer = paramsProvider.getUrlPrefix();
                }
                url = paramsProvider.appendReferrer(url, extras, referer);
                changed = true;
            } else if (suggest.getExtras() == null || suggest.getExtras().get("utm_referrer") == null) {
                // A referrer already found in the URL is appended again only when the suggest's
                // original extras, not the copy, lack utm_referrer.
                url = paramsProvider.appendReferrer(url, extras, referer);
                changed = true;
            }
        }
        //endregion va

        if (changed) {
            // The unchecked cast relies on withUrl returning the same concrete type as the
            // suggest.
            return (T) suggest.withUrl(url, referer, extras);
        } else {
            return suggest;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.persEnabled = enabled;
    }
}
