/*
 * Builds a web page with two return addresses: the frontend client's close address and the same
 * address with a "cancel" path segment added. getUrl passes both to the auth page. handleUrl
 * checks each visited URL against the cancel address first, then the close address.
 */
package com.yandex.pass.ui.webcase;

import android.net.Uri;

import com.yandex.pass.account.Environment;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.app.util.UrlUtils;
import com.yandex.pass.internal.ui.webview.WebViewActivity;

import java.util.Locale;

public class CancellableWebPage extends WebCase {

    public final Environment account;
    public final EnvironmentClients environment;
    public final Locale locale;
    public final Uri url, cancelUrl;

    public CancellableWebPage(Environment account, EnvironmentClients environment, Locale locale) {
        this.account = account;
        this.environment = environment;
        this.locale = locale;
        this.url = Uri.parse(environment.getFrontendClient(account).closeWebviewUrl(locale));
        this.cancelUrl = url.buildUpon().appendPath("cancel").build();
    }

    @Override
    public void handleUrl(WebViewActivity activity, Uri uri) {
        // A cancel navigation finishes the activity without running the matched-URL handling.
        if (urlMatches(uri, cancelUrl)) {
            activity.finish();
        } else if (urlMatches(uri, url)) {
            handleMatchedUrl(activity, account, uri);
        }
    }

    @Override
    public String getUrl() {
        String page = environment.getFrontendClient(account).authWithBackpathUrl(locale, url.toString(), cancelUrl.toString());
        page = UrlUtils.appendQueryParameter(page, "mda=0");
        return page;
    }
}
