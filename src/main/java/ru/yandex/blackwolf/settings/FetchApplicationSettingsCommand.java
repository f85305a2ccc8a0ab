package ru.yandex.blackwolf.settings;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.service.Command;

/**
 * Syncs the application's settings document (its "features" and "settings" records) from data
 * sync into the local copy, where the settings repository reads it.
 */
public class FetchApplicationSettingsCommand implements Command<FetchApplicationSettingsCommandRequest> {

    private final FeedSettingsRepository repository;

    public FetchApplicationSettingsCommand(FeedSettingsRepository repository) {
        this.repository = repository;
    }

    @Override
    public void execute(FetchApplicationSettingsCommandRequest request) {
        repository.load().subscribe(records -> { },
            e -> AppLog.error("FetchApplicationSettingsCommand", "load", e));
    }
}
