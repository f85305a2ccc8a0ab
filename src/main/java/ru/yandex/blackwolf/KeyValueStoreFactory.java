/*
 * Supplies a KeyValueStore from the module's provideIp method. provideKeyValueStore only forwards
 * to provideKeyValueStoreChecked, which rejects null with NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KeyValueStoreFactory implements Factory<KeyValueStore> {
    private final CoreModule module;

    public KeyValueStoreFactory(CoreModule module) {
        this.module = module;
    }

    public static KeyValueStore provideKeyValueStore(CoreModule module) {
        return provideKeyValueStoreChecked(module);
    }

    public static KeyValueStoreFactory create(CoreModule module) {
        return new KeyValueStoreFactory(module);
    }

    public static KeyValueStore provideKeyValueStoreChecked(CoreModule module) {
        KeyValueStore keyValueStore = module.provideIp();
        return Preconditions.checkNotNull(keyValueStore, "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * There is no cache, so each call goes back to the module and may get a different store unless
     * that method returns a shared one.
     */
    @Override
    public KeyValueStore get() {
        return provideKeyValueStore(module);
    }
}
