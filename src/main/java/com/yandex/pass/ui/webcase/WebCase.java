package com.yandex.pass.ui.webcase;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;

import com.yandex.pass.account.Environment;
import com.yandex.pass.account.SessionCookie;
import com.yandex.pass.internal.ui.webview.WebViewActivity;

/**
 * One kind of page the sign-in web view shows: its title, the url it opens, and what it does when
 * the web view goes to another url.
 */
public abstract class WebCase {

    /**
     * No title unless the page names one.
     */
    public String getTitle(Resources res) {
        return "";
    }

    public abstract String getUrl();

    /**
     * Called for every url the web view starts or is about to load.
     */
    public abstract void handleUrl(WebViewActivity activity, Uri uri);

    /**
     * Same scheme, host and path; the query and fragment are not compared.
     */
    public static boolean urlMatches(@NonNull Uri uri, @NonNull Uri expected) {
        return TextUtils.equals(uri.getScheme(), expected.getScheme())
                && TextUtils.equals(uri.getHost(), expected.getHost())
                && TextUtils.equals(uri.getPath(), expected.getPath());
    }

    /**
     * The web sign-in reached its return url: the cookies the web view holds for it go back to the
     * caller as the activity's result, and the activity closes.
     */
    public static void handleMatchedUrl(@NonNull WebViewActivity activity, @NonNull Environment environment,
                                        @NonNull Uri uri) {
        String cookies = CookieManager.getInstance().getCookie(uri.toString());
        SessionCookie cookie = new SessionCookie(environment, uri.toString(), cookies);
        Intent data = new Intent();
        data.putExtras(cookie.toBundle());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
