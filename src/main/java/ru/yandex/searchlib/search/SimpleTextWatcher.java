/*
 * Abstract only so that it must be subclassed; it declares no abstract methods, so any callback a
 * subclass leaves alone does nothing.
 */
package ru.yandex.searchlib.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty callbacks; subclasses override only what they need.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }
}
