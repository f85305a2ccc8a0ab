/*
 * Base for gallery menu actions that log an analytics event before they run. onInvoke builds a
 * path from the album, which is looked up lazily from the hosting fragment or its parent, and from
 * whether the option sits in the gallery list or the viewer. It tracks that path, then calls the
 * subclass's performAction.
 */
package ru.yandex.blackwolf.gallery.ui.options

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.ui.list.GalleryListFragment
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.util.HasAlbumId

abstract class BaseGalleryOption(
    optionView: MenuOptions.OptionTarget,
    private val analyticsName: String)
    : OptionsMenuController.PageAction<MediaItem, MediaItemSelection>(optionView) {

    @Inject
    lateinit var analyticsAgent: AnalyticsAgent

    /**
     * Resolved on first read and then cached, so it reflects the fragments as they were at that
     * moment.
     */
    protected val albumId: AlbumId? by lazy(::obtainAlbumId)

    private fun selectByContext(forList: String, forViewer: String): String {
        return if (isInGalleryList()) forList else forViewer
    }

    // Album of the hosting fragment or its parent; the photoslice album counts as none.
    private fun obtainAlbumId(): AlbumId? {
        return with (fragment as? HasAlbumId ?: fragment.parentFragment as? HasAlbumId) {
            this?.albumId?.takeIf { it !== PhotosliceAlbumId }
        }
    }

    final override fun onInvoke() {
        analyticsAgent.track(buildAnalyticsPath())
        performAction()
    }

    /**
     * Requires the fragment to have a parent, since the !! throws otherwise; subclasses may
     * override how list and viewer are told apart.
     */
    open protected fun isInGalleryList() = fragment.parentFragment!! is GalleryListFragment

    abstract fun performAction()

    /**
     * With an album, in list context, and analyticsName "share", this gives the album-formatted
     * "albums_item_actions/%s" text plus "/share_via_go"; without an album, in viewer context, it
     * gives "gallery/viewer_actions/share".
     */
    protected fun buildAnalyticsPath() = if (albumId != null) {
        val source = selectByContext("go", "viewer")
        "${albumId!!.formatWith("albums_item_actions/%s")}/${analyticsName}_via_$source"
    } else {
        val source = selectByContext("gallery/list_actions", "gallery/viewer_actions")
        "$source/$analyticsName"
    }

    abstract override fun onAttached()
}
