/*
 * General social binding that builds a concrete step for every path BaseSocialBinding can choose,
 * so none of its factories throw. Each step gets the shared configuration, event reporter and
 * saved state plus a flag telling whether a track account was supplied; createFragmentStep
 * additionally receives the account itself and an accounts retriever. The base track is the
 * constructor's track, so an account of type 12 can supply a master token to native auth.
 */
package com.yandex.pass.login.observers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.account.login.BaseLoginViewModel;
import com.yandex.pass.account.login.IntentWebAuthStep;
import com.yandex.pass.account.login.MailOAuthWebAction;
import com.yandex.pass.account.login.MailPasswordAction;
import com.yandex.pass.account.login.OAuthLoginViewModel;
import com.yandex.pass.account.login.SocialIntentAction;
import com.yandex.pass.account.login.SocialWebAction;

public class SocialBindingDefault extends BaseSocialBinding {

    public final AuthClient authorizer;

    public final EventReporter accountHelper;

    public final AccountsRetriever repository;

    public SocialBindingDefault(LoginProperties coreContext, SocialConfiguration properties,
                                EnvironmentClients callbacks, EventReporter accountHelper,
                                Context context,
                                AuthClient authorizer,
                                boolean isCanStartNativeAuthActivity,
                                MasterAccount track,
                                Bundle savedState) {
        super(coreContext, properties, callbacks, context, isCanStartNativeAuthActivity, track, savedState);
        this.authorizer = authorizer;
        this.accountHelper = accountHelper;
        // Obtained from the global ComponentHolder at construction rather than passed in; only
        // createFragmentStep uses it.
        repository = ComponentHolder.get().getAccountsRetriever();
    }

    @Override
    public BaseLoginViewModel createNativeStep(Intent intent) {
        // track != null, repeated in every factory, is the last constructor argument of each step,
        // so the same account presence flag reaches all of them.
        return new SocialIntentAction(intent, coreContext, properties, authorizer, accountHelper, savedState, track != null);
    }

    @Override
    public BaseLoginViewModel createWebStep() {
        // The only step here that receives callbacks; selectStep picks it for ordinal 0 when a
        // browser is required.
        return new OAuthLoginViewModel(coreContext, properties, authorizer,
                callbacks, accountHelper, savedState, track != null);
    }

    @Override
    public BaseLoginViewModel createWebIntentStep(Intent intent) {
        return new IntentWebAuthStep(intent, coreContext, properties, authorizer, accountHelper, savedState, track != null);
    }

    @Override
    public BaseLoginViewModel createFragmentStep() {
        // Takes the accounts repository instead of authorizer and also receives track itself;
        // selectStep picks it for ordinal 2.
        return new MailPasswordAction(coreContext, properties, repository, track, accountHelper, savedState, track != null);
    }

    @Override
    public BaseLoginViewModel createTrackStep() {
        return new MailOAuthWebAction(coreContext, properties, authorizer, accountHelper, savedState, track != null);
    }

    @Override
    public BaseLoginViewModel createExternalStep() {
        return new SocialWebAction(coreContext, properties, authorizer, accountHelper, savedState, track != null);
    }
}
