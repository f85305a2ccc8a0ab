/*
 * Supplies FileUriProvider objects built with the no-argument constructor. getInstance() returns
 * the shared provider, while provideInstance() or the static create() give a single new object.
 */
package ru.yandex.blackwolf.commonactions;

/**
 * Shared provider instance whose get() returns a new FileUriProvider each time.
 */
public final class PreviewTaskProviderFactory implements dagger.internal.Factory {


    private static final PreviewTaskProviderFactory INSTANCE = new PreviewTaskProviderFactory();

    public FileUriProvider provideInstance() {
        return create();
    }

    @Override
    public Object get() {
        return provideInstance();
    }


    public static FileUriProvider create() {
        return new FileUriProvider();
    }

    public static PreviewTaskProviderFactory getInstance() {
        return INSTANCE;
    }
}
