package com.yandex.pass.api;

import androidx.annotation.NonNull;

/**
 * What an automatic sign-in (without a screen) may pick, as the public API describes it.
 */
public interface PassportAutoLoginProperties {
    @NonNull
    PassportFilter getFilter();

    @NonNull
    PassportTheme getTheme();

    @NonNull
    PassportAutoLoginMode getMode();

    interface Builder {
        @NonNull
        Builder setFilter(@NonNull PassportFilter filter);

        @NonNull
        Builder setTheme(@NonNull PassportTheme theme);

        @NonNull
        Builder setMode(@NonNull PassportAutoLoginMode mode);

        /**
         * The filter must have been set.
         */
        @NonNull
        PassportAutoLoginProperties build();
    }
}
