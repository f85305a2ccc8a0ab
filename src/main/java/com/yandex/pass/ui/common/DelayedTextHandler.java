/*
 * Runs the delayed half of DelayedTextWatcher: the messages it sends on the main looper arrive
 * here after the delay and are passed to the callback with the text captured when the edit
 * happened.
 */
package com.yandex.pass.ui.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DelayedTextHandler extends Handler {

    @NonNull
    public final DelayedTextWatcher owner;
    @NonNull
    public final DelayedTextWatcher.TextActionCallback callback;
    @NonNull
    public final TextView textView;

    public DelayedTextHandler(@NonNull DelayedTextWatcher owner, @NonNull Looper host,
                              @NonNull DelayedTextWatcher.TextActionCallback callback,
                              @NonNull TextView textView) {
        super(host);
        this.owner = owner;
        this.callback = callback;
        this.textView = textView;
    }

    @Override
    public void handleMessage(@Nullable Message message) {
        // message.obj is the String that afterTextChanged put into the message.
        callback.onTextDelayed(textView, (String) (message.obj));
    }
}
