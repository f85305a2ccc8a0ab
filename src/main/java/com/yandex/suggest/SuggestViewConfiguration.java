/*
 * Immutable holder for an optional view style source and an optional icon provider, read through
 * public final fields; Builder collects the icon provider and build creates the configuration.
 */
package com.yandex.suggest;

import androidx.annotation.Nullable;

import com.yandex.suggest.view.SuggestViewConfigurationSource;
import com.yandex.suggest.view.SuggestViewSource;

public class SuggestViewConfiguration {
    @Nullable
    public final SuggestViewSource style;

    @Nullable
    public final SuggestViewConfigurationSource iconProvider;

    /**
     * Protected, so subclasses can pass both values, including a style.
     */
    protected SuggestViewConfiguration(@Nullable SuggestViewSource style, @Nullable SuggestViewConfigurationSource iconProvider) {
        this.style = style;
        this.iconProvider = iconProvider;
    }

    public static class Builder {
        @Nullable
        private SuggestViewSource style;

        @Nullable
        private SuggestViewConfigurationSource iconProvider;

        public Builder setIconProvider(@Nullable SuggestViewConfigurationSource iconProvider) {
            this.iconProvider = iconProvider;
            return this;
        }


        public SuggestViewConfiguration build() {
            return new SuggestViewConfiguration(style, iconProvider);
        }
    }
}
