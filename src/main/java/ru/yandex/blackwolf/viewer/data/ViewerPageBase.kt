/*
 * An abstract base for a viewer page that subclasses complete with a title, items, an aggregator
 * and a presenter factory. applyRequest stores the request that subclasses read later. The
 * aggregator is created lazily on first use and then shared by the adapter holder and the
 * presenter. getOptions assembles the default menu actions from the subclass's action factories,
 * and config supplies a paging configuration.
 */
package ru.yandex.blackwolf.viewer.data

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedList
import javax.inject.Provider
import ru.yandex.blackwolf.ui.AdapterProvider
import ru.yandex.blackwolf.ui.AggregatorHolder
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.OptionsMenuController.PageAction
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.util.HasAlbumId
import ru.yandex.blackwolf.util.transaction.TransactionRunner
import ru.yandex.blackwolf.viewer.ResourceIds
import ru.yandex.blackwolf.viewer.ui.ViewerPresenter
import ru.yandex.blackwolf.viewer.ui.actions.DeleteAction
import ru.yandex.blackwolf.viewer.ui.actions.ViewerMenuOption
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory

abstract class ViewerPageBase <V : Viewable, T : ViewerRequest> : HasAlbumId
{

    abstract val title: String
    abstract val permissionPolicy: Int

    abstract val menuRes: Int
    abstract val currentItem: V

    open val isSwipeEnabled: Boolean
        get() = true

    protected abstract fun createActionFor(
        presenter: ViewerPresenter<*>,
        target: MenuOptions.OptionTarget
    ): PageAction<*, *>
    open fun onItemSelected(position: Int) {}
    @StringRes
    abstract fun getTitleRes(): Int
    abstract fun getResourceProvider(): TransactionRunner?

    protected lateinit var request : T

    abstract fun loadItems(viewerInfoRequest: Provider<Int>): rx.Observable<ObservableViewableList<V>>

    protected abstract fun createAggregator(): BaseItemList<V>
    protected abstract fun getPresenterFactory(): ViewerPresenterFactory
    protected abstract fun createAction(target: MenuOptions.OptionTarget): PageAction<*, *>
    protected abstract fun createSecondaryAction(target: MenuOptions.OptionTarget): PageAction<*, *>
    // Returns four actions in this order: the more option built by createActionFor, the generic
    // menu option, the delete action from createSecondaryAction, and the share action from
    // createAction.
    open fun getOptions(presenter: ViewerPresenter<*>) : List<PageAction<*, *>> = listOf(

        createActionFor(presenter = presenter, target = MenuOptions.ViewOption(ResourceIds.ViewIds.more_option)),

        ViewerMenuOption(presenter),

            createSecondaryAction(DeleteAction()),


            // Share item option:
            createAction(target = MenuOptions.ViewOption(ResourceIds.ViewIds.action_share)

        )
    )

    abstract fun getAdditionalOptions(): List<PageAction<*, *>>

    // Must run before subclasses read request; reading the lateinit field earlier throws
    // UninitializedPropertyAccessException.
    open fun applyRequest(viewerRequest: T) {
        request = viewerRequest
    }

    open fun bindLifecycle(lifecycleOwner: LifecycleOwner) {}

    open fun onItemChanged(item: V) {
    }

    abstract fun isReady() : Boolean

    // createAggregator runs once, on the first access from factory or createPresenter.
    protected val aggregator : BaseItemList<V> by lazy { createAggregator() }

    // Each access wraps the same aggregator in a new AggregatorHolder.
    open val factory : AdapterProvider<out BaseItemList<V>>
        get() = AggregatorHolder(aggregator)

    // Passes this page and the shared aggregator, so presenters see the same list as the holder
    // returned by factory.
    fun createPresenter() : ViewerPresenter<V> {
        return getPresenterFactory().createPresenter(this, aggregator)
    }

    // A new config is built on every access.
    protected val config : PagedList.Config
        get() = PagedList.Config.Builder()
    .setInitialLoadSizeHint(36)
    .setPageSize(12)
    .setPrefetchDistance(12)
    .build()
}
