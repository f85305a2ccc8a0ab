/*
 * Starts a social sign-in flow for the provider stored in the arguments. The frontend client gets
 * the provider code, this app's package name and the close address to return to. createArguments
 * and the constructor share the "social-provider" key, and AccountFactory turns the parcelable
 * back into a configuration. Navigation matching the close address goes to the shared matched-URL
 * handling.
 */
package com.yandex.pass.ui.webcase;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.yandex.pass.account.Environment;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.app.util.AccountFactory;
import app.logging.Helpers;
import com.yandex.pass.internal.ui.webview.WebViewActivity;

import java.util.Locale;

public class SocialLoginPage extends WebCase {

    public final Environment account;
    public final EnvironmentClients environment;
    public final Locale locale;
    public final SocialConfiguration socialProvider;
    public final Context context;
    public final Uri url;

    public static Bundle createArguments(SocialConfiguration socialProvider) {
        return Helpers.parcelableBundle("social-provider", socialProvider);
    }

    public SocialLoginPage(Environment account, EnvironmentClients environment, Locale locale,
                           Bundle args, Context context) {
        this.account = account;
        this.environment = environment;
        this.locale = locale;
        // The provider is read only once, here, and getUrl calls getCode on it, so the arguments
        // must contain a "social-provider" entry.
        this.socialProvider = AccountFactory.fromParcelable(args.getParcelable("social-provider"));
        this.context = context;
        // Assigned last because buildUrl needs environment, account and locale to be set already.
        url = Uri.parse(buildUrl());
    }

    private String buildUrl() {
        return environment.getFrontendClient(account).closeWebviewUrl(locale);
    }

    @Override
    public void handleUrl(WebViewActivity activity, Uri uri) {
        if (urlMatches(uri, url)) {
            handleMatchedUrl(activity, account, uri);
        }
    }

    @Override
    public String getUrl() {
        return environment.getFrontendClient(account).socialStartUrl(locale, socialProvider.getCode(), context.getPackageName(), buildUrl());
    }
}
