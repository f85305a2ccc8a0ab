/*
 * Verifies a confirmation code in a tracked task for any track type T and reports back through the
 * inherited live data. The API client is chosen by the track's environment, and the server's
 * CodeCheckResult decides between the callback and a posted error; any throwable is mapped, posted
 * and logged as a warning.
 */
package com.yandex.pass.authflow;

import com.yandex.pass.account.Environment;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.api.PassportApi2;
import com.yandex.pass.auth.model.CodeCheckResult;
import com.yandex.pass.task.Task;
import com.yandex.pass.auth.common.ErrorMapper;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.domik.BaseTrack;

/**
 * Checks a code entered by the user for any track type. Only CORRECT reaches the callback;
 * CONFIRMATIONS_LIMIT_EXCEEDED and INCORRECT post fixed error codes.
 */
public class TaskController<T extends BaseTrack> extends BaseViewModel {
    public final EnvironmentClients authClient;

    public final ErrorMapper errorMapper;

    public final ProcessorCallback<T> callback;

    public TaskController(
            EnvironmentClients authClient,
            ErrorMapper errorMapper,
            ProcessorCallback<T> callback) {
        this.authClient = authClient;
        this.errorMapper = errorMapper;
        this.callback = callback;
    }

    /**
     * Loading is cleared before the error is posted; the warning log keeps the original throwable.
     */
    private void onConfirmError(Throwable error) {
        loadingLiveData.postValue(false);
        errorLiveData.postValue(errorMapper.map(error));

        Logger2.logWarning("Verify sms error:", error);
    }

    /**
     * Requires a track ID on the track; if that check or the network call throws, control goes to
     * the catch.
     */
    private void doConfirmCode(T t, String code) {
        try {
            Environment innerEnv = t.getEnvironment();
            PassportApi2 accountsBackend = authClient.getApiClient(innerEnv);

            CodeCheckResult checkResult = accountsBackend.checkCode(t.requireTrackId(), code);

            // Loading is cleared once the server has answered and before the result is handled, so
            // it is false whichever branch runs.
            loadingLiveData.postValue(false);

            switch (checkResult) {
                case CORRECT:
                    callback.onCodeConfirmed(t);
                    break;
                case CONFIRMATIONS_LIMIT_EXCEEDED:
                    errorLiveData.postValue(
                            new EventError("confirmation_code.limit_exceeded")
                    );
                    break;
                case INCORRECT:
                    errorLiveData.postValue(
                            new EventError("confirmation_code.incorrect")
                    );
                    break;
            }

        } catch (Throwable error) {
            onConfirmError(error);
        }
    }

    /**
     * The code is passed to the server as entered, with no local format check.
     */
    public void confirmCode(T track, String code) {
        loadingLiveData.postValue(true);

        track(
                Task.runSync(() -> doConfirmCode(track, code))
        );
    }

    public interface ProcessorCallback<T extends BaseTrack> {
        void onCodeConfirmed(T t);
    }
}
