/*
 * Debounces edits to a TextView. Each change is passed to the callback at once, and again after
 * 300 ms with no further edits. beforeTextChanged clears the message still waiting from the
 * previous edit, and afterTextChanged queues a new one for DelayedTextHandler on the main looper.
 * A run of quick edits therefore yields only one delayed call, carrying the final text.
 */
package com.yandex.pass.ui.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class DelayedTextWatcher implements TextWatcher {

    @NonNull
    public final TextView textView;
    @NonNull
    public final TextActionCallback callback;
    public final long delayMillis;
    @NonNull
    public final Handler handler;

    public DelayedTextWatcher(@NonNull TextView textView, @NonNull TextActionCallback callback) {
        this.textView = textView;
        this.callback = callback;
        delayMillis = 300L;
        this.handler = new DelayedTextHandler(this, Looper.getMainLooper(), callback, textView);
    }

    public void cancelPending() {
        // Removes only messages whose what is 1, the kind that afterTextChanged queues.
        handler.removeMessages(1);
    }

    @Override
    public void afterTextChanged(@NonNull Editable editable) {
        String text = editable.toString();
        callback.onTextImmediate(textView, text);

        // The delayed callback fires only if no further edit arrives within delayMillis.
        Message millis = handler.obtainMessage(1, text);
        handler.sendMessageDelayed(millis, delayMillis);
    }

    @Override
    public void beforeTextChanged(@NonNull CharSequence charSequence, int start, int count, int after) {
        // Example: with edits at 0 ms and 200 ms, the second edit cancels the first message here,
        // so onTextDelayed fires once, at 500 ms, with the later text.
        cancelPending();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    public interface TextActionCallback {
        void onTextImmediate(@NonNull TextView view, @NonNull String text);

        void onTextDelayed(@NonNull TextView view, @NonNull String text);
    }
}
