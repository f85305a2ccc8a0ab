/*
 * On init, launches the intent it was given under request code 108 through showActivity. Every
 * result that comes back is reported first, and only code 108 is then acted on: RESULT_OK
 * completes with the account passed in, and any other result calls showProgress.
 */
package com.yandex.pass.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.ui.IntentProvider;

/**
 * Binds a provider to an existing account through a ready-made native intent; a successful return
 * completes the binding with that account.
 */
public class MailishIntentAuthStep extends BaseAccountAction {

    /**
     * Launched unchanged: the provider lambda ignores its context and returns this object.
     */
    public final Intent intent;

    public MailishIntentAuthStep(Intent intent,
                                 LoginProperties properties,
                                 SocialConfiguration configuration,
                                 EventReporter eventReporter,
                                 MasterAccount account,
                                 Bundle arguments) {
        super(properties, configuration, eventReporter, account, arguments);
        this.intent = intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reported before the request code is checked, so results of other requests are logged as
        // well.
        eventReporter.reportRequestCodeResult(configuration, requestCode, resultCode);
        // 108 must match the code given in init().
        if (requestCode == 108) {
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
        showActivity(new IntentProvider(context -> intent, 108));
    }
}
