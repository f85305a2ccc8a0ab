/*
 * get() resolves the stored ContentPresentmentFactory provider, passes the value through
 * BlockFactories.INSTANCE.asContentBlock(), and returns the result only if it is non-null. The
 * static overloads let callers do the same without an instance.
 */
package ru.yandex.blackwolf.feed.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.feed.list.blocks.NativePresentment.NativePresentmentFactory;
import ru.yandex.blackwolf.feed.list.blocks.content.ContentPresentmentFactory;

/**
 * Dagger factory delegating to BlockFactories.asContentBlock for the native presentment factory.
 */
public final class ContentBlockModuleFactory implements Factory<NativePresentmentFactory> {
    private final Provider<ContentPresentmentFactory> contentBlockProvider;

    public ContentBlockModuleFactory(Provider<ContentPresentmentFactory> feedListProvider) {
        this.contentBlockProvider = feedListProvider;
    }

    public static NativePresentmentFactory provideContentBlock(Provider<ContentPresentmentFactory> feedListProvider) {
        return provideContentBlock(feedListProvider.get());
    }

    public static NativePresentmentFactory provideContentBlock(ContentPresentmentFactory feedListProvider) {
        // A null from asContentBlock() makes Dagger's checkNotNull throw a NullPointerException
        // carrying this message.
        return Preconditions.checkNotNull(BlockFactories.INSTANCE.asContentBlock(feedListProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ContentBlockModuleFactory create(Provider<ContentPresentmentFactory> feedListProvider) {
        return new ContentBlockModuleFactory(feedListProvider);
    }

    /**
     * Nothing is cached: each call resolves the provider and runs asContentBlock() again.
     */
    @Override
    public NativePresentmentFactory get() {
        return provideContentBlock(this.contentBlockProvider);
    }
}
