/*
 * Callback that BaseAuthViewModel gives to ExternalAuthViewModel. authorize runs the owning view
 * model's request, success and relogin go to the shared model, and a returned server pair is
 * merged into the shared state. Mail errors go through the view model's reportError, so
 * LoginViewModel also posts ERROR; other failures are only reported.
 */
package com.yandex.pass.account.mailserver;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.update.AccountException;
import com.yandex.pass.authflow.ExternalAuthViewModel;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;

import java.io.IOException;

import org.json.JSONException;

public class RequestBridge implements ExternalAuthViewModel.ExternalAuthCallback {
    public final SharedViewModel sharedModel;
    public final BaseAuthViewModel authViewModel;

    public RequestBridge(BaseAuthViewModel model, SharedViewModel sharedModel) {
        this.authViewModel = model;
        this.sharedModel = sharedModel;
    }

    @Override
    public MasterAccount authorize(MailProperties state)
            throws IOException, JSONException, RequestException, InvalidTokenException, AccountException {
        return authViewModel.request(state);
    }

    @Override
    public void onAuthorized(MasterAccount account, MailProperties state) {
        // onResult runs before the account is posted to the result observers.
        sharedModel.onResult(account, state);
        sharedModel.getResultLiveData().postValue(account);
    }

    @Override
    public void onServerPairReceived(LoginRequest.ServerPair servers) {
        // The received servers are folded into the current shared state through dispatch.
        sharedModel.adjustState(c -> c.dispatch(servers));
    }

    @Override
    public void onMailError(LoginError error) {
        authViewModel.reportError(error);
    }

    @Override
    public void onReloginRequired(String email, ReloginConfiguration provider) {
        sharedModel.handleResult(email, provider);
    }

    @Override
    public void onFailure(Throwable e) {
        // Reported only; no result or error event is posted from here.
        authViewModel.errorReporter.reportErrorOnlyThrowable(e);
    }
}
