/*
 * Opens a single selected item. A server-backed content source goes through a download-and-open
 * action, and any other source goes straight to the router. Subclasses decide isInGalleryList and
 * must set router before the non-server path runs.
 */
package ru.yandex.blackwolf.gallery.ui.options

import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.domain.gallery.ServerFileContentSource
import ru.yandex.blackwolf.gallery.actions.FileItemActionFactory
import ru.yandex.blackwolf.gallery.actions.startFileItemAction
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.ui.MenuOptions
import javax.inject.Inject

abstract class OpenInOption(optionView: MenuOptions.OptionTarget) : BaseGalleryOption(optionView, "opened_in") {

    @Inject
    lateinit var downloadAndOpenActionFactory: FileItemActionFactory

    /**
     * Not injected, unlike the factory, so it stays unset until a subclass or caller assigns it.
     */
    open lateinit var router: OptionsListener

    abstract override fun isInGalleryList(): Boolean

    override fun isEnabled(): Boolean {
        return isAllowed()
    }

    override fun isAllowed(): Boolean {
        // Allowing exactly one item keeps items.first() in performAction from meeting an empty
        // list.
        return count == 1
    }

    override fun performAction() {
        val item = items.first()
        val source = item.source
        // The type check picks the path. Non-server sources reach router.openContent with a null
        // second argument.
        if (source is ServerFileContentSource) {
            openRemote(item)
        } else {
            router.openContent(source, null)
        }
    }

    private fun openRemote(item: MediaItem) {
        // Here source is the option's selection source, not the item's content source read in
        // performAction. The query name comes from buildAnalyticsPath.
        startFileItemAction({ fragment, items, _ -> downloadAndOpenActionFactory.createAction(fragment, items.first()) as BaseAction }, listOf(item), source.mediaSource, queryName = buildAnalyticsPath())
    }

}
