/*
 * Dagger factory for Resources. Unlike the other context-based factories here, its final step
 * calls AppModule.getResources rather than a provide-prefixed method. get resolves a Context from
 * the provider and passes it through provideResources to that method. The module's result must be
 * non-null, or the check throws with the fixed message.
 */
package ru.yandex.blackwolf.injection;

import android.content.Context;
import android.content.res.Resources;

import javax.inject.Provider;

public final class ResourcesFactory implements dagger.internal.Factory {
    private final AppModule component;

    private final Provider<Context> contextProvider;

    public ResourcesFactory(AppModule component,
                            Provider<Context> contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    @Override
    public Resources get() {
        return provideResources(component, contextProvider);
    }

    public static ResourcesFactory create(AppModule component,
                                          Provider<Context> contextProvider) {
        return new ResourcesFactory(component, contextProvider);
    }

    public static Resources provideResources(AppModule instance,
                                             Provider<Context> contextProvider) {
        // One provider lookup per call; the Context is passed straight on to the null-checked
        // proxy.
        return proxyProvideResources(instance, contextProvider.get());
    }

    public static Resources proxyProvideResources(AppModule instance,
                                                  Context context) {
        return dagger.internal.Preconditions.checkNotNull(instance.getResources(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
