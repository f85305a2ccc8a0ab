package ru.yandex.blackwolf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestFactory2;
import ru.yandex.blackwolf.ui.CheckableCover;
import ru.yandex.blackwolf.ui.FileAdapter;
import ru.yandex.blackwolf.ui.FileCursorAdapter;
import ru.yandex.blackwolf.util.ContentTypeResolver;
import ru.yandex.blackwolf.util.DateUtils2;
import ru.yandex.blackwolf.util.FileTypeIcon;
import ru.yandex.blackwolf.util.PropertiesMimeMap;
import ru.yandex.blackwolf.util.UiTools;

/**
 * Backs a list view with an array of FileEntry objects and a parallel array of checked flags.
 * getView inflates a directory or file layout by view type. It fills the name, the size-and-date
 * status for files, and a Glide thumbnail for image or video files or a type icon for other files,
 * then binds the checkbox to the flag array. The selection methods read and change that array.
 * toggleSelectAll, clearSelection and checkbox clicks redraw the list; setItems and
 * toggleSelection leave redrawing to the caller.
 */
public class FileListAdapter extends BaseAdapter {
    private final Context context;
    private final boolean showCheckboxes;

    /**
     * items and checkedStates are parallel: checkedStates[i] belongs to items[i]. Both start
     * empty, so the adapter shows zero rows until setItems.
     */
    private FileEntry[] items = {};
    private boolean[] checkedStates = {};

    public FileListAdapter(final Context context, boolean showCheckboxes) {
        this.context = context;
        this.showCheckboxes = showCheckboxes;
    }

    /**
     * Chooses an icon from the file name's extension. It serves as the placeholder while a
     * thumbnail loads.
     */
    private Drawable loadIconDrawable(String fileName) {
        FileTypeIcon ft = getMimeTypeInfo(fileName);
        return UiTools.getDrawable(context, ft.getIconRes());
    }

    private FileAdapter.ViewHolder createViewHolder(View itemLayout) {
        FileAdapter.ViewHolder result = new FileAdapter.ViewHolder();
        result.nameView = (TextView) itemLayout.findViewById(R.id.file_name);
        result.statusView = (TextView) itemLayout.findViewById(R.id.file_status);
        result.iconView = (ImageView) itemLayout.findViewById(R.id.file_icon);
        result.checkbox = (CheckableCover) itemLayout.findViewById(R.id.item_checkbox);
        result.videoCover = itemLayout.findViewById(R.id.video_cover);
        return result;
    }

    /**
     * Does nothing for directories. For files, the MIME type is guessed from the name: "image/..."
     * maps to "image", "video/..." to "video", and anything else gets no preview.
     */
    private void bindViewHolder(FileCursorAdapter.ViewHolder holder, FileEntry cursor) {
        if (!cursor.isDirectory()) {
            String mediaType;
            String fileName = cursor.getName();
            String mimeType = ContentTypeResolver.getInstance().getContentTypeFor(fileName);
            if (mimeType != null && mimeType.startsWith("image/")) {
                mediaType = "image";
            } else if (mimeType != null && mimeType.startsWith("video/")) {
                mediaType = "video";
            } else {
                // simply ignore other files, no previews for them yet
                mediaType = null;
            }

            // Hides the video cover first because this view may be recycled from a row that showed
            // one. The thumbnail listener can decide again once loading finishes.
            holder.videoCover.setVisibility(View.GONE);
            if (mediaType != null) {
                // Builds the cache tag from last-modified time and size; for example, 1234 and
                // 2048 give "1234:2048". A change to either value produces a different tag.
                String tag = cursor.getLastModified() + ":" + cursor.getSize();
                BitmapRequest request = BitmapRequestFactory2.createThumb(
                        cursor.getPath(), tag, mediaType);
                // DiskCacheStrategy.DATA makes Glide cache the fetched source data on disk rather
                // than the decoded bitmap.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(loadIconDrawable(fileName));
                Glide.with(context).asBitmap().load(request).apply(options)
                        .listener(FileCursorAdapter.createThumbnailListener(holder))
                        .into(holder.iconView);
            } else {
                holder.iconView.setImageResource(getMimeTypeInfo(fileName).getIconRes());
            }
        }
    }

    /**
     * Writes the checkbox's new state into the array captured when the row was bound, then redraws
     * so counts and selection-dependent UI refresh.
     */
    private void onCheckChanged(boolean[] rc, int position, FileCursorAdapter.ViewHolder holder, View v) {
        boolean isChecked = holder.checkbox.isChecked();
        rc[position] = isChecked;
        notifyDataSetChanged();
    }

    private FileTypeIcon getMimeTypeInfo(String path) {
        String ext = PropertiesMimeMap.getFileExtension(path);
        return FileTypeIcon.forExtension(ext);
    }

    private boolean areCheckboxesShown() {
        return showCheckboxes;
    }

    /**
     * Collects paths in item order for every checked index. For example, flags [true, false, true]
     * return the paths of items 0 and 2.
     */
    public ArrayList<String> getCheckedPaths() {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < checkedStates.length; i++) {
            if (checkedStates[i]) {
                result.add(items[i].getPath());
            }
        }

        return result;
    }

    public FileEntry getFile(int position) {
        return items[position];
    }

    /**
     * A null checkedStates becomes an all-false array matching items.length. A supplied array is
     * used as is, without copying, and must be at least as long as items because getView indexes
     * it by position. No redraw happens here.
     */
    public void setItems(FileEntry[] items, boolean[] checkedStates) {
        this.items = items;
        this.checkedStates = checkedStates == null ? new boolean[items.length] : checkedStates;
    }

    /**
     * Flips one flag without calling notifyDataSetChanged, so the caller must redraw for the
     * checkbox to update.
     */
    public void toggleSelection(int position) {
        checkedStates[position] = !checkedStates[position];
    }

    /**
     * Returns the live array rather than a copy, so changes made through it alter the adapter's
     * selection.
     */
    public boolean[] getCheckedStates() {
        return checkedStates;
    }

    /**
     * Selects all unless every item is already selected, in which case it clears all. For example,
     * [true, false] becomes [true, true], and [true, true] becomes [false, false]. An empty array
     * leaves nothing to change.
     */
    public void toggleSelectAll() {
        boolean isAllSelected = true;

        for (boolean isSelected : checkedStates) {
            isAllSelected = isAllSelected && isSelected;
        }

        for (int i = 0; i < checkedStates.length; i++) {
            checkedStates[i] = !isAllSelected;
        }
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        for (boolean checked : checkedStates) {
            if (checked) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true for an empty list, because no unchecked flag is found.
     */
    public boolean isAllSelected() {
        for (boolean checked : checkedStates) {
            if (!checked) {
                return false;
            }
        }

        return true;
    }

    public void clearSelection() {
        for (int i = 0; i < checkedStates.length; i++) {
            checkedStates[i] = false;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id refers to a different file after setItems reorders or
        // replaces the list.
        return position;
    }

    /**
     * Two view types, 0 for directories and 1 for files, let the list recycle only views of the
     * matching layout. The layout inflated in getView agrees with getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getFile(position).isDirectory() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileCursorAdapter.ViewHolder vh;

        // Inflates only when no recycled view is offered. Otherwise it reuses the holder stored in
        // the view's tag, so findViewById runs once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getItemViewType(position) == 0
                                ? R.layout.i_fm_directory : R.layout.i_fm_file, parent, false);
            vh = createViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (FileAdapter.ViewHolder) convertView.getTag();
        }

        vh.nameView.setText(items[position].getName());
        final boolean isDir = items[position].isDirectory();
        vh.statusView.setVisibility(isDir ? View.GONE : View.VISIBLE);

        if (!isDir) {
            vh.statusView.setVisibility(View.VISIBLE);
            final long size = items[position].getSize();
            final String sizeStr = UiTools.getHumanSize(context, size);
            final CharSequence date = DateUtils2.formatLocalDate(context, items[position].getLastModified());
            // When size is 0 the date is left out, so only the formatted size is shown.
            final String tail = size == 0 ? "" : " " + date;
            vh.statusView.setText(sizeStr + tail);
        }
        bindViewHolder(vh, items[position]);
        vh.checkbox.setChecked(checkedStates[position]);
        vh.checkbox.setVisibility(areCheckboxesShown() ? View.VISIBLE : View.GONE);
        // Captures the current array so the click handler updates the same array this row was
        // bound from.
        final boolean[] rc = checkedStates;
        vh.checkbox.setOnClickListener(v -> onCheckChanged(rc, position, vh, v));

        return convertView;
    }
}
