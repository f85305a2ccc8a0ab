package com.yandex.pass.account.login;

import android.content.Intent;
import android.os.Bundle;

import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.factories.AuthClient;

/**
 * The native sign-in intent chosen for a social provider: the intent is launched and the social
 * token it returns is exchanged for an account, as SocialIntentAction does.
 */
public class IntentWebAuthStep extends SocialIntentAction {

    public IntentWebAuthStep(Intent intent, LoginProperties properties, SocialConfiguration configuration,
                             AuthClient tokenSource, EventReporter eventReporter, Bundle arguments,
                             boolean keepAlive) {
        super(intent, properties, configuration, tokenSource, eventReporter, arguments, keepAlive);
    }
}
