/*
 * Base list screen for browsing one directory of disk items. It starts loader 1 once the activity
 * exists, then in onDataLoaded takes each DirCursorResult, stores its directory as
 * currentDirectory and scrolls the tile view to any pending position. A click first passes
 * clickValidator, then either opens a folder by handing a new DirInfo to the host and the parent
 * fragment, or opens a file by building two content requests and running the host's action.
 * Focusing a file sets a focus path on the FileListLoader2 and forces a reload, and when the
 * scroller reports completion the loader's filter is cleared.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.loader.content.Loader;

import com.evernote.android.state.State;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;
import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.settings.FolderSettings;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.util.FilePath;

public abstract class GenericFileListFragment extends GenericListFragment<DirCursorResult> implements TileViewScroller.ScrollCompleteListener {

    private TileViewScroller sectionHeaderDecorator;

    @State
    protected DirInfo currentDirectory;

    @State
    boolean scrolledToFile;

    @Inject
    UserSettings settingsProvider;

    @Inject
    PhotostreamDirDisabledToggle accessChecker;

    protected FolderSettings settings;

    protected ItemFilter clickValidator;
    private DownloadItemState filter;

    /**
     * Falls back to DirInfo.EMPTY so callers never get null, even before the first load has set
     * currentDirectory.
     */
    public final DirInfo getDirInfo() {
        return currentDirectory == null ? DirInfo.EMPTY : currentDirectory;
    }

    /**
     * True only when this list sits inside a FileTreePartition within MainActivity;
     * isOfflineSearch and onSearchStarted both depend on this check.
     */
    protected boolean resetSearch() {
        return getParentFragment() instanceof FileTreePartition && getActivity() instanceof MainActivity;
    }

    protected boolean isOfflineSearch() {
        return resetSearch() && getSearchQuery() != null;
    }

    protected void executeAction(Completable action) {
        action.start();
    }

    protected void openFolder(final DiskItemCursor cursor) {
        final DirInfo dp = createDirInfo(cursor);
        host.setDirInfo(dp);
        // The parent fragment is cast to DirectoryChangeListener, so a parent that does not
        // implement it makes this throw ClassCastException; the host is updated before the
        // listener is told.
        dismissSearchHint().onDirectoryChanged(dp);
        if (isOfflineSearch()) {
            statsReporter.reportEvent("search/result_offline/click_folder");
        }
    }

    protected DirInfo createDirInfo(DiskItemCursor cursor) {
        return new DirInfo(cursor);
    }

    protected void handleItemClick(DiskItemCursor cursor, View clickedView) {
        // A rejected item is ignored completely, and the click is not reported to
        // visibilityTracker.
        if (clickValidator.accept(cursor)) {
            if (cursor.isDirectory()) {
                openFolder(cursor);
            } else {
                openFile(cursor);
            }
            visibilityTracker.onItemClicked();
        }
    }

    private void focusFile(FilePath focusFile) {
        // The cast assumes subclasses create a FileListLoader2; onContentChanged forces a reload
        // so that the new focus file shows up in the next result.
        FileListLoader2 loader = (FileListLoader2) getLoader();

        if (loader != null) {
            loader.setFocusFile(focusFile);
            loader.onContentChanged();
        }
    }

    private DirectoryChangeListener dismissSearchHint() {
        return (DirectoryChangeListener) getParentFragment();
    }

    @Override
    public boolean isFilterable() {
        String path = currentDirectory == null ? null : currentDirectory.getPath();
        // A missing directory or path counts as filterable, but a directory with a path is not
        // filterable until onActivityCreated has assigned settings.
        if (path == null) {
            return true;
        }

        if (settings == null) {
            return false;
        }

        // photostream folders are not filterable unless the toggle is enabled
        return !(!accessChecker.getEnabled() && settings.isPhotostreamFolder(path));
    }

    @Override
    protected void onDataLoaded(Loader<DirCursorResult> loader, DirCursorResult result) {
        super.onDataLoaded(loader, result);
        // Reapplies the stored filter to the list's section adapters after every load.
        setFilter(filter);
        setCurrentDirectory(result.getDirInfo());
        final int position = result.takePendingPosition();
        // For example, with 10 rows and a pending position of 9 the last item counts as focused; a
        // negative position skips this, and scrollToPosition also ignores -1.
        if (position >= 0 && position == result.getCount() - 1) {
            visibilityTracker.onLastItemFocused();
        }
        scrollToPosition(position);
    }

    private void scrollToPosition(int position) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("GenericFileListFragment", "scrollTo: position=" + position);
        }
        // The scroller exists only after updateEmptyView has run in onActivityCreated, so scroll
        // requests that arrive earlier are dropped.
        if (sectionHeaderDecorator != null && position != -1) {
            sectionHeaderDecorator.setCompleteListener(this);
            sectionHeaderDecorator.scrollTo(position);
        }
    }

    private FileListLoaderCallbacks createHeaderView() {
        return new FileListLoaderCallbacks(loaderTracker, this);
    }

    @Override
    protected abstract Loader<DirCursorResult> createLoader();

    @Override
    public void onComplete() {
        // Called by the scroller once a scroll finishes; a loader must exist here, and its filter
        // is cleared only when it is a FileListLoader2.
        BetterCursorLoader<DirCursorResult> loader = Preconditions2.checkNotNull(getLoader());
        if (loader instanceof FileListLoader2) {
            ((FileListLoader2) loader).clearFilter();
        }
    }

    public void setCurrentDirectory(DirInfo dir) {
        currentDirectory = dir;
    }

    public void setFilter(DownloadItemState filter) {
        this.filter = filter;
        // The item list must already exist; each section adapter receives the same filter as its
        // selection listener.
        for (final SelectableAdapter adapter : Preconditions2.checkNotNull(getItemList()).getSectionAdapters()) {
            adapter.setSelectionListener(filter);
        }
    }

    protected void focusFileOnce(FileListLoader2 loader, FilePath focusFile) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("GenericFileListFragment", "setFileToFocusToLoader: " + focusFile + ", " + scrolledToFile);
        }
        // Because scrolledToFile is saved with the fragment state, the focus file is handed to the
        // loader at most once, even after the fragment is recreated.
        if (!scrolledToFile) {
            scrolledToFile = true;
            loader.setFocusFile(focusFile);
        }
    }

    public void scrollToFile(FilePath focusFile) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("GenericFileListFragment", "scrollToFile: " + focusFile);
        }
        updateSearchHint(false);
        // Posted to the main handler, so the loader lookup and reload run after the current call
        // returns, on the main thread.
        mainHandler.post(() -> focusFile(focusFile));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sectionHeaderDecorator != null) {
            sectionHeaderDecorator.setCompleteListener(this);
        }
    }

    @Override
    protected void onListItemSelected(ListView l, View v, int position, long id) {
        final Object item = l.getItemAtPosition(position);
        if (item instanceof DiskItemCursor) {
            handleItemClick((DiskItemCursor) item, v.findViewById(R.id.file_icon));
        }
    }

    protected void openFile(DiskItemCursor cursor) {
        final DiskFileItem file = cursor.toDiskItem();
        ContentRequest primaryRequest = createPrimaryRequest(file);
        ContentRequest secondaryRequest = createSecondaryRequest(file);
        // Fails if no directory has been loaded yet, because the action is built with the current
        // directory.
        executeAction(host.createAction(this, file, Preconditions2.checkNotNull(currentDirectory),
                primaryRequest, secondaryRequest, getSearchQuery()));
        if (isOfflineSearch()) {
            statsReporter.reportEvent(String.format("search/result_offline/click_%s", cursor.getMediaType()));
        }
    }

    protected abstract ContentRequest createPrimaryRequest(DiskFileItem file);

    protected abstract ContentRequest createSecondaryRequest(DiskFileItem file);

    @Override
    public void onSearchStarted() {
        if (resetSearch()) {
            // Inside the tree partition, search swaps in a LegacySearchResultFragment instead of
            // the default search handling.
            Preconditions2.checkNotNull((FileTreePartition) getParentFragment()).showFragment(new LegacySearchResultFragment());
            statsReporter.reportEvent("search/open/<undefined>");
        } else {
            super.onSearchStarted();
        }
    }

    @Override
    protected void injectDependencies() {
        FilesComponentHolder.instance.getFromFragment(this).inject(this);
    }

    protected void updateEmptyView() {
        // Creates the scroller over the tile view, with its scroll offset set to one section
        // header height in pixels.
        sectionHeaderDecorator = new TileViewScroller(getTileView());

        final int height = getResources().getDimensionPixelSize(R.dimen.section_header_height);
        sectionHeaderDecorator.setScrollOffset(height);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after injection, so settingsProvider is available here; loader id 1 is registered
        // with loaderTracker before the loader is started under the same id.
        settings = settingsProvider.getTrafficSettings();
        loaderTracker.register(1);
        getLoaderManager().initLoader(1, null, createHeaderView());
        updateEmptyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // host must already be set by onCreate; the validator it supplies is checked on every item
        // click.
        clickValidator = host.getFilePolicy();
        layoutId = R.layout.f_file_list;
    }

    public interface DirectoryChangeListener {
        void onDirectoryChanged(DirInfo dir);
    }
}
