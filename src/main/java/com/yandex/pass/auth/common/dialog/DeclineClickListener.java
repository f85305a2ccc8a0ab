/*
 * Decline button of AcceptAuthFragmentDialog. It fetches the activity-scoped
 * AccessDialogViewModel, shared with the host activity, calls decline, and then dismisses the
 * dialog.
 */
package com.yandex.pass.auth.common.dialog;

import android.view.View;

import androidx.lifecycle.ViewModelProviders;

public final class DeclineClickListener implements View.OnClickListener {
    public final AcceptAuthFragmentDialog dialog;

    public DeclineClickListener(AcceptAuthFragmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ViewModelProviders.of(dialog.requireActivity()).get(AccessDialogViewModel.class).decline();
        dialog.dismiss();
    }
}
