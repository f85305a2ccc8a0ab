package com.yandex.pass.api;

import androidx.annotation.NonNull;

/**
 * An account id as the public API sees it: its environment and its numeric value.
 */
public interface PassportUid {
    @NonNull
    PassportEnvironment getEnvironment();

    long getValue();
}
