/*
 * When the command executes, sets developer settings for test runs: notifications skipped, adlib
 * use off, search suggest mode reset and the minimum free space limit set to 1.
 */
package ru.yandex.blackwolf;

import javax.inject.Inject;

import ru.yandex.blackwolf.service.Command;

public class PrepareForTestingCommandHandler implements Command<PrepareForTestingCommandRequest> {

    private final DeveloperSettings settings;

    @Inject
    public PrepareForTestingCommandHandler(DeveloperSettings settings) {
        this.settings = settings;
    }

    @Override
    public void execute(PrepareForTestingCommandRequest r) {
        settings.setSkipNotifications(true);
        settings.setUseAdlib(false);
        settings.resetSearchSuggestMode();
        settings.setMinFreeSpaceLimit(1);
    }
}
