/*
 * Menu action that exports the checked media items, either as shared content or, when
 * exportForPath is set, as their full path texts in a plain-text clip intent. In share mode it
 * splits the items into server-only ones and the rest. If any item is server-only, everything goes
 * through startFileItemAction with an action from the injected factory, and the rest is handed
 * along. Otherwise the local items' disk URIs are shared as a raw-URI clip intent. Dependencies
 * arrive through the generated factory, and onAttached also injects through the fragment's
 * item-type component.
 */
package ru.yandex.blackwolf.gallery.ui.options

import android.content.ClipData
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.gallery.actions.ActivityItemsActionFactory
import ru.yandex.blackwolf.gallery.actions.startFileItemAction
import ru.yandex.blackwolf.gallery.data.mediastore.GalleryMediaProvider
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.activity.PickedPath
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.gallery.ui.navigation.Navigator
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.util.createClipDataIntent

@AutoFactory
internal class ExportOption(
    optionView: MenuOptions.OptionTarget,
    private val exportForPath: Boolean,
    @Provided private var analyticsAgent: AnalyticsAgent,
    @Provided private var exportItemsActionFactory: ActivityItemsActionFactory,
    @Provided private val router: Navigator,
    @Provided private var mediaStoreProvider: MediaStoreReader)
        : OptionsMenuController.PageAction<MediaItem, MediaItemSelection>(optionView) {

    // Full path text of an item: server path for primary items, media store path otherwise.
    private fun describeItem(item: MediaItem): CharSequence {
        // Server-only items must carry a serverPath, and other items a localUri whose media store
        // entry has a path; checkNotNull throws IllegalStateException otherwise.
        return if (item.placement.isServerOnly) {
            checkNotNull(item.serverPath).let {
                PickedPath.ofServer(it).toFullPath()
            }
        } else {
            checkNotNull(item.localUri).let {
                PickedPath.ofLocal(checkNotNull(
                        mediaStoreProvider.getMediaItemInformation(it)?.path)).toFullPath()
            }
        }
    }

    private fun shareItemsByUri(items: List<MediaItem>) {
        // Each item's source becomes a disk URI, and each URI becomes one clip item of the intent.
        val uris = items.map { GalleryMediaProvider.toDiskUri(it.source) }
        createClipDataIntent(uris, ClipData::newRawUri, { ClipData.Item(it) })
                .let { router.startIntent(it) }
    }

    private fun shareItemsWithPaths(selected: List<MediaItem>, local: List<MediaItem>) {
        // The callback ignores its third argument and builds the action from the activity, the
        // items passed to it and the non-server-only items captured here, so both lists reach the
        // action.
        startFileItemAction(
            { fragment, items, _ ->
                exportItemsActionFactory.createAction(
                        activity, items, local) as BaseAction },
            selected,
            source.mediaSource,
            queryName = "share_items",
            fragmentToStart = fragment)
    }

    private fun copyDescriptions() {
        // Describes every checked item, so each one must meet describeItem's preconditions; all
        // the texts go into a single plain-text clip intent.
        items.map { describeItem(it) }
            .let { createClipDataIntent(it, ClipData::newPlainText) { ClipData.Item(it) } }
            .also { router.startIntent(it) }
    }

    override fun onInvoke() {
        if (exportForPath) {
            analyticsAgent.track("gallery/export_multipick_for_path")
            copyDescriptions()
        } else {
            analyticsAgent.track("gallery/export_multipick")
            // partition puts server-only items in selected and all others in local; for example,
            // two cloud items and one local item give two in selected and one in local, which
            // takes the path-based branch.
            val (selected, local) = items.filterNotNull().partition { it.placement.isServerOnly }
            // A single server-only item is enough to route the whole export through
            // startFileItemAction; direct URI sharing is used only when no checked item is
            // server-only.
            if (selected.isNotEmpty()) {
                shareItemsWithPaths(selected, local)
            } else {
                shareItemsByUri(local)
            }
        }
    }

    /**
     * Enabled whenever at least one item is checked; canRun applies the same test.
     */
    override fun isAllowed() = count > 0

    override fun canRun() = isAllowed()

    /**
     * Fills the fields through the component chosen by the fragment's item type.
     */
    override fun onAttached() = ItemTypeKey.getFromFragment(fragment).inject(this)
}
