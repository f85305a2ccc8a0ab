/*
 * Social binding variant that supports only providers whose type ordinal is 0. The intent, browser
 * and external paths of BaseSocialBinding build mailish steps, while the native, track and
 * fragment factories throw, so an ordinal-1 or ordinal-2 configuration fails in createStep. The
 * account reaches every step built here through track2 instead of the base track.
 */
package com.yandex.pass.login.observers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.account.login.BaseLoginViewModel;
import com.yandex.pass.account.login.BindSocialWebAction;
import com.yandex.pass.account.login.ExternalAuthAction;
import com.yandex.pass.account.login.MailishIntentAuthStep;

public class MailishSocialBinding extends BaseSocialBinding {

    public final EventReporter accountHelper;

    public final MasterAccount track2;

    public MailishSocialBinding(LoginProperties coreContext,
                                SocialConfiguration properties,
                                EnvironmentClients callbacks,
                                EventReporter accountHelper,
                                Context context,
                                boolean isCanStartNativeAuthActivity,
                                MasterAccount track,
                                Bundle savedState) {
        // Null is passed as the base track, so BaseSocialBinding.createStep never finds an account
        // there and always hands NativeSocialHelper a null token.
        super(coreContext, properties, callbacks, context, isCanStartNativeAuthActivity, null, savedState);
        this.accountHelper = accountHelper;
        track2 = track;
    }

    @Override
    public BaseLoginViewModel createNativeStep(Intent intent) {
        throw new IllegalStateException("Mailish accounts can't be used in social binding");
    }

    @Override
    public BaseLoginViewModel createWebStep() {
        // Only this step receives callbacks; selectStep chooses it for ordinal 0 when the
        // configuration requires a browser.
        return new ExternalAuthAction(coreContext, properties, callbacks, accountHelper, track2, savedState);
    }

    @Override
    public BaseLoginViewModel createWebIntentStep(Intent intent) {
        return new MailishIntentAuthStep(intent, coreContext, properties, accountHelper, track2, savedState);
    }

    @Override
    public BaseLoginViewModel createFragmentStep() {
        throw new IllegalStateException("Mailish accounts can't be used in social binding");
    }

    @Override
    public BaseLoginViewModel createTrackStep() {
        throw new IllegalStateException("Mailish accounts can't be used in social binding");
    }

    @Override
    public BaseLoginViewModel createExternalStep() {
        // Chosen by selectStep for ordinal 0 when no browser is required.
        return new BindSocialWebAction(coreContext, properties, accountHelper, track2, savedState);
    }
}
