/*
 * Base for the auth view models: a loading flag, a single-event error channel and a CancelGroup
 * that collects every tracked task so they can be cancelled together.
 */
package com.yandex.pass.authflow;

import com.yandex.pass.task.CancelGroup;
import com.yandex.pass.task.CancellationToken;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.ui.common.SingleEventLiveData2;

public abstract class BaseViewModel {
    public final CancelGroup taskQueue = new CancelGroup();

    public final SingleEventLiveData2<EventError> errorLiveData = new SingleEventLiveData2<>();

    public final androidx.lifecycle.MutableLiveData<Boolean> loadingLiveData = new androidx.lifecycle.MutableLiveData<>();

    /**
     * Adds the token to the group and returns it unchanged, so task creation can be wrapped
     * inline.
     */
    public CancellationToken track(CancellationToken cancellationToken) {
        taskQueue.add(cancellationToken);
        return cancellationToken;
    }

    public SingleEventLiveData2<EventError> getError() {
        return errorLiveData;
    }

    public androidx.lifecycle.MutableLiveData<Boolean> getLoading() {
        return loadingLiveData;
    }

    /**
     * Cancels every token added through track.
     */
    public void cancelTasks() {
        taskQueue.cancelAll();
    }
}
