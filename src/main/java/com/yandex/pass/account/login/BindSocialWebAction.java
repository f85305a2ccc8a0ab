/*
 * Binds a social provider to an existing account through an in-app web page. init launches a
 * WebViewActivity for the bind page under request code 106, passing the social configuration and
 * the account's master token. When that activity returns, success completes with the stored
 * account and any other result code falls back to showProgress. Results for other request codes
 * are only logged.
 */
package com.yandex.pass.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.ui.IntentProvider;
import com.yandex.pass.account.ui.webcase.BindSocialPage;
import com.yandex.pass.internal.ui.webview.WebViewActivity;

public class BindSocialWebAction extends BaseAccountAction {


    public BindSocialWebAction(LoginProperties properties,
                               SocialConfiguration configuration,
                               EventReporter eventReporter,
                               MasterAccount account,
                               Bundle arguments) {
        super(properties, configuration, eventReporter, account, arguments);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        eventReporter.reportRequestCodeResult(configuration, requestCode, resultCode);
        // 106 must match the request code given to the IntentProvider in init; results with any
        // other code get only the log above.
        if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK) {
                completeWithAccount();
            } else {
                showProgress();
            }
        }
    }

    /**
     * Built lazily with the launching context; the page arguments carry the configuration and the
     * master token derived in the base constructor.
     */
    private Intent buildBindIntent(Context context) throws Exception {
        return WebViewActivity.createIntent(loginProperties.getFilter().getPrimaryEnvironment(),
                context, loginProperties.getTheme(), WebViewActivity.WebCaseType.BIND_SOCIAL_WEB,
                BindSocialPage.createArguments(configuration, clientInfo));
    }

    @Override
    public void init() {
        // super.init logs the binding attempt before the activity is requested.
        super.init();
        showActivity(new IntentProvider(this::buildBindIntent, 106));
    }
}
