/*
 * Dagger factory that builds an AppInfo from SettingsManager, Context and RequestListener
 * providers. Each get() creates a new AppInfo, even though AppInfo carries @Singleton; nothing is
 * cached here.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsManager;

public final class StartupIdentifiersFactory implements Factory {
/**
 * Arguments follow the AppInfo constructor: settings, then context, then service.
 */
public static AppInfo create(Provider<SettingsManager> settingsProvider, Provider<Context> contextProvider, Provider<RequestListener> serviceProvider){ return new AppInfo(settingsProvider.get(), contextProvider.get(), serviceProvider.get()); }
private final Provider<SettingsManager> settingsProvider;
private final Provider<Context> contextProvider;

private final Provider<RequestListener> serviceProvider;

public StartupIdentifiersFactory(Provider<SettingsManager> settingsProvider, Provider<Context> contextProvider, Provider<RequestListener> serviceProvider){
       this.settingsProvider=settingsProvider;
       this.contextProvider=contextProvider;
       this.serviceProvider=serviceProvider;
}

/**
 * The name create already belongs to the static method returning AppInfo, so this one is
 * createFactory.
 */
public static StartupIdentifiersFactory createFactory(Provider<SettingsManager> settingsProvider, Provider<Context> contextProvider, Provider<RequestListener> serviceProvider) {
return new StartupIdentifiersFactory(settingsProvider, contextProvider, serviceProvider);
}

public AppInfo getStartupIdentifiers(){
return create(settingsProvider, contextProvider, serviceProvider);
}

@Override
public Object get(){
// Untyped Factory entry point; returns the same result as getStartupIdentifiers.
return getStartupIdentifiers();
}
}
