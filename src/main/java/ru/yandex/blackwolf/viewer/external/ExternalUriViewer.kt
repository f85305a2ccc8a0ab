/*
 * Shows one item, built from an incoming intent's URI and MIME type, as a single-page viewer.
 * applyRequest has to run first: it stores the request through the base class and parses the
 * intent into viewInfoHandler, which the lazy item and permissionPolicy both read. Reading either
 * one earlier throws, because the lateinit field is not yet set. loadItems then emits a
 * one-element list at once. The action factories supply share, single-selection, an unsupported
 * delete and an extra set-as option.
 */
package ru.yandex.blackwolf.viewer.external

import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.domain.gallery.ExternalIntentContentSource
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.util.transaction.TransactionRunner
import ru.yandex.blackwolf.viewer.ResourceIds
import ru.yandex.blackwolf.viewer.data.SimpleViewable
import ru.yandex.blackwolf.viewer.data.ObservableViewableList
import ru.yandex.blackwolf.viewer.data.ViewerPageBase
import ru.yandex.blackwolf.viewer.ui.ViewerPresenter
import ru.yandex.blackwolf.viewer.ui.actions.UnsupportedDeleteOption
import ru.yandex.blackwolf.viewer.ui.dialog.DialogOptionView
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory
import ru.yandex.blackwolf.viewer.util.IntentRequestFactory
import ru.yandex.blackwolf.viewer.util.IntentSource
import rx.Observable

class ExternalUriViewer @Inject constructor(
    private val intentInfoHandlerFactory: IntentRequestFactory,
    private val viewerPresenterFactory: ViewerPresenterFactory
) : ViewerPageBase<SimpleViewable, ExternalUriViewerRequest>() {

    /**
     * Set only in applyRequest, from the intent of the stored request.
     */
    private lateinit var viewInfoHandler: IntentSource
    private var albumId: AlbumId? = null

    /**
     * Built once, on first access. A later applyRequest replaces viewInfoHandler, but the item
     * keeps the URI and type it was first built with.
     */
    private val item by lazy {
        SimpleViewable(
            ExternalIntentContentSource(viewInfoHandler.uri, viewInfoHandler.type)
        )
    }
    
    /**
     * Always ready, because the single item is built locally and needs no loading.
     */
    override fun isReady() = true
    
    /**
     * The position provider is ignored, since the list always holds exactly one item.
     */
    override fun loadItems(currentPosition: Provider<Int>): Observable<ObservableViewableList<SimpleViewable>> {
        return Observable.just(
            ObservableViewableList(item)
        )
    }
    
    override fun applyRequest(viewerRequest: ExternalUriViewerRequest) {
        // The base class must store the request first, because the next line reads it back.
        super.applyRequest(viewerRequest)
        viewInfoHandler = intentInfoHandlerFactory.createRequest(request.intent)
    }
    
    /**
     * Chooses between two permission policies by URI scheme: file URIs get 0, every other scheme,
     * including a null one, gets 2.
     */
    override val permissionPolicy get() = if (viewInfoHandler.uri.scheme == "file") {
        0
    } else {
        2
    }

    /**
     * The primary action shares the selected items.
     */
    override fun createAction(optionView: MenuOptions.OptionTarget): OptionsMenuController.PageAction<*, *> {
        return ShareAction(optionView)
    }

    override fun createActionFor(
        presenter: ViewerPresenter<*>,
        optionView: MenuOptions.OptionTarget
    ): OptionsMenuController.PageAction<*, *> {
        // Tied to the presenter, and enabled only for a single image.
        return SingleSelectionAction(presenter, optionView)
    }

    override fun createSecondaryAction(optionView: MenuOptions.OptionTarget): OptionsMenuController.PageAction<*, *> {
        // The secondary slot rejects deletion of external content.
        return UnsupportedDeleteOption<SimpleViewable, BaseItemList<SimpleViewable>>(optionView)
    }

    override val title = "external_uri"

    override fun getTitleRes() = 0

    override val currentItem: SimpleViewable
        get() = item

    override fun getAlbumId(): AlbumId? {
        return albumId
    }

    override fun getPresenterFactory() = viewerPresenterFactory

    override fun getResourceProvider(): TransactionRunner? {
        return null
    }

    /**
     * Each call returns a new, empty list.
     */
    override fun createAggregator(): BaseItemList<SimpleViewable> {
        return BaseItemList()
    }

    override val menuRes: Int
        get() = ResourceIds.MenuRes.menu_foreign_information_info

    /**
     * Adds a set-as action on top of the menu, bound to the action_set_as dialog view.
     */
    override fun getAdditionalOptions(): List<OptionsMenuController.PageAction<*, *>> {
        return listOf(SetAsAction(DialogOptionView(ResourceIds.ViewIds.action_set_as)))
    }
}
