/*
 * View model of the address step. login looks up how to sign in for the address's domain, first in
 * a local provider table and then from the server. It either hands a known provider to the shared
 * model or posts LOGIN to ask for manual settings. request, called through the processor, picks
 * the credential call by how complete the state is. Failures become EventError values on the
 * result event.
 */
package com.yandex.pass.account.mailserver;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.update.AccountException;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;
import com.yandex.pass.task.Task;
import com.yandex.pass.ui.common.SingleEventLiveData2;

import java.io.IOException;

import org.json.JSONException;

public class LoginViewModel extends BaseAuthViewModel {

    /**
     * Single-event stream of step results: LOGIN when the domain needs manual settings, ERROR
     * after a reported mail error.
     */
    @NonNull
    public final SingleEventLiveData2<LoginStep.Result> stateData = new SingleEventLiveData2<>();

    @NonNull
    public final AuthClient authClient;

    public LoginViewModel(@NonNull SharedViewModel model, @NonNull EventReporter reporter, @NonNull AuthClient authClient) {
        super(model, reporter);
        this.authClient = authClient;
    }

    @NonNull
    @Override
    public MasterAccount request(MailProperties state) throws IOException, JSONException, RequestException, InvalidTokenException, AccountException {
        // A state with both servers complete signs in with their logins; otherwise the address and
        // password alone are tried, and a refusal may bring the servers to ask for.
        return state.isComplete() ? authClient.loginWithExternalCredentials(model.getClientContext(), state.toCredentials()) :
                authClient.loginWithTriple(model.getClientContext(), state.getEmail(), state.getPassword(), "other", AuthMappers.MAIL_LOGIN);
    }

    @Override
    public void reportError(LoginError error) {
        super.reportError(error);
        // postValue lets the ERROR result be sent from any thread.
        stateData.postValue(LoginStep.Result.ERROR);
    }

    @MainThread
    public void login(@NonNull String email) {
        // Loading turns on before the task starts; loginWithEmail turns it off on every path.
        getLoadingState().postValue(true);
        // The lookup runs as a Task registered with this view model.
        registerInteraction(Task.runSync(() -> loginWithEmail(email)));
    }
    @NonNull
    public LiveData<LoginStep.Result> getStateData() {
        return stateData;
    }

    private void loginWithEmail(String email) {
        try {
            String domain = MailProperties.Domain.fromEmail(email);
            ReloginConfiguration provider = ReloginConfiguration.PROVIDERS.find(domain);
            if (provider == null) {
                // Domain not known locally: ask the server
                provider = authClient.reloginConfigurationFor(model.getClientContext(), email);
            }

            // OTHER means no ready provider, so the user is sent to the settings form; any other
            // provider lets the shared model continue with it.
            if (provider != ReloginConfiguration.OTHER) {
                model.handleResult(email, provider);
            } else {
                stateData.postValue(LoginStep.Result.LOGIN);
            }
        } catch (IOException e) {
            errorReporter.reportErrorOnlyThrowable(e);
            getResultEvent().postValue(new EventError("network error", e));
        } catch (Throwable e) {
            errorReporter.reportErrorOnlyThrowable(e);
            getResultEvent().postValue(new EventError(LoginError.UNKNOWN_ERROR.code, e));
        }
        // Runs after success and after each caught failure, since Throwable catches everything.
        getLoadingState().postValue(false);
    }
}
