package ru.yandex.blackwolf.provider;

public final class ProviderFactory implements dagger.internal.Factory {
    private static final ProviderFactory INSTANCE = new ProviderFactory();

    public static AlbumSyncer createHelper() {
        return new AlbumSyncer();
    }

    public static ProviderFactory getInstance() {
        return INSTANCE;
    }

    public AlbumSyncer create() {
        return createHelper();
    }

    @Override
    public Object get() {
        return create();
    }
}
