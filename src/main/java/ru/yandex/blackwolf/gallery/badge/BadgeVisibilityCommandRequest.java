package ru.yandex.blackwolf.gallery.badge;

import ru.yandex.blackwolf.events.Event;

/** Posted on the event bus after the badge setting was handled, with its new value. */
public class BadgeVisibilityCommandRequest extends Event {
    private final boolean enabled;

    public BadgeVisibilityCommandRequest(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
