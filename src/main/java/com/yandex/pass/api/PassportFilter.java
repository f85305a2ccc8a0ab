package com.yandex.pass.api;

import androidx.annotation.NonNull;

/**
 * Which accounts an app wants offered, as the public API describes it.
 */
public interface PassportFilter {
    @NonNull
    PassportEnvironment getPrimaryEnvironment();

    boolean getIncludePhonish();

    boolean getExcludeSocial();

    boolean getExcludeLite();

    boolean getIncludeSberbank();
}
