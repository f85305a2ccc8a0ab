/*
 * Authorizes with a one-time password in a tracked asynchronous task. requestTotp posts loading
 * true and runs fetchTotp; a result goes straight to the listener's onTotpSuccess, while a failure
 * goes through reportTotpError, which picks the error, logs it, clears loading and calls
 * onTotpError.
 */
package com.yandex.pass.authflow;

import com.yandex.pass.account.Logger2;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.network.error.TokenException;
import com.yandex.pass.task.Task;
import com.yandex.pass.auth.common.ErrorMapper;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.domik.AuthTrack;
import com.yandex.pass.auth.domik.DomikResult;

public class ActionProcessor extends BaseViewModel {
    public final AuthClient authRepository;

    public final ErrorMapper errorMapper;

    public final ActionListener callback;

    public ActionProcessor(
            AuthClient authRepository,
            ErrorMapper errorMapper,
            ActionListener callback) {
        this.authRepository = authRepository;
        this.errorMapper = errorMapper;
        this.callback = callback;
    }

    private void onTotpResult(AuthTrack track, DomikResult result) {
        callback.onTotpSuccess(track, result);
    }

    private void onTotpFailed(AuthTrack track, Throwable error) {
        reportTotpError(track, error);
    }

    /**
     * Sends the environment and required track ID from the track together with the entered
     * password; the final argument is always null.
     */
    private DomikResult fetchTotp(AuthTrack track, String password) throws Exception {
        return authRepository.authorizeByTotp(
                track.getEnvironment(),
                track.requireTrackId(),
                password,
                null
        );
    }

    private void reportTotpError(AuthTrack track, Throwable error) {
        EventError eventError;
        // A TokenException becomes the fixed code fake.rfc_otp.captcha.required instead of being
        // mapped; every other error goes through the ErrorMapper.
        if (error instanceof TokenException) {
            eventError = new EventError("fake.rfc_otp.captcha.required", error);
        } else {
            eventError = errorMapper.map(error);
        }
        Logger2.error("processTotpError", error);
        loadingLiveData.postValue(false);
        callback.onTotpError(track, eventError);
    }

    /**
     * Uses Task.of(...).execute().subscribe rather than runSync, so success and failure arrive in
     * two separate callbacks instead of a try/catch.
     */
    public void requestTotp(AuthTrack authTrack, String password) {
        loadingLiveData.postValue(true);
        track(Task.of(
                () -> fetchTotp(authTrack, password))
                        .execute()
                        .subscribe(result -> onTotpResult(authTrack, result),
                                error -> onTotpFailed(authTrack, error))
        );
    }

    public interface ActionListener {
        void onTotpError(AuthTrack track, EventError error);

        void onTotpSuccess(AuthTrack track, DomikResult result);
    }
}
