/*
 * Keeps one DelayedTextWatcher per TextView, all sharing one callback, and attaches it to the view
 * so edits are reported through that callback.
 */
package com.yandex.pass.ui.common;

import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class TextWatcherRegistry {

    @NonNull
    public final Map<TextView, DelayedTextWatcher> watchers = new HashMap<>();

    @NonNull
    public final DelayedTextWatcher.TextActionCallback callback;

    public TextWatcherRegistry(@NonNull final DelayedTextWatcher.TextActionCallback callback) {
        this.callback = callback;
    }

    public void attach(@NonNull TextView textView) {
        DelayedTextWatcher watcher = watchers.get(textView);
        // A view seen before gets its existing watcher back instead of a new one, and the watcher
        // is added to the view on every call.
        if (watcher == null) {
            watcher = new DelayedTextWatcher(textView, callback);
            watchers.put(textView, watcher);
        }
        textView.addTextChangedListener(watcher);
    }
}
