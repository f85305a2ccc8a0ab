/*
 * Binds rows of a file listing from a DiskItemCursor, adding directory icons, public/offline
 * markers, a status line and a transfer spinner. Directory info and the current sync state are
 * pushed in from outside through setDataSource and setSelectionListener, and each bind reads
 * whatever was set last. A sync state is kept only when its type is SYNC. When that state is
 * selected or carries a storage error, every offline-marked row shows the error in red. An item
 * counts as offline-marked only while its local etag differs from the remote one, and such rows
 * get a spinner whose marker depends on whether the sync's source path matches their parent path.
 */
package ru.yandex.blackwolf.ui;

import android.database.Cursor;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;

import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.FileTransferProgress;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.download.DownloadQueueItem;
import ru.yandex.blackwolf.download.StorageNameErrorFormatter;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.DirectoryViewModel.DirectoryIconType;
import ru.yandex.blackwolf.util.KeyValue;
import ru.yandex.blackwolf.util.PathUtils;
import ru.yandex.blackwolf.view.MarkerSwitcher;
import ru.yandex.blackwolf.view.SpinnerView;
import ru.yandex.util.FilePath;

public class FileAdapter extends TransferProgressAdapter implements SelectableListAdapter, SelectableAdapter {

    /**
     * Shared by all instances: plain directories fall back to ic_folder, and the static block maps
     * each special directory type to its own drawable, with SHARED and READ_ONLY using the same
     * one.
     */
    private static final DirectoryViewBinder.IconTypeColors iconMap = new DirectoryViewBinder.IconTypeColors(R.drawable.ic_folder);

    static {
        iconMap.setColor(DirectoryIconType.SHARED, R.drawable.ic_folder_share);
        iconMap.setColor(DirectoryIconType.READ_ONLY, R.drawable.ic_folder_share);
        iconMap.setColor(DirectoryIconType.CAMERA_UPLOADS, R.drawable.ic_folder_camera);
        iconMap.setColor(DirectoryIconType.SCREENSHOTS, R.drawable.ic_folder_screenshot);
        iconMap.setColor(DirectoryIconType.SOCIAL, R.drawable.ic_folder_social);
        iconMap.setColor(DirectoryIconType.VKONTAKTE, R.drawable.ic_folder_vk);
        iconMap.setColor(DirectoryIconType.FACEBOOK, R.drawable.ic_folder_fb);
        iconMap.setColor(DirectoryIconType.MAILRU, R.drawable.ic_folder_mail);
        iconMap.setColor(DirectoryIconType.ODNOKLASSNIKI, R.drawable.ic_folder_ok);
        iconMap.setColor(DirectoryIconType.GOOGLE, R.drawable.ic_folder_g);
        iconMap.setColor(DirectoryIconType.INSTAGRAM, R.drawable.ic_folder_instagram);
    }

    /**
     * Info for the directory being shown. It is null until setDataSource or setDirInfo supplies
     * it, and while null the shared and writable checks below answer false.
     */
    protected DirInfo dirInfo;

    /**
     * When false, shortenPath returns null, so directory rows get no path subtitle.
     */
    private boolean shortenPaths;

    /**
     * Last progress accepted by setSelectionListener. It is null when none was given or when the
     * offered progress was not of type SYNC.
     */
    private DownloadItemState syncState;

    private final DirectoryViewBinder iconProvider;

    private final OfflineStatusIndicator markerBinder;

    private final ItemFilter sharedChecker;

    private final AnalyticsAgent statsReporter;

    private final DirectoryIconResolver iconResolver;

    @Inject
    public FileAdapter(ContextThemeWrapper context, ItemFilter itemFilter,
                       ListSelectionHolder selection, DirectoryIconResolver iconResolver) {
        super(context, selection);
        // Two layouts: the directory row first and the file row second.
        this.itemLayouts = new int[]{R.layout.i_list_directory, R.layout.i_list_file};
        // Called during construction, so an override runs before any subclass field is initialized
        // and must not depend on one.
        iconProvider = createIconProvider();
        markerBinder = new OfflineStatusIndicator();
        sharedChecker = itemFilter;
        statsReporter = AnalyticsAgent.getInstance(context);
        this.iconResolver = iconResolver;
    }

    private boolean isSameString(String a, String b) {
        // Null-tolerant equality: two nulls are equal, while a null and a non-null are not.
        return a == null && b == null || a != null && a.equals(b);
    }

    private boolean matchesPath(DownloadItemState state, String path) {
        // With no state or no progress snapshot there is nothing to match, so the result is false.
        if (state != null && state.getProgress() != null) {
            String progressPath = state.getProgress().getSrcPath();
            return PathUtils.isPrefixPath(progressPath, path);
        }
        return false;
    }

    /**
     * Builds a compact subtitle from the path segments and always skips the first one. For
     * segments [s0, s1, s2, s3] it gives "s1/.../s3/", for [s0, s1, s2] it gives "s1/s2/", for
     * [s0, s1] it gives "s1/", and for one segment or none it returns an empty string.
     */
    private String shortenPath(String directoryPath) {
        if (shortenPaths) {
            List<String> segs = FilePath.of(directoryPath).getSegments();

            if (segs.size() <= 1) {
                return "";
            }

            String prefix = segs.get(1);
            String suffix = segs.get(segs.size() - 1);

            if (segs.size() > 3) {
                return prefix + "/.../" + suffix + "/";
            } else if (segs.size() > 2) {
                return prefix + "/" + suffix + "/";
            } else {
                return prefix + "/";
            }
        } else {
            return null;
        }
    }

    /**
     * Tells whether a new state would show the same errors as the current one. That holds for the
     * identical reference, including both null, or for two non-null states with the same selected
     * flag and the same storage error, compared by reference.
     */
    private boolean isCurrentProgress(DownloadItemState progress) {
        if (progress == syncState) {
            return true;
        } else if (progress != null && syncState != null) {
            return progress.isSelected() == syncState.isSelected() && progress.getStorageError() == syncState.getStorageError();
        } else {
            return false;
        }
    }

    private int getColor(int res) {
        return getThemedContext().getResources().getColor(res);
    }

    private DirectoryViewModel buildDirectoryModel(DiskItemCursor cursor) {
        // The shared icons apply only when the shown directory is not itself shared. A type the
        // resolver returns for the parent path then overrides either choice.
        DirectoryIconType iconType = DirectoryIconType.SIMPLE;
        boolean readonly = cursor.isReadonly();
        if (cursor.isShared() && !getColumnCount()) {
            iconType = readonly ? DirectoryIconType.READ_ONLY : DirectoryIconType.SHARED;
        }

        DirectoryViewModel.DirectoryIconType sharedType = iconResolver.getIconType(cursor.getParentPath());
        if (sharedType != null) {
            iconType = sharedType;
        }

        boolean checkable = sharedChecker.accept(cursor);
        String subtitle = shortenPath(cursor.getPath());
        // Writable reflects the directory being listed, not the row item.
        boolean writable = canCreateFiles();

        return new DirectoryViewModel(iconType, subtitle, checkable, readonly, writable);
    }

    private boolean getColumnCount() {
        return dirInfo != null && dirInfo.getShared();
    }

    private boolean canCreateFiles() {
        return dirInfo != null && dirInfo.getDirectory();
    }

    /**
     * Base value returned through getTotalSize, so rows here report 0.
     */
    protected long getFileId(DiskItemCursor cursor) {
        return 0;
    }

    @Override
    public void bindItem(View view, Cursor cursor) {
        bindItem(view, (DiskItemCursor) cursor);
    }

    public void bindItem(View view, DiskItemCursor cursor) {
        // The superclass binding runs first. The status color is then reset to normal, so a
        // recycled row does not keep an earlier error color.
        super.bindItem(view, cursor);

        // The tag is the FileViewHolder made by createViewHolder and filled by initHolder.
        FileViewHolder holder = (FileViewHolder) view.getTag();

        if (cursor.isDirectory()) {
            DirectoryViewModel model = buildDirectoryModel(cursor);

            iconProvider.setHolder(holder);
            iconProvider.bind(model, cursor.getPosition());
        }

        markerBinder.setView(holder.markers);
        markerBinder.bind(cursor);

        setSeverityColor(holder, SeverityLevel.INFO);

        // The error branch needs an offline-marked item plus a sync state that is selected or
        // carries a storage error. Selected takes precedence and shows the not-enough-space text.
        // Otherwise the formatter renders the storage error, and an analytics event is sent on
        // each such bind.
        if (isMarkedOffline(cursor) && syncState != null && (syncState.isSelected() || syncState.getStorageError() != null)) {
            if (syncState.isSelected()) {
                holder.statusView.setText(R.string.file_status_not_enough_space);
            } else {
                StorageNameErrorFormatter.ErrorViewType errorViewType = getErrorViewType();
                StorageNameErrorFormatter formatter = new StorageNameErrorFormatter(getThemedContext(), errorViewType);
                holder.statusView.setText(formatter.formatError(syncState.getStorageError()));
                statsReporter.trackEvent("invalid_file_or_folder_name");
            }

            // Only directory rows have the status view forced visible here.
            if (cursor.isDirectory()) {
                holder.statusView.setVisibility(View.VISIBLE);
            }
            setSeverityColor(holder, SeverityLevel.ERROR);
        }
    }

    protected void initHolder(View view, FileViewHolder holder) {
        FileMarkersPanel panel = view.findViewById(R.id.markers_panel);
        // The panel's switcher becomes the holder's marker switcher, which OfflineStatusIndicator
        // binds in bindItem.
        holder.markers = panel.getSwitcher();
    }

    /**
     * The cast assumes holders come from createViewHolder, so a subclass changing one must change
     * the other.
     */
    @Override
    protected void initHolder(View view, FileCursorAdapter.ViewHolder holder2) {
        super.initHolder(view, holder2);

        FileViewHolder holder = (FileViewHolder) holder2;

        // Each row view must implement CheckabilityHost so its checkbox id can be registered.
        CheckabilityHost tileView = (CheckabilityHost) view;
        tileView.getCheckabilityFeature().setCheckboxId(R.id.item_checkbox);

        initHolder(view, holder);

        // Wraps holder.progressBar, which is read only after super.initHolder has run.
        // bindProgress later switches the spinner's markers.
        SpinnerView spinner = new SpinnerView(holder.progressBar);
        spinner.setDrawable(R.drawable.ic_spinner_folder_wait_grid);

        holder.spinner = spinner;
    }

    public void setDirInfo(DirInfo dirInfo) {
        this.dirInfo = dirInfo;
    }

    protected void setSeverityColor(FileViewHolder holder, SeverityLevel level) {
        int colorRes = level == SeverityLevel.INFO ? R.color.file_status_normal : R.color.file_status_error;
        holder.statusView.setTextColor(getColor(colorRes));
    }

    /**
     * An identical state is ignored, and a non-SYNC progress is treated as null. The new value is
     * compared with the old one before syncState is replaced. When the errors shown would not
     * change, only the progress snapshot is pushed through updateProgress. Otherwise the whole
     * list is rebound, so error rows appear or disappear.
     */
    @Override
    public void setSelectionListener(DownloadItemState progress) {
        if (progress == syncState) {
            return;
        }

        if (progress != null && progress.getType() != DownloadQueueItem.Type.SYNC) {
            progress = null;
        }

        if (isCurrentProgress(progress)) {
            FileTransferProgress snapshot = progress != null ? progress.getProgress() : null;
            this.updateProgress(snapshot);
        } else {
            notifyDataSetChanged();
        }

        // Assigned last, so the isCurrentProgress call above compares against the previous state.
        syncState = progress;
    }

    @Override
    protected void bindTransfer(TransferProgressAdapter.ViewHolder holder2, Cursor cursor2) {
        bindProgress(holder2, (DiskItemCursor) cursor2);
    }

    protected void bindProgress(TransferProgressAdapter.ViewHolder holder2, DiskItemCursor cursor) {
        // Offline-marked rows show the progress bar. The spinner uses marker 0 when matchesPath
        // holds for the sync source and the row's parent path, and marker 1 otherwise.
        FileViewHolder holder = (FileViewHolder) holder2;
        ProgressBar progressBar = holder.progressBar;

        if (isMarkedOffline(cursor)) {
            MarkerSwitcher spinner = holder.spinner;

            if (matchesPath(syncState, cursor.getParentPath())) {
                spinner.showMarker(0);
            } else {
                spinner.showMarker(1);
            }

            progressBar.setVisibility(View.VISIBLE);
        } else {
            // Max and progress are zeroed as well, so a recycled row starts from empty values.
            progressBar.setVisibility(View.GONE);
            progressBar.setMax(0);
            progressBar.setProgress(0);
        }
    }

    @Override
    public void setDataSource(KeyValue update) {
        // A null update clears both the cursor and the directory info. The cursor is swapped
        // before the info is replaced.
        DirCursorResult2 result = (DirCursorResult2) update;
        Cursor cursor = null;
        DirInfo info = null;

        if (result != null) {
            cursor = result.getValue();
            info = result.provideAnalytics();
        }

        swapCursor(cursor);
        setDirInfo(info);
    }

    public void setShortenPaths(boolean value) {
        shortenPaths = value;
    }

    @Override
    protected boolean shouldNotify(String path) {
        // Only a transfer whose parent is the shown directory needs its row rebound.
        path = FilePath.of(path).getParentPath();
        // With no directory info, no row is rebound.
        return dirInfo != null && path.equals(dirInfo.getPath());
    }

    /**
     * An item counts as marked offline only when it has an offline mark and its local copy's etag
     * differs from its etag. Two nulls count as equal, which hides the marker.
     */
    protected boolean isMarkedOffline(DiskItemCursor cursor) {
        return cursor.getOfflineMark() != FileItem.OfflineMark.NOT_MARKED &&
                !isSameString(cursor.getETagLocal(), cursor.getETag());
    }

    @Override
    public DownloadItemState getSelectionListener() {
        return syncState;
    }

    @Override
    protected boolean isSizeUnknown(Cursor cursor) {
        // Offline-marked rows report an unknown size.
        return isMarkedOffline((DiskItemCursor) cursor);
    }

    @Override
    protected long getTotalSize(Cursor cursor) {
        return getFileId((DiskItemCursor) cursor);
    }

    protected DirectoryViewBinder createIconProvider() {
        return new DirectoryViewBinder(iconMap);
    }

    protected StorageNameErrorFormatter.ErrorViewType getErrorViewType() {
        // List rows use LIST formatting, which decides the error text built in bindItem.
        return StorageNameErrorFormatter.ErrorViewType.LIST;
    }

    @Override
    protected FileViewHolder createViewHolder() {
        return new FileViewHolder();
    }

    protected enum SeverityLevel {
        INFO, ERROR
    }

    public static class FileViewHolder extends TransferProgressAdapter.ViewHolder {

        public MarkerSwitcher markers;

        public MarkerSwitcher spinner;
    }
}
