/*
 * A request whose single flag is fixed at construction. The no-argument constructor sets the flag
 * to true, so new MergePhotosliceCommandRequest() behaves like passing true.
 */
package ru.yandex.blackwolf.gallery.data.command;

import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.ServiceMarker;

public class MergePhotosliceCommandRequest extends CommandRequest implements ServiceMarker {
    private final boolean enabled;

    public MergePhotosliceCommandRequest() {
        this(true);
    }

    public MergePhotosliceCommandRequest(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
