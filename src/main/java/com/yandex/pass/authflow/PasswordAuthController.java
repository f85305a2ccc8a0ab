/*
 * Authorizes with the password stored on the track in a tracked task, optionally with a phone
 * number. The server result goes to onAuthResult; failures are logged, clear loading and are
 * routed by exception type to a challenge, success or failure callback.
 */
package com.yandex.pass.authflow;

import com.yandex.pass.account.Logger2;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.network.error.CodedException;
import com.yandex.pass.network.error.TokenException;
import com.yandex.pass.task.Task;
import com.yandex.pass.auth.common.ErrorMapper;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.domik.AuthTrack;
import com.yandex.pass.auth.domik.DomikResult;

public class PasswordAuthController extends BaseViewModel {
    public final AuthClient authRepository;

    public final ErrorMapper errorMapper;

    public final AuthControllerListener callback;

    public PasswordAuthController(
            AuthClient authRepository,
            ErrorMapper errorMapper,
            AuthControllerListener callback) {
        this.authRepository = authRepository;
        this.errorMapper = errorMapper;
        this.callback = callback;
    }

    /**
     * Routing is by type in this order: a TokenException becomes onAuthChallenge with its token
     * and the isPhoneRequired flag, a CodedException calls onAuthSuccess, and anything else calls
     * onAuthFailure with the mapped error. Because TokenException is tested first, it always takes
     * the challenge path.
     */
    private void onAuthError(AuthTrack authTrack, Throwable e, boolean isPhoneRequired) {
        Logger2.error("processAuthorizeByPasswordError", e);
        loadingLiveData.postValue(false);
        EventError error = errorMapper.map(e);
        if (e instanceof TokenException) {
            callback.onAuthChallenge(
                    authTrack,
                    ((TokenException) e).getToken(),
                    isPhoneRequired
            );
        } else if (e instanceof CodedException) {
            callback.onAuthSuccess(authTrack);
        } else {
            callback.onAuthFailure(authTrack, error);
        }
    }

    /**
     * Sends the environment, required track ID, stored password, optional phone number and
     * analytics source; only Exception subclasses are caught, so an Error escapes the task body.
     */
    private void doAuthByPassword(AuthTrack authTrack, String phoneNumber, boolean isPhoneRequired) {
        try {
            DomikResult authorizeByPasswordData = authRepository.authorizeByPassword(
                    authTrack.getEnvironment(),
                    authTrack.requireTrackId(),
                    authTrack.getPassword(),
                    phoneNumber,
                    authTrack.getAnalyticsFrom()
            );
            callback.onAuthResult(authTrack, authorizeByPasswordData);
        } catch (Exception e) {
            onAuthError(authTrack, e, isPhoneRequired);
        }
    }

    /**
     * Plain password login: no phone number and isPhoneRequired false.
     */
    public void authByPassword(AuthTrack authTrack) {
        authByPasswordWithPhone(authTrack,null,false);
    }

    /**
     * isPhoneRequired is not sent to the server; it is only carried to onAuthChallenge if a
     * challenge follows.
     */
    public void authByPasswordWithPhone(AuthTrack authTrack, String phoneNumber, boolean isPhoneRequired) {
        loadingLiveData.postValue(true);
        track(
                Task.runSync(() -> doAuthByPassword(authTrack,phoneNumber,isPhoneRequired))
        );
    }

    public interface AuthControllerListener {
        void onAuthSuccess(AuthTrack authTrack);

        void onAuthChallenge(AuthTrack authTrack, String token, boolean isPhoneRequired);

        void onAuthFailure(AuthTrack authTrack, EventError error);

        void onAuthResult(AuthTrack authTrack, DomikResult authorizeByPasswordData);
    }
}
