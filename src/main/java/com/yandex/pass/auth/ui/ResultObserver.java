/*
 * Forwards each observed value into the view model's result event as an EventError. It uses
 * setValue, so notifications must arrive on the main thread.
 */
package com.yandex.pass.auth.ui;

import androidx.lifecycle.Observer;

import com.yandex.pass.auth.common.EventError;

public final class ResultObserver<T> implements Observer {
    public final BaseTrackViewModel viewModel;

    public ResultObserver(BaseTrackViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public final void updateState(EventError it) {
        viewModel.getResultEvent().setValue(it);
    }

    @Override
    public void onChanged(Object p) {
        updateState((EventError) p);
    }
}
