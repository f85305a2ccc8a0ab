/*
 * Shows search results in a list fragment that lives inside a Partition. It switches between the
 * result list and a list of recent queries, depending on the query text. Results come from a
 * SearchLoader made by the injected factory. Each loaded SearchResultCursor sets resultsState,
 * which drives a loading/error footer appended to every new MergeAdapter and allows more results
 * to be reloaded by scrolling near the end or selecting a row with id -1. Leaving the results
 * through runWithPartition saves the query, clears the search and pops the partition's fragments
 * before acting. A presenter kept in a child presenter fragment records session start and result
 * use.
 */
package ru.yandex.blackwolf.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.AbsListView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.commonsware.cwac.merge.MergeAdapter
import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.NavigationActivity
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.loaders.FetchResult
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.provider.ContentRequest
import ru.yandex.blackwolf.provider.DiskItemCursor
import ru.yandex.blackwolf.search.SearchLoader
import ru.yandex.blackwolf.search.SearchRequestFactory
import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.search.SearchResultCursor
import ru.yandex.blackwolf.search.SearchSessionFactory
import ru.yandex.blackwolf.ui.search.SearchViewsHolder
import ru.yandex.blackwolf.util.Views
import ru.yandex.blackwolf.view.SuggestViewSwitcher
import javax.inject.Inject

class LegacySearchResultFragment : GenericFileListFragment(), DirectoryListener {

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

    private lateinit var suggestViewSwitcher: SuggestViewSwitcher

    private lateinit var footerAdapter: ViewSwitcherAdapter

    private var suggestAdapter: RecentQueriesAdapter? = null

    private lateinit var sessionAnalyticsPresenter: SearchSessionAnalyticsPresenter

    /**
     * Pushes every emitted list of recent queries into the suggestion adapter. It is registered
     * with observeForever in onViewCreated and has no lifecycle owner, so onDestroyView must
     * remove it.
     */
    private val recentQueriesObserver = Observer<List<String>> { recentQueries -> suggestAdapter!!.queries = recentQueries!!}

    // 3: no more results, 2: more results can be loaded, 0: request failed
    private var resultsState = 3

    /**
     * Read from the fragment arguments in onCreate and defaults to true. When true, the error text
     * offers a link that repeats the query as a search in the partition's current fragment.
     */
    private var localSearchEnabled = true

    init {
        focusBlockingForNav = false
    }

    override fun resetSearch(): Boolean {
        return false
    }

    fun isSearchEnabled(): Boolean = true

    override fun createPrimaryRequest(item: DiskFileItem): ContentRequest {
        return SearchRequestFactory.forFilesOnly()
    }

    override fun createSecondaryRequest(item: DiskFileItem): ContentRequest {
        return SearchRequestFactory.forItem(item)
    }

    override fun getEmptyMessageResId(): Int? =
        null

    override fun getSearchHintResId(): Int =
        R.string.search_sample_query_hint

    /**
     * A row whose id is -1 is not treated as an item: selecting it asks the loader to reload the
     * search session. Every other row goes to the base handling.
     */
    override fun onListItemSelected(l: ListView, v: View, position: Int, id: Long) {
        if (l.getItemIdAtPosition(position) == -1L) {
            requireSearchLoader()!!.reloadSession()
        } else {
            super.onListItemSelected(l, v, position, id)
        }
    }

    /**
     * The footer is rebuilt for each new adapter before the base class sees it, so onDataLoaded
     * always drives the footer of the current adapter.
     */
    override fun onAdapterChanged(adapter: MergeAdapter) {
        footerAdapter = ViewSwitcherAdapter(
                R.layout.i_search_result_footer,
                R.id.search_loading,
                R.id.search_error)
        adapter.addAdapter(footerAdapter)
        super.onAdapterChanged(adapter)
    }

    private fun applyPlainListStyle() {
        // The query is captured before runWithPartition, because runWithPartition clears the
        // search state and the query would otherwise be gone by the time the posted block runs.
        val query = searchQuery!!
        runWithPartition { _, partition ->
            Handler().post {
                val filesFragment = partition.currentFragment as? GenericFileListFragment
                filesFragment?.startSearch(query)
            }
        }
        statsReporter.trackEvent("search/error/go_offline")
    }

    private fun markAsActive() {
        sessionAnalyticsPresenter.markResultUsed()
    }

    /**
     * Navigates through onActionSelected with resetToRoot true, so the search is torn down before
     * the activity opens the folder path.
     */
    override fun openFolder(item: DiskItemCursor) {
        onActionSelected(item.path, null, true)
        statsReporter.trackEvent("search/result_online/click_folder")
        markAsActive()
    }

    override fun openFile(item: DiskItemCursor) {
        super.openFile(item)

        // The event name embeds the item id, for example id "abc" gives
        // "search/result_online/click_abc".
        statsReporter.trackEvent(String.format("search/result_online/click_%s", item.id))

        markAsActive()
    }

    /**
     * The activity acts only after runWithPartition has saved the query, cleared the search and
     * popped the partition's fragments.
     */
    override fun onActionSelected(dir: String?, file: String?, resetToRoot: Boolean) {
        runWithPartition { activity, _ ->
            activity.onActionSelected(dir, file, resetToRoot)
        }
    }

    override fun onSearchVisibilityChanged(isVisible: Boolean) {
        super.onSearchVisibilityChanged(isVisible)
        updateSuggestVisibility(searchQuery)
    }

    override fun onActionModeChanged(active: Boolean) {
        super.onActionModeChanged(active)
        if (active) {
            markAsActive()
        }
    }

    override fun onQueryChanged(query: String?) {
        super.onQueryChanged(query)
        updateSuggestVisibility(query)
        if (query != null && query.isNotEmpty()) {
            sessionAnalyticsPresenter.startSession()
        }
    }

    override fun onDataLoaded(loader: Loader<DirCursorResult>, data: DirCursorResult) {
        // The data must be a SearchResultCursor, or the cast throws. State 3 hides the footer,
        // state 0 shows the error view, and any other state, such as 2, shows the loading view.
        resultsState = (data as SearchResultCursor).searchState
        if (resultsState == 3) {
            footerAdapter.hide()
        } else {
            footerAdapter.selectView(
                    if (resultsState == 0)
                        R.id.search_error
                    else
                        R.id.search_loading)
        }
        super.onDataLoaded(loader, data)
        // After the base class has handled the data, every FileAdapter section is switched to
        // shortened paths.
        val sectionsAdapter = itemList
        val list = sectionsAdapter?.sectionAdapters
        list?.forEach {
            if (it is FileAdapter) {
                it.setShortenPaths(true)
            }
        }
    }

    override fun onSearchCancelled() {
        // The empty action is intentional: only the side effects of runWithPartition are wanted
        // here, namely saving the query, clearing the search and popping the partition's
        // fragments.
        runWithPartition { _, _ -> }
        statsReporter.trackEvent("search/close/<undefined>")
    }

    override fun onUpdateTime(dateFrom: Long) {
        runWithPartition { activity, _ ->
            activity.onUpdateTime(dateFrom)
        }
    }

    override fun onKeyboardHidden() {
        saveRecentQuery()
    }

    override fun injectDependencies() {
        // Fills the @Inject fields. They are read later in onViewCreated, onDestroyView,
        // createSearchHost and createHeaderView, so injection has to happen first.
        SearchViewsHolder.instance.getFromFragment(this).injectLegacyResultFragment(this)
    }

    override fun createSearchHost(): OptionsMenuController {
        // Every menu entry is reported as "search/result_online/menu_<entry name>", for example an
        // entry named "copy" becomes "search/result_online/menu_copy".
        val menu = object : AnalyticsPanel(statsReporter, resources, this,
                R.menu.disk_action_modes,
                FileItemCountingAdapter<Any>()
                ) {
            override fun toEventName(optionEntryName: String): String {
                return String.format("search/result_online/menu_%s", optionEntryName)
            }
        }

        menu.addItem(SaveItemsAction())
        menu.addItem(SaveToDeviceOption())
        menu.addItem(DownloadAndOpenOption())
        menu.addItem(gotoFileOptionFactionry.create())
        menu.addItem(gotoDirOptionFactory.create())
        menu.addItem(EditItemAction())
        menu.addItem(ShareLinkAction(false))
        menu.addItem(ShareContentAction(false))
        menu.addItem(UnshareAction())
        menu.addItem(DeleteMenuAction())
        menu.addItem(DiskRenameFolderAction())
        menu.addItem(MoveFilesMenuItem())
        menu.addItem(CopyAction())
        menu.addItem(MarkOfflineMenuItem())
        menu.addItem(UnmarkOfflineAction())
        menu.addItem(DeselectAllAction())
        return menu
    }

    override fun createMenuDelegate(): MenuOptions {
        return listHost.createAdapter(this)
    }

    @SuppressLint("ShowToast")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        resetScrollPosition()

        val view = getTileView()
        val checker = view.checker
        checker.setMode(3)
        // Restricts checking to DiskItemCursor rows, so footer and other non-item rows cannot be
        // selected.
        checker.setCheckPolicy(SearchResultItemChecker())
        view.addScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                val loader = requireSearchLoader()
                // Paging trigger: with 50 rows in total and 10 visible, the threshold is 30, so a
                // first visible index of 31 reloads the session, but only while resultsState is 2.
                if (loader != null && firstVisibleItem > totalItemCount - visibleItemCount * 2 && resultsState == 2) {
                    loader.reloadSession()
                }
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }
        })

        // Errors reported through onProgress appear as a long toast near the top of the screen,
        // 220 pixels down from the top edge.
        thumbnailCache = object : ToastErrorView(context!!) {
            @SuppressLint("ShowToast")
            override fun onProgress(textId: Int) {
                val toast = Toast.makeText(this@LegacySearchResultFragment.context, textId, Toast.LENGTH_LONG)
                toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 220)
                toast.show()
            }
        }

        setLoaderUserVisible(userVisibleHint)

        onSearchStarted()
    }

    override fun createLoader(): Loader<DirCursorResult> {
        // createHeaderView returns a SearchLoader. requireSearchLoader depends on this when it
        // casts loader 0 back to SearchLoader.
        @Suppress("UNCHECKED_CAST")
        return createHeaderView() as Loader<DirCursorResult>
   }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutId = R.layout.f_search_result
        // Falls back to true both when the argument is missing and when there are no arguments at
        // all.
        localSearchEnabled = arguments?.getBoolean(LOCAL_SEARCH_ENABLED, true) ?: true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is released together with the view. The observer is removed right after, so
        // no later list reaches it.
        suggestAdapter = null
        recentSearchQueriesStorage.getRecentQueries().removeObserver(recentQueriesObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val suggestView = view.findViewById<RecyclerView>(R.id.server_search_suggest)
        suggestViewSwitcher = SuggestViewSwitcher()
        suggestViewSwitcher.setViews(view.findViewById(R.id.swipe_container), suggestView)
        val context = context
        suggestView.layoutManager = LinearLayoutManager(context)
        // A tapped recent query becomes the current query, and its position is logged one-based,
        // so position 0 gives "search/recent/num_1".
        suggestAdapter = RecentQueriesAdapter(layoutInflater) { text, position ->
            searchState.setQuery(text)
            statsReporter.trackEvent(String.format("search/recent/num_%d", position + 1))
        }
        suggestView.adapter = suggestAdapter
        // Index 0 is the results view, so the fragment starts by showing results rather than
        // suggestions.
        suggestViewSwitcher.selectView(0)
        recentSearchQueriesStorage.getRecentQueries().observeForever(recentQueriesObserver)
        // canonicalName can be null, for example for local or anonymous classes, so simpleName is
        // the fallback tag.
        val presenterTag = SearchSessionAnalyticsPresenter::class.java.canonicalName
                ?: SearchSessionAnalyticsPresenter::class.java.simpleName
        val presenterFragment = childFragmentManager.getOrAddPresenterFragment(presenterTag)
        // Reuses a presenter already attached to the tagged child fragment. A new one is created
        // and attached only when none is present, which keeps one presenter per child fragment.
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
        return object : SectionsAdapter.SectionFactory<DataSourceAdapter<*>> {
            override fun createHeader(contentAdapter: ListAdapter): SectionsAdapter.SelectableItemAdapter? {
                return null
            }

            override fun createFooter(): SectionsAdapter.FooterAdapter? {
                return null
            }

            override fun createDataAdapter(): DataSourceAdapter<*> {
                // Sections have no header or footer of their own. Each data adapter shares the
                // tile view's checker, so selection state stays consistent with the check policy.
                return FileAdapterWithAll(this@LegacySearchResultFragment.activity!!, this@LegacySearchResultFragment.clickValidator, this@LegacySearchResultFragment.getTileView().getChecker(), dirIconMapper)
            }
        }
    }

    override fun createListAdapter(): SectionsAdapter.SectionFactory<*> {
        throw UnsupportedOperationException("Grid is not supported")
    }

    protected fun createHeaderView(): SearchLoader {
        return searchResultLoaderFactory.create()
    }

    private fun saveRecentQuery() {
        val query = searchQuery
        if (query != null && query.isNotBlank()) {
            recentSearchQueriesStorage.addQuery(query)
        }
    }

    private fun requireSearchLoader(): SearchLoader? {
        // Returns null when no loader with id 0 exists yet, which is why callers check for null or
        // use !!.
        return loaderManager.getLoader<DirCursorResult>(0) as SearchLoader?
    }

    private fun updateSuggestVisibility(query: String?) {
        // index 1 shows the recent queries, index 0 the results
        suggestViewSwitcher.selectView(if (query == null || query.isNotEmpty()) 0 else 1)
    }

    /**
     * The query is saved before clearSearch wipes it. The activity must be a NavigationActivity
     * and the parent fragment a Partition, or the casts throw ClassCastException.
     */
    private fun runWithPartition(action: (NavigationActivity, Partition) -> Unit) {
        saveRecentQuery()
        val activity = activity as NavigationActivity
        val partition = parentFragment as Partition
        searchState.clearSearch()
        partition.popAllFragments()
        action(activity, partition)
    }

    override fun createStatusView(view: View) : FetchStatusView {
        // Text is shown only for OK or ERROR. OK means the search finished with nothing shown, so
        // "found nothing" is set and any earlier click handler is cleared.
        return object : FetchStatusView(this) {
            override fun isRefreshing(): Boolean {
                return fetchResult === FetchResult.REFRESHING
            }

            override fun refresh() {
                super.refresh()
                val view = this@LegacySearchResultFragment.textView
                if (view != null) {
                    if (fetchResult === FetchResult.OK) {
                        view.setText(R.string.search_found_nothing)
                        view.setOnClickListener(null)
                    }

                    if (fetchResult === FetchResult.ERROR) {
                        var text = view.resources.getText(R.string.search_request_failed)
                        // Only with local search enabled does the failure text gain the
                        // current-folder link. That link calls applyPlainListStyle, which hands
                        // the query to the partition's fragment.
                        if (localSearchEnabled) {
                            text = TextUtils.concat(text, " ", view.resources.getText(R.string.search_current_folder))
                            view.setOnClickListener { applyPlainListStyle() }
                        }
                        view.text = Views.linkifyWithoutUnderline(text)
                    }
                }
            }

            override fun shouldShowText(): Boolean {
                return (fetchResult === FetchResult.OK || fetchResult === FetchResult.ERROR) && super.shouldShowText()
            }

        }
    }

    companion object {
        private const val LOCAL_SEARCH_ENABLED = "LOCAL_SEARCH_ENABLED"
    }
}
