/*
 * Signs in with a social provider through an intent supplied by the caller and launched as is
 * under request code 102. A RESULT_OK reply must carry a social token extra. That token is
 * exchanged on a background task for a MasterAccount, which goes to onAccountReceived. Result code
 * 100 sets the finish value to false, a serialized exception in the reply goes to handleError, and
 * any other outcome falls back to showProgress.
 */
package com.yandex.pass.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yandex.pass.account.Environment;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.task.Task;
import com.yandex.pass.auth.ui.IntentProvider;

public class SocialIntentAction extends BaseResultAction {

    public final AuthClient tokenSource;
    /**
     * Launched unchanged; buildIntent ignores the context it is given.
     */
    public final Intent intent;

    public SocialIntentAction(
        Intent intent,
        LoginProperties properties,
        SocialConfiguration configuration,
        AuthClient tokenSource,
        EventReporter eventReporter,
        Bundle arguments,
        boolean keepAlive) {
        super(properties, configuration, eventReporter, arguments, keepAlive);
        this.intent = intent;
        this.tokenSource = tokenSource;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        eventReporter.reportRequestResult(configuration, requestCode, resultCode);
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String socialToken = data.getStringExtra("social-token");
                    if  (socialToken != null) {
                        // The application id may be null; the token exchange does not send it.
                        String applicationId = data.getStringExtra("application-id");
                        startSocialAuth(socialToken, applicationId);
                    } else {
                        handleError(new RuntimeException("Social token null"));
                    }
                } else {
                    handleError(new RuntimeException("Intent data null"));
                }
            } else if (resultCode == 100) {
                getFinish().setValue(false);
            } else if (data != null && data.getSerializableExtra("exception") != null) {
                handleError((Throwable) data.getSerializableExtra("exception"));
            } else {
                showProgress();
            }
        }
    }

    /**
     * The task result goes to onAccountReceived and any thrown exception to handleError;
     * addCanceller keeps the subscription.
     */
    private void startSocialAuth(String socialToken, String applicationId) {
        addCanceller(Task.of(() -> fetchSocialAccount(socialToken, applicationId))
                .execute()
                .subscribe(this::onAccountReceived, this::handleError));
    }

    private Intent buildIntent(Context context) throws Exception {
        return intent;
    }

    private MasterAccount fetchSocialAccount(String socialToken, String applicationId) throws Exception {
        Environment environment = loginProperties.getFilter().getPrimaryEnvironment();
        // Exchanges the token together with the provider code for the primary environment.
        return tokenSource.loginWithPair(environment, socialToken, configuration.getCode());
    }

    @Override
    public void init() {
        super.init();
        // buildIntent is passed as the provider, so the stored intent is returned when the
        // activity is started.
        showActivity(new IntentProvider(this::buildIntent, 102));
    }

}
