/*
 * Shows the contents of one directory, whose path comes from the "directory" argument read in
 * onCreate. A FileListLoader made by loaderFactory supplies the data and is configured from the
 * "auto_create_dir" and "file_to_focus" arguments. onDataLoaded toggles a connection-error row,
 * reports positions to an ad session and sets menu visibility before the superclass handles the
 * data. The adapters come from a FileListComponent built in onCreate. When the host allows a FAB,
 * loader id 2 streams upload progress to every section adapter, and a check policy keeps queued
 * items from being checked.
 */
package ru.yandex.blackwolf.ui;

import static ru.yandex.blackwolf.provider.DiskQueries.mediaFilesRequest;
import static ru.yandex.blackwolf.provider.DiskQueries.sortedRequest;
import static ru.yandex.blackwolf.util.Preconditions2.checkNotNull;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListAdapter;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evernote.android.state.State;

import javax.inject.Inject;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.DiskItemFactory;
import ru.yandex.blackwolf.FileTransferProgress;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.ads.AdsPresenter;
import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.loaders.FetchResult;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.provider.QueueItemCursor;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.ui.SectionsAdapter.FooterAdapter;
import ru.yandex.blackwolf.ui.SectionsAdapter.SectionFactory;
import ru.yandex.blackwolf.ui.SectionsAdapter.SelectableItemAdapter;
import ru.yandex.blackwolf.upload.ChangeDiskItemQueueStateCommandRequest;
import ru.yandex.blackwolf.widget.MergeAdapter;
import ru.yandex.util.FilePath;

public class FileListFragment extends GenericFileListFragment {

    @Inject
    FileListLoaderFactory loaderFactory;

    @Inject
    RequestListener commandService;

    @Inject
    AdsPresenter adsFactory;

    /**
     * Path of the listed directory, read from the arguments in onCreate. When the argument was
     * never set it is null, and the title reset and progress loader setup are skipped.
     */
    protected String directory;

    protected FileListComponent components;
    @State
    protected boolean showMenu = true;
    private ViewSwitcherAdapter connectionErrorView;
    private final FileItemCountingAdapter selectionHelper = new FileItemCountingAdapter<>();
    AdsPresenter.AdsSessionView adsController = null;

    /**
     * Returns the ad session and creates it on the first call only. Every ad call in this class
     * goes through here.
     */
    private AdsPresenter.AdsSessionView isActive() {
        if (adsController == null) {
            adsController = adsFactory.createSessionFor(this);
        }
        return adsController;
    }

    protected void configureLoader(FileListLoader loader) {
        Bundle bundle = getArguments();
        // The flag written by setFocusBlockingForNav is passed to setShowHidden and defaults to
        // false.
        loader.setShowHidden(bundle.getBoolean("auto_create_dir", false));
    }

    private void updateSelection() {
        selectionHelper.setDirInfo(getActivity(), currentDirectory);
    }

    private void showAd() {
        isActive().onAttach();
    }

    public String getCurrentPath() {
        return directory;
    }

    @Override
    protected BetterCursorLoader getLoader() {
        return getFileLoader();
    }

    @Override
    protected ContentRequest createPrimaryRequest(DiskFileItem currentDirectory) {
        SortManager sortManager = host.getSorter();

        // The settings and the directory must both be set, or checkNotNull fails.
        String order = sortManager.getOrderClause(getDirInfo(), checkNotNull(this.settings));
        String path = checkNotNull(directory);
        String query = getSearchQuery();

        return mediaFilesRequest(path, order, query);
    }

    @Override
    protected FetchStatusView createStatusView(View view) {
        return new FetchStatusTextView(this, R.string.disk_folder_has_no_files,
                R.string.disk_folder_loading, R.string.disk_folder_error_during_loading);
    }

    /**
     * The error row shows only for an ERROR result outside search. If the parent FileTreePartition
     * rejects the result, handling stops there, so ads, the menu and the superclass are skipped.
     * The top ad position is reported before the superclass handles the data, and the bottom
     * position after it.
     */
    @Override
    protected void onDataLoaded(Loader<DirCursorResult> loader, DirCursorResult value) {
        // Hide/show an error to the user
        if (value.getFetchResult() == FetchResult.ERROR && !searchState.isShowing()) {
            connectionErrorView.show();
        } else {
            connectionErrorView.hide();
        }

        FileListLoader fCursorLoader = (FileListLoader) loader;
        // The parent fragment must be a FileTreePartition, or the cast fails.
        if (! ((FileTreePartition) getParentFragment()).isActionAllowed(fCursorLoader, value)) {
            return;
        }

        if (!searchState.isShowing()) {
            isActive().onTopPositionChanged(value.getCount());
        }

        // setMenuVisibility ANDs its argument with showMenu, so hiding the menu here also keeps
        // later calls from showing it.
        showMenu = !value.isSelectionEnabled();
        if (!showMenu) {
            setMenuVisibility(false);
        }

        super.onDataLoaded(loader, value);

        // The selection helper is refreshed after the superclass has processed the result.
        updateSelection();

        if (!searchState.isShowing()) {
            isActive().onBottomPositionChanged(value.getCount());
        }
    }

    @Override
    protected void onAdapterReady(com.commonsware.cwac.merge.MergeAdapter adapter) {
        // The top ad adapter is added before the superclass handles the merge adapter.
        adapter.addAdapter(isActive().getTopAdapter());
        super.onAdapterReady(adapter);
    }

    @Override
    protected void executeAction(Completable command) {
        // The parent fragment receives the command before the superclass executes it.
        FileTreePartition parent = (FileTreePartition) getParentFragment();
        parent.onCommonAction(command);
        super.executeAction(command);
    }

    @Override
    protected void handleItemClick(DiskItemCursor cursor, View view) {
        // Every item is assumed to be a QueueItemCursor. For a queued item, a file click sends a
        // queue-state change request for its id, and a directory click does nothing. Unqueued
        // items go to the default handling.
        QueueItemCursor queueItemCursor = (QueueItemCursor) cursor;
        if (queueItemCursor.hasQueueEntry()) {
            if (!cursor.isDirectory()) {
                commandService.onRequest(new ChangeDiskItemQueueStateCommandRequest(cursor.getId()));
            }
        } else {
            super.handleItemClick(cursor, view);
        }
    }

    protected void applyFocus(FileListLoader2 loader) {
        Bundle bundle = getArguments();
        String name = bundle.getString("file_to_focus");
        // Without a "file_to_focus" argument, focusFileOnce receives null.
        FilePath path = name == null ? null : new FilePath(directory, name);
        focusFileOnce(loader, path);
    }

    @Override
    protected void resetScrollPosition() {
        super.resetScrollPosition();

        getActionBarCompat();
        // Without an activity no title can be set, so the method stops after the superclass reset.
        if (getActivity() == null) {
            return;
        }

        // The cache root gets a fixed title resource, while any other directory shows its display
        // name.
        if (dismissSearchHint()) {
            setRestoredPosition(R.string.navigation_menu_item_files);
        } else {
            DiskFileItem directoryItem = DiskItemFactory.createNamed(directory);
            showSearchTitle((CharSequence) directoryItem.getDisplayName());
        }
    }

    @Override
    protected ContentRequest createSecondaryRequest(DiskFileItem currentDirectory) {
        // Uses the same query as the primary request, then sorts it against the current
        // directory's path.
        ContentRequest request = createPrimaryRequest(currentDirectory);
        return sortedRequest(checkNotNull(request), FilePath.of(currentDirectory.getPath()));
    }

    /**
     * The connection-error view is created here. The hide and show calls in onDataLoaded and
     * onRefresh rely on this running first.
     */
    @Override
    protected void onAdapterChanged(com.commonsware.cwac.merge.MergeAdapter adapter) {
        connectionErrorView = new ViewSwitcherAdapter(R.layout.i_connection_error_on_list_update, R.id.list_update_connection_error);
        adapter.addAdapter(connectionErrorView);
        // Order in the merge adapter is the error row, then the bottom ads, then whatever the
        // superclass adds.
        adapter.addAdapter(isActive().getBottomAdapter());
        super.onAdapterChanged(adapter);
    }

    public void navigateTo(String name) {
        scrollToFile(new FilePath(directory, name));
    }

    /**
     * Hides the error row and notifies the ad session before the superclass refresh. An analytics
     * event is sent afterwards.
     */
    @Override
    public void onRefresh() {
        connectionErrorView.hide();
        isActive().onPause();
        super.onRefresh();
        statsReporter.trackEvent("refresh_dir");
    }

    /**
     * These setters write into the arguments bundle, so they must run before onCreate,
     * createFileLoader and applyFocus read the values, and getArguments must already be non-null.
     */
    public void setDirectory(String directory) {
        getArguments().putString("directory", directory);
    }

    public void setFocusBlockingForNav(boolean block) {
        getArguments().putBoolean("auto_create_dir", block);
    }

    public void setFileToFocus(String name) {
        getArguments().putString("file_to_focus", name);
    }

    @Override
    protected void injectDependencies() {
        FilesComponentHolder.instance.getFromFragment(this).inject(this);
    }

    @Override
    protected final OptionsMenuController createSearchHost() {
        return components.createActionMode();
    }

    @Override
    protected MenuOptions createMenuDelegate() {
        return getListHost().createAdapter(this);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        LoaderManager loaderManager = getLoaderManager();

        // The title reset and the progress loader both need a directory path.
        if (directory != null) {
            resetScrollPosition();

            if (host.canShowFab()) {
                // The tracker registers loader 2 before the loader starts.
                loaderTracker.register(2);
                ProgressLoaderCallbacks loaderCallbacks = new ProgressLoaderCallbacks(loaderTracker);
                loaderManager.initLoader(2, null, loaderCallbacks);
            }
        }

        updateSelection();

        MergeAdapter merger = getTileView().getChecker();
        merger.setMode(host.canShowFab() ? 3 : 0);
        // Queued items cannot be checked. Only a QueueItemCursor without a queue entry can be
        // unchecked, and no other adapter item can.
        merger.setCheckPolicy(new ListSelectionHolder.CheckPolicy() {

            private QueueItemCursor asQueueItem(ListAdapter adapter, int position) {
                Object item = adapter.getItem(position);
                return item instanceof QueueItemCursor ? (QueueItemCursor) item : null;
            }

            @Override
            public boolean canCheck(ListAdapter adapter, int position) {
                QueueItemCursor item = asQueueItem(adapter, position);
                return item == null || !item.hasQueueEntry();
            }

            @Override
            public boolean canUncheck(ListAdapter adapter, int position) {
                QueueItemCursor item = asQueueItem(adapter, position);
                return item != null && !item.hasQueueEntry();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        directory = args.getString("directory");

        FilesComponentHolder holder = FilesComponentHolder.instance;
        FileListDependencies deps = new FileListDependencies();

        // The component receives this fragment's dependencies, and the adapters and action mode
        // are later taken from it.
        components = holder.getFromFragment(this).createFileListComponent(deps);

        layoutId = R.layout.f_file_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        isActive().onResume();
    }

    @Override
    public void onPause() {
        isActive().onRefresh();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNotNull(getFileLoader()).clearPending();
        // Posted so the ad attaches after onResume has returned.
        mainHandler.post(this::showAd);
    }

    /**
     * Grid sections use the online factory, and list sections use the offline one.
     */
    @Override
    protected SectionFactory createGridAdapter() {
        return new OnlineViewFactory();
    }

    @Override
    protected SectionFactory createListAdapter() {
        return new OfflineViewFactory();
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible && showMenu);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        FileListLoader loader = getFileLoader();
        if (loader != null) {
            // Change tracking follows visibility. The loader is null until it has been created.
            loader.setTrackChanges(isVisibleToUser);
        }
    }

    @Override
    protected Loader createLoader() {
        return createFileLoader();
    }

    public boolean dismissSearchHint() {
        return Storage.cacheRootName.equals(directory);
    }

    protected FileListLoader createFileLoader() {
        SortManager sortManager = host.getSorter();

        // Focus, change tracking and the argument flags are applied before the loader is returned.
        FileListLoader newLoader = loaderFactory.create(sortManager, directory, currentDirectory);
        applyFocus(newLoader);
        newLoader.setTrackChanges(getUserVisibleHint());
        configureLoader(newLoader);
        return newLoader;
    }

    @Override
    public void onComplete() {
        // Clears the loader's pending state and its filter after an action completes. The loader
        // must exist.
        FileListLoader loader = checkNotNull(getFileLoader());
        loader.clearPending();
        loader.clearFilter();
    }

    protected FileListLoader getFileLoader() {
        return (FileListLoader) super.getLoader();
    }

    /**
     * Supplies the component built in onCreate with the action-mode menu, the click validator, the
     * selection checker and the context, all taken from this fragment.
     */
    public class FileListDependencies {
        OptionsMenuController createActionMode() {
            AnalyticsPanel contextMenu = new AnalyticsPanel(statsReporter, getResources(), FileListFragment.this, R.menu.disk_action_modes, selectionHelper) {
                @Override
                public String toEventName(String item) {
                    // Menu events get a name only during offline search, so an item "delete"
                    // becomes "search/result_offline/menu_delete". Otherwise null is returned.
                    if (isOfflineSearch()) {
                        return String.format("search/result_offline/menu_%s", item);
                    } else {
                        return null;
                    }
                }
            };

            contextMenu.addItem(new SaveItemsAction());
            contextMenu.addItem(new SaveToDeviceOption());
            contextMenu.addItem(new DownloadAndOpenOption());
            contextMenu.addItem(new EditItemAction());
            contextMenu.addItem(new ShareLinkAction(false));
            contextMenu.addItem(new ShareContentAction(false));
            contextMenu.addItem(new UnshareAction());
            contextMenu.addItem(new DeleteMenuAction());
            contextMenu.addItem(new DiskRenameFolderAction());
            contextMenu.addItem(new MoveFilesMenuItem());
            contextMenu.addItem(new CopyAction());
            contextMenu.addItem(new MarkOfflineMenuItem());
            contextMenu.addItem(new UnmarkOfflineAction());
            contextMenu.addItem(new SelectAllAction());
            contextMenu.addItem(new DeselectAllAction());

            return contextMenu;
        }

        ItemFilter getFileCache() {
            return clickValidator;
        }

        ListSelectionHolder getChecker() {
            return getTileView().getChecker();
        }

        ContextThemeWrapper getContext() {
            return getActivity();
        }
    }

    /**
     * Built in onCreate. It provides the online and offline data adapters and the action-mode menu
     * used by createSearchHost.
     */
    public interface FileListComponent {
        CompositeFileAdapter getProgressReceiver();

        FileTileView getCheckerFactory();

        CompositeGridAdapter getSharedState();

        OptionsMenuController createActionMode();
    }

    /**
     * Has no header or footer and takes its data from the component's progress receiver.
     */
    protected class OnlineViewFactory implements SectionFactory {

        @Override
        public SelectableItemAdapter createHeader(ListAdapter headerAdapter) {
            return null;
        }

        @Override
        public FooterAdapter createFooter() {
            return null;
        }

        @Override
        public DataSourceAdapter createDataAdapter() {
            return getOnlineAdapter();
        }

        public SelectableAdapter getOnlineAdapter() {
            return components.getProgressReceiver();
        }
    }

    /**
     * Adds a footer and takes its data from the component's checker factory.
     */
    protected class OfflineViewFactory implements SectionFactory {

        @Override
        public SelectableItemAdapter createHeader(ListAdapter headerAdapter) {
            return null;
        }

        @Override
        public FooterAdapter createFooter() {
            return new FooterAdapter();
        }

        @Override
        public DataSourceAdapter createDataAdapter() {
            return getOfflineAdapter();
        }

        public SelectableAdapter getOfflineAdapter() {
            return components.getCheckerFactory();
        }
    }

    /**
     * Forwards upload progress for the listed directory to each section adapter. The directory is
     * non-null here because loader 2 is only started when it is set.
     */
    private class ProgressLoaderCallbacks extends LoaderResultCollector.LoaderCallbacks<FileTransferProgress> {

        public ProgressLoaderCallbacks(LoaderResultCollector helper) {
            super(helper);
        }

        private void notifyProgress(FileTransferProgress progress) {
            // Each section adapter must be a CompositeFileAdapter, or the cast fails.
            for (SelectableAdapter listener : checkNotNull(getItemList()).getSectionAdapters()) {
                ((CompositeFileAdapter)listener).onTransferProgress(progress);
            }
        }

        @Override
        public void deliverResult(Loader<FileTransferProgress> loader, FileTransferProgress data) {
            notifyProgress(data);
        }

        @Override
        public Loader<FileTransferProgress> onCreateLoader(int id, Bundle args) {
            return new UploadProcessStateLoader(getActivity(), checkNotNull(directory));
        }

        @Override
        public void onLoaderReset(Loader<FileTransferProgress> loader) {
            super.onLoaderReset(loader);
            // Passing null clears progress on every section once the loader is reset.
            notifyProgress(null);
        }
    }
}
