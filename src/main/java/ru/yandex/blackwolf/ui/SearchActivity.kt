/*
 * A search screen that acts as a view-mode host and a file-list action host for the list fragments
 * inside it. Opening a file goes to OpenFileActionCreator, tagged with the Search source. Its menu
 * is built from file_list_action_bar, and sorting is by name, ascending. The injected fields are
 * filled when setupContent runs. onCreate marks first component use before the base setup, then
 * tags the window for ViewAnalytics and sets the layout.
 */
package ru.yandex.blackwolf.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evernote.android.state.State
import javax.inject.Inject
import ru.yandex.blackwolf.DirInfo
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.SortOrder
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.commonactions.Completable
import ru.yandex.blackwolf.commonactions.OpenFileActionCreator
import ru.yandex.blackwolf.commonactions.OpenFileActionSource
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle
import ru.yandex.blackwolf.provider.ContentRequest
import ru.yandex.blackwolf.routers.PartitionRouter
import ru.yandex.blackwolf.ui.search.SearchViewsHolder

class SearchActivity : GenericActivity(), GenericListFragment.ViewModeHost, FileListActionHost {
    companion object Launcher {
        private val LOCAL_SEARCH_ENABLED_PARAM = "LOCAL_SEARCH_ENABLED"

        /**
         * Stores the boolean flag under LOCAL_SEARCH_ENABLED in the intent extras.
         */
        fun createIntent(context: Context, localSearchEnabled: Boolean): Intent {
            return Intent(context, SearchActivity::class.java)
                    .putExtra(LOCAL_SEARCH_ENABLED_PARAM, localSearchEnabled)
        }
    }

    @State
    @JvmField var viewMode: GenericListFragment.ViewMode = GenericListFragment.ViewMode.LIST

    override fun getViewMode() = viewMode


    @Inject
    lateinit var openFileActionFactory: OpenFileActionCreator

    override fun createAction(fragment: Fragment, item: FileItem, dirInfo: DirInfo, commonRequest: ContentRequest, findFilePositionRequest: ContentRequest, sourcePrefix: String?): Completable {
        return openFileActionFactory.createActionWithCallback(fragment, item, dirInfo, commonRequest, findFilePositionRequest, sourcePrefix, OpenFileActionSource.Search)
    }

    /**
     * Each call builds a new MenuOptions for the given fragment.
     */
    override fun createAdapter(fragment: GenericFileListFragment): MenuOptions {
        return MenuOptions(fragment, R.menu.file_list_action_bar)
    }

    @Inject
    lateinit var router: PartitionRouter
    @Inject
    lateinit var eventSender: EventSink
    @Inject
    lateinit var photostreamDirDisabledToggle: PhotostreamDirDisabledToggle


    override fun setupContent() {
        // Fills router, eventSender, photostreamDirDisabledToggle and openFileActionFactory; none
        // of them may be read before this runs.
        SearchViewsHolder.instance.getFromContext(this).injectActivity(this)
    }

    override fun setDirInfo(directory: DirInfo) {
    }

    override fun setViewMode(viewMode: GenericListFragment.ViewMode) {
        this.viewMode = viewMode
    }

    override fun isSelectionActive(): Boolean {
        return true
    }

    override fun canSelect(): Boolean {
        return false
    }

    /**
     * Disables the floating action button on this screen.
     */
    override fun canShowFab(): Boolean = false

    override fun getFilePolicy(): ItemFilter = AcceptAllFilter()
    /**
     * Each call builds a new SortManager from the injected eventSender and toggle, so setupContent
     * must have run first.
     */
    override fun getSorter(): SortManager = SortManager(SortOrder.ASC_BY_NAME, eventSender, photostreamDirDisabledToggle)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the mark is made before any base-class setup.
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate(savedInstanceState)
        // Tags the root view with the class's simple name, for example "SearchActivity".
        ViewAnalytics.setViewContext(window.decorView.rootView, javaClass.simpleName)
        setContentView(R.layout.a_search)
    }
}
