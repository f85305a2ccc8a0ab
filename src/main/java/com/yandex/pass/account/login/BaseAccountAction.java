/*
 * Base for login view models that act on an account that already exists. It keeps that account and
 * a master token converted from it. Each lifecycle hook reports a social-binding event before
 * deferring to the parent. Subclasses call init first, which only logs the attempt, and then
 * launch their own activity through showActivity. When that activity succeeds, completeWithAccount
 * posts the stored account as the result instead of fetching a new one.
 */
package com.yandex.pass.account.login;

import android.content.Intent;
import android.os.Bundle;

import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.MasterToken;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.ui.IntentProvider;
import com.yandex.pass.ui.common.SingleEventLiveData;
import com.yandex.pass.app.util.AccountFactory;

public abstract class BaseAccountAction extends BaseLoginViewModel {
    public final SingleEventLiveData<Boolean> progress = new SingleEventLiveData<>();

    public final MasterAccount account;
    public final MasterToken clientInfo;

    public BaseAccountAction(LoginProperties properties,
                             SocialConfiguration configuration,
                             EventReporter eventReporter,
                             MasterAccount account,
                             Bundle arguments) {
        // Account-based actions always pass false as the last parent argument, unlike result
        // actions, which take it from their caller.
        super(properties, configuration, eventReporter, arguments, false);
        this.account = account;
        // Converted once at construction, so every intent built later reuses the same token; a
        // null account makes this line throw.
        this.clientInfo = AccountFactory.toMasterToken(account.getMasterToken());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        eventReporter.reportRequestCodeResult(configuration, requestCode, resultCode);
    }

    @Override
    public void showActivity(IntentProvider proveder) {
        eventReporter.reportSocialBindingShowActivity(configuration, proveder.getRequestCode());
        super.showActivity(proveder);
    }

    @Override
    public void handleError(Throwable throwable) {
        eventReporter.reportSocialBindingFailed(configuration, throwable);
        super.handleError(throwable);
    }

    @Override
    public void showProgress() {
        // Reported as a cancel because the subclasses call showProgress whenever their launched
        // activity returns a code other than RESULT_OK.
        eventReporter.reportSocialBindingCancel(configuration);
        super.showProgress();
    }

    @Override
    public void init() {
        eventReporter.reportSocialBindingAttempt(configuration);
    }

    /**
     * Posts the account held since construction; nothing is fetched again after the launched
     * activity succeeds.
     */
    public void completeWithAccount() {
        eventReporter.reportUidSubtype(configuration, account);
        getResult().postValue(account);
    }
}
