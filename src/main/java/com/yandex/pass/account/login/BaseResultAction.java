/*
 * Base for login view models whose launched activity produces a new account. Subclasses start an
 * activity in init, turn its result into a MasterAccount and hand it to onAccountReceived, which
 * logs the login and posts the account as the result. Each overridden hook reports its own event,
 * passing the keepAlive flag where relevant, before the parent handles the step.
 */
package com.yandex.pass.account.login;

import android.content.Intent;
import android.os.Bundle;

import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.ui.IntentProvider;

public abstract class BaseResultAction extends BaseLoginViewModel {

    public BaseResultAction(LoginProperties properties,
                            SocialConfiguration configuration,
                            EventReporter eventReporter,
                            Bundle arguments,
                            boolean keepAlive) {
        super(properties, configuration, eventReporter, arguments, keepAlive);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs here; subclasses override this and check their own request code before acting.
        eventReporter.reportRequestResult(configuration, requestCode, resultCode);
    }

    public void onAccountReceived(MasterAccount account) {
        // The login is reported twice, once as a default login and once with the relogin flag,
        // before the account is posted.
        eventReporter.reportLoginDefault(account);
        eventReporter.reportUidRelogin(configuration, account, keepAlive);
        getResult().postValue(account);
    }

    @Override
    public void showActivity(IntentProvider proveder) {
        eventReporter.reportRequestCode(configuration, proveder.getRequestCode());
        super.showActivity(proveder);
    }

    @Override
    public void handleError(Throwable throwable) {
        eventReporter.reportSubtypeError(configuration, throwable);
        super.handleError(throwable);
    }

    @Override
    public void showProgress() {
        // Two events are sent in this order before the parent shows progress.
        eventReporter.reportStepOne();
        eventReporter.reportSubtype(configuration);
        super.showProgress();
    }

    @Override
    public void init() {
        // Only logs; subclasses call super.init() and then launch their activity.
        eventReporter.reportSubtypeRelogin(configuration, keepAlive);
    }
}
