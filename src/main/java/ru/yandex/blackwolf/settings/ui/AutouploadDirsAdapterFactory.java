/*
 * Takes a ViewAnalytics from the injected provider on each create call and combines it with the
 * caller's context and toggle listener to build an AutouploadDirsAdapter.
 */
package ru.yandex.blackwolf.settings.ui;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.ViewAnalytics;

/**
 * Factory for AutouploadDirsAdapter; the analytics sender comes from the provider on each call.
 */
public final class AutouploadDirsAdapterFactory {
    private final Provider<ViewAnalytics> analyticsAgentProvider;

    @Inject
    public AutouploadDirsAdapterFactory(Provider<ViewAnalytics> analyticsAgentProvider) {
        this.analyticsAgentProvider = analyticsAgentProvider;
    }

    public AutouploadDirsAdapter create(Context context, ItemToggleListener listener) {
        return new AutouploadDirsAdapter(analyticsAgentProvider.get(), context, listener);
    }
}
