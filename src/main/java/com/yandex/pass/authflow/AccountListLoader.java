package com.yandex.pass.authflow;

import com.yandex.pass.account.Logger2;
import com.yandex.pass.auth.common.ErrorMapper;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.task.Task;
import com.yandex.pass.ui.domik.fragment.AccountRequest;

/**
 * Submits the name given on the social registration track (account/suggest/by_names): the backend
 * checks it against the track and lists the accounts that match it. The track goes on to the
 * callback once the backend has taken the name; a failure goes to the error live data.
 */
public class AccountListLoader extends BaseViewModel {
    public final EnvironmentClients environmentClients;

    public final ErrorMapper errorMapper;

    public final Callback callback;

    public AccountListLoader(EnvironmentClients environmentClients, ErrorMapper errorMapper, Callback callback) {
        this.environmentClients = environmentClients;
        this.errorMapper = errorMapper;
        this.callback = callback;
    }

    public void submitName(AccountRequest track) {
        loadingLiveData.postValue(true);
        track(Task.runSync(() -> doSubmitName(track)));
    }

    private void doSubmitName(AccountRequest track) {
        try {
            // fetchAllEntries takes the last name before the first name.
            environmentClients.getApiClient(track.getEnvironment())
                    .fetchAllEntries(track.requireTrackId(), track.getLastName(), track.getFirstName());
            loadingLiveData.postValue(false);
            callback.onResult(track);
        } catch (Exception e) {
            Logger2.error("processSubmitNameError", e);
            loadingLiveData.postValue(false);
            errorLiveData.postValue(errorMapper.map(e));
        }
    }

    public interface Callback {
        void onResult(AccountRequest track);
    }
}
