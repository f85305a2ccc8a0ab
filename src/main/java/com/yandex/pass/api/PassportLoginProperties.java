package com.yandex.pass.api;

import androidx.annotation.NonNull;

/**
 * What a sign-in screen is asked to show, as the public API describes it.
 */
public interface PassportLoginProperties {
    @NonNull
    PassportFilter getFilter();

    @NonNull
    PassportTheme getTheme();

    interface Builder {
        @NonNull
        Builder setFilter(@NonNull PassportFilter filter);

        @NonNull
        Builder setTheme(@NonNull PassportTheme theme);

        /**
         * The filter must have been set.
         */
        @NonNull
        PassportLoginProperties build();
    }
}
