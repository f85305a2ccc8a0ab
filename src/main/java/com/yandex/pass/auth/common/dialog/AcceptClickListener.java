/*
 * Accept button of AcceptAuthFragmentDialog. It fetches the activity-scoped AccessDialogViewModel,
 * so the host activity shares that instance, calls accept, and then dismisses the dialog.
 */
package com.yandex.pass.auth.common.dialog;

import android.view.View;

import androidx.lifecycle.ViewModelProviders;

public final class AcceptClickListener implements View.OnClickListener {
    public final AcceptAuthFragmentDialog dialog;

    public AcceptClickListener(AcceptAuthFragmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ViewModelProviders.of(dialog.requireActivity()).get(AccessDialogViewModel.class).accept();
        dialog.dismiss();
    }
}
