package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.service.RequestListener;

/**
 * Injects dependencies into instances of {@link DeleteUploadItemAction}
 * @see DeleteUploadItemAction
 */
public final class DeleteUploadItemActionInjector {

    /**
     * Sets the request listener directly, for use by dependency injection.
     */
    public static void injectService(DeleteUploadItemAction instance, RequestListener service) {
        instance.operationService = service;
    }
}
