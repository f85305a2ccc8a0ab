/*
 * Switches the next button's label between two strings as the watched view gains or loses focus.
 * The login field gets the error tint only when focus is lost while the login error text is
 * visible (0 is View.VISIBLE); every other case clears the tint by passing null.
 */
package com.yandex.pass.a.t.i.passwordcreation;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.yandex.pass.R;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final BasePasswordCreationFragment fragment;

    public FocusChangeListener(BasePasswordCreationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        fragment.nextButton.setText(hasFocus ? R.string.passport_reg_next : R.string.passport_auth_reg_button);
        if (!hasFocus && fragment.getTextErrorLogin().getVisibility() == 0) {
            fragment.getEditLogin().setSupportBackgroundTintList(ContextCompat.getColorStateList(fragment.requireContext(),
                    R.color.passport_tint_edittext_error));
        } else {
            fragment.getEditLogin().setSupportBackgroundTintList(null);
        }
    }
}
