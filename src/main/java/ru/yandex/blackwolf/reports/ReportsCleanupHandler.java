/*
 * Carries out the reports cleanup command: Dagger injects a Storage, and each execute call asks
 * that storage to remove old reports.
 */
package ru.yandex.blackwolf.reports;

import javax.inject.Inject;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.service.Command;

/**
 * Handles {@link ReportsCleanupCommandRequest}
 */
public class ReportsCleanupHandler implements Command<ReportsCleanupCommandRequest> {

    private final Storage storage;

    @Inject
    public ReportsCleanupHandler(Storage storage) {
        this.storage = storage;
    }

    @Override
    public void execute(ReportsCleanupCommandRequest request) {
        // The request argument is not read, so every request triggers identical work.
        storage.cleanOldReports();
    }
}
