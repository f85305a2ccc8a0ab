/*
 * Shows the files marked for offline use, loaded by an OfflineSyncLoader with an optional path to
 * focus. Launch arguments read in onCreate decide whether every item starts checked, which
 * directory lacked space and should get a warning, and whether unmarking also removes from cache.
 * The first onDataLoaded applies the check-all and posts the no-space warning, and visible loads
 * post the sync warning snackbar. The menu stays hidden while the list is empty and no search is
 * active. The action-mode menu holds a fixed set of file actions, most tagged as started from
 * offline.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;

import butterknife.BindView;

import com.evernote.android.state.State;
import com.yandex.disk.syns.SyncSettings;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.analytics.OpenOfflineAnalyticsCommandRequest;
import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.commonactions.ShowNoSpaceForDirWarningAction;
import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.provider.DiskQueries;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;
import ru.yandex.blackwolf.ui.syncwarning.SynchronizationWarningSnackbar;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.widget.MergeAdapter;
import ru.yandex.util.FilePath;

public class OfflineListFragment extends GenericFileListFragment {
    @State
    boolean isDataLoadedOnce;
    @State
    boolean isWarningShown;
    @Inject
    DirectoryIconResolver offlineStorage;
    @Inject
    RequestListener requestQueue;
    @Inject
    SyncSettings syncManager;
    @Inject
    Provider<OfflineSyncLoader> loaderProvider;
    @BindView(R.id.offline_empty_list_view)
    View emptyView;

    /**
     * These three come from the fragment arguments, not from the saved state.
     */
    private boolean allItemsChecked;
    private String noSpaceDir;
    private boolean removeFromCacheOnUnmark;

    /**
     * Posted to the view after the first load, so the warning action starts on a later pass of the
     * main thread.
     */
    private final Runnable showNoSpaceWarning = () -> showNoSpaceForDirWarning();

    /**
     * Tags a menu action so its analytics mark it as started from offline, and returns it so the
     * call fits inside addItem.
     */
    private <T extends OptionsMenuController.PageAction> T markStartedFromOffline(T action) {
        action.setAnalytics(EventTypeForAnalytics.STARTED_FROM_OFFLINE);
        return action;
    }

    /**
     * Missing keys read as false or null, and a null bundle leaves all three at their defaults.
     */
    private void restoreSearchState(Bundle args) {
        if (args != null) {
            allItemsChecked = args.getBoolean("offline_all_items_checked");
            noSpaceDir = args.getString("offline_dir_no_space");
            removeFromCacheOnUnmark = args.getBoolean("offline_remove_from_cache_on_unmark");
            if (DebugFlags.DEBUG) AppLog.verbose("OfflineListFragment", "parseArguments: dirNoSpace=" + noSpaceDir);
        }
    }

    /**
     * onDestroyView passes null to detach the old view; the cast requires loadStatus to be a
     * FetchStatusVisibilityView, as createStatusView builds.
     */
    private void bindEmptyView(View emptyView) {
        ((FetchStatusVisibilityView) loadStatus).setStatusView(emptyView);
    }

    /**
     * True when there is no adapter or no items and the search query is empty; an empty result for
     * the query "a" gives false.
     */
    private boolean isEmptyAndNotSearching() {
        ListAdapter adapter = getDataAdapter();
        boolean isEmpty = adapter == null || adapter.getCount() == 0;
        return isEmpty && TextUtils.isEmpty(getSearchQuery());
    }

    /**
     * showWarning's result is stored, so a call that did not show the snackbar leaves the flag
     * false and a later call tries again.
     */
    private void createHeaderView() {
        if (!isWarningShown && !isEmptyAndNotSearching()) {
            isWarningShown = SynchronizationWarningSnackbar.showWarning(this, syncManager, R.string.offline_list_title);
        }
    }

    /**
     * Does nothing when no directory was passed or when the fragment has lost its activity by the
     * time the posted runnable runs.
     */
    private void showNoSpaceForDirWarning() {
        if (DebugFlags.DEBUG) AppLog.verbose("OfflineListFragment",
                "ShowNoSpaceForDirWarningAction: " + noSpaceDir + ", " + getActivity());
        if (noSpaceDir != null && getActivity() != null) {
            new ShowNoSpaceForDirWarningAction(getActivity(), noSpaceDir).start();
        }
    }

    @Override
    protected boolean resetSearch() {
        return false;
    }

    @Override
    protected ContentRequest createPrimaryRequest(DiskFileItem item) {
        return DiskQueries.offlineFilesRequest(getSearchQuery());
    }

    @Override
    protected FetchStatusView createStatusView(View headerView) {
        FetchStatusVisibilityView statusView = new FetchStatusVisibilityView(this);
        statusView.setForceShow(true);
        return statusView;
    }

    @Override
    protected void onDataLoaded(androidx.loader.content.Loader<DirCursorResult> loader, DirCursorResult result) {
        super.onDataLoaded(loader, result);
        // Re-evaluated on every load through the setMenuVisibility override, so the menu appears
        // once data exists or a search is active.
        setMenuVisibility(true);
        if (!isDataLoadedOnce) {
            isDataLoadedOnce = true;
            if (allItemsChecked) {
                ListSelectionHolder.getHolder(getTileView()).setAllChecked(true);
            }
            if (DebugFlags.DEBUG) AppLog.verbose("OfflineListFragment", "setSectionsToFragment: dirNoSpace=" + noSpaceDir);
            if (noSpaceDir != null && getView() != null) {
                // Posted only while a view exists; the warning then runs after the current load
                // handling.
                getView().post(showNoSpaceWarning);
            }
        }
        // Only a visible page posts the sync warning here; a hidden page gets it later from
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            getView().post(() -> createHeaderView());
        }
    }

    @Override
    protected void executeAction(Completable action) {
        ((FileTreePartition) getParentFragment()).onCommonAction(action);
        super.executeAction(action);
    }

    @Override
    protected void openFolder(DiskItemCursor cursor) {
        AnalyticsAgent.getInstance(getActivity()).track("open_offline_folder");
        super.openFolder(cursor);
    }

    @Override
    protected void resetScrollPosition() {
        super.resetScrollPosition();
        if (getActivity() != null) {
            setRestoredPosition(R.string.navigation_menu_item_offline);
        }
    }

    @Override
    protected ContentRequest createSecondaryRequest(DiskFileItem item) {
        return DiskQueries.sortedRequest(createPrimaryRequest(item), FilePath.fromString(item.getPath()));
    }

    /**
     * Writes into the arguments that createLoader reads, so it affects only loaders created
     * afterwards; the fragment must have arguments.
     */
    public void setPathToFocus(String pathToFocus) {
        if (DebugFlags.DEBUG) AppLog.verbose("OfflineListFragment", "setPathToFocus: " + pathToFocus);
        getArguments().putString("path_to_focus", pathToFocus);
    }

    @Override
    protected void injectDependencies() {
        FilesComponentHolder.instance.getFromFragment(this).inject(this);
    }

    @Override
    protected OptionsMenuController createSearchHost() {
        // Menu event names are reported only during an offline search, where a name share becomes
        // search/result_offline/menu_share; otherwise null is returned.
        OptionsMenuController menuController = new AnalyticsPanel(statsReporter, getResources(), this,
                R.menu.disk_action_modes, new FileItemCountingAdapter<>()) {

            @Override
            protected String toEventName(String name) {
                if (OfflineListFragment.this.isOfflineSearch()) {
                    return String.format("search/result_offline/menu_%s", name);
                }
                return null;
            }
        };

        UnmarkOfflineAction unmarkOffline = new UnmarkOfflineAction();
        // The unmark action takes its cache-removal choice from the launch arguments.
        unmarkOffline.setRemoveFromCache(removeFromCacheOnUnmark);
        menuController.addItem(markStartedFromOffline(unmarkOffline));

        menuController.addItem(markStartedFromOffline(new ShareLinkAction(false)));
        menuController.addItem(markStartedFromOffline(new ShareContentAction(false)));
        menuController.addItem(markStartedFromOffline(new SaveItemsAction()));
        // SaveToDeviceOption is the one item added without the offline analytics tag.
        menuController.addItem(new SaveToDeviceOption());
        menuController.addItem(markStartedFromOffline(new DownloadAndOpenOption()));
        menuController.addItem(markStartedFromOffline(new EditItemAction()));
        menuController.addItem(markStartedFromOffline(new UnshareAction()));
        menuController.addItem(markStartedFromOffline(new DeleteMenuAction()));
        menuController.addItem(markStartedFromOffline(new DiskRenameFolderAction()));
        menuController.addItem(markStartedFromOffline(new MoveFilesMenuItem()));
        menuController.addItem(markStartedFromOffline(new CopyAction()));

        return menuController;
    }

    @Override
    public boolean isFilterable() {
        return false;
    }

    @Override
    protected MenuOptions createMenuDelegate() {
        MenuOptions menuOptions = new MenuOptions(this, R.menu.file_list_action_bar);
        menuOptions.addItem(new SearchInDiskAction(this));
        menuOptions.addItem(new SelectItemAction(new MenuOptions.MenuItemOption(R.id.switch_to_edit)));
        menuOptions.addItem(new SwitchViewAction(this));
        return menuOptions;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The menu starts hidden; onDataLoaded shows it once there is data.
        setMenuVisibility(false);
        resetScrollPosition();

        MergeAdapter checker = getTileView().getChecker();
        checker.setMode(3);
        // Only rows whose item is a DiskItemCursor can be checked, so other rows are skipped by
        // selection; unchecking is always allowed.
        checker.setCheckPolicy(new ListSelectionHolder.CheckPolicy() {
            @Override
            public boolean canCheck(ListAdapter adapter, int position) {
                return adapter.getItem(position) instanceof DiskItemCursor;
            }

            @Override
            public boolean canUncheck(ListAdapter adapter, int position) {
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreSearchState(getArguments());
        layoutId = R.layout.f_offline;
        requestQueue.onRequest(new OpenOfflineAnalyticsCommandRequest());
    }

    @Override
    public void onDestroyView() {
        // Unbinds the empty view before the base class tears the view down.
        bindEmptyView(null);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // emptyView is read only after the base call returns and the view is checked as non-null.
        super.onViewCreated(view, savedInstanceState);
        Preconditions2.checkNotNull(view);
        bindEmptyView(emptyView);
    }

    @Override
    protected SectionsAdapter.SectionFactory createGridAdapter() {
        return new SectionsAdapter.SectionFactory() {
            public SelectableAdapter createSelectableAdapter() {
                return new FileAdapterWithAll(getActivity(), clickValidator, getTileView().getChecker(), offlineStorage);
            }

            @Override
            public SectionsAdapter.SelectableItemAdapter createHeader(ListAdapter header) {
                return null;
            }

            @Override
            public SectionsAdapter.FooterAdapter createFooter() {
                return null;
            }

            @Override
            public DataSourceAdapter createDataAdapter() {
                return createSelectableAdapter();
            }
        };
    }

    @Override
    protected SectionsAdapter.SectionFactory createListAdapter() {
        return new SectionsAdapter.SectionFactory() {
            public SelectableAdapter createSelectableAdapter() {
                return new FileAdapterNoFilter(getActivity(), clickValidator, getTileView().getChecker(), offlineStorage);
            }

            @Override
            public SectionsAdapter.SelectableItemAdapter createHeader(ListAdapter header) {
                return null;
            }

            @Override
            public SectionsAdapter.FooterAdapter createFooter() {
                return new SectionsAdapter.FooterAdapter();
            }

            @Override
            public DataSourceAdapter createDataAdapter() {
                return createSelectableAdapter();
            }
        };
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible && !isEmptyAndNotSearching());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips the header until data has loaded once; onDataLoaded handles the first time.
        if (isVisibleToUser && isDataLoadedOnce) {
            createHeaderView();
        }
    }

    @Override
    protected androidx.loader.content.Loader<DirCursorResult> createLoader() {
        OfflineSyncLoader offlineSyncLoader = loaderProvider.get();
        offlineSyncLoader.setFocusFile(FilePath.fromString(getArguments().getString("path_to_focus")));
        return offlineSyncLoader;
    }
}
