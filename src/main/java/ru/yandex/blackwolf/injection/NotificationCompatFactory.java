/*
 * Dagger factory for androidx NotificationManagerCompat. Unlike the constructor-built factories,
 * its fields are assigned only inside create, so they stay mutable and unset on an instance made
 * by the implicit constructor. get delegates through provideNotificationCompat to the proxy, which
 * calls AppModule.provideNotificationManagerCompat and rejects a null result.
 */
package ru.yandex.blackwolf.injection;

import android.content.Context;

import javax.inject.Provider;

public final class NotificationCompatFactory implements dagger.internal.Factory {
    private AppModule component;
    private Provider<Context> contextProvider;

    public static NotificationCompatFactory create(AppModule component, Provider<Context> contextProvider) {
        NotificationCompatFactory factory = new NotificationCompatFactory();
        factory.component = component;
        factory.contextProvider = contextProvider;
        return factory;
    }

    public static androidx.core.app.NotificationManagerCompat provideNotificationCompat(AppModule instance,
                                                                Provider<Context> contextProvider) {
        // Fetches the Context from the provider at call time, then forwards it to the null-checked
        // proxy.
        return proxyProvideNotificationManagerCompat(instance, contextProvider.get());
    }

    public static androidx.core.app.NotificationManagerCompat proxyProvideNotificationManagerCompat(AppModule instance, Context context) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideNotificationManagerCompat(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public androidx.core.app.NotificationManagerCompat get() {
        return provideNotificationCompat(component, contextProvider);
    }
}
