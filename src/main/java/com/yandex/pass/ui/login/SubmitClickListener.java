package com.yandex.pass.ui.login;

import android.view.View;

/**
 * Click handler that only forwards to BaseLoginFragment.dispatchValidationState for the held
 * fragment.
 */
public final class SubmitClickListener implements View.OnClickListener {
    public final BaseLoginFragment fragment;

    public SubmitClickListener(BaseLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.dispatchValidationState();
    }
}
