/*
 * Immutable request holding one boolean, set in the constructor and read back through getEnabled.
 */
package ru.yandex.blackwolf.cleanup.command;

import ru.yandex.blackwolf.service.CommandRequest;

public class StartCleanupCommandRequest extends CommandRequest {
    private final boolean enabled;

    public StartCleanupCommandRequest(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
