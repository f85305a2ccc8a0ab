/*
 * Carries a dialog's decision to its host as two one-shot Boolean events: accept posts true on
 * accepted, and decline posts true on declined. Observers tell the choice apart by which stream
 * fires, since both always carry true.
 */
package com.yandex.pass.auth.common.dialog;

import com.yandex.pass.auth.ui.BaseTrackViewModel;
import com.yandex.pass.ui.common.SingleEventLiveData2;

public final class AccessDialogViewModel extends BaseTrackViewModel {
    public final SingleEventLiveData2<Boolean> accepted = new SingleEventLiveData2<>();
    public final SingleEventLiveData2<Boolean> declined = new SingleEventLiveData2<>();

    public final void accept() {
        accepted.postValue(true);
    }

    public final void decline() {
        declined.postValue(true);
    }

    public final SingleEventLiveData2<Boolean> getAccepted() {
        return accepted;
    }

    public final SingleEventLiveData2<Boolean> getDeclined() {
        return declined;
    }
}
