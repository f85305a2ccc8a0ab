package ru.yandex.blackwolf.feed.di;

import java.util.Collections;
import java.util.Set;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.feed.list.blocks.NativePresentment.NativePresentmentFactory;

/**
 * Stateless factory for the set of native presentment factories, shared through one static
 * instance.
 */
public final class ContentBlockSetFactory implements Factory<Set<NativePresentmentFactory>> {
    private static final ContentBlockSetFactory INSTANCE = new ContentBlockSetFactory();

    public static Set<NativePresentmentFactory> provideContentBlocks() {
        return provideContentBlockSet();
    }

    public static ContentBlockSetFactory create() {
        return INSTANCE;
    }

    public static Set<NativePresentmentFactory> provideContentBlockSet() {
        // The module's set binding: empty until factories are bound into it.
        return Collections.emptySet();
    }

    @Override
    public Set<NativePresentmentFactory> get() {
        return provideContentBlocks();
    }
}
