/*
 * Adapts a file cursor to list rows that show a transfer progress bar and a queued marker. One
 * transfer is current at a time, set through updateProgress by source path with its loaded and
 * total values. Rows for that path show these live values; other rows show values derived from the
 * cursor. The bars of the row bound to the current transfer are remembered so progress can be
 * pushed to them without a rebind, and when no such row is known a single data-set notification is
 * requested.
 */
package ru.yandex.blackwolf.ui;

import android.database.Cursor;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;

import ru.yandex.blackwolf.FileRecord;
import ru.yandex.blackwolf.FileTransferProgress;
import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.ProgressValues;
import ru.yandex.blackwolf.R;

public abstract class TransferProgressAdapter<C extends Cursor & FileRecord> extends FileCursorAdapter<C> {

    /**
     * Marks progress that still shows its bars; bindTransfer recognises it by identity, not by
     * value.
     */
    private static final ProgressValues INDETERMINATE = new ProgressValues(0L, 100L);
    private static final ProgressValues EMPTY = new ProgressValues(0L, 0L);

    /**
     * Bars of the row currently bound to the current transfer, or null; updateProgress writes to
     * them directly.
     */
    private ProgressBar progressBar;
    private View queuedMarker;

    private String currentPath;
    private long loaded;
    private long total;

    /**
     * Set once updateProgress has asked for a rebind, so further updates send no more
     * notifications until it is cleared.
     */
    private boolean notifyPending;

    public TransferProgressAdapter(ContextThemeWrapper context) {
        super(context);
    }

    public TransferProgressAdapter(ContextThemeWrapper context, ListSelectionHolder holder) {
        super(context, holder);
    }

    /**
     * Acts only when both bars are remembered; hides and forgets them so a new transfer is not
     * drawn into the old row.
     */
    private void hideProgress() {
        if (progressBar != null && queuedMarker != null) {
            progressBar.setVisibility(View.GONE);
            queuedMarker.setVisibility(View.GONE);
            progressBar = null;
            queuedMarker = null;
        }
    }

    @Override
    public void bindItem(View view, C cursor) {
        super.bindItem(view, cursor);
        ViewHolder holder = (ViewHolder) view.getTag();
        if (cursor.isDirectory()) {
            clearBar(holder, cursor);
        } else {
            bindTransfer(holder, cursor);
        }

        // Rows are recycled, so a remembered bar now bound to another item is forgotten.
        if (isCurrentTransfer(cursor)) {
            progressBar = holder.progressBar;
            queuedMarker = holder.queuedMarker;
        } else if (progressBar == holder.progressBar) {
            progressBar = null;
            queuedMarker = null;
        }
    }

    @Override
    protected void initHolder(View v, FileCursorAdapter.ViewHolder h) {
        super.initHolder(v, h);
        ViewHolder holder = (ViewHolder) h;
        // A layout without these views gets one shared placeholder bar, so holder fields are never
        // null.
        ProgressBar dummy = new ProgressBar(getThemedContext());
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.upload_progress);
        holder.progressBar = progressBar == null ? dummy : progressBar;
        ProgressBar queuedMarker = (ProgressBar) v.findViewById(R.id.queued_marker);
        holder.queuedMarker = queuedMarker == null ? dummy : queuedMarker;
    }

    public void updateProgress(FileTransferProgress progress) {
        String oldCurrent = currentPath;
        if (progress != null) {
            currentPath = progress.getSrcPath();
            loaded = progress.getLoaded();
            total = progress.getTotal();
            // A new path hides the previous row's bars; the new row is picked up when it is next
            // bound.
            if (!currentPath.equals(oldCurrent)) {
                hideProgress();
            } else if (progressBar != null) {
                ProgressValues values = new ProgressValues(loaded, total);
                progressBar.setMax((int) values.getTotal());
                progressBar.setProgress((int) values.getLoaded());
            } else if (!notifyPending && shouldNotify(currentPath) && getCursor() != null) {
                notifyPending = true;
                super.notifyDataSetChanged();
            }
        } else {
            currentPath = null;
            total = 0;
            loaded = 0;
            if (oldCurrent != null) {
                hideProgress();
            }
        }
    }

    protected void hideBars(ViewHolder holder) {
        holder.queuedMarker.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.setMax(0);
        holder.progressBar.setProgress(0);
    }

    /**
     * Unlike hideBars, leaves the queued marker as it is; bindItem uses it for directory rows.
     */
    protected void clearBar(ViewHolder holder, C cursor) {
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.setMax(0);
        holder.progressBar.setProgress(0);
    }

    protected void showBar(ViewHolder holder, ProgressValues values) {
        holder.queuedMarker.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setMax((int) values.getTotal());
        holder.progressBar.setProgress((int) values.getLoaded());
    }

    protected boolean shouldNotify(String path) {
        return true;
    }

    protected void bindTransfer(ViewHolder holder, C cursor) {
        ProgressValues values = computeProgress(cursor);
        // Example: EMPTY has loaded 0 and hides both bars, while INDETERMINATE also has loaded 0
        // but shows them.
        if (values.getLoaded() == 0 && values != INDETERMINATE) {
            hideBars(holder);
        } else {
            showBar(holder, values);
        }
    }

    protected boolean isSizeUnknown(C cursor) {
        return false;
    }

    protected abstract long getTotalSize(C cursor);

    /**
     * Example: for the current path, loaded 300 with total 1000 gives 300 of 1000, and loaded 0
     * gives INDETERMINATE. Other rows pass getTotalSize as the loaded value and the cursor size as
     * the total, so 512 and 2048 give 512 of 2048, and a zero getTotalSize gives INDETERMINATE or
     * EMPTY by isSizeUnknown.
     */
    protected ProgressValues computeProgress(C cursor) {
        ProgressValues values;
        if (isCurrentTransfer(cursor)) {
            if (loaded > 0) {
                long loaded = Math.max(this.loaded, 1);
                values = new ProgressValues(loaded, total);
            } else {
                values = INDETERMINATE;
            }
        } else {
            long totalSize = getTotalSize(cursor);
            if (totalSize != 0) {
                values = new ProgressValues(totalSize, cursor.getSize());
            } else {
                values = isSizeUnknown(cursor) ? INDETERMINATE : EMPTY;
            }
        }
        return values;
    }

    protected boolean isCurrentTransfer(C item) {
        String path = ((MediaItem2) item).getPath();
        // A transfer with total 0 never counts as current; the cast requires the cursor to be a
        // MediaItem2.
        return path != null && path.equals(currentPath) && total != 0;
    }

    /**
     * updateProgress calls the superclass method directly, so its own request leaves notifyPending
     * set; only a call through these overrides clears it.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        notifyPending = false;
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
        notifyPending = false;
    }

    public static class ViewHolder extends FileCursorAdapter.ViewHolder {
        public ProgressBar progressBar;
        public View queuedMarker;
    }
}
