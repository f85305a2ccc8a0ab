package ru.yandex.blackwolf.gallery.data.command

import android.content.Context

import javax.inject.Inject

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.Availability
import ru.yandex.blackwolf.gallery.GalleryComponentNames
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.utils.AviaryUtils
import ru.yandex.blackwolf.utils.TaskRunner

/**
 * Command to enable the gallery components; [GalleryComponentNames.getShortcutComponent]
 * is enabled only when [shouldEnableGalleryActivity] allows it.
 */
class SettingsCommand @Inject internal constructor(
    private val galleryComponentsManager: GalleryComponentNames,
    private val componentsManager: TaskRunner,
    private val context: Context,
    private val configProvider: Availability
) : Command<EnableGalleryComponentsCommandRequest> {

    /**
     * True only on a vendor phone where configProvider is not available.
     */
    private fun shouldEnableGalleryActivity() =
        AviaryUtils.isVendorPhone(context) && !configProvider.isAvailable

    override fun execute2(request: EnableGalleryComponentsCommandRequest) {
        val shortcutComponentName = galleryComponentsManager.shortcutComponent
        for (component in galleryComponentsManager.componentNames) {
            // Every component is enabled except the shortcut, which is skipped unless
            // shouldEnableGalleryActivity allows it. Nothing is disabled here, so a shortcut
            // already enabled stays enabled.
            if ((component == shortcutComponentName) && !shouldEnableGalleryActivity()) {
                if (DebugFlags.isDebuggable) {
                    AppLog.verbose(
                        TAG,
                        "don't enable Gallery Activity, not a prod app for Acme Handset"
                    )
                }
            } else {
                componentsManager.enable(component)
            }
        }
    }

    companion object {
        private const val TAG = "EnableGalleryComponentsCommand"
    }
}
