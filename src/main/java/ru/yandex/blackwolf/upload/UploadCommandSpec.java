/*
 * Exposes one shared ComponentProvider for UploadActionInjector, and the private constructor keeps
 * INSTANCE the only object of this class.
 */
package ru.yandex.blackwolf.upload;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class UploadCommandSpec extends ComponentProvider<UploadActionInjector> {
    public static final UploadCommandSpec INSTANCE = new UploadCommandSpec();

    private UploadCommandSpec() {
        super(UploadActionInjector.class);
    }
}
