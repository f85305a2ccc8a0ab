/*
 * Dagger factory for SortManager that holds providers for its three dependencies and builds a new
 * SortManager from them on each get call. It keeps no instance itself, so any sharing of one
 * SortManager has to be arranged by whoever holds this factory.
 */
package ru.yandex.blackwolf.ui;

import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;

public final class SortManagerFactory implements Factory {

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<EventSink> eventBusProvider;

    private final Provider<PhotostreamDirDisabledToggle> featureFlagsProvider;

    public SortManagerFactory(Provider<SharedPreferences> preferencesProvider, Provider<EventSink> eventBusProvider, Provider<PhotostreamDirDisabledToggle> featureFlagsProvider) {
        this.preferencesProvider = preferencesProvider;
        this.eventBusProvider = eventBusProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    public static SortManager newInstance(Provider<SharedPreferences> preferencesProvider, Provider<EventSink> eventBusProvider, Provider<PhotostreamDirDisabledToggle> featureFlagsProvider) {
        // Each provider is read once per call, so every new SortManager gets the values the
        // providers return at that moment, including the stored sort order read in its
        // constructor.
        return new SortManager(preferencesProvider.get(), eventBusProvider.get(), featureFlagsProvider.get());
    }

    public static SortManagerFactory create(Provider<SharedPreferences> preferencesProvider, Provider<EventSink> eventBusProvider, Provider<PhotostreamDirDisabledToggle> featureFlagsProvider) {
        return new SortManagerFactory(preferencesProvider, eventBusProvider, featureFlagsProvider);
    }

    public SortManager createSortManager() {
        return newInstance(this.preferencesProvider, this.eventBusProvider, this.featureFlagsProvider);
    }

    @Override
    public Object get() {
        // Returns a fresh SortManager on every call.
        return createSortManager();
    }
}
