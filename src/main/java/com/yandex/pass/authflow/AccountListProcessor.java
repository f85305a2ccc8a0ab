package com.yandex.pass.authflow;

import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.api.PassportApi2;
import com.yandex.pass.auth.model.SuggestedAccount;
import com.yandex.pass.task.Task;
import com.yandex.pass.auth.common.ErrorMapper;
import com.yandex.pass.auth.domik.RegTrack;

import java.util.List;

/**
 * Suggests accounts during registration in two chained tasks: first validate the entered data,
 * then request suggestions with the updated track.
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
     * Any Throwable, including runtime errors, becomes a mapped EventError; the loading flag is
     * cleared on both paths.
     */
    private void loadAccounts(RegTrack regTrack) {
        try {
            PassportApi2 api2 = authClient.getApiClient(regTrack.getEnvironment());
            List<SuggestedAccount> suggestedAccounts = api2.suggestAccounts(regTrack.requireTrackId(),
                                                regTrack.getFirstName(), regTrack.getLastName());
            callback.onAccountsSuggested(regTrack, suggestedAccounts);
            loadingLiveData.postValue(false);
        } catch (Throwable error) {
            loadingLiveData.postValue(false);
            errorLiveData.postValue(errorMapper.map(error));
        }
    }

    private void loadAccountsWithCookies(RegTrack regTrack) {
        try {
            PassportApi2 api2 = authClient.getApiClient(regTrack.getEnvironment());
            // The validation result is stored on the track before the second step, so suggestions
            // are requested with it.
            RegTrack track = regTrack.withValidationResult(
                    api2.validateAccountData(
                            regTrack.requireTrackId(),
                            regTrack.getLanguage(),
                            regTrack.getCountry(),
                            regTrack.getLoginHint(),
                            regTrack.getNameHint()
                    )
            );
            postLoadResult(track);
        } catch (Throwable error) {
            loadingLiveData.postValue(false);
            errorLiveData.postValue(errorMapper.map(error));
        }
    }

    /**
     * Schedules the suggestion request as its own tracked task, so cancelTasks() also covers it.
     */
    private void postLoadResult(RegTrack regTrack) {
        track(
                Task.runSync(() ->
                        loadAccounts(regTrack))
        );
    }

    private void startLoading(RegTrack regTrack) {
        loadingLiveData.postValue(true);
        track(Task.runSync(() -> loadAccountsWithCookies(regTrack)));
    }

    public void fetchAccounts(RegTrack regTrack) {
        startLoading(regTrack);
    }

    public interface AccountListListener {
        void onAccountsSuggested(RegTrack regTrack, List<SuggestedAccount> suggestedAccountList);
    }
}
