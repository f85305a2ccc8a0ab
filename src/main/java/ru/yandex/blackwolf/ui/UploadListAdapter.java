/*
 * Transfer progress adapter for upload queue rows that reads row state from the photo metadata
 * columns: width selects the start or pause action icon, and height selects an error message.
 * Every row uses one layout and view type, the total size comes from the date-taken column, and
 * thumbnails come from MediaThumbnailProvider.
 */
package ru.yandex.blackwolf.ui;

import android.database.Cursor;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import ru.yandex.blackwolf.FileRecord;
import ru.yandex.blackwolf.PhotoMetadata;
import ru.yandex.blackwolf.R;

public class UploadListAdapter<C extends Cursor & FileRecord & PhotoMetadata> extends TransferProgressAdapter<C> {
    /**
     * Protected so subclasses can replace the icons after this constructor runs.
     */
    protected int startIconRes = R.drawable.btn_load_start;
    protected int pauseIconRes = R.drawable.btn_load_pause;
    private final int errorColor;
    private final int normalColor;

    public UploadListAdapter(ContextThemeWrapper context) {
        super(context);
        itemLayouts = new int[]{
                R.layout.i_upload_list_item,
        };
        errorColor = ContextCompat.getColor(context, R.color.file_status_error);
        normalColor = ContextCompat.getColor(context, R.color.file_status_normal);
    }

    /**
     * Maps an upload error status to its message; statuses 1 to 4 have messages, and any other
     * value gives 0, which bindItem treats as no error.
     */
    public static int getErrorStringRes(int status) {
        switch (status) {
            case 1:
                return R.string.upload_error_conflict_with_dir;
            case 2:
                return R.string.disk_server_alert_file_too_big_short;
            case 3:
                return R.string.disk_autoupload_file_not_found;
            case 4:
                return R.string.disk_autoupload_permission_denial;
        }
        return 0;
    }

    private static int getFileErrorStringRes(int status) {
        // Status 6 is mapped only here, so getErrorStringRes alone returns 0 for it.
        if (status == 6) {
            return R.string.disk_server_alert_shared_folder_files_limit_exceeded;
        } else {
            return getErrorStringRes(status);
        }
    }

    @Override
    public void bindItem(View convertView, C cursor) {
        super.bindItem(convertView, cursor);
        UploadListViewHolder viewHolder = (UploadListViewHolder) convertView.getTag();
        final PhotoMetadata photoMetadata = (PhotoMetadata) cursor;
        int status = photoMetadata.getWidth();

        // Directory rows never show the action icon; for files, status 2 shows the start icon, 1
        // the pause icon, and any other value hides it.
        if (!cursor.isDirectory()) {
            viewHolder.actionIcon.setVisibility(View.VISIBLE);
            switch (status) {
                case 2:
                    viewHolder.actionIcon.setImageResource(startIconRes);
                    break;
                case 1:
                    viewHolder.actionIcon.setImageResource(pauseIconRes);
                    break;
                default:
                    viewHolder.actionIcon.setVisibility(View.GONE);
            }
        } else {
            viewHolder.actionIcon.setVisibility(View.GONE);
        }

        int resId = getFileErrorStringRes(photoMetadata.getHeight());
        // With no error, the status text stays as the base bindItem set it and is only given the
        // normal color.
        if (resId != 0) {
            viewHolder.statusView.setText(resId);
            viewHolder.statusView.setTextColor(errorColor);
        } else {
            viewHolder.statusView.setTextColor(normalColor);
        }
    }

    @Override
    protected void initHolder(View convertView, FileCursorAdapter.ViewHolder holder) {
        super.initHolder(convertView, holder);
        // When the layout has no action view, a new ImageView outside the layout is used, so
        // bindItem can set it without null checks.
        ImageView imageView = (ImageView) convertView.findViewById(R.id.file_queue_action);
		((UploadListViewHolder) holder).actionIcon = imageView != null ? imageView : new ImageView(getThemedContext());
    }

    protected TransferProgressAdapter.ViewHolder hideProgress() {
        return new UploadListViewHolder();
    }

    @Override
    protected BitmapRequestFactory createRequestFactory() {
        return new MediaThumbnailProvider();
    }

    @Override
    protected boolean isSizeUnknown(C cursor) {
        return true;
    }

    @Override
    protected long getTotalSize(C cursor) {
        return ((PhotoMetadata) cursor).getDateTaken();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected ViewHolder createViewHolder() {
        // Holders must be UploadListViewHolder, since bindItem and initHolder cast to it.
        return hideProgress();
    }

    public static class UploadListViewHolder extends TransferProgressAdapter.ViewHolder {
        public ImageView actionIcon;
    }
}
