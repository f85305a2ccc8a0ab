/*
 * Static setters that fill the package-visible dependency fields of DeleteUploadsAction: the
 * request service goes into commandDispatcher and the event registrar into eventBus.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * Injects dependencies into instances of {@link DeleteUploadsAction}
 * @see DeleteUploadsAction
 */
public final class DeleteUploadsActionInjector {

    public static void injectService(DeleteUploadsAction instance, RequestListener service) {
        instance.commandDispatcher = service;
    }

    public static void injectNotifier(DeleteUploadsAction instance, EventRegistrar notifier) {
        instance.eventBus = notifier;
    }
}
