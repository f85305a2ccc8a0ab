/*
 * Dagger factory that assembles a PassportAccountFacade from twenty-one dependencies. The
 * constructor and create() only store one Provider per dependency. get() resolves each provider
 * and forwards the results, in field order, to PassportModule.provideMessageHandler. Nothing is
 * cached here, so every get() call resolves all providers again and invokes the module method
 * again. Whether the facade or any dependency is shared is decided by how the supplied providers
 * are bound.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.error.PassportAccountFacade;
import com.yandex.pass.account.update.AccountUseCase;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.account.update.TokenProvider;
import com.yandex.pass.account.core.binder.Binder2;
import com.yandex.pass.account.core.binder.BinderFactory;
import com.yandex.pass.account.core.network.HttpClient;
import com.yandex.pass.account.core.network.NetworkClient;
import com.yandex.pass.account.core.network.NetworkConfig;
import com.yandex.pass.autologin.DeviceCache;
import com.yandex.pass.auth.experiments.ExperimentsOverrides;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.internal.push.GcmSubscriberScheduler;
import com.yandex.pass.account.push.SyncScheduler;
import com.yandex.pass.storage.PreferencesHelper;
import com.yandex.pass.auth.factories.AccountOperations;
import com.yandex.pass.auth.factories.AccountSyncController;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.auth.factories.MessageConfig;
import com.yandex.pass.app.util.DirectoryScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideAuthFactory implements Factory<PassportAccountFacade> {
    /**
     * The module instance whose provideMessageHandler builds the facade. It is fixed for the life
     * of this factory.
     */
    public final PassportModule module;
    /**
     * Each field below is the provider for one argument of provideMessageHandler. Its type
     * parameter, not its name, tells which argument it feeds.
     */
    public final Provider<PreferencesHelper> storage;
    public final Provider<AccountsRetriever> cache;
    public final Provider<AccountUseCase> clock;
    public final Provider<EnvironmentClients> netClient;
    public final Provider<AccountProperties> config;
    public final Provider<AuthClient> reader;
    public final Provider<DeviceCache> tracker;
    public final Provider<EventReporter> helper;
    public final Provider<BinderFactory> writer;
    public final Provider<Binder2> reporter;
    public final Provider<SyncScheduler> client;
    public final Provider<GcmSubscriberScheduler> resolver;
    public final Provider<NetworkClient> codec;
    public final Provider<HttpClient> signer;
    public final Provider<DirectoryScanner> parser;
    public final Provider<TokenProvider> mapper;
    public final Provider<AccountSyncController> scheduler;
    public final Provider<NetworkConfig> validator;
    public final Provider<AccountOperations> provider;
    public final Provider<MessageConfig> listener;
    public final Provider<ExperimentsOverrides> repository;

    /**
     * Takes the module plus the twenty-one providers in the order provideMessageHandler expects.
     * Each provider has a distinct type parameter, so passing them in the wrong order fails to
     * compile rather than wiring the wrong dependency.
     */
    public ProvideAuthFactory(PassportModule module, Provider<PreferencesHelper> storage, Provider<AccountsRetriever> cache, Provider<AccountUseCase> clock, Provider<EnvironmentClients> netClient, Provider<AccountProperties> config, Provider<AuthClient> reader, Provider<DeviceCache> tracker, Provider<EventReporter> helper, Provider<BinderFactory> writer, Provider<Binder2> reporter, Provider<SyncScheduler> client, Provider<GcmSubscriberScheduler> resolver, Provider<NetworkClient> codec, Provider<HttpClient> signer, Provider<DirectoryScanner> parser, Provider<TokenProvider> mapper, Provider<AccountSyncController> scheduler, Provider<NetworkConfig> validator, Provider<AccountOperations> provider, Provider<MessageConfig> listener, Provider<ExperimentsOverrides> repository) {
        this.module = module;
        this.storage = storage;
        this.cache = cache;
        this.clock = clock;
        this.netClient = netClient;
        this.config = config;
        this.reader = reader;
        this.tracker = tracker;
        this.helper = helper;
        this.writer = writer;
        this.reporter = reporter;
        this.client = client;
        this.resolver = resolver;
        this.codec = codec;
        this.signer = signer;
        this.parser = parser;
        this.mapper = mapper;
        this.scheduler = scheduler;
        this.validator = validator;
        this.provider = provider;
        this.listener = listener;
        this.repository = repository;
    }

    /**
     * Static entry point that mirrors the constructor argument for argument. It adds no checks or
     * caching.
     */
    public static ProvideAuthFactory create(PassportModule module, Provider<PreferencesHelper> storage, Provider<AccountsRetriever> cache, Provider<AccountUseCase> clock, Provider<EnvironmentClients> netClient, Provider<AccountProperties> config, Provider<AuthClient> reader, Provider<DeviceCache> tracker, Provider<EventReporter> helper, Provider<BinderFactory> writer, Provider<Binder2> reporter, Provider<SyncScheduler> client, Provider<GcmSubscriberScheduler> resolver, Provider<NetworkClient> codec, Provider<HttpClient> signer, Provider<DirectoryScanner> parser, Provider<TokenProvider> mapper, Provider<AccountSyncController> scheduler, Provider<NetworkConfig> validator, Provider<AccountOperations> provider, Provider<MessageConfig> listener, Provider<ExperimentsOverrides> repository) {
        return new ProvideAuthFactory(module, storage, cache, clock, netClient, config, reader, tracker, helper, writer, reporter, client, resolver, codec, signer, parser, mapper, scheduler, validator, provider, listener, repository);
    }

    @Override
    public PassportAccountFacade get() {
        // Arguments are evaluated left to right, so providers are resolved from storage through
        // repository in that order. A provider that throws stops the call before the module is
        // reached. A null result from provideMessageHandler becomes a NullPointerException with
        // this message.
        return Preconditions.checkNotNull(module.provideMessageHandler(storage.get(), cache.get(), clock.get(), netClient.get(), config.get(), reader.get(), tracker.get(), helper.get(), writer.get(), reporter.get(), client.get(), resolver.get(), codec.get(), signer.get(), parser.get(), mapper.get(), scheduler.get(), validator.get(), provider.get(), listener.get(), repository.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
