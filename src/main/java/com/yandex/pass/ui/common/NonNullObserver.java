/*
 * An Observer whose onChanged is declared to take only non-null values.
 */
package com.yandex.pass.ui.common;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

public interface NonNullObserver<T> extends Observer<T> {

    @Override
    public void onChanged(@NonNull T nonNull);
}
