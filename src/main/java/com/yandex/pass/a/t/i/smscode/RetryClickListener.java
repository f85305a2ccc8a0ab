/*
 * Forwards each click on its view to SmsCodeViewModel.onRetryClick with the held view model; the
 * clicked view is not used.
 */
package com.yandex.pass.a.t.i.smscode;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final SmsCodeViewModel viewModel;

    public RetryClickListener(SmsCodeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(View it) {
        SmsCodeViewModel.onRetryClick(viewModel);
    }
}
