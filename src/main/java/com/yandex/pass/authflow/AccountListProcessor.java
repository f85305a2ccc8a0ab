/*
 * Runs the two suggestion steps off the caller as tracked tasks and reports progress through the
 * inherited loading and error live data. fetchAccounts posts loading true, the first task enriches
 * the track and queues the second, and the second hands its result to the listener. A throwable in
 * either step clears loading and posts an error mapped by the ErrorMapper, which ends the chain at
 * that step.
 */
package com.yandex.pass.authflow;

import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.api.PassportApi2;
import com.yandex.pass.auth.model.SuggestedAccount;
import com.yandex.pass.task.Task;
import com.yandex.pass.auth.common.ErrorMapper;
import com.yandex.pass.auth.domik.RegTrack;

import java.util.List;

/**
 * Suggests accounts during registration in two chained tasks: first the logins suggested for the
 * entered data are stored on the track, then suggestions are requested with the updated track.
 */
public class AccountListProcessor extends BaseViewModel {

    public final EnvironmentClients authClient;

    public final ErrorMapper errorMapper;

    public final AccountListListener callback;

    public AccountListProcessor(
            EnvironmentClients authClient,
            ErrorMapper errorMapper,
            AccountListListener callback) {
        this.authClient = authClient;
        this.errorMapper = errorMapper;
        this.callback = callback;
    }

    /**
     * Second step: works on the track returned by the first step and clears the loading flag only
     * after the listener has received the suggestions.
     */
    private void loadAccounts(RegTrack regTrack) {
        try {
            PassportApi2 api2 = authClient.getApiClient(regTrack.getEnvironment());
            // fetchAllEntries hands its last two arguments to the request swapped.
            List<SuggestedAccount> suggestedAccounts = api2.fetchAllEntries(regTrack.requireTrackId(),
                                                regTrack.getLastName(), regTrack.getFirstName());
            callback.onAccountsSuggested(regTrack, suggestedAccounts);
            loadingLiveData.postValue(false);
        } catch (Throwable error) {
            loadingLiveData.postValue(false);
            errorLiveData.postValue(errorMapper.map(error));
        }
    }

    /**
     * First step: requests a name list for the track's login, first and last name, in the language
     * from the API client's configuration.
     */
    private void loadAccountsWithCookies(RegTrack regTrack) {
        try {
            PassportApi2 api2 = authClient.getApiClient(regTrack.getEnvironment());
            // The suggested logins are stored on the track before the second step, so the login
            // step shows them.
            RegTrack track = regTrack.withLoginSuggestions(
                    api2.fetchNameList(
                            regTrack.requireTrackId(),
                            regTrack.getLogin(),
                            regTrack.getFirstName(),
                            regTrack.getLastName(),
                            api2.config.getLanguage()
                    )
            );
            postLoadResult(track);
        } catch (Throwable error) {
            loadingLiveData.postValue(false);
            errorLiveData.postValue(errorMapper.map(error));
        }
    }

    /**
     * Queues the second step as its own tracked task, so cancelTasks can stop it as well.
     */
    private void postLoadResult(RegTrack regTrack) {
        track(
                Task.runSync(() ->
                        loadAccounts(regTrack))
        );
    }

    /**
     * Loading is posted before the task is queued, so observers see true before any result or
     * error.
     */
    private void startLoading(RegTrack regTrack) {
        loadingLiveData.postValue(true);
        track(Task.runSync(() -> loadAccountsWithCookies(regTrack)));
    }

    public void fetchAccounts(RegTrack regTrack) {
        startLoading(regTrack);
    }

    /**
     * Receives the updated track together with the suggested accounts on success; errors reach
     * only the live data.
     */
    public interface AccountListListener {
        void onAccountsSuggested(RegTrack regTrack, List<SuggestedAccount> suggestedAccountList);
    }
}
