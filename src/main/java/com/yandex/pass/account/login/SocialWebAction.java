/*
 * Signs in with a social provider through an in-app web page. init opens a WebViewActivity for the
 * social login page under request code 100. On RESULT_OK, the session cookie from the result
 * intent is sent to the auth client on a background task, tagged with the social analytics source.
 * The resulting MasterAccount goes to onAccountReceived, and failures go to handleError. A
 * cancelled page triggers showProgress, and other result codes are only logged.
 */
package com.yandex.pass.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yandex.pass.account.SessionCookie;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.task.Task;
import com.yandex.pass.auth.ui.IntentProvider;
import com.yandex.pass.ui.webcase.SocialLoginPage;
import com.yandex.pass.internal.ui.webview.WebViewActivity;

public class SocialWebAction extends BaseResultAction {
    /**
     * Client that turns the web session cookie into an account.
     */
    public final AuthClient accountApi;

    public SocialWebAction(LoginProperties properties, SocialConfiguration configuration, AuthClient accountApi,
                           EventReporter eventReporter, Bundle arguments, boolean keepAlive) {
        super(properties, configuration, eventReporter, arguments, keepAlive);
        this.accountApi = accountApi;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        eventReporter.reportRequestResult(configuration, requestCode, resultCode);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // The cookie is read from the intent here, on the calling thread, before the task
                // starts.
                startWebAuth(SessionCookie.FACTORY.fromIntent(data));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showProgress();
            }
        }
    }

    private void startWebAuth(SessionCookie result) {
        // The subscription is registered with addCanceller; success and failure reach the base
        // class hooks onAccountReceived and handleError.
        addCanceller(Task.of(() -> fetchAccount(result))
                .execute()
                .subscribe(this::onAccountReceived, this::handleError));
    }

    /**
     * Built lazily with the launching context, using the primary environment and the theme from
     * the login properties.
     */
    private Intent buildWebIntent(Context context) throws Exception {
        return WebViewActivity.createIntent(loginProperties.getFilter().getPrimaryEnvironment(),
                context, loginProperties.getTheme(), WebViewActivity.WebCaseType.SOCIAL_AUTH,
                SocialLoginPage.createArguments(configuration));
    }

    private MasterAccount fetchAccount(SessionCookie result) throws Exception {
        // A web social sign-in is reported as the social source.
        return accountApi.loginWithAuthResult(result, AuthMappers.SOCIAL);
    }

    @Override
    public void init() {
        super.init();
        showActivity(new IntentProvider(this::buildWebIntent, 100));
    }
}
