/*
 * Wires an AnalyticsCollector from six inputs: a Context, PreferencesHelper, AccountRepository,
 * EventReporter, AccountProperties and AccountTokenDatabase, handed in that order to
 * PassportModule.provideAnalyticsCollector. Three of these types are also produced by factories in
 * this package: SharedStorageFactory yields AccountRepository, NotifierFactory yields
 * AccountTokenDatabase and ProvideDeviceFactory yields EventReporter. ProvidersModule additionally
 * has a method that builds the PreferencesHelper.
 */
package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.internal.analytics.AnalyticsCollector;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.storage.AccountRepository;
import com.yandex.pass.storage.AccountTokenDatabase;
import com.yandex.pass.storage.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the AnalyticsCollector binding by delegating to the module. Each get() builds the six
 * dependencies fresh from their providers, so any caching depends on how those providers were
 * bound.
 */
public final class ProvideCoreFactory implements Factory<AnalyticsCollector> {
    public final PassportModule module;
    public final Provider<Context> context;
    public final Provider<PreferencesHelper> helper;
    public final Provider<AccountRepository> statusHelper;
    public final Provider<EventReporter> store;
    public final Provider<AccountProperties> config;
    public final Provider<AccountTokenDatabase> tracker;

    /**
     * Stores the providers without resolving them, so constructing the factory never touches the
     * Context or any storage.
     */
    public ProvideCoreFactory(PassportModule passportModule, Provider<Context> context, Provider<PreferencesHelper> helper, Provider<AccountRepository> statusHelper, Provider<EventReporter> store, Provider<AccountProperties> config, Provider<AccountTokenDatabase> tracker) {
        module = passportModule;
        this.context = context;
        this.helper = helper;
        this.statusHelper = statusHelper;
        this.store = store;
        this.config = config;
        this.tracker = tracker;
    }

    public static ProvideCoreFactory create(PassportModule passportModule, Provider<Context> context, Provider<PreferencesHelper> helper, Provider<AccountRepository> statusHelper, Provider<EventReporter> store, Provider<AccountProperties> config, Provider<AccountTokenDatabase> tracker) {
        return new ProvideCoreFactory(passportModule, context, helper, statusHelper, store, config, tracker);
    }

    @Override
    public AnalyticsCollector get() {
        // Arguments resolve left to right, context first and tracker last. A null collector from
        // the module fails fast through checkNotNull.
        return Preconditions.checkNotNull(module.provideAnalyticsCollector(context.get(), helper.get(), statusHelper.get(), store.get(), config.get(), tracker.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
