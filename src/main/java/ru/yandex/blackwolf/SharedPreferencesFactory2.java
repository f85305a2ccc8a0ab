/*
 * Dagger factory for the SharedPreferences returned by
 * NotificationsModule.provideShortMessagesPrefs, built from Credentials2, a Context and a
 * StrictModeController. Every get() resolves the three providers and calls the module again;
 * nothing is cached. A null result throws a NullPointerException with the @Provides message.
 */
package ru.yandex.blackwolf;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.strictmode.StrictModeController;

public final class SharedPreferencesFactory2 implements Factory {
public static SharedPreferences providePreferencesFromComponents(Credentials2 provider0, Context provider1, StrictModeController shortMessageType){return Preconditions.checkNotNull(NotificationsModule.provideShortMessagesPrefs(provider0, provider1, shortMessageType), "Cannot return null from a non-@Nullable @Provides method");}
/**
 * Providers are resolved in order: credentials, then context, then controller.
 */
public static SharedPreferences providePreferences(Provider<Credentials2> credentialsProvider, Provider<Context> contextProvider, Provider<StrictModeController> settingsProvider){ return providePreferencesFromComponents(credentialsProvider.get(), contextProvider.get(), settingsProvider.get()); }
private final Provider<Credentials2> storageProvider;
private final Provider<Context> contextProvider;

private final Provider<StrictModeController> settingsProvider;


/**
 * Only stores the providers. Nothing is resolved until get().
 */
public SharedPreferencesFactory2(Provider<Credentials2> storageProvider, Provider<Context> contextProvider, Provider<StrictModeController> settingsProvider){
       this.storageProvider=storageProvider;
       this.contextProvider=contextProvider;
       this.settingsProvider=settingsProvider;
}

public static SharedPreferencesFactory2 create(Provider<Credentials2> storageProvider, Provider<Context> contextProvider, Provider<StrictModeController> settingsProvider) {
return new SharedPreferencesFactory2(storageProvider, contextProvider, settingsProvider);
}

public SharedPreferences getPreferences(){
return providePreferences(storageProvider, contextProvider, settingsProvider);
}

@Override
public Object get(){
// Untyped Factory entry point; returns the same result as getPreferences.
return getPreferences();
}
}
