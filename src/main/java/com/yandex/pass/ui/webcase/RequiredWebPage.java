/*
 * Opens an auth page for a track id taken from the arguments, with the frontend client's close
 * address as the return address. The page uses the required-web title string. Only navigation
 * matching that close address is passed to the shared matched-URL handling. Other pages load with
 * no action.
 */
package com.yandex.pass.ui.webcase;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import com.yandex.pass.R;
import com.yandex.pass.account.Environment;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.internal.ui.webview.WebViewActivity;

import java.util.Locale;

public class RequiredWebPage extends WebCase {

    public final Environment account;
    public final EnvironmentClients environment;
    public final Locale locale;
    public final Bundle args;
    public final Uri url;

    public RequiredWebPage(Environment account, EnvironmentClients environment, Locale locale, Bundle args) {
        this.account = account;
        this.environment = environment;
        this.locale = locale;
        this.args = args;
        this.url = Uri.parse(environment.getFrontendClient(account).closeWebviewUrl(locale));
    }


    @Override
    public String getTitle(Resources res) {
        return res.getString(R.string.passport_required_web_error_webview_title);
    }

    @Override
    public void handleUrl(WebViewActivity activity, Uri uri) {
        if (urlMatches(uri, url)) {
            handleMatchedUrl(activity, account, uri);
        }
    }

    @Override
    public String getUrl() {
        // A missing "key-track-id" entry becomes an empty string, so authUrl always gets a
        // non-null id. A non-String value under that key makes the cast throw ClassCastException.
        String trackId = (String)args.get("key-track-id");
        if (trackId == null) {
            trackId = "";
        }
        return environment.getFrontendClient(account).authUrl(locale, trackId, url.toString());
    }
}
