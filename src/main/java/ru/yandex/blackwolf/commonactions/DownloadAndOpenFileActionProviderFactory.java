/*
 * Supplies DownloadAndOpenFileActionFactory objects through one shared provider returned by
 * getInstance(); each get() builds a new stateless factory instead of reusing one.
 */
package ru.yandex.blackwolf.commonactions;

public final class DownloadAndOpenFileActionProviderFactory implements dagger.internal.Factory {


    /**
     * The class has no other fields, so one instance serves every caller.
     */
    private static final DownloadAndOpenFileActionProviderFactory INSTANCE = new DownloadAndOpenFileActionProviderFactory();

    public DownloadAndOpenFileActionFactory provideInstance() {
        return create();
    }

    @Override
    public Object get() {
        return provideInstance();
    }


    public static DownloadAndOpenFileActionFactory create() {
        return new DownloadAndOpenFileActionFactory();
    }

    public static DownloadAndOpenFileActionProviderFactory getInstance() {
        return INSTANCE;
    }
}
