/*
 * Shows server search results in a file grid, and switches to a list of recent queries while the
 * query is empty. A SearchLoader built by the injected factory feeds SearchResultCursor data into
 * onDataLoaded. There the cursor's state is copied into resultState, which drives both the footer
 * row (hidden, loading or error) and the scroll listener that asks for more results. Setup must
 * run in order: onCreate sets the layout and local-search flag, onViewCreated builds the
 * suggestion switcher and the retained analytics presenter, and onActivityCreated configures
 * selection and scrolling and then starts the search. Every way out of the screen (cancel, opening
 * a folder, a date route, a local search) goes through saveQueryStopAndDo, which stores the query,
 * clears the search, routes and finishes the activity.
 */
package ru.yandex.blackwolf.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.AbsListView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.loaders.FetchResult
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.provider.ContentRequest
import ru.yandex.blackwolf.provider.DiskItemCursor
import ru.yandex.blackwolf.routers.PartitionRouter
import ru.yandex.blackwolf.search.SearchLoader
import ru.yandex.blackwolf.search.SearchRequestFactory
import ru.yandex.blackwolf.search.SearchResultCursor
import ru.yandex.blackwolf.search.SearchSessionFactory
import ru.yandex.blackwolf.ui.search.SearchViewsHolder
import ru.yandex.blackwolf.util.Views
import ru.yandex.blackwolf.view.SuggestViewSwitcher

class SearchResultFragment : GenericFileListFragment(), DirectoryListener {
    @Inject
    lateinit var searchResultLoaderFactory: SearchSessionFactory
    @Inject
    lateinit var dirIconMapper: DirectoryIconResolver
    @Inject
    lateinit var recentSearchQueriesStorage: RecentSearchStore
    @Inject
    lateinit var gotoDirOptionFactory: SearchBarFactory
    @Inject
    lateinit var gotoFileOptionFactionry: ViewFactory
    @Inject
    lateinit var partitionsRouter: PartitionRouter
    private lateinit var suggestViewSwitcher: SuggestViewSwitcher
    private lateinit var footerAdapter: ViewSwitcherAdapter
    /**
     * Created in onViewCreated and set to null in onDestroyView, where the observer that writes
     * into it is also detached.
     */
    private var suggestAdapter: RecentQueriesAdapter? = null
    private lateinit var sessionAnalyticsPresenter: SearchSessionAnalyticsPresenter
    /**
     * Starts from the fragment arguments in onCreate; onResume replaces it with the activity
     * intent extra when that extra is present. Only when it is true does a failed search offer a
     * clickable search of the current folder.
     */
    private var localSearchEnabled = false
    /**
     * Copied from each loaded cursor. In onDataLoaded, 3 hides the footer, 0 shows the error view
     * and any other value shows the loading view; the scroll listener asks for more only at 2.
     * Because it starts at 3, no paging happens before the first load.
     */
    private var resultState = 3
    /**
     * Registered with observeForever, so it is not bound to the view lifecycle and must be removed
     * by hand in onDestroyView.
     */
    private val recentQueriesObserver = object : Observer<List<String>?> {
        override fun onChanged(list: List<String>?) {
            suggestAdapter!!.queries = list!!
        }
    }

    private fun onSearchLocallyClicked() {
        // The query is captured before saveQueryStopAndDo resets the search state, so the route
        // still receives the typed text.
        val query = searchQuery!!
        saveQueryStopAndDo(guessExtraProg = fun() {
            partitionsRouter.openSearch(query)
        })
        statsReporter.sendEvent("search/error/go_offline")
    }

    /**
     * The order matters: the query is saved before clearSearch so that saveRecentQuery still reads
     * the typed text. The routing action then runs before finish(). Code after a call to this
     * method still executes, because finish() does not return early.
     */
    private fun saveQueryStopAndDo(guessExtraProg: () -> Unit = {}) {
        saveRecentQuery()
        searchState.clearSearch()
        guessExtraProg.invoke()
        requireActivity().finish()
    }

    /**
     * Tells the analytics presenter that a result was used; it is called after opening a file or
     * folder and on entering selection mode.
     */
    private fun stopSearchSession() {
        sessionAnalyticsPresenter.markResultUsed()
    }

    /**
     * Null and blank queries are never stored; for example "   " is skipped, while "report" is
     * added to recent queries.
     */
    private fun saveRecentQuery() {
        val query = searchQuery
        if (query != null) {
            val nonBlankQuery = if (query.isBlank()) {
                null
            } else {
                query
            }
            if (nonBlankQuery != null) {
                recentSearchQueriesStorage.addQuery(nonBlankQuery)
            }
        }
    }

    private fun getSearchLoader(): SearchLoader? {
        // Loader id 0 is the search loader. The result is null if no loader exists yet, and the
        // cast throws if a loader of another type holds that id.
        return loaderManager.getLoader<DirCursorResult>(0) as SearchLoader?
    }

    // An empty query shows the suggestions (child 1), anything else the results (child 0)
    private fun updateSuggestVisibility(query: String?) {
        suggestViewSwitcher.showChild(if (query != null && query.length == 0) {
            1
        } else {
            0
        })
    }

    override fun resetSearch(): Boolean {
        return false
    }

    fun supportsSearchQuery(): Boolean {
        return true
    }

    override fun createPrimaryRequest(item: DiskFileItem): ContentRequest {
        return SearchRequestFactory.forFilesOnly()
    }

    override fun createStatusView(view: View): FetchStatusView {
        // Shows text only for OK and ERROR results. After a successful load the text reads "found
        // nothing" and its click handler is removed. On ERROR it shows the failure text; when
        // local search is enabled, the folder-search text is appended and the whole text becomes
        // clickable.
        return object : FetchStatusView(this) {
            override fun isRefreshing(): Boolean {
                return fetchResult == FetchResult.REFRESHING
            }

            override fun refresh() {
                super.refresh()
                val view = this@SearchResultFragment.textView
                if (view != null) {
                    if (fetchResult == FetchResult.OK) {
                        view.setText(R.string.search_found_nothing)
                        view.setOnClickListener(null)
                    }
                    if (fetchResult == FetchResult.ERROR) {
                        var text = view.resources.getText(R.string.search_request_failed)
                        if (localSearchEnabled) {
                            text = TextUtils.concat(text, " ", view.resources.getText(R.string.search_current_folder))
                            view.setOnClickListener {
                                onSearchLocallyClicked()
                            }
                        }
                        view.setText(Views.linkifyWithoutUnderline(text))
                    }
                }
            }

            override fun shouldShowText(): Boolean {
                return (fetchResult == FetchResult.OK || fetchResult == FetchResult.ERROR) && super.shouldShowText()
            }
        }
    }

    override fun onUpdateTime(dateFrom: Long) {
        // Leaves search and opens the route for the given start time, after saving the query and
        // clearing the search.
        saveQueryStopAndDo(guessExtraProg = fun() {
            partitionsRouter.openRoute(dateFrom)
        })
    }

    override fun onDataLoaded(loader: Loader<DirCursorResult>, data: DirCursorResult) {
        // Footer examples: a cursor state of 0 selects R.id.search_error, 1 or 2 selects
        // R.id.search_loading, and 3 hides the footer. Paths are shortened after the superclass
        // call so the setting applies to the section adapters as they stand once the data is
        // bound.
        val cursor = data as SearchResultCursor
        resultState = cursor.searchState
        if (resultState == 3) {
            footerAdapter.hide()
        } else {
            footerAdapter.selectView(if (resultState == 0) {
                R.id.search_error
            } else {
                R.id.search_loading
            })
        }
        super.onDataLoaded(loader, data)
        val sections = itemList
        if (sections != null) {
            val list = sections.getSectionAdapters()
            if (list != null) {
                for (section in list) {
                    if (section is FileAdapter) {
                        section.setShortenPaths(true)
                    }
                }
            }
        }
    }

    override fun onQueryChanged(query: String?) {
        // For "" the suggestions show and no session starts; for "cat" the results show and an
        // analytics session starts. For null the results show and no session starts.
        super.onQueryChanged(query)
        updateSuggestVisibility(query)
        if ((if (query != null) query.length else 0) > 0) {
            sessionAnalyticsPresenter.startSession()
        }
    }

    override fun onActionSelected(dir: String?, file: String?, resetToRoot: Boolean) {
        saveQueryStopAndDo(guessExtraProg = fun() {
            partitionsRouter.openWithSearchQuery(dir, file, resetToRoot)
        })
    }

    /**
     * Opens the folder path with no file and with resetToRoot set to true. Because that call
     * finishes the activity, the event and the session stop are recorded afterwards.
     */
    override fun openFolder(item: DiskItemCursor) {
        this.onActionSelected(item.path, null, true)
        statsReporter.sendEvent("search/result_online/click_folder")
        stopSearchSession()
    }

    override fun onSearchVisibilityChanged(visible: Boolean) {
        super.onSearchVisibilityChanged(visible)
        updateSuggestVisibility(searchQuery)
    }

    override fun onKeyboardHidden() {
        saveRecentQuery()
    }

    override fun getEmptyMessageResId(): Int? {
        return null
    }

    override fun getSearchHintResId(): Int {
        return R.string.search_sample_query_hint
    }

    override fun createSecondaryRequest(item: DiskFileItem): ContentRequest {
        return SearchRequestFactory.forItem(item)
    }

    override fun onListItemSelected(l: ListView, v: View, position: Int, id: Long) {
        // The footer row has no id; tapping it loads the results again
        if (l.getItemIdAtPosition(position) == -1L) {
            getSearchLoader()!!.reloadSession()
        } else {
            super.onListItemSelected(l, v, position, id)
        }
    }

    override fun onAdapterChanged(adapter: com.commonsware.cwac.merge.MergeAdapter) {
        // A new footer adapter is built and appended each time the merge adapter changes, so it is
        // always the last row. It must exist before onDataLoaded calls hide or selectView on it.
        footerAdapter = ViewSwitcherAdapter(R.layout.i_search_result_footer, R.id.search_loading, R.id.search_error)
        adapter.addAdapter(footerAdapter)
        super.onAdapterChanged(adapter)
    }

    override fun onActionModeChanged(enabled: Boolean) {
        super.onActionModeChanged(enabled)
        if (enabled) {
            stopSearchSession()
        }
    }

    override fun openFile(item: DiskItemCursor) {
        // The event name embeds the item's media type; for example, "image" gives
        // "search/result_online/click_image".
        super.openFile(item)
        statsReporter.sendEvent(String.format("search/result_online/click_%s", item.mediaType))
        stopSearchSession()
    }

    override fun onSearchCancelled() {
        // Cancelling saves the query, clears the search and finishes without routing anywhere.
        saveQueryStopAndDo()
        statsReporter.sendEvent("search/close/<undefined>")
    }

    override fun injectDependencies() {
        SearchViewsHolder.instance.getFromFragment(this).injectResultFragment(this)
    }

    override fun createSearchHost(): OptionsMenuController {
        // Menu events are named by the format; for example, the entry "delete" becomes
        // "search/result_online/menu_delete". Options are added to the panel in the order listed.
        val panel = object : AnalyticsPanel(statsReporter, resources, this, R.menu.disk_action_modes, FileItemCountingAdapter<Any>()) {
            override fun toEventName(optionEntryName: String): String {
                return String.format("search/result_online/menu_%s", optionEntryName)
            }
        }
        panel.addItem(SaveItemsAction())
        panel.addItem(SaveToDeviceOption())
        panel.addItem(DownloadAndOpenOption())
        panel.addItem(gotoFileOptionFactionry.create())
        panel.addItem(gotoDirOptionFactory.create())
        panel.addItem(EditItemAction())
        panel.addItem(ShareLinkAction(false))
        panel.addItem(ShareContentAction(false))
        panel.addItem(UnshareAction())
        panel.addItem(DeleteMenuAction())
        panel.addItem(DiskRenameFolderAction())
        panel.addItem(MoveFilesMenuItem())
        panel.addItem(CopyAction())
        panel.addItem(MarkOfflineMenuItem())
        panel.addItem(UnmarkOfflineAction())
        panel.addItem(DeselectAllAction())
        return panel
    }

    override fun createMenuDelegate(): MenuOptions {
        return listHost.createAdapter(this)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Only DiskItemCursor rows can be checked, so the footer row can never be selected.
        // onSearchStarted runs last, after the loader's visibility matches the user-visible hint.
        resetScrollPosition()
        val tileView = getTileView()
        val checker = tileView.getChecker()
        checker.setMode(3)
        checker.setCheckPolicy(SelectableItemFilter())
        tileView.addScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                val loader: SearchLoader? = getSearchLoader()
                // Load more once the list is scrolled close to its end
                if (loader != null && firstVisibleItem > totalItemCount - visibleItemCount * 2 && resultState == 2) {
                    // onScroll fires on every scroll step, so only resultState 2 lets it call
                    // again. With 50 rows and 10 visible, this fires once the first visible row
                    // passes 30.
                    loader.reloadSession()
                }
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            }
        })
        // Progress messages from this view appear as toasts near the top of the screen.
        thumbnailCache = ToastErrorViewImpl(this, getContext()!!)
        setLoaderUserVisible(userVisibleHint)
        onSearchStarted()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        layoutId = R.layout.f_search_result
        // A missing argument bundle or key leaves local search off.
        localSearchEnabled = arguments?.getBoolean("LOCAL_SEARCH_ENABLED", false) ?: false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        suggestAdapter = null
        recentSearchQueriesStorage.getRecentQueries().removeObserver(recentQueriesObserver)
    }

    override fun onResume() {
        super.onResume()
        val activity = requireActivity()
        // The activity's intent overrides the argument only when it carries the extra, so a
        // missing extra keeps the earlier value.
        if (activity.getIntent().hasExtra("LOCAL_SEARCH_ENABLED")) {
            localSearchEnabled = activity.getIntent().getBooleanExtra("LOCAL_SEARCH_ENABLED", false)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The switcher starts on child 0, the results. Tapping a recent query puts its text back
        // into the search and logs its 1-based position; for example, position 0 logs
        // "search/recent/num_1".
        setSwipeEnabled(false)
        val suggestView = view.findViewById<RecyclerView>(R.id.server_search_suggest)
        suggestViewSwitcher = SuggestViewSwitcher()
        suggestViewSwitcher.attach(view.findViewById<View>(R.id.swipe_container), suggestView)
        suggestView.setLayoutManager(LinearLayoutManager(getContext()))
        suggestAdapter = RecentQueriesAdapter(getLayoutInflater(), fun(text: String, position: Int) {
            searchState.setQuery(text)
            val event = String.format("search/recent/num_%d", position + 1)
            statsReporter.sendEvent(event)
        })
        suggestView.setAdapter(suggestAdapter)
        suggestViewSwitcher.showChild(0)
        recentSearchQueriesStorage.getRecentQueries().observeForever(recentQueriesObserver)
        // The presenter lives in a child fragment found or added by tag, so an existing presenter
        // is reused when the view is rebuilt, and a new one is created only when none is attached.
        val presenterFragment = getOrAddPresenterFragment(childFragmentManager, SearchSessionAnalyticsPresenter::class.java.getCanonicalName() ?: SearchSessionAnalyticsPresenter::class.java.getSimpleName())
        var presenter = presenterFragment.presenter as? SearchSessionAnalyticsPresenter
        if (presenter == null) {
            presenter = SearchSessionAnalyticsPresenter(statsReporter)
            presenterFragment.presenter = presenter
        }
        sessionAnalyticsPresenter = presenter
    }

    override fun isFilterable(): Boolean {
        return false
    }

    override fun createGridAdapter(): SectionsAdapter.SectionFactory<*> {
        // Each section has no header or footer of its own; the loading or error row comes from
        // footerAdapter. The activity must be a ContextThemeWrapper, or the cast throws.
        return object : SectionsAdapter.SectionFactory<DataSourceAdapter<*>> {
            override fun createHeader(contentAdapter: ListAdapter): SectionsAdapter.SelectableItemAdapter? {
                return null
            }

            override fun createFooter(): SectionsAdapter.FooterAdapter? {
                return null
            }

            override fun createDataAdapter(): DataSourceAdapter<*> {
                return FileAdapterWithAll(this@SearchResultFragment.getActivity()!! as ContextThemeWrapper, clickValidator, getTileView().getChecker(), dirIconMapper)
            }
        }
    }

    override fun createListAdapter(): SectionsAdapter.SectionFactory<*> {
        // Always throws, so only the grid factory above can supply sections.
        throw UnsupportedOperationException("Grid is not supported")
    }

    override fun createLoader(): Loader<DirCursorResult> {
        // The search loader is returned under the generic loader type the base class expects;
        // getSearchLoader casts it back.
        @Suppress("UNCHECKED_CAST")
        return createSearchLoader() as Loader<DirCursorResult>
    }

    protected fun createSearchLoader(): SearchLoader {
        return searchResultLoaderFactory.create()
    }

    /**
     * Any row can be unchecked, but only rows whose item is a DiskItemCursor can be checked.
     */
    class SelectableItemFilter : ListSelectionHolder.CheckPolicy {
        override fun canCheck(adapter: ListAdapter, i: Int): Boolean {
            return adapter.getItem(i) is DiskItemCursor
        }

        override fun canUncheck(adapter: ListAdapter, i: Int): Boolean {
            return true
        }
    }

    private class ToastErrorViewImpl(private val fragment: SearchResultFragment, context: Context) : ToastErrorView(context) {
        override fun onProgress(value: Int) {
            // The int is passed to Toast.makeText's resource-id overload, so the value must be a
            // string resource id.
            val toast = Toast.makeText(fragment.getContext(), value, 1)
            toast.setGravity(49, 0, 220)
            toast.show()
        }
    }

    companion object
}
