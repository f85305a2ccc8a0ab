/*
 * Opens the password restoration page for a login stored in the arguments. It passes the caller's
 * restore parameter and the close address as the return address. createArguments builds the Bundle
 * this page reads, so both sides must use the "key-login" key. Navigation matching the close
 * address goes to the shared matched-URL handling.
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

public class RestorePasswordPage extends WebCase {

    public final Environment account;
    public final EnvironmentClients environment;
    public final Locale locale;
    public final Bundle args;
    public final Uri url;
    public final String restoreParameter;

    public static Bundle createArguments(String login) {
        final Bundle args = new Bundle();
        args.putString("key-login", login);
        return args;
    }

    public RestorePasswordPage(Environment account, EnvironmentClients environment, Locale locale, Bundle args, String restoreParameter) {
        this.account = account;
        this.environment = environment;
        this.locale = locale;
        this.args = args;
        this.restoreParameter = restoreParameter;
        // buildUrl reads environment, account and locale, so it can only run after those fields
        // are assigned.
        this.url = Uri.parse(buildUrl());
    }

    private String buildUrl() {
        return environment.getFrontendClient(account).closeWebviewUrl(locale);
    }

    @Override
    public String getTitle(Resources res) {
        return res.getString(R.string.passport_restore_password_title);
    }

    @Override
    public void handleUrl(WebViewActivity activity, Uri uri) {
        if (urlMatches(uri, url)) {
            handleMatchedUrl(activity, account, uri);
        }
    }

    @Override
    public String getUrl() {
        String login = args.getString("key-login");
        // login is null when the Bundle has no "key-login" entry. The return address is requested
        // from the frontend client again rather than taken from url.
        return environment.getFrontendClient(account).restorationUrl(locale, login, restoreParameter, buildUrl());
    }
}
