/*
 * Pairs a request code with a factory that builds an Intent from a Context. createIntent runs the
 * factory and rethrows any exception it raises as IllegalStateException, so callers need no
 * checked exception handling.
 */
package com.yandex.pass.auth.ui;

import android.content.Context;
import android.content.Intent;

import com.yandex.pass.task.ThrowingFunction;

public class IntentProvider {

    public final ThrowingFunction<Intent, Context> intentFactory;
    public final int requestCode;

    public IntentProvider(ThrowingFunction<Intent, Context> factory, int requestCode) {
        intentFactory = factory;
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Intent createIntent(Context context) {
        try {
            return intentFactory.apply(context);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
