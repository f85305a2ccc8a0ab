package com.yandex.pass.authflow;

import com.yandex.pass.account.AccountParams;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.auth.common.ErrorMapper;
import com.yandex.pass.auth.domik.DomikResult;
import com.yandex.pass.auth.domik.RegTrack;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.task.Task;

/**
 * Registers the account of a registration track once its password is chosen: the track's login,
 * password, name and phone go to account/register, and the new account is signed in. The result
 * goes to the callback; a failure to the error live data.
 */
public class SecondaryViewModel extends BaseViewModel {
    public final AuthClient authClient;

    public final ErrorMapper errorMapper;

    public final Callback callback;

    public SecondaryViewModel(AuthClient authClient, ErrorMapper errorMapper, Callback callback) {
        this.authClient = authClient;
        this.errorMapper = errorMapper;
        this.callback = callback;
    }

    public void load(RegTrack regTrack) {
        loadingLiveData.postValue(true);
        track(Task.runSync(() -> doRegister(regTrack)));
    }

    private void doRegister(RegTrack regTrack) {
        try {
            AccountParams params = new AccountParams(regTrack.requireTrackId(), regTrack.getLogin(), regTrack.getPassword(),
                    regTrack.getFirstName(), regTrack.getLastName(), regTrack.getPhoneNumber(), null, null, null, true, false);
            DomikResult result = authClient.register(regTrack.getEnvironment(), params, AuthMappers.DEFAULT);
            loadingLiveData.postValue(false);
            callback.onResult(regTrack, result);
        } catch (Exception e) {
            Logger2.error("processRegistrationError", e);
            loadingLiveData.postValue(false);
            errorLiveData.postValue(errorMapper.map(e));
        }
    }

    public interface Callback {
        void onResult(RegTrack regTrack, DomikResult domikResult);
    }
}
