/*
 * Injectable factory that builds AutouploadDirsAdapter instances. The analytics dependency is
 * resolved from its provider on each create() call.
 */
package ru.yandex.blackwolf.settings.ui;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.ViewAnalytics;

public final class AutouploadDirsViewFactory {
    private final Provider<ViewAnalytics> analyticsProvider;

    @Inject
    public AutouploadDirsViewFactory(Provider<ViewAnalytics> analyticsProvider) {
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Each call makes a new adapter and gets a ViewAnalytics from the provider at that time. The
     * caller supplies the context and the toggle listener.
     */
    public AutouploadDirsAdapter create(Context context, ItemToggleListener listener) {
        return new AutouploadDirsAdapter(analyticsProvider.get(), context, listener);
    }
}
