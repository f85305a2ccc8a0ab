package ru.yandex.blackwolf.ui;

import android.view.ContextThemeWrapper;
import android.view.View;

import ru.yandex.blackwolf.ProgressValues;
import ru.yandex.blackwolf.provider.QueueItemCursor;
import ru.yandex.blackwolf.util.FileTypeIcon;
import ru.yandex.blackwolf.util.Views;
import ru.yandex.blackwolf.R;

/**
 * Grid variant of the upload list: four item layouts chosen by view type, with smaller play and
 * pause icons.
 */
public class UploadGridAdapter extends UploadListAdapter<QueueItemCursor> {
    /**
     * These four values index itemLayouts, so their order must match the array built in the
     * constructor.
     */
    private static final int DIR = 0;
    private static final int SIMPLE = 1;
    private static final int IMAGE = 2;
    private static final int VIDEO = 3;

    @Override
    protected int toIconResId(FileTypeIcon icon) {
        return icon.getIconRes();
    }

    public UploadGridAdapter(ContextThemeWrapper context) {
        super(context);
        // Replaces the single list layout set by the superclass; index order is DIR, SIMPLE,
        // IMAGE, VIDEO.
        itemLayouts = new int[]{
                R.layout.i_upload_grid_directory,
                R.layout.i_upload_grid_simple_file,
                R.layout.i_upload_grid_image_and_text,
                R.layout.i_upload_grid_video_and_text
        };
        startIconRes = R.drawable.upload_play;
        pauseIconRes = R.drawable.upload_pause;
    }

    @Override
    public void bindItem(View convertView, QueueItemCursor cursor) {
        super.bindItem(convertView, cursor);
        UploadListViewHolder holder = (UploadListViewHolder) convertView.getTag();
        // The grid layouts show no message line, so it stays hidden even when the superclass set
        // error text.
        holder.statusView.setVisibility(View.GONE);
    }

    @Override
    protected void initHolder(View convertView, FileCursorAdapter.ViewHolder holder) {
        super.initHolder(convertView, holder);
        // The grid has no checkbox column, whatever the superclass set up.
        Views.hideViews(convertView, R.id.item_checkbox);
    }

    @Override
    protected void showBar(TransferProgressAdapter.ViewHolder holder, ProgressValues range) {
        // with nothing loaded yet, start from a twentieth of the total
        if (range.getLoaded() == 0) {
            // For example, a total of 100 gives 100 / 5 / 4 = 5 loaded; integer division drops any
            // remainder, so a total below 20 gives 0.
            long limit = range.getTotal();
            range = new ProgressValues(limit / 5 / 4, limit);
        }
        super.showBar(holder, range);
    }

    @Override
    protected BitmapRequestFactory createRequestFactory() {
        // Thumbnails are never loaded in this grid.
        return new NoThumbnailProvider();
    }

    @Override
    public int getItemViewType(int position) {
        final QueueItemCursor item = getCursorAt(position);
        if (item.isDirectory()) {
            return DIR;
        }

        // The view type is picked by exact match of the media type against "image" and "video";
        // any other type falls back to SIMPLE.
        switch (item.getMediaType()) {
            case "image":
                return IMAGE;
            case "video":
                return VIDEO;
            default:
                return SIMPLE;
        }
    }
}
