/*
 * Starts a browser-based social authorization for an existing account, using a challenge derived
 * from a random seed. init generates the seed, and the IntentProvider lazily builds a broker start
 * URL. That URL uses the primary environment, the locale, the provider code, the package name, the
 * redirect URL, the master token value and the SHA-256 Base64 digest of the seed. It is opened in
 * a browser intent under request code 107. RESULT_OK completes with the stored account, and any
 * other result code triggers showProgress.
 */
package com.yandex.pass.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yandex.pass.account.Environment;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.auth.ui.IntentProvider;
import com.yandex.pass.auth.browser.BrowserUtils;
import com.yandex.pass.app.util.CryptographyUtil;
import com.yandex.pass.app.util.DigestEncoder;
import com.yandex.pass.account.util.LocaleUtil;

public class ExternalAuthAction extends BaseAccountAction {

    /**
     * Gives the per-environment frontend client that builds the broker URL.
     */
    public final EnvironmentClients authApi;

    public ExternalAuthAction(LoginProperties properties,
                              SocialConfiguration configuration,
                              EnvironmentClients authApi,
                              EventReporter eventReporter,
                              MasterAccount account,
                              Bundle arguments) {
        super(properties, configuration, eventReporter, account, arguments);
        this.authApi = authApi;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        eventReporter.reportRequestCodeResult(configuration, requestCode, resultCode);
        // 107 pairs with the request code set in init; other codes are only logged.
        if (requestCode == 107) {
            if (resultCode == Activity.RESULT_OK) {
                completeWithAccount();
            } else {
                showProgress();
            }
        }
    }

    @Override
    public void init() {
        super.init();
        // Generated once per init call and captured by the lambda, so the intent built later uses
        // the same seed; only its digest goes into the URL.
        String seed = CryptographyUtil.generateCodeChallenge();

        showActivity(new IntentProvider(context -> buildAuthIntent(seed, context),
                107));
    }

    private Intent buildAuthIntent(String seed, Context context) throws Exception {
        Environment environment = loginProperties.getFilter().getPrimaryEnvironment();
        // Sends the master token value and the SHA-256 Base64 digest of the seed; the raw seed
        // itself is never placed in the URL.
        String url = authApi.getFrontendClient(environment).brokerStartWithChallengeUrl(
                LocaleUtil.getLocale(context),
                configuration.getCode(),
                context.getPackageName(),
                BrowserUtils.getSocialRedirectUrl(context),
                clientInfo.getValue(),
                DigestEncoder.sha256Base64(seed)
        );
        // The URL string is parsed into a Uri and wrapped in the social browser intent that
        // showActivity launches.
        return BrowserUtils.createSocialBrowserIntent(context, Uri.parse(url));
    }
}
