/*
 * Base list fragment that shows loader results in a TileView through a merge adapter. The adapter
 * holds a spacer header, then a grid section and/or a list section, and only one section is active
 * at a time. onCreate reads from the arguments which view modes are allowed. onViewCreated binds
 * the views and creates the action-mode helper and the status view. onActivityCreated builds the
 * adapter, starts loader 0 and applies the host activity's current view mode. Loader results pass
 * through ListLoaderCallbacks into onDataLoaded, which fills the current section and the fetch
 * status. Search-line, action-mode and menu-visibility callbacks all end in updateActionBarState
 * and updateMenuVisibility, which disable the menu while action mode or the search line is
 * showing.
 */
package ru.yandex.blackwolf.ui;

import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.DiskSwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.ActionBarController;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.FileTreeActivity;
import ru.yandex.blackwolf.NavigationActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.app.ActionBarUtils;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.loaders.FetchResult;
import ru.yandex.blackwolf.loaders.Refreshable;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.search.SearchQueryLineHolder;
import ru.yandex.blackwolf.ui.search.SearchQueryListener;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.KeyValue;
import ru.yandex.blackwolf.util.Sized;
import ru.yandex.blackwolf.util.UiTools;
import ru.yandex.blackwolf.view.ViewClickGuard;
import ru.yandex.blackwolf.view.tabs.TargetViewHelper;
import ru.yandex.blackwolf.widget.TileView;

public abstract class GenericListFragment<T extends CursorSections>
        extends ListFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        ActionModeHelper.ActionModeListener, FabExtractor, FetchStatusView.StatusListener,
        ComponentHolder, Scrollable, SearchQueryListener, Sized {

    /**
     * One empty StateListDrawable, held statically, is set as the selector in grid mode so that
     * pressed tiles get no list highlight.
     */
    private static final Drawable transparentSelector = new StateListDrawable();
    /**
     * Main-thread handler on which updateSearchHint posts refreshRunnable and from which it
     * removes it.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected FileListActionHost host;
    protected FetchStatusView loadStatus;
    @Inject AnalyticsAgent statsReporter;
    @Inject FabExtractorFactory fabExtractorFactory;
    @Inject TargetViewHelper visibilityTracker;
    @Inject EventSink eventBus;
    @BindView(R.id.swipe_container) protected DiskSwipeRefreshLayout swipeRefreshLayout;
    protected int layoutId;
    /**
     * When true, onSearchVisibilityChanged changes the focus order of NavigationActivity's main
     * content.
     */
    protected boolean focusBlockingForNav = true;
    /**
     * Set in onCreate from the arguments or the tablet check; it decides whether onActivityCreated
     * creates the grid section and whether setViewMode may leave LIST mode.
     */
    protected boolean gridViewModeEnabled;
    /**
     * True unless the arguments explicitly set listViewModeEnabled to false; without it there is
     * no list section, and setViewMode fails on LIST.
     */
    protected boolean listViewModeEnabled;

    private FabExtractor fabExtractor;

    /**
     * Created in onActivityCreated, registers loader id 0 and is handed to ListLoaderCallbacks.
     */
    protected LoaderResultCollector loaderTracker;

    protected ActionBarController searchController;
    private Loader<T> loader;
    protected ToastErrorView thumbnailCache;

    /**
     * The list's own divider and divider height, captured in onViewCreated before any grid
     * styling, so that applyDividerStyle can put them back.
     */
    private Drawable divider;
    private int dividerHeight;
    /**
     * Value reported by size(); set by setRestoredPosition and zeroed by resetScrollPosition.
     */
    private int restoredPosition;
    private ActionModeHelper searchBar;
    protected SearchQueryLineHolder searchState = new SearchQueryLineHolder();

    protected MenuOptions menuDelegate;
    /**
     * The list's original selector, captured in onActivityCreated before setViewMode can replace
     * it with transparentSelector.
     */
    private Drawable selector;
    private FileSectionsAdapter gridSection;
    private FileSectionsAdapter listSection;
    /**
     * The section that is active now; getItemList returns it, and onDataLoaded and onLoaderReset
     * write into it.
     */
    private FileSectionsAdapter currentSection;
    /**
     * Количество типов строк адаптера до добавления секций.
     */
    private int listViewTypeCount;
    /**
     * The first type count plus the grid section's type count. Example: 1 type before the sections
     * and a grid section with 3 types give 1 and 4, and isDataViewType treats both of these values
     * as non-data types.
     */
    private int gridViewTypeCount;
    /**
     * Set around updateEmptyView in refreshOptionsMenu, so that a nested call made while the
     * header is toggled returns at once.
     */
    private boolean refreshing;
    /**
     * Spacer view added first to the merge adapter; updateEmptyView switches it on and off, and
     * onDestroyView drops it.
     */
    private View headerView;

    /**
     * Starting with an empty Bundle keeps getArguments non-null for onCreate and
     * setGridViewModeEnabled.
     */
    public GenericListFragment() {
        setArguments(new Bundle());
    }

    private void applyPlainListStyle() {
        // Grid styling: no divider and the shared empty selector.
        ListView view = getTileView();
        view.setDivider(null);
        view.setSelector(transparentSelector);
    }

    private void applyDividerStyle() {
        // List styling: restores the divider, height and selector captured from the layout.
        ListView view = getTileView();
        view.setDivider(divider);
        view.setDividerHeight(dividerHeight);
        view.setSelector(selector);
    }

    private LoaderManager.LoaderCallbacks<T> createLoaderCallbacks() {

        // A new callbacks object tied to loaderTracker is made for each initLoader call.
        return new ListLoaderCallbacks(loaderTracker);
    }

    private class ListLoaderCallbacks extends LoaderResultCollector.LoaderCallbacks<T> {

        public ListLoaderCallbacks(LoaderResultCollector owner) {
            super(owner);
        }

        @Override
        public void deliverResult(Loader<T> loader, T data) {
            // Results that arrive after the view is gone are dropped with a warning, because
            // onDataLoaded uses the status view and the list.
            if (getView() == null) {
                AppLog.warning("GenericListFragment", "onLoaderFinished after onDestroyView");
                return;
            }
            onDataLoaded(loader, Preconditions2.checkNotNull(data));
        }

        @Override
        public Loader<T> onCreateLoader(int id, Bundle args) {
            return createLoader();
        }

        @Override
        public void onLoaderReset(Loader<T> loader) {
            super.onLoaderReset(loader);
            // On reset the current section is emptied, so the list no longer shows the reset
            // loader's sections; getItemList must be non-null here.
            Preconditions2.checkNotNull(getItemList()).clearItems();
        }
    }

    protected abstract Loader<T> createLoader();

    private void updateActionBarState() {
        // The menu is disabled while the action-mode helper is active or the search line is
        // showing; both objects must exist, that is, after onViewCreated.
        searchController.setMenuEnabled(
                !(Preconditions2.checkNotNull(searchBar).isActive() || Preconditions2.checkNotNull(searchState).isShowing())
        );
    }

    private void resetSearch() {
        searchState.clearSearch();
    }

    private ActionModeHelper createActionModeHelper(AppCompatActivity activity, TileView tileView) {
        OptionsMenuController searchHost = createSearchHost();
        // The helper works on the TileView's checker; the subclass's search host and this fragment
        // receive its callbacks.
        final ActionModeHelper helper = new ActionModeHelper(activity, tileView.getChecker());
        helper.setCallbacks(searchHost, this);
        return helper;
    }

    protected abstract OptionsMenuController createSearchHost();

    private void restoreSearchState(Bundle savedInstanceState) {
        // Called 100 ms after onActivityCreated with a saved state; it is skipped once onDestroy
        // has cleared searchBar.
        if (searchBar != null) {
            searchBar.restoreState(savedInstanceState);
        }
    }

    /**
     * Переключает режим просмотра между списком и плиткой.
     */
    public void toggleViewMode() {
        // An analytics event is sent on every toggle, even when grid mode is off and the mode
        // stays LIST.
        statsReporter.reportEvent("SWITCH_VIEW_MODE");
        // Flips between the two modes. setViewMode still forces LIST when the grid is not
        // supported.
        ViewMode other = getModeHost().getViewMode() == ViewMode.GRID ? ViewMode.LIST : ViewMode.GRID;
        setViewMode(other);
    }

    /**
     * Устанавливает режим просмотра; без поддержки плитки всегда используется список.
     */
    public void setViewMode(ViewMode mode) {
        // Only a grid-capable fragment writes the mode back to the host; otherwise the requested
        // mode is replaced by LIST and the host keeps its value.
        if (gridViewModeEnabled) {
            applyViewMode(mode);
        }
        else {
            mode = ViewMode.LIST;
        }
        // Fails if the chosen section was never created, for example LIST when listViewModeEnabled
        // is false.
        final FileSectionsAdapter newSection = Preconditions2.checkNotNull(mode == ViewMode.LIST ? listSection : gridSection);

        switchToSection(newSection);
        getTileView().setViewMode(mode == ViewMode.GRID);
    }

    private void switchToSection(FileSectionsAdapter newSection) {
        TileView listview = getTileView();
        // The list state is saved before the adapter pieces change and restored at the end, so the
        // scroll position survives the swap.
        Parcelable state = listview.onSaveInstanceState();
        final FileSectionsAdapter oldSection = currentSection;
        currentSection = newSection;
        switchSections(newSection, oldSection);
        // The old section is disabled before the new one is enabled.
        getDataAdapter().setActive(oldSection, false);
        getDataAdapter().setActive(newSection, true);

        // The grid section gets the plain style and every other section gets the divider style.
        if (newSection == gridSection) {
            applyPlainListStyle();
        }
        else {
            applyDividerStyle();
        }
        listview.onRestoreInstanceState(state);
    }

    /** Переносит элементы из текущей секции в новую */
    private void switchSections(FileSectionsAdapter newSection, FileSectionsAdapter current) {
        // Moves the old section's items, and the selection listener of its first section adapter
        // if it has one, into the new section, then empties the old one; with no previous section
        // (first call) the new section is only cleared.
        KeyValue[] items = null;
        DownloadItemState notificationTargetItem = null;
        if (current != null) {
            getDataAdapter().setActive(current, false);
            items = current.getItems();
            List<SelectableAdapter> sections = current.getSectionAdapters();
            if (sections.size() != 0) {
                SelectableAdapter adapter = sections.get(0);
                notificationTargetItem = adapter.getSelectionListener();
            }
            current.clearItems();
        }
        if (items != null) {
            newSection.setItemsWithFilter(items, notificationTargetItem);
        }
        else {
            newSection.clearItems();
        }
    }

    private void notifyScrollPosition(BetterCursorLoader<T> loader, int scrollPosition) {
        final TileView view = getTileView();
        // Skipped while the adapter is empty; the first visible index is mapped by
        // toWrappedPosition, and negative results are not sent to the loader's window size.
        if (view.getAdapter().getCount() > 0) {
            final int position = view.toWrappedPosition(scrollPosition);
            if (position >= 0) {
                loader.setWindowSize(position);
            }
        }
    }

    private boolean handleBackKey(View view, int keyCode, KeyEvent event) {
        // Back is consumed on both down and up while the action-mode helper is active, so nothing
        // else handles it, but it closes only on up, so one press closes once.
        if (keyCode == KeyEvent.KEYCODE_BACK && isSearchActive()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                closeSearch();
            }
            return true;
        }
        return false;
    }

    /**
     * Меняет порядок получения фокуса для основного контента NavigationActivity.
     */
    private void setFocusBlockingForNav(boolean enabled) {
        FragmentActivity activity = getActivity();
        if (activity instanceof NavigationActivity) {
            ((NavigationActivity) activity).getMainContent().setDescendantFocusability(
                    enabled ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BEFORE_DESCENDANTS
            );
        }
    }

    private boolean hasFileItems(com.commonsware.cwac.merge.MergeAdapter adapter) {
        // Returns true as soon as any position is served by a FileSectionsAdapter, and false for
        // an empty adapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getAdapter(i);
            if (item instanceof FileSectionsAdapter) {
                return true;
            }
        }
        return false;
    }

    protected <LoaderType extends BetterCursorLoader<T> & Refreshable> LoaderType getLoader() {
        // Unchecked cast to the type the caller infers; the result is null before
        // onActivityCreated has run initLoader.
        return (LoaderType) loader;
    }

    /**
     * Обработчики событий меню.
     */
    protected void setupMenuHandlers() {
        {
            // The switch-view item is enabled only when grid mode is allowed, and the view
            // settings controller is told the same.
            SwitchViewAction view = new SwitchViewAction(this);
            menuDelegate.addItem(view);
            view.setEnabled(gridViewModeEnabled);
        }
        {
            ViewSettingsMenuController viewmode = new ViewSettingsMenuController(this);
            menuDelegate.addItem(viewmode);
            viewmode.setGridMode(gridViewModeEnabled);
        }
    }

    protected abstract MenuOptions createMenuDelegate();

    public abstract boolean isFilterable();

    private void updateMenuVisibility(boolean visible) {
        // Calls super directly, because this class's setMenuVisibility override calls back into
        // this method; the delegate is enabled only when visible and neither the action-mode
        // helper nor the search line is showing.
        super.setMenuVisibility(visible);
        if (menuDelegate != null) {
            menuDelegate.setEnabled(visible && !isSearchActive() && !searchState.isShowing());
        }
    }

    protected void refreshOptionsMenu() {
        // Runs from the adapter's data set observer on every change, as well as directly.
        if (refreshing) {
            return;
        }
        refreshing = true;
        updateEmptyView(); // Подсоединим заголовок если список не пустой.
        refreshing = false;
        dismissSearchHint();

        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.supportInvalidateOptionsMenu();
        }
    }

    private void setSearchActive(boolean active) {
        if (searchBar != null) {
            // Active refreshes the helper's mode and inactive finishes it quietly; this is a no-op
            // before onViewCreated and after onDestroy.
            if (active) {
                searchBar.refreshMode();
            }
            else {
                searchBar.finishQuietly();
            }
        }
    }

    /**
     * Показывает пустой заголовок-отступ только в режиме списка, если первая строка содержит данные.
     */
    private void updateEmptyView() {
        final com.commonsware.cwac.merge.MergeAdapter adapter = getDataAdapter();
        // The header is turned off first so that item 0 is the first real row; it comes back only
        // in list mode when that row has a data type. Example: grid mode, or an empty section,
        // leaves no header.
        adapter.setActive(headerView, false);

        if (isGridMode() || adapter.getCount() <= 0) {
            return;
        }
        int type = adapter.getItemViewType(0);
        if (!isDataViewType(type)) {
            return;
        }

        adapter.setActive(headerView, true);
    }

    protected boolean isDataViewType(int type) {
        return type != listViewTypeCount && type != gridViewTypeCount;
    }

    public TileView getTileView() {
        return (TileView) super.getListView();
    }

    protected void updateSearchHint(boolean visible) {
        // Acts only while the search line is showing: visible requests focus and cancels a pending
        // reset, hidden posts refreshRunnable, which clears the search on a later main-thread
        // turn.
        if (searchState.isShowing()) {
            if (visible) {
                searchState.requestFocus();
                mainHandler.removeCallbacks(refreshRunnable);
            }
            else {
                mainHandler.post(refreshRunnable);
            }
        }
    }

    private void dismissSearchHint() {
        if (searchBar != null) {
            searchBar.toggleMode();
        }
    }

    private View createHeaderView() {
        // The spacer height is the dimension truncated to int, with full width.
        int height = (int) getResources().getDimension(R.dimen.list_header_height);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        View headerView = new View(getActivity());
        headerView.setLayoutParams(params);
        return headerView;
    }

    protected int getSearchHintResId() {
        return R.string.disk_menu_search_hint;
    }

    protected Integer getEmptyMessageResId() {
        return R.string.search_files_not_found;
    }

    public String getSearchQuery() {
        return searchState.getQuery();
    }

    protected boolean isSearchActive() {
        return searchBar != null && searchBar.isActive();
    }

    public void closeSearch() {
        // exitOrEnter is reached only while active, so here it always leaves the mode.
        if (searchBar != null && searchBar.isActive()) {
            searchBar.exitOrEnter();
        }
    }

    protected boolean isParentMenuVisible() {
        Fragment frag = getParentFragment();
        return frag != null && frag.isMenuVisible();
    }

    public FileListActionHost getListHost() {
        return host;
    }

    public boolean isGridMode() {
        return getModeHost().getViewMode() == ViewMode.GRID;
    }

    public com.commonsware.cwac.merge.MergeAdapter getDataAdapter() {
        return (com.commonsware.cwac.merge.MergeAdapter) super.getListAdapter();
    }

    public SectionsAdapter<SelectableAdapter> getItemList() {
        return currentSection;
    }

    public ViewModeHost getModeHost() {
        // The hosting activity must implement ViewModeHost or the cast throws.
        return (ViewModeHost) getActivity();
    }

    public ActionBar getActionBarCompat() {
        return ActionBarUtils.getActionBar(this);
    }

    protected AppCompatActivity getHostActivity() {
        return (AppCompatActivity) getActivity();
    }

    protected void applyViewMode(ViewMode mode) {
        getModeHost().setViewMode(mode);
    }

    /**
     * Возвращает true когда все данные загружены, или false если не все.
     */
    public boolean isLoaded() {
        // True only for FetchResult.OK; LOADING, REFRESHING and any other result count as not
        // loaded.
        return loadStatus.fetchResult == FetchResult.OK;
    }

    public boolean isSelectionActive() {
        return getTileView().getChecker().isAllChecked();
    }

    public void enableSelection() {
        getTileView().getChecker().setAllChecked(true);
    }

    public void disableSelection() {
        getTileView().getChecker().setAllChecked(false);
    }

    @Override
    public ListView getListView() {
        return getTileView();
    }

    /**
     * Переопределяется в потомках.
     */
    protected abstract void injectDependencies();

    public void setGridViewModeEnabled(boolean enabled) {
        // Stored in the arguments and read again only in onCreate, so it must be set before the
        // fragment is created.
        Bundle args = getArguments();
        args.putBoolean("gridViewModeEnabled", enabled);
    }

    /** Отображение индикатора обновления */
    @Override
    public void showProgress() {
        swipeRefreshLayout.setRefreshing(true);
    }

    /** Скрытие индикатора обновления */
    @Override
    public void hideProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public TextView getTextView() {
        View view = getView();
        // Null while there is no view.
        return view != null ? (TextView) view.findViewById(R.id.empty_text) : null;
    }

    @Override
    public boolean isDataAvailable() {
        com.commonsware.cwac.merge.MergeAdapter adapter = getDataAdapter();
        return adapter == null || !hasFileItems(adapter);
    }

    @Override
    public boolean isEmptyState() {
        com.commonsware.cwac.merge.MergeAdapter adapter = getDataAdapter();
        return adapter != null && !adapter.isEmpty();
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        // Clicks are ignored unless the fragment is resumed and ViewClickGuard allows them;
        // subclasses react through onListItemSelected.
        if (!isResumed()) {
            if (DebugFlags.DEBUG) {
                AppLog.verbose("GenericListFragment", "onListItemClick: skip for paused " + getClass());
            }
            return;
        }

        if (ViewClickGuard.isClickAllowed(getTileView())) {
            onListItemSelected(l, v, position, id);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loaderTracker = new LoaderResultCollector();
        AppCompatActivity activity = getHostActivity();
        // The search line controller is built from the saved state and the child fragment manager;
        // it listens and is enabled only under FileTreeActivity or SearchActivity.
        searchState.initController(savedInstanceState, getChildFragmentManager());

        if (activity instanceof FileTreeActivity || activity instanceof SearchActivity) {
            searchState.setListener(this);
            searchState.setEnabled(true);
        }

        // The header goes in first, so it is position 0 and its type is counted before any section
        // is added.
        final com.commonsware.cwac.merge.MergeAdapter adapter = new HeaderAwareListAdapter();
        headerView = createHeaderView();
        adapter.addView(headerView);

        onAdapterReady(adapter);

        // устанавливает количество типов ДО создания адаптеров секций
        listViewTypeCount = adapter.getViewTypeCount();

        currentSection = null;
        // The subclasses' factory names are the other way round: createListAdapter makes the tiles
        // (TileCountAdapter, "Grid is not supported" where there are none), createGridAdapter the rows.
        if (gridViewModeEnabled) {
            gridSection = new FileSectionsAdapter(createListAdapter());
            adapter.addAdapter(gridSection);
        }
        if (listViewModeEnabled) {
            listSection = new FileSectionsAdapter(createGridAdapter());
            adapter.addAdapter(listSection);
        }
        gridViewTypeCount = listViewTypeCount
                + (gridSection == null ? 0 : gridSection.getViewTypeCount());

        // уведомить подклассы об изменении адаптера
        onAdapterChanged(adapter);

        setListAdapter((ListAdapter) adapter);
        LoaderManager loadman = getLoaderManager();

        // Loader id 0 is also the id that onQueryChanged looks up through getLoader(0).
        final int searchLoaderId = 0;
        loaderTracker.register(searchLoaderId);
        loader = loadman.initLoader(searchLoaderId, null, createLoaderCallbacks());
        thumbnailCache = new ToastErrorView(getContext());

        // The progress listener is attached only if the fragment is already visible to the user.
        setLoaderUserVisible(getUserVisibleHint());

        // Scrolling feeds the loader's window size, and any non-idle scroll state posts a Reset
        // event when an event bus is injected.
        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int scrollPosition, int visibleItemCount, int totalItemCount) {
                BetterCursorLoader<T> loader = getLoader();
                if (loader != null) {
                    notifyScrollPosition(loader, scrollPosition);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && eventBus != null) {
                    eventBus.post(new Events.Reset());
                }
            }
        };

        TileView listview = getTileView();
        listview.addScrollListener(scrollListener);

        // Every adapter change re-runs refreshOptionsMenu, which updates the header and
        // invalidates the menu.
        final DataSetObserver observer = new DataSetObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                refreshOptionsMenu();
            }

        };
        listview.getAdapter().registerDataSetObserver(observer);

        // Captured before setViewMode, because grid styling replaces the selector.
        selector = listview.getSelector();

        {
            // Runs after both sections exist and the adapter is set, because setViewMode requires
            // the target section.
            setViewMode(getModeHost().getViewMode());
            setupMenuHandlers();
        }

        if (savedInstanceState != null && searchBar != null) {
            // Restoring is delayed 100 ms on the list's message queue; the lambda keeps the saved
            // Bundle.
            listview.postDelayed(() -> {
                GenericListFragment.this.restoreSearchState(savedInstanceState);
            }, 100);
        }

        // Haptic feedback follows the host's canShowFab, so it is off under hosts that return
        // false.
        listview.setHapticFeedbackEnabled(host.canShowFab());
    }

    protected abstract SectionsAdapter.SectionFactory createListAdapter();

    protected abstract SectionsAdapter.SectionFactory createGridAdapter();

    protected void showSearchTitle(CharSequence title) {
        this.searchController.setFragmentTitle(this, title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // The activity must implement FileListActionHost; this is read before dependencies are
        // injected and before super.onCreate.
        host = (FileListActionHost) activity;

        injectDependencies();

        super.onCreate(savedInstanceState);

        this.menuDelegate = createMenuDelegate();
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        // An explicit argument wins; without one, grid mode is allowed only on tablets.
        if (args.containsKey("gridViewModeEnabled")) {
            gridViewModeEnabled = args.getBoolean("gridViewModeEnabled");
        }
        else {
            gridViewModeEnabled = UiTools.isTablet(activity);
        }

        listViewModeEnabled = !args.containsKey("listViewModeEnabled") || args.getBoolean("listViewModeEnabled");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menuDelegate.onCreateMenu(inflater, menu);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutId must be set by the subclass before the view is created; inflating id 0 throws
        // Resources.NotFoundException.
        return layoutInflater.inflate(layoutId, container, false);
    }

    @Override
    public View getFabView() {
        return fabExtractor != null ? fabExtractor.getFabView() : null;
    }

    @Override
    public void onKeyboardHidden() {
    }

    public boolean isSpecialMode() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (searchBar != null) {
            // The listener is detached before finishing, so finishing the helper cannot call
            // onActionModeChanged on a fragment being destroyed.
            searchBar.setListener((ActionModeHelper.ActionModeListener) null);
            searchBar.finishQuietly();
            searchBar = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        menuDelegate.release();
    }

    @Override
    public void onDestroyView() {
        // Items and list listeners are cleared before super.onDestroyView, while the list view is
        // still reachable.
        if (currentSection != null) {
            currentSection.clearItems();
        }

        TileView listview = getTileView();
        fabExtractor = null;
        {
            listview.setRecyclerListener(null);
            listview.resetScrollState();
            listview.setOnItemClickListener(null);
            listview.setOnKeyListener(null);
            visibilityTracker.detach();
        }

        swipeRefreshLayout.setOnRefreshListener(null);

        super.onDestroyView();

        headerView = null;
        loadStatus = null;
        listview.setScrollContainer(false);

        ViewGroup view = (ViewGroup) getView();
        Preconditions2.checkNotNull(view);
        // After super returns, every child is removed from the root view.
        view.removeAllViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuDelegate.onItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menuDelegate.prepareMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (searchBar != null) {
            searchBar.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (eventBus != null) {
            eventBus.post(new Events.Reset());
        }
        else {
            if (DebugFlags.DEBUG) {
                AppLog.verbose("GenericListFragment", "User logged out");
            }
        }
    }

    /**
     * Вызывается после создания адаптера, до добавления в него секций.
     */
    protected void onAdapterReady(com.commonsware.cwac.merge.MergeAdapter adapter) {
    }

    /**
     * Вызывается после добавления секций в адаптер.
     */
    protected void onAdapterChanged(com.commonsware.cwac.merge.MergeAdapter adapter) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding comes first, because swipeRefreshLayout is used below.
        butterknife.ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        final TileView listview = getTileView();
        fabExtractor = fabExtractorFactory.createFabExtractor(this);

        // Taken from the layout before onActivityCreated can apply grid styling.
        divider = listview.getDivider();
        dividerHeight = listview.getDividerHeight();
        searchBar = createActionModeHelper(getHostActivity(), listview);

        swipeRefreshLayout.setOnRefreshListener(this);
        UiTools.setSwipeColors(swipeRefreshLayout);

        searchController = ActionBarController.ActionBarControllerUtil.find(this);

        visibilityTracker.attach(listview, searchController);
        listview.setOnKeyListener((view2, keyCode, event) ->
                GenericListFragment.this.handleBackKey(view2, keyCode, event)
        );

        loadStatus = createStatusView(view);
        // The status starts as LOADING until the first loader result replaces it.
        loadStatus.setFetchResult(FetchResult.LOADING);

        Preconditions2.checkNotNull(searchBar).setListener(this);
    }

    protected abstract FetchStatusView createStatusView(View view);

    @Override
    public boolean canScrollUp() {
        return ScrollToTopHelper.scrollToTop(getTileView());
    }

    protected void onListItemSelected(ListView listView, View view, int position, long id) {
    }

    @Override
    public ListAdapter getListAdapter() {
        return getDataAdapter();
    }

    protected void onDataLoaded(Loader<T> loader, T data) {
        // The sections go into the current section; the empty text is replaced only when there is
        // a query. The visibility tracker is told only when isInProgress is false or there are
        // rows. Example: a result still in progress with 0 items skips it, while one with 5 items
        // reaches it.
        Preconditions2.checkNotNull(getItemList())
                .setItems(data.getSections());
        String searchQuery = getSearchQuery();
        loadStatus.setMessage(searchQuery);
        loadStatus.setFetchResult(data.getFetchResult());
        TextView emptyTextView = getTextView();
        Integer messageId = getEmptyMessageResId();
        if ((searchQuery != null) && (emptyTextView != null) && (messageId != null)) {
            emptyTextView.setText(getEmptyMessageResId());
        }
        if (Preconditions2.checkNotNull(searchBar).isActive()) {
            searchBar.scheduleUpdate();
        }

        boolean isDataLoading = FetchResult.isInProgress(data.getFetchResult());
        if (!isDataLoading || data.getCount() > 0) {
            visibilityTracker.onContentLoaded(getUserVisibleHint());
        }
    }

    @Override
    public void onQueryChanged(String query) {
        if (getActivity() != null) {
            ((PathSelectionListener) getLoaderManager().getLoader(0)).onPathSelected(query);
        }
        updateActionBarState();
    }

    @Override
    public void onActionModeChanged(boolean activated) {
        // Activation hides the search line, and the menu is hidden for as long as action mode
        // lasts.
        visibilityTracker.setActionModeActive(activated);
        updateActionBarState();
        if (activated) {
            searchState.hide();
        }
        updateMenuVisibility(!activated);
    }

    @Override
    public void onRefresh() {
        // Marks the status REFRESHING, then asks the loader for a forced refresh; the loader must
        // exist.
        loadStatus.setFetchResult(FetchResult.REFRESHING);
        ((Refreshable) Preconditions2.checkNotNull(getLoader())).refresh(true);
    }

    @Override
    public int size() {
        return restoredPosition;
    }

    protected void setSwipeEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    @Override
    public void onSearchVisibilityChanged(boolean searchVisible) {
        // Only when visible to the user do focus order, action mode and the menu switch opposite
        // to the search line; the tracker and status update in every case.
        if (getUserVisibleHint()) {
            if (focusBlockingForNav) setFocusBlockingForNav(searchVisible);
            setSearchActive(!searchVisible);
            updateMenuVisibility(!searchVisible && isParentMenuVisible());
        }
        visibilityTracker.setSearchVisible(searchVisible);
        updateActionBarState();
        loadStatus.setMessage(getSearchQuery());
        loadStatus.refresh();
    }

    @Override
    public void onSearchStarted() {
        startSearch(null);
    }

    @Override
    public void onSearchCancelled() {
        updateSearchHint(false);
    }

    /**
     * Held in a field so that post and removeCallbacks see the same Runnable and a pending reset
     * can be cancelled.
     */
    private final Runnable refreshRunnable = this::resetSearch;

    protected void startSearch(String query) {
        int hint = getSearchHintResId();
        searchState.showWithHint(hint, query, true);
    }

    protected void setRestoredPosition(int position) {
        // searchController is set in onViewCreated, so this must run after it.
        restoredPosition = position;
        searchController.setFragmentValue(this, position);
    }

    @Override
    public ActionModeHelper getComponent() {
        return searchBar;
    }

    protected void resetScrollPosition() {
        restoredPosition = 0;
    }

    protected void setLoaderUserVisible(boolean visible) {
        BetterCursorLoader<T> loader = getLoader();
        if (loader != null) {
            // Progress goes to the toast view only while the fragment is user-visible, and is
            // detached otherwise.
            loader.setProgressListener(visible ? thumbnailCache : null);
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        // super is not called here; updateMenuVisibility passes visible and the parent's menu
        // visibility to super. Example: visible with a hidden parent menu gives false.
        setSearchActive(visible);
        updateMenuVisibility(visible && isParentMenuVisible());
        updateSearchHint(visible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setLoaderUserVisible(isVisibleToUser);
        updateSearchHint(isVisibleToUser);
        // May run before injection, hence the null check; setLoaderUserVisible already skips a
        // missing loader.
        if (visibilityTracker != null) {
            visibilityTracker.setUserVisible(isVisibleToUser);
        }
    }

    @Override
    public View getFooterView() {
        return getTileView();
    }


    @Override
    public void setArguments(Bundle args) {
        // Null is replaced with an empty Bundle, so getArguments never returns null.
        if (args == null) {
            args = new Bundle();
        }
        super.setArguments(args);
    }

    /**
     * Режим просмотра: список или плитка.
     */
    public enum ViewMode {
        LIST, GRID;

        public static ViewMode toViewMode(String mode) {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for null.
            return ViewMode.valueOf(mode);
        }

    }

    /**
     * The activity keeps the current view mode; setViewMode on it is reached only through
     * applyViewMode, when grid mode is allowed.
     */
    public interface ViewModeHost {

        void setViewMode(ViewMode viewMode);

        ViewMode getViewMode();

    }
}
