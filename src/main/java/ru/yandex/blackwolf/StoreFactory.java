/*
 * Provides a DiskDatabase built by CoreModule.createContentSource from four inputs: a
 * SqlOpenHelper, a ReplicationTrigger, DeveloperSettings and a set of OpenHelperCallback objects.
 * The instance get() path resolves all four providers on each call and passes them to the module.
 * Nothing is cached, so a single shared store exists only if the providers or the module supply
 * one. The static overloads let callers skip the factory object and pass either providers or
 * resolved values.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.ReplicationTrigger;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.SqlOpenHelper.OpenHelperCallback;

public final class StoreFactory implements Factory {
    private final CoreModule module;
    private final Provider<SqlOpenHelper> databaseProvider;
    private final Provider<ReplicationTrigger> helperProvider;
    private final Provider<DeveloperSettings> settingsProvider;
    /**
     * Supplies the whole callback set in one get(); how the set is assembled is up to the
     * provider.
     */
    private final Provider<Set<OpenHelperCallback>> callbacksProvider;

    public StoreFactory(CoreModule module,
                        Provider<SqlOpenHelper> databaseProvider,
                        Provider<ReplicationTrigger> helperProvider,
                        Provider<DeveloperSettings> settingsProvider,
                        Provider<Set<OpenHelperCallback>> callbacksProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
        this.helperProvider = helperProvider;
        this.settingsProvider = settingsProvider;
        this.callbacksProvider = callbacksProvider;
    }

    public DiskDatabase provideStore() {
        return StoreFactory.provideStore(this.module, this.databaseProvider, this.helperProvider, this.settingsProvider, this.callbacksProvider);
    }

    @Override
    public Object get() {
        return provideStore();
    }

    public static StoreFactory create(CoreModule module,
                                      Provider<SqlOpenHelper> databaseProvider,
                                      Provider<ReplicationTrigger> helperProvider,
                                      Provider<DeveloperSettings> settingsProvider,
                                      Provider<Set<OpenHelperCallback>> callbacksProvider) {
        return new StoreFactory(module, databaseProvider, helperProvider, settingsProvider, callbacksProvider);
    }

    public static DiskDatabase provideStore(CoreModule module,
                                            Provider<SqlOpenHelper> database,
                                            Provider<ReplicationTrigger> helper,
                                            Provider<DeveloperSettings> settings,
                                            Provider<Set<OpenHelperCallback>> callbacks) {
        // Java evaluates these arguments left to right, so the helper, trigger, settings and
        // callback set are resolved in that order. An exception from one provider stops the later
        // ones from being resolved and keeps the module from being called.
        return StoreFactory.provideStore(module, database.get(), helper.get(), settings.get(), callbacks.get());
    }

    public static DiskDatabase provideStore(CoreModule module,
                                            SqlOpenHelper database,
                                            ReplicationTrigger helper,
                                            DeveloperSettings settings,
                                            Set<OpenHelperCallback> callbacks) {
        // A null DiskDatabase from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.createContentSource(database, helper, settings, callbacks), "Cannot return null from a non-@Nullable @Provides method");
    }
}
