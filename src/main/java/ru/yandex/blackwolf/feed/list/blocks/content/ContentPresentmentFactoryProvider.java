/*
 * Dagger factory with no dependencies. create always returns one shared singleton, while each get
 * builds a fresh ContentPresentmentFactory.
 */
package ru.yandex.blackwolf.feed.list.blocks.content;

public final class ContentPresentmentFactoryProvider
        implements dagger.internal.Factory {
    /**
     * It holds no state, so one instance serves every caller of create.
     */
    private static final ContentPresentmentFactoryProvider INSTANCE = new ContentPresentmentFactoryProvider();

    public ContentPresentmentFactory provide() {
        return newFactory();
    }

    @Override
    public Object get() {
        return provide();
    }

    public static ContentPresentmentFactoryProvider create() {
        return INSTANCE;
    }

    public static ContentPresentmentFactory newFactory() {
        return new ContentPresentmentFactory();
    }

}
