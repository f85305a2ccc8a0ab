/*
 * Hands out one shared provider through getInstance(), whose get() and provideInstance() each
 * return a new DownloadFileAndReturnAsResultActionFactory built with its no-argument constructor.
 */
package ru.yandex.blackwolf.commonactions;

public final class DownloadFileAndReturnAsResultActionProviderFactory implements dagger.internal.Factory {

    private static final DownloadFileAndReturnAsResultActionProviderFactory INSTANCE = new DownloadFileAndReturnAsResultActionProviderFactory();

    public DownloadFileAndReturnAsResultActionFactory provideInstance() {
        return create();
    }

    @Override
    public Object get() {
        return provideInstance();
    }


    /**
     * Static path to the same result, usable without the shared instance.
     */
    public static DownloadFileAndReturnAsResultActionFactory create() {
        return new DownloadFileAndReturnAsResultActionFactory();
    }

    public static DownloadFileAndReturnAsResultActionProviderFactory getInstance() {
        return INSTANCE;
    }
}
