/*
 * Dagger factory for PackageManager. It stores the module and a Context provider, and get resolves
 * a Context and calls AppModule.providePackageManager with it. Static helpers reach the same call
 * with either a provider or a Context. The final step wraps the module result in a non-null check,
 * so a null PackageManager becomes an exception with the fixed message.
 */
package ru.yandex.blackwolf.injection;

import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Provider;

public final class PackageManagerFactory implements dagger.internal.Factory {
    private final AppModule component;

    private final Provider<Context> contextProvider;

    public PackageManagerFactory(AppModule component, Provider<Context> contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    @Override
    public PackageManager get() {
        return providePackageManager(component, contextProvider);
    }

    public static PackageManagerFactory create(AppModule component,
                                               Provider<Context> contextProvider) {
        return new PackageManagerFactory(component, contextProvider);
    }

    public static PackageManager providePackageManager(AppModule instance,
                                                       Provider<Context> contextProvider) {
        // Delegates to the proxy after one provider lookup; nothing from earlier calls is reused.
        return proxyProvidePackageManager(instance, contextProvider.get());
    }

    public static PackageManager proxyProvidePackageManager(AppModule instance,
                                                            Context context) {
        return dagger.internal.Preconditions.checkNotNull(instance.providePackageManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
