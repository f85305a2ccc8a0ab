/*
 * Copies an import action factory, a storage and an upload request listener into an existing
 * UploadFromIntentAction, overwriting those three fields.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.imports.ImportActionFactory;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * Sets the package-private injected fields of UploadFromIntentAction for the component.
 */
public final class UploadFromIntentActionInjector {

    /**
     * Static and stateless; the action sees these values only if this runs before it reads the
     * fields.
     */
    public static void inject(UploadFromIntentAction instance, ImportActionFactory importer, Storage storage,
            RequestListener uploadQueue) {
        instance.importer = importer;
        instance.storage = storage;
        instance.uploadQueue = uploadQueue;
    }
}
