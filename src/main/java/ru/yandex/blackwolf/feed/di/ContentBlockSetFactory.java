/*
 * Supplies the multibound set of NativePresentmentFactory values as a one-element set built from a
 * newly made ContentPresentmentFactory. The Factory itself is a stateless singleton returned by
 * create().
 */
package ru.yandex.blackwolf.feed.di;

import java.util.Collections;
import java.util.Set;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.feed.list.blocks.NativePresentment.NativePresentmentFactory;
import ru.yandex.blackwolf.feed.list.blocks.content.ContentPresentmentFactoryProvider;

public final class ContentBlockSetFactory implements Factory<Set<NativePresentmentFactory>> {
    private static final ContentBlockSetFactory INSTANCE = new ContentBlockSetFactory();

    public static Set<NativePresentmentFactory> provideContentBlocks() {
        return provideContentBlockSet();
    }

    public static ContentBlockSetFactory create() {
        return INSTANCE;
    }

    /**
     * Collections.singleton gives an immutable set, so callers cannot add to it, and a new set is
     * built on every call.
     */
    public static Set<NativePresentmentFactory> provideContentBlockSet() {
        // The module's set binding: its one bound factory (BlockFactories.asContentBlock).
        return Collections.singleton(ContentBlockModuleFactory.provideContentBlock(ContentPresentmentFactoryProvider.newFactory()));
    }

    @Override
    public Set<NativePresentmentFactory> get() {
        return provideContentBlocks();
    }
}
