/*
 * Toggles whether an EditText shows its password in clear text, driven by the checkable view this
 * click listener is attached to.
 */
package com.yandex.pass.ui.common;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;

import androidx.annotation.NonNull;

public class PasswordVisibilityToggle implements View.OnClickListener {

    @NonNull
    public final EditText editText;

    public PasswordVisibilityToggle(@NonNull EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(@NonNull View view) {
        // The clicked view must implement Checkable, and the new state is the opposite of its
        // current one.
        Checkable checkable = (Checkable) view;
        applyVisibility(checkable, !checkable.isChecked());
    }

    private void applyVisibility(@NonNull Checkable checkable, boolean visible) {
        checkable.setChecked(visible);
        int selectStart = editText.getSelectionStart();
        // Checked means visible: unchecked masks the characters, and checked shows them as typed.
        if (!checkable.isChecked()) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        // Puts the cursor back where it was before the switch; a selected range collapses to its
        // start.
        editText.setSelection(selectStart);
    }
}
