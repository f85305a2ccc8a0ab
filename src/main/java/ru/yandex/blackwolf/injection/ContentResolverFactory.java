/*
 * Supplies the ContentResolver of a Context to the graph. get() reads the Context provider,
 * AppModule.provideContentResolver calls getContentResolver on that Context, and a null result is
 * rejected. No resolver is cached between calls.
 */
package ru.yandex.blackwolf.injection;

import android.content.ContentResolver;
import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContentResolverFactory
        implements Factory<ContentResolver> {
    private final AppModule appModule;
    private final Provider<Context> contextProvider;

    public ContentResolverFactory(AppModule module, Provider<Context> context) {
        this.appModule = module;
        this.contextProvider = context;
    }

    public ContentResolver getContentResolver() {
        return provideContentResolverFromProvider(appModule, contextProvider);
    }

    /**
     * Unlike the getSystemService-based factories, the module here asks the Context directly; the
     * null check still turns a null into NullPointerException with this message.
     */
    public static ContentResolver provideContentResolver(AppModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideContentResolver(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ContentResolver provideContentResolverFromProvider(AppModule instance, Provider<Context> context) {
        return provideContentResolver(instance, context.get());
    }

    public static ContentResolverFactory create(AppModule module, Provider<Context> context) {
        return new ContentResolverFactory(module, context);
    }

    @Override
    public ContentResolver get() {
        return getContentResolver();
    }
}
