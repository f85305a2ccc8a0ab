/*
 * Gives the graph a PowerManager, looked up through AppModule.providePowerManager with a Context
 * taken from the provider on each get(). Unlike the sibling factories, the constructor takes the
 * Context provider first and the module second. There is no static create, so instances are made
 * with new.
 */
package ru.yandex.blackwolf.injection;

import android.content.Context;
import android.os.PowerManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The constructor sets contextProvider and appModule, and get() passes them to
 * providePowerManagerFromProvider.
 */
public final class PowerManagerFactory
        implements Factory<PowerManager> {
    private Provider<Context> contextProvider;
    private AppModule appModule;

    public PowerManagerFactory(Provider<Context> contextProvider, AppModule appModule) {
        this.contextProvider = contextProvider;
        this.appModule = appModule;
    }

    public PowerManager getPowerManager() {
        return providePowerManagerFromProvider(appModule, contextProvider);
    }

    /**
     * A null from getSystemService(POWER_SERVICE) ends here as NullPointerException with the
     * message below.
     */
    public static PowerManager providePowerManager(AppModule instance, Context context) {
        return Preconditions.checkNotNull(instance.providePowerManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PowerManager providePowerManagerFromProvider(AppModule instance, Provider<Context> context) {
        return providePowerManager(instance, context.get());
    }


    @Override
    public PowerManager get() {
        return getPowerManager();
    }
}
