/*
 * Copies each observed value into the view model's loading state with setValue, so notifications
 * must arrive on the main thread. A non-Boolean value throws ClassCastException.
 */
package com.yandex.pass.auth.ui;

import androidx.lifecycle.Observer;

public final class BooleanLiveDataObserver<T> implements Observer {
    public final BaseTrackViewModel viewModel;

    public BooleanLiveDataObserver(BaseTrackViewModel baseTrackViewModel) {
        this.viewModel = baseTrackViewModel;
    }

    public final void updateFlag(Boolean loading) {
        this.viewModel.getLoadingState().setValue(loading);
    }

    @Override
    public void onChanged(Object p) {
        updateFlag((Boolean) p);
    }
}
