/*
 * Configures a pinned gallery launcher shortcut through the shared ShortcutPinner, passing its id,
 * the receiver to notify, its icon, its label and an action string.
 */
package ru.yandex.blackwolf.gallery

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.shortcuts.Config
import ru.yandex.blackwolf.shortcuts.ShortcutPinner
import ru.yandex.blackwolf.utils.AviaryUtils

@Singleton
class GalleryPinnedShortcut @Inject constructor(context: Context) : ShortcutPinner(
        Config(
                "gallery",
                GalleryShortcutPinnedBroadcastReceiver::class.java,
                GalleryResources.DrawableIds.ic_launcher,
                GalleryResources.StringIds.gallery_app_name,
                "openAsGallery"
        ),
        context
) {
    /**
     * Pinning is offered only when AviaryUtils does not mark the context unsupported and the base
     * also allows it; a failed first check skips the base check.
     */
    override val isPinRequestSupported: Boolean
        get() = !AviaryUtils.isUnsupported(context) && super.isPinRequestSupported
}
