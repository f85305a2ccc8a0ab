package com.yandex.pass.ui.common;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

import com.yandex.pass.task.ResultCallback;

/**
 * A TextWatcher that hands each finished edit to one callback and ignores the other events.
 */
public class TextWatcherAdapter implements TextWatcher {

    @NonNull
    private final ResultCallback<Editable> callback;

    public TextWatcherAdapter(@NonNull ResultCallback<Editable> callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        callback.accept(s);
    }
}
