/*
 * A member-less Event subclass, distinguished from other events only by its type.
 */
package ru.yandex.blackwolf.gallery.data.legacy;

import ru.yandex.blackwolf.events.Event;

public final class SyncStatusMediaItemSource extends Event {
}
