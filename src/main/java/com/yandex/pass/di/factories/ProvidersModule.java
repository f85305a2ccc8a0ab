/*
 * Module holding the storage constructors. Each method builds one storage object from a Context,
 * except provideSecureStorage, which wraps an AccountRepository in a GcmSubscriptionStore. All
 * four are marked @Singleton, but the method bodies themselves create a new object on each call.
 */
package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.storage.AccountRepository;
import com.yandex.pass.storage.AccountTokenDatabase;
import com.yandex.pass.storage.GcmSubscriptionStore;
import com.yandex.pass.storage.PreferencesHelper;

import javax.inject.Singleton;

public class ProvidersModule {
    @Singleton
    public AccountRepository provideSharedStorage(Context context) {
        return new AccountRepository(context);
    }

    @Singleton
    public GcmSubscriptionStore provideSecureStorage(AccountRepository storage) {
        return new GcmSubscriptionStore(storage);
    }

    @Singleton
    public AccountTokenDatabase provideNotifier(Context context) {
        return new AccountTokenDatabase(context);
    }

    @Singleton
    public PreferencesHelper providePreferencesHelper(Context context) {
        return new PreferencesHelper(context);
    }
}
