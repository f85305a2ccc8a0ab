/*
 * Reports the state of the pinned gallery shortcut as SETTINGS_STATE tech events, using the agent
 * passed in by the caller.
 */
package ru.yandex.blackwolf.analytics

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.GalleryPinnedShortcut
import ru.yandex.blackwolf.stats.TechEventsAgent

class GalleryShortcutReporter @Inject constructor(
    private val galleryShortcutManager: GalleryPinnedShortcut
) : AnalyticsReporter {

    override fun report(techEventsAgent: TechEventsAgent) {
        techEventsAgent.reportEvent(
            "SETTINGS_STATE",
            mapOf("GALLERY_SHORTCUT_SUPPORTED" to galleryShortcutManager.isPinRequestSupported)
        )

        // Pin support is always reported, but the enabled flag only when the shortcut is pinned,
        // so each call sends one or two events.
        if (galleryShortcutManager.isPinned()) {
            techEventsAgent.reportEvent(
                "SETTINGS_STATE",
                mapOf("GALLERY_SHORTCUT_ENABLED" to galleryShortcutManager.isEnabled())
            )
        }
    }
}
