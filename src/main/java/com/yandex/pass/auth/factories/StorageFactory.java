/*
 * Dagger factory that wraps one AccountProperties provider into a new DeviceInfoProvider on each
 * get().
 */
package com.yandex.pass.auth.factories;

import com.yandex.pass.account.AccountProperties;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageFactory implements Factory<DeviceInfoProvider> {
    public final Provider<AccountProperties> provider;

    public StorageFactory(Provider<AccountProperties> provider) {
        this.provider = provider;
    }

    public static StorageFactory create(Provider<AccountProperties> provider) {
        return new StorageFactory(provider);
    }

    @Override
    public DeviceInfoProvider get() {
        // The properties are fetched on each call.
        return new DeviceInfoProvider(this.provider.get());
    }
}
