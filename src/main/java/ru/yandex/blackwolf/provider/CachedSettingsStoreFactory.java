/*
 * Builds PreferenceStore instances for dependency injection. Each get call runs provide, which
 * goes through newInstance and pulls one value from each of the seven providers. The factory holds
 * only the providers, so every call yields a fresh PreferenceStore. Because that constructor
 * registers a content observer, each call also registers a new observer.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentResolver;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.replication.SettingsStore;
import ru.yandex.blackwolf.strictmode.StrictModeController;

public final class CachedSettingsStoreFactory implements Factory {
    private final Provider<SettingsStore> replicationProvider;
    private final Provider<ContentResolver> resolverProvider;
    /**
     * The String this supplies is the content authority that PreferenceStore uses to build the
     * settings table uri it observes.
     */
    private final Provider<String> authorityProvider;
    private final Provider<EventSink> busProvider;
    private final Provider<PlainSettingsProvider> helperProvider;
    /**
     * Supplies the StrictModeController that PreferenceStore uses as its dispatcher for store
     * reads and writes.
     */
    private final Provider<StrictModeController> executorProvider;
    private final Provider<Set<ValueSink>> listenersProvider;

    public CachedSettingsStoreFactory(Provider<SettingsStore> replicationProvider, Provider<ContentResolver> resolverProvider, Provider<String> authorityProvider, Provider<EventSink> busProvider, Provider<PlainSettingsProvider> helperProvider, Provider<StrictModeController> executorProvider, Provider<Set<ValueSink>> listenersProvider) {
        this.replicationProvider = replicationProvider;
        this.resolverProvider = resolverProvider;
        this.authorityProvider = authorityProvider;
        this.busProvider = busProvider;
        this.helperProvider = helperProvider;
        this.executorProvider = executorProvider;
        this.listenersProvider = listenersProvider;
    }

    /**
     * Argument order must match the PreferenceStore constructor exactly. Each provider's get is
     * called once, left to right, at the moment of construction.
     */
    public static PreferenceStore newInstance(Provider<SettingsStore> replicationProvider, Provider<ContentResolver> resolverProvider, Provider<String> authorityProvider, Provider<EventSink> busProvider, Provider<PlainSettingsProvider> helperProvider, Provider<StrictModeController> executorProvider, Provider<Set<ValueSink>> listenersProvider) {
        return new PreferenceStore(replicationProvider.get(), resolverProvider.get(), authorityProvider.get(), busProvider.get(), helperProvider.get(), executorProvider.get(), listenersProvider.get());
    }

    /**
     * Wraps the providers without resolving them, so nothing is created until get is called.
     */
    public static CachedSettingsStoreFactory create(Provider<SettingsStore> replicationProvider, Provider<ContentResolver> resolverProvider, Provider<String> authorityProvider, Provider<EventSink> busProvider, Provider<PlainSettingsProvider> helperProvider, Provider<StrictModeController> executorProvider, Provider<Set<ValueSink>> listenersProvider) {
        return new CachedSettingsStoreFactory(replicationProvider, resolverProvider, authorityProvider, busProvider, helperProvider, executorProvider, listenersProvider);
    }

    public PreferenceStore provide() {
        return newInstance(replicationProvider, resolverProvider, authorityProvider, busProvider, helperProvider, executorProvider, listenersProvider);
    }

    /**
     * Untyped entry point required by the Factory interface; it returns the same object that
     * provide would.
     */
    @Override
    public Object get() {
        return provide();
    }
}
