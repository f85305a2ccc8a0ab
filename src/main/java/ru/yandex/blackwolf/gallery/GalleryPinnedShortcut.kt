package ru.yandex.blackwolf.gallery

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.shortcuts.ShortcutConfig
import ru.yandex.blackwolf.shortcuts.ShortcutPinner
import ru.yandex.blackwolf.utils.AviaryUtils

/**
 * Pin config for the gallery launcher shortcut; the receiver class named here is told when a pin
 * completes.
 */
@Singleton
class GalleryPinnedShortcut @Inject constructor(context: Context) : ShortcutPinner(
        ShortcutConfig(
                "gallery",
                GalleryShortcutPinnedBroadcastReceiver::class.java,
                GalleryResources.DrawableIds.ic_launcher,
                GalleryResources.StringIds.gallery_app_name,
                "openAsGallery"
        ),
        context
) {
    /**
     * Pinning requires both the utility check to pass and the base class to allow it; the utility
     * check runs first.
     */
    override fun isPinRequestSupported(): Boolean {
        return !AviaryUtils.isUnsupported(context) && super.isPinRequestSupported()
    }
}
