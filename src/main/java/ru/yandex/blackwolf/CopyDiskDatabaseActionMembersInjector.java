package ru.yandex.blackwolf;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * Static setters that write dependencies straight into CopyDiskDatabaseAction's fields: the
 * EventRegistrar goes to eventBus and the RequestListener to commandSender. Those fields must be
 * visible within this package.
 */
public final class CopyDiskDatabaseActionMembersInjector {

    public static void injectStorageDir(CopyDiskDatabaseAction instance, EventRegistrar storageDir) {
        instance.eventBus = storageDir;
    }

    public static void injectService(CopyDiskDatabaseAction instance, RequestListener service) {
        instance.commandSender = service;
    }
}
