/*
 * Web case for mail provider OAuth. The provider travels in the arguments Bundle, and the
 * close-webview URL is resolved once in the constructor. getUrl starts the broker with the
 * provider code, the app's package name, that URL, and the provider's scope and extra query
 * params. handleUrl acts only on a page that matches the URL.
 */
package com.yandex.pass.account.ui.webcase;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.yandex.pass.account.Environment;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.app.util.AccountFactory;
import app.logging.Helpers;
import com.yandex.pass.internal.ui.webview.WebViewActivity;
import com.yandex.pass.ui.webcase.WebCase;

import java.util.Locale;

/**
 * Mail provider OAuth through the broker; the flow ends at the backend return URL, whose task_id
 * parameter MailOAuthWebAction exchanges for an account.
 */
public class MailOAuthPage extends WebCase {

    public final Environment account;
    public final EnvironmentClients environment;
    public final Locale locale;
    public final SocialConfiguration socialProvider;
    public final Context context;
    public final Uri url;

    /**
     * Stores the provider under "social-provider", the key the constructor reads back; no master
     * token goes into these arguments.
     */
    public static Bundle createArguments(SocialConfiguration socialProvider) {
        return Helpers.parcelableBundle("social-provider", socialProvider);
    }

    public MailOAuthPage(Environment account, EnvironmentClients environment, Locale locale,
                         Bundle args, Context context) {
        this.account = account;
        this.environment = environment;
        this.locale = locale;
        this.socialProvider = AccountFactory.fromParcelable(args.getParcelable("social-provider"));
        this.context = context;
        url = Uri.parse(environment.getFrontendClient(account).closeWebviewUrl(locale));
    }

    @Override
    public void handleUrl(WebViewActivity activity, Uri uri) {
        // Pages that do not match the return URL are ignored, so the broker's and the provider's
        // own pages load without being handled.
        if (urlMatches(uri, url)) {
            handleMatchedUrl(activity, account, uri);
        }
    }

    @Override
    public String getUrl() {
        return environment.getFrontendClient(account).brokerStartWithParamsUrl(locale, socialProvider.getCode(),
                context.getPackageName(), url.toString(), socialProvider.getScope(), socialProvider.getExtraQueryParams());
    }
}
