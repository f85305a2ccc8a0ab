/*
 * Drives the viewer for one item described by the opening intent. The intent becomes a source
 * whose uri and type back a fresh SimpleViewable each time the current item is requested. Paged
 * loading never emits, and index and start position are fixed at zero. The viewer therefore works
 * from the single-item list returned as the default child, which addViewable fills. Page actions
 * are share, more options and information, plus a delete entry whose adapter throws if invoked.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.foreign

import android.content.Intent
import androidx.paging.PagedList
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import javax.inject.Provider
import rx.Observable
import ru.yandex.blackwolf.domain.gallery.ExternalIntentContentSource
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator
import ru.yandex.blackwolf.gallery.ui.viewer.base.BaseViewerPresenter
import ru.yandex.blackwolf.viewer.ui.actions.DeleteAction
import ru.yandex.blackwolf.gallery.ui.viewer.base.MoreOptionsAction
import ru.yandex.blackwolf.gallery.ui.viewer.base.ViewerInformationAction
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.data.SimpleViewable
import ru.yandex.blackwolf.viewer.data.Viewable
import ru.yandex.blackwolf.viewer.external.ShareAction
import ru.yandex.blackwolf.viewer.util.IntentRequestFactory
import ru.yandex.blackwolf.viewer.util.IntentSource

@AutoFactory
class ForeignViewerPresenter internal constructor(
    @Provided galleryProvider: GalleryProvider,
    @Provided router: GalleryNavigator,
    @Provided analyticsAgent: AnalyticsAgent,
    @Provided intentInfoHandlerFactory: IntentRequestFactory,
    openIntent: Intent
) : BaseViewerPresenter<SimpleViewable, BaseItemList<SimpleViewable>>(galleryProvider, router, analyticsAgent) {
    /**
     * Built once from the opening intent; its uri and type feed both createDefaultViewable and the
     * open tracking.
     */
    private val intentInfoHandler: IntentSource = intentInfoHandlerFactory.createRequest(openIntent)
    private val itemSubject = BaseItemList<SimpleViewable>()

    /**
     * Always the first position, matching the start hint of 0, since the list holds at most one
     * item.
     */
    override fun indexOfItem(items: PagedList<SimpleViewable>): Int = 0

    protected fun createDefaultViewable(): SimpleViewable {
        return SimpleViewable(ExternalIntentContentSource(intentInfoHandler.uri, intentInfoHandler.type))
    }

    fun publishItem(item: SimpleViewable) {
        itemSubject.setSingleItem(item)
    }

    override fun addViewable(viewable: Viewable) {
        // The cast throws ClassCastException for any Viewable that is not a SimpleViewable.
        publishItem(viewable as SimpleViewable)
    }

    /**
     * Builds a new object on each call instead of reading itemSubject, so two calls return
     * distinct instances.
     */
    override fun getCurrentItem(): Viewable = createDefaultViewable()

    override fun getStartPositionHint(): Int? = 0

    override fun loadItems(currentPosition: Provider<Int>): Observable<PagedList<SimpleViewable>?> {
        return Observable.never()
    }

    /**
     * The intent's type is passed along with separate video and photo event names for a foreign
     * open.
     */
    override fun onViewerReady() {
        trackOpened(intentInfoHandler.type,
            "gallery/video_opened/foreign",
            "gallery/photo_opened/foreign")
    }

    override fun getChildren(): List<OptionsMenuController.PageAction<SimpleViewable, BaseItemList<SimpleViewable>>> {
        // The delete entry is wrapped so it reports no deletion or editing, and it throws if it is
        // ever invoked.
        return listOf(
            DisabledOptionsAdapter(DeleteAction()),
            ShareAction(MenuOptions.ViewOption(R.id.action_share)),
            MoreOptionsAction(this),
            ViewerInformationAction(this)
        )
    }

    /**
     * The same list instance is returned every time, so items added through publishItem show up
     * here.
     */
    override fun getDefaultChild(): BaseItemList<SimpleViewable> {
        return itemSubject
    }
}
