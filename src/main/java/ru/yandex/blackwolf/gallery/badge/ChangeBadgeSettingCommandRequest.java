package ru.yandex.blackwolf.gallery.badge;

import ru.yandex.blackwolf.service.CommandRequest;

/** Turns the camera badge setting on or off (ChangeBadgeSettingCommandHandler). */
public class ChangeBadgeSettingCommandRequest extends CommandRequest {
    private final boolean enabled;

    public ChangeBadgeSettingCommandRequest(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
