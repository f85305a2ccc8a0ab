/*
 * Runs the completion off the calling code. complete() raises the loading flag and schedules
 * doComplete. doComplete builds the registration params from the track's id, name and phone plus
 * the login and password given, calls register with the social mappers, and clears loading before
 * the listener hears either outcome.
 */
package com.yandex.pass.authflow;

import com.yandex.pass.account.AccountParams;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.auth.domik.DomikResult;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.task.Task;
import com.yandex.pass.ui.domik.fragment.AccountRequest;

/**
 * Completes a social account with a login and password of its own: they are registered on the
 * social registration track and the completed account is signed in. The listener gets the result
 * or the failure.
 */
public class SocialCompleteViewModel extends BaseViewModel {
    public final AuthClient authClient;

    public final EnvironmentClients environmentClients;

    public final Listener listener;

    public SocialCompleteViewModel(AuthClient authClient, EnvironmentClients environmentClients, Listener listener) {
        this.authClient = authClient;
        this.environmentClients = environmentClients;
        this.listener = listener;
    }

    public void complete(AccountRequest track, String login, String password) {
        loadingLiveData.postValue(true);
        track(Task.runSync(() -> doComplete(track, login, password)));
    }

    private void doComplete(AccountRequest track, String login, String password) {
        try {
            // Only login and password come from the caller; the track supplies the rest, and the
            // three nulls and the true/false flags are the same for every completion.
            AccountParams params = new AccountParams(track.requireTrackId(), login, password,
                    track.getFirstName(), track.getLastName(), track.getPhoneNumber(), null, null, null, true, false);
            DomikResult result = authClient.register(track.getEnvironment(), params, AuthMappers.SOCIAL);
            // Loading is cleared on both paths before the listener is called.
            loadingLiveData.postValue(false);
            listener.onResult(track, result);
        } catch (Exception e) {
            Logger2.error("processSocialCompleteError", e);
            loadingLiveData.postValue(false);
            // The raw exception goes out unmapped, so turning it into a user-facing error is left
            // to the listener.
            listener.onError(e);
        }
    }

    public interface Listener {
        void onResult(AccountRequest track, DomikResult domikResult);

        void onError(Exception e);
    }
}
