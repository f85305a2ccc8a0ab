/*
 * LiveData that delivers each non-null value to an observer at most once, so a value already seen
 * is not handled again when an observer re-subscribes, for example after a pause and resume.
 */
package com.yandex.pass.ui.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.yandex.pass.account.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleEventLiveData2<T> extends MutableLiveData<T> {

    // Set on each new value and cleared when the value is delivered, so every value is delivered once.
    @NonNull
    public final AtomicBoolean pending = new AtomicBoolean(false);

    public void observeOnce(@NonNull LifecycleOwner owner, @NonNull NonNullObserver<T> observer) {
        // This is only a warning: with several active observers, the first to see a value claims
        // it and the others skip it.
        if (hasActiveObservers()) {
            Logger2.log("Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, it -> dispatchIfPending(observer, it));
    }

    @Override
    public void setValue(@Nullable T value) {
        // Null values are ignored, so neither the stored value nor the pending flag changes; this
        // also covers postValue, which LiveData routes through setValue.
        if (value != null) {
            pending.set(true);
            super.setValue(value);
        }
    }

    private void dispatchIfPending(@NonNull NonNullObserver<T> observer, @Nullable T value) {
        if (pending.compareAndSet(true, false)) {
            if (value == null) {
                throw new NullPointerException();
            }
            observer.onChanged(value);
        }
    }
}
