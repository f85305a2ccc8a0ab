/*
 * Dagger factory that supplies the platform NotificationManager. It keeps the module and a Context
 * provider, and each get pulls a Context and passes both to AppModule.provideNotificationManager.
 * The two static methods expose the same path without an instance: one takes the provider, one a
 * resolved Context. Every path funnels into the proxy, whose non-null check throws with the fixed
 * message when the module returns null.
 */
package ru.yandex.blackwolf.injection;

import android.app.NotificationManager;
import android.content.Context;

import javax.inject.Provider;

public final class NotificationManagerFactory implements dagger.internal.Factory {
    private final AppModule component;

    private final Provider<Context> contextProvider;

    public NotificationManagerFactory(AppModule component,
                                      Provider<Context> contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    @Override
    public NotificationManager get() {
        return provideNotificationManager(component, contextProvider);
    }

    public static NotificationManagerFactory create(AppModule component,
                                                    Provider<Context> contextProvider) {
        return new NotificationManagerFactory(component, contextProvider);
    }

    public static NotificationManager provideNotificationManager(AppModule instance,
                                                                 Provider<Context> contextProvider) {
        // The provider is queried on each call, so a provider that yields different Contexts over
        // time gives each get its own.
        return proxyProvideNotificationManager(instance, contextProvider.get());
    }

    public static NotificationManager proxyProvideNotificationManager(AppModule instance,
                                                                      Context context) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideNotificationManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
