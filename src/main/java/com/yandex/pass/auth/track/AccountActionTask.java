/*
 * Sends a track id for one account through the view model's device authorization helper. On
 * success it posts true to the loading event. Any exception is mapped by the view model's error
 * mapper and posted to the result event instead.
 */
package com.yandex.pass.auth.track;

import com.yandex.pass.account.Uid;

public final class AccountActionTask implements Runnable {
    public final String tokenValue;
    public final Uid uid;
    public final SendAuthViewModel viewModel;

    public AccountActionTask(SendAuthViewModel sendAuthViewModel, Uid uid, String str) {
        this.viewModel = sendAuthViewModel;
        this.uid = uid;
        this.tokenValue = str;
    }

    @Override
    public final void run() {
        try {
            this.viewModel.getDeviceAuthorizationHelper().sendTrackId(this.uid, this.tokenValue);
            this.viewModel.getLoadingEvent().postValue(true);
        } catch (Exception e) {
            this.viewModel.getResultEvent().postValue(this.viewModel.getErrorMapper().map(e));
        }
    }
}
