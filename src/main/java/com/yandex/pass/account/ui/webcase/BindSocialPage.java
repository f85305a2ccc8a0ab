/*
 * Web sign-in case that binds a social profile. createArguments packs the provider and the master
 * token value into a Bundle, and the constructor reads them back under the same keys and resolves
 * the close-webview URL once. getUrl sends the web view to the broker with the provider code, the
 * app's package name, that URL as the place to return to, and the token. handleUrl reacts only
 * when a loaded page matches the close-webview URL.
 */
package com.yandex.pass.account.ui.webcase;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.yandex.pass.account.Environment;
import com.yandex.pass.account.MasterToken;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.app.util.AccountFactory;
import com.yandex.pass.internal.ui.webview.WebViewActivity;
import com.yandex.pass.ui.webcase.WebCase;

import java.util.Locale;

/**
 * Binds a social profile to the account whose master token is given; the broker is told to bind
 * and the flow ends at the backend return URL.
 */
public class BindSocialPage extends WebCase {

    public final Environment account;
    public final EnvironmentClients environment;
    public final Locale locale;
    public final SocialConfiguration socialProvider;
    public final String masterToken;
    public final Context context;
    public final Uri url;

    /**
     * These keys must stay the same as the ones the constructor reads; a renamed key makes the
     * constructor find nothing under it.
     */
    public static Bundle createArguments(SocialConfiguration socialProvider, MasterToken masterToken) {
        Bundle args = new Bundle();
        args.putParcelable("social-provider", socialProvider);
        args.putString("master-token", masterToken.getValue());
        return args;
    }

    public BindSocialPage(Environment account, EnvironmentClients environment, Locale locale,
                          Bundle args, Context context) {
        this.account = account;
        this.environment = environment;
        this.locale = locale;
        this.socialProvider = AccountFactory.fromParcelable(args.getParcelable("social-provider"));
        this.masterToken = args.getString("master-token");
        this.context = context;
        // Computed once so that the return URL handed to the broker and the URL handleUrl compares
        // pages against are the same string.
        url = Uri.parse(environment.getFrontendClient(account).closeWebviewUrl(locale));
    }

    @Override
    public void handleUrl(WebViewActivity activity, Uri uri) {
        if (urlMatches(uri, url)) {
            handleMatchedUrl(activity, account, uri);
        }
    }

    @Override
    public String getUrl() {
        return environment.getFrontendClient(account).brokerStartUrl(locale, socialProvider.getCode(),
                context.getPackageName(), url.toString(), masterToken);
    }
}
