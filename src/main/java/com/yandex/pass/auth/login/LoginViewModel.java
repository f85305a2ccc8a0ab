/*
 * Runs a password login with fixed credentials and exposes its state through live data. inProgress
 * turns true when startLogin begins, and the account id is published to accountResult. On failure,
 * retryAvailable tells the screen whether another attempt is worthwhile. The login body uses
 * postValue, so it may run off the main thread, and the canceller it returns is registered with
 * the base view model.
 */
package com.yandex.pass.auth.login;

import androidx.lifecycle.MutableLiveData;

import com.yandex.pass.api.UserCredentials;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.Uid;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.task.Task;
import com.yandex.pass.auth.ui.BaseTrackViewModel;
import com.yandex.pass.ui.common.SingleEventLiveData2;

import java.io.IOException;

import org.json.JSONException;

public class LoginViewModel
        extends BaseTrackViewModel {

    public final AuthClient authRepository;
    public final UserCredentials credentials;
    public final MutableLiveData<Boolean> retryAvailable;
    public final MutableLiveData<Boolean> inProgress;
    public final SingleEventLiveData2<Uid> accountResult;
    public final EventReporter reporter;

    /**
     * The constructor argument seeds the retry flag, and inProgress starts false. These use
     * setValue, so the constructor must run on the main thread.
     */
    public LoginViewModel(AuthClient authRepository, UserCredentials credentials, boolean retryAvailable,
                          EventReporter reporter) {
        this.retryAvailable = new MutableLiveData<>();
        this.inProgress = new MutableLiveData<>();
        this.accountResult = new SingleEventLiveData2<>();

        this.authRepository = authRepository;
        this.credentials = credentials;
        this.reporter = reporter;

        inProgress.setValue(false);
        this.retryAvailable.setValue(retryAvailable);
    }

    public void startLogin() {
        inProgress.setValue(true);
        // The canceller returned by Task.runSync is passed to addCanceller so the base view model
        // holds it.
        addCanceller(Task.runSync(this::performLogin));
    }

    private void performLogin() {
        try {
            // Only the uid of the resulting master account is published; the null argument and the
            // PASSWORD_LOGIN mapper are passed through unchanged.
            MasterAccount account = authRepository.authorizeByPassword(credentials.getEnvironment(),
                    credentials.getLogin(),
                    credentials.getPassword(),
                    null,
                    AuthMappers.PASSWORD_LOGIN
            ).getMasterAccount();
            accountResult.postValue(account.getUid());
        } catch (JSONException | IOException e) {
            // Network and parsing failures can be retried
            reporter.reportAutologinRetryError(e.getMessage());
            retryAvailable.postValue(true);
        } catch (Exception e) {
            reporter.reportAutologinRetryError(e.getMessage());
            retryAvailable.postValue(false);
        }
        // This runs after success or any caught exception, so progress ends false once the attempt
        // finishes.
        inProgress.postValue(false);
    }
}
