/*
 * Signs in with mail-server properties in a tracked task and reports the outcome through
 * ExternalAuthCallback and the inherited live data. A relogin configuration in the server data
 * leads straight to onReloginRequired; otherwise the callback performs the authorization itself
 * and onAuthorized receives the account. Failures are sorted by exception type, each posting an
 * EventError, and loading is cleared after the catch blocks.
 */
package com.yandex.pass.authflow;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.update.AccountException;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;
import com.yandex.pass.task.Task;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.account.mailserver.LoginRequest;
import com.yandex.pass.account.mailserver.LoginError;
import com.yandex.pass.account.mailserver.MailProperties;
import com.yandex.pass.account.mailserver.ReloginConfiguration;
import com.yandex.pass.app.util.AccountFactory;

import java.io.IOException;

import org.json.JSONException;

public class ExternalAuthViewModel extends BaseViewModel {
    public final ExternalAuthCallback callback;

    public ExternalAuthViewModel(ExternalAuthCallback callback) {
        this.callback = callback;
    }

    private void doExternalAuth(MailProperties mailProperties) {
        try {
            String mailServerData = mailProperties.getServerData();
            // A non-null configuration means relogin is required, and the return skips authorize
            // entirely.
            ReloginConfiguration configuration = ReloginConfiguration.FACTORY.fromServerData(mailServerData);
            if (configuration != null) {
                // The login passed on is extracted from the email in the mail properties.
                callback.onReloginRequired(AccountFactory.extractLogin(mailProperties.getEmail()), configuration);
                return;
            }
            MasterAccount account = callback.authorize(mailProperties);

            callback.onAuthorized(account, mailProperties);

        } catch (LoginRequest e) {
            // A provider on the LoginRequest takes priority: relogin is requested and no error is
            // posted.
            if (e.provider != null) {
                callback.onReloginRequired(AccountFactory.extractLogin(mailProperties.getEmail()), e.provider);
                return;
            }
            // A server pair is forwarded even though an error is then reported for the same
            // exception.
            if (e.callbacks != null) {
                callback.onServerPairReceived(e.callbacks);
            }

            // The exception message is read as a LoginError code. For SMTP_INCOMPLETE_PARAMS
            // neither onMailError nor onFailure is called, a known code goes to onMailError, and
            // an unrecognised code (null) goes to onFailure; in all three cases an EventError with
            // the message is posted.
            LoginError errorType = LoginError.fromCode(e.getMessage());
            if (errorType != LoginError.SMTP_INCOMPLETE_PARAMS) {
                if (errorType != null) {
                    callback.onMailError(errorType);
                } else {
                    callback.onFailure(e);
                }
            }
            errorLiveData.postValue(new EventError(e.getMessage(), e));
        } catch (IOException e) {
            // Network failures post the fixed code "network error"; any other throwable below
            // posts the UNKNOWN_ERROR code.
            callback.onFailure(e);
            errorLiveData.postValue(new EventError("network error", e));
        } catch (Throwable t) {
            callback.onFailure(t);
            errorLiveData.postValue(new EventError(LoginError.UNKNOWN_ERROR.code, t));
        }
        loadingLiveData.postValue(false);
    }

    public void startExternalAuth(MailProperties mailProperties) {
        loadingLiveData.postValue(true);
        track(Task.runSync(() -> doExternalAuth(mailProperties)));
    }

    public interface ExternalAuthCallback {
        MasterAccount authorize(MailProperties mailProperties)
                throws IOException, JSONException, RequestException, InvalidTokenException,
                AccountException;

        void onAuthorized(MasterAccount masterAccount, MailProperties mailProperties);

        void onReloginRequired(String login, ReloginConfiguration relogin);

        void onServerPairReceived(LoginRequest.ServerPair callbacks);

        void onMailError(LoginError errorCode);

        void onFailure(Throwable error);
    }
}
