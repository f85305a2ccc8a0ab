/*
 * Dependency-injection factory for PlainSettingsProvider. Each get or provide call reads the
 * current Context from its provider and builds a new helper; the factory itself does no caching.
 */
package ru.yandex.blackwolf.provider;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SettingsDatabaseHelperFactory implements Factory {
    private final Provider<Context> contextProvider;

    public SettingsDatabaseHelperFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PlainSettingsProvider newInstance(Provider<Context> contextProvider) {
        return new PlainSettingsProvider(contextProvider.get());
    }

    public static SettingsDatabaseHelperFactory create(Provider<Context> contextProvider) {
        return new SettingsDatabaseHelperFactory(contextProvider);
    }

    public PlainSettingsProvider provide() {
        return newInstance(contextProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
