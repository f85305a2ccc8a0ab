package ru.yandex.blackwolf.viewer.external

import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.domain.gallery.ExternalIntentContentSource
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.util.transaction.TransactionRunner
import ru.yandex.blackwolf.utils.createPagedList
import ru.yandex.blackwolf.viewer.ResourceIds
import ru.yandex.blackwolf.viewer.data.SimpleViewable
import ru.yandex.blackwolf.viewer.data.ObservableViewableList
import ru.yandex.blackwolf.viewer.data.ViewerPageBase
import ru.yandex.blackwolf.viewer.data.ViewerRequest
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
) : ViewerPageBase<SimpleViewable, BaseItemList<SimpleViewable>>() {

    private lateinit var viewInfoHandler: IntentSource
    private var albumId: AlbumId? = null

    /**
     * Built on first access from viewInfoHandler, so it must not be read before applyRequest has
     * run, or the lateinit property throws.
     */
    private val item by lazy {
        SimpleViewable(
            ExternalIntentContentSource(viewInfoHandler.uri, viewInfoHandler.type)
        )
    }
    
    override fun isReady() = true
    
    /**
     * Always a one-item list wrapping the same cached item; currentPosition is not consulted.
     */
    override fun loadItems(currentPosition: Provider<Int>): Observable<ObservableViewableList<SimpleViewable>> {
        return Observable.just(
            ObservableViewableList(
                createPagedList(item)
            )
        )
    }
    
    override fun setRequest(viewerRequest: ViewerRequest) {
        // Only ExternalUriViewerRequest is accepted; any other request type throws
        // ClassCastException here.
        applyRequest((viewerRequest as ExternalUriViewerRequest))
    }

    fun applyRequest(viewerRequest: ExternalUriViewerRequest) {
        // The base class must store the request first, because the next line reads it back through
        // requiredRequest.
        super.setRequest(viewerRequest)
        viewInfoHandler = intentInfoHandlerFactory.createRequest((requiredRequest as ExternalUriViewerRequest).intent)
    }
    
    /**
     * Chooses between two layout values by URI scheme: file URIs get 0, every other scheme,
     * including a null one, gets 2.
     */
    override fun getLayoutRes() = if (viewInfoHandler.uri.scheme == "file") {
        0
    } else {
        2
    }

    override fun createAction(optionView: MenuOptions.OptionView): OptionsMenuController.PageAction<SimpleViewable, BaseItemList<SimpleViewable>> {
        return ShareAction(optionView)
    }

    override fun createActionFor(
        presenter: ViewerPresenter<*>,
        optionView: MenuOptions.OptionView
    ): OptionsMenuController.PageAction<SimpleViewable, BaseItemList<SimpleViewable>> {
        return SingleSelectionAction(presenter, optionView)
    }

    override fun createSecondaryAction(optionView: MenuOptions.OptionView): OptionsMenuController.PageAction<SimpleViewable, BaseItemList<SimpleViewable>> {
        return UnsupportedDeleteOption(optionView)
    }

    override fun getTitle() = "external_uri"

    override fun getTitleRes() = 0

    override fun getCurrentItem(): SimpleViewable {
        return item
    }

    /**
     * Nothing in this class assigns albumId, so this returns null unless it is set elsewhere.
     */
    override fun getAlbumId(): AlbumId? {
        return albumId
    }

    override fun getPresenterFactory() = viewerPresenterFactory

    /**
     * Null: this viewer provides no TransactionRunner.
     */
    override fun getResourceProvider(): TransactionRunner? {
        return null
    }

    override fun createAggregator(): BaseItemList<SimpleViewable> {
        return BaseItemList()
    }

    override fun getMenuRes(): Int {
        return ResourceIds.MenuRes.menu_foreign_information_info
    }

    override fun getOptions(): List<OptionsMenuController.PageAction<SimpleViewable, out BaseItemList<SimpleViewable>>> {
        // The only extra option is set-as, shown through a dialog option view.
        return listOf(SetAsAction(DialogOptionView(ResourceIds.ViewIds.action_set_as)))
    }
}
