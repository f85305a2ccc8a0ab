/*
 * Adapts a NonNullObserver to a plain LiveData Observer by dropping null values, so the wrapped
 * observer only receives non-null ones.
 */
package com.yandex.pass.ui.common;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

public final class LiveDataObserver<T> implements Observer<T> {
    @NonNull
    public final NonNullObserver observer;

    public LiveDataObserver(@NonNull NonNullObserver nonNullObserver) {
        this.observer = nonNullObserver;
    }

    @Override
    public final void onChanged(T it) {
        if (it != null) {
            this.observer.onChanged(it);
        }
    }
}
