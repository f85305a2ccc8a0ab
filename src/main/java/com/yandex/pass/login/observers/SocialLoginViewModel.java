package com.yandex.pass.login.observers;

import com.yandex.pass.api.PassportSocialConfiguration;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.task.Task;
import com.yandex.pass.auth.common.ErrorMapper;
import com.yandex.pass.auth.ui.BaseTrackViewModel;
import com.yandex.pass.ui.common.SingleEventLiveData;

/**
 * Runs one social login for a fixed provider configuration and exposes the account through result,
 * errors through the base result event.
 */
public class SocialLoginViewModel extends BaseTrackViewModel {

    public final Environment environment;

    public final AuthClient authorizer;

    public final EventReporter accountHelper;

    public final SingleEventLiveData<MasterAccount> result = SingleEventLiveData.Companion.create();

    public final ErrorMapper errorMapper = new ErrorMapper();

    public SocialLoginViewModel(Environment environment,
                                AuthClient authorizer,
                                EventReporter accountHelper) {
        this.environment = environment;
        this.authorizer = authorizer;
        this.accountHelper = accountHelper;
    }

    private MasterAccount performLogin(String code,
                                       String type,
                                       SocialConfiguration config) throws Exception {
        return authorizer.loginWithTriple(environment, code, type, config.getCode(), AuthMappers.SOCIAL_LOGIN);
    }

    private void onLoginSuccess(MasterAccount account) {
        // Account is posted before loading is cleared, so observers see the result while progress
        // is still shown.
        result.postValue(account);
        getLoadingState().postValue(false);
    }

    private void onLoginError(Throwable error) {
        // Errors are mapped before posting, so observers never receive the raw throwable.
        getResultEvent().postValue(errorMapper.map(error));
        getLoadingState().postValue(false);
    }

    public void login(final String code, final String type) {
        // The configuration is always the mailish one here, whatever type the caller passes; type
        // only travels to the authorizer.
        final SocialConfiguration config = SocialConfiguration.forConfiguration(PassportSocialConfiguration.MAILISH_RAMBLER);
        // Reported before the request starts, with the relogin flag always false.
        accountHelper.reportSubtypeRelogin(config, false);
        getLoadingState().postValue(true);

        // Registered as a canceller so the task's subscription is cancelled along with the view
        // model.
        addCanceller(Task.of(() -> performLogin(code, type, config))
                .execute()
                .subscribe (
                        this::onLoginSuccess,
                        this::onLoginError
                ));
    }

    public SingleEventLiveData<MasterAccount> getResult() {
        return result;
    }
}
