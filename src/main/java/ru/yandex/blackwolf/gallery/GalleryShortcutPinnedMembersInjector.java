/*
 * Static setters that assign fields of a GalleryShortcutPinnedBroadcastReceiver directly. The
 * parameter names differ from the fields: shortcutHelper goes into eventSender and settings into
 * postponer.
 */
package ru.yandex.blackwolf.gallery;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.settings.Postponer;

public final class GalleryShortcutPinnedMembersInjector {

    public static void injectShortcutHelper(GalleryShortcutPinnedBroadcastReceiver instance, EventSink shortcutHelper) {
        instance.eventSender = shortcutHelper;
    }

    public static void injectSettings(GalleryShortcutPinnedBroadcastReceiver instance, Postponer settings) {
        instance.postponer = settings;
    }

}
