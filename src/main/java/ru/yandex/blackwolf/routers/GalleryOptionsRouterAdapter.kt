/*
 * Forwards options-list actions to MainRouter. A selection of contents is shared, and a single
 * content is either opened in an external viewer or passed to setAs. The optional chooser title is
 * passed through unchanged.
 */
package ru.yandex.blackwolf.routers

import ru.yandex.blackwolf.domain.gallery.ContentSource
import ru.yandex.blackwolf.gallery.ui.options.OptionsListener
import javax.inject.Inject

class GalleryOptionsRouterAdapter @Inject constructor(
    private val router: MainRouter
) : OptionsListener {

    override fun onContentsSelected(contents: List<ContentSource>) {
        router.share(contents)
    }

    override fun openContent(contentSource: ContentSource, chooserTitle: String?) {
        router.openExternalViewer(contentSource, chooserTitle)
    }

    override fun setAs(contentSource: ContentSource, chooserTitle: String?) {
        router.setAs(contentSource, chooserTitle)
    }
}
