package com.yandex.pass.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Small values an app keeps with an account (pin codes and the like), read by cell name.
 */
public interface PassportStash {
    @Nullable
    String getValue(@NonNull String cell);
}
