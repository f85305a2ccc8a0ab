/*
 * Injection factory with one shared instance; each get or create call returns a new
 * AutoUploadRootFilter. The factory itself holds no state.
 */
package ru.yandex.blackwolf.provider;

public final class ProviderFactory implements dagger.internal.Factory {
    private static final ProviderFactory INSTANCE = new ProviderFactory();

    public static AutoUploadRootFilter createHelper() {
        return new AutoUploadRootFilter();
    }

    public static ProviderFactory getInstance() {
        return INSTANCE;
    }

    public AutoUploadRootFilter create() {
        return createHelper();
    }

    @Override
    public Object get() {
        return create();
    }
}
