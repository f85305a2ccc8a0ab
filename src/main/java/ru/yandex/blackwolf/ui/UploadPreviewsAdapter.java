/*
 * Feeds a RecyclerView with previews of the items in an upload session. Images and videos get a
 * Glide thumbnail, and other files get a type icon and their name. items holds the list and
 * uploads holds the current upload, which only position 0 reflects: while it is pending (state 0),
 * the progress bar and gray tint show there. Any item with an error reason is also tinted.
 * updateItems swaps the list and dispatches a diff, while setUploads redraws item 0 once the item
 * animator is idle and the adapter is attached. Clicks pass the bound item to the
 * ItemSelectListener.
 */
package ru.yandex.blackwolf.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Collections;

import ru.yandex.blackwolf.ImmutablePhotoMetadata;
import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.util.FileTypeIcon;
import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.blackwolf.util.PropertiesMimeMap;
import ru.yandex.blackwolf.util.UiTools;
import ru.yandex.blackwolf.upload.UploadItem;
import ru.yandex.blackwolf.uploadsession.ItemList;
import ru.yandex.blackwolf.uploadsession.ItemListChange;
import ru.yandex.util.FilePath;

public class UploadPreviewsAdapter extends RecyclerView.Adapter {

    /**
     * One thumbnail request factory shared by all media holders.
     */
    private final BitmapRequestFactory previewUrlProvider = new MediaThumbnailProvider();

    /**
     * View type 1. Here the gray tint also follows the controls' visibility.
     */
    class NotMediaPreviewViewHolder extends PreviewViewHolder {

        @BindView(R.id.file_name) TextView fileName;

        NotMediaPreviewViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void setControlsVisibility(int value) {
            super.setControlsVisibility(value);
            grayTintLayout.setVisibility(value);
        }

        @Override
        void bindItem(ImmutablePhotoMetadata item) {
            fileName.setText(new FilePath(item.getPath()).getName());
            preview.setImageDrawable(UploadPreviewsAdapter.getFileIcon(item, itemView.getContext()));

            super.bindItem(item);
        }
    }

    /**
     * View type 0.
     */
    class MediaPreviewViewHolder extends PreviewViewHolder {

        @BindView(R.id.video_cover) View videoCoverView;

        private boolean isVideo;

        MediaPreviewViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Non-videos never show the cover, and a video at any position other than 0 always does.
         * At position 0 it is hidden only while an upload is pending, so progress shows instead;
         * with no upload set yet, the cover shows.
         */
        private boolean shouldShowCover(boolean isVideo) {
            if (!isVideo) {
                return false;
            }
            if (getAdapterPosition() != 0) {
                return true;
            }
            if (uploads == null) {
                return true;
            }
            return uploads.getState() != 0;
        }

        @Override
        protected void setControlsVisibility(int value) {
            super.setControlsVisibility(value);
            // The cover appears exactly when the controls are hidden and the item is a video, so
            // it and the progress bar never show together.
            videoCoverView.setVisibility(value == View.GONE && isVideo ? View.VISIBLE : View.GONE);
        }

        @Override
        void bindItem(ImmutablePhotoMetadata item) {
            super.bindItem(item);

            isVideo = MediaTypes.isVideo(item.getMediaType());

            // Set again here because the base bindItem ran updateView before isVideo was refreshed
            // for this item.
            videoCoverView.setVisibility(shouldShowCover(isVideo) ? View.VISIBLE : View.GONE);

            Glide.with(context)
                    .load(previewUrlProvider.createRequest(item))
                    .apply(new RequestOptions().centerCrop())
                    .into(preview);
        }
    }

    /**
     * Base holder for both view types; a() redraws it through updateView.
     */
    abstract class PreviewViewHolder extends RecyclerView.ViewHolder implements e.a.a.a.a_2 {

        @BindView(R.id.preview) ImageView preview;
        @BindView(R.id.upload_progress) ProgressBar progressView;
        @BindView(R.id.gray_tint_layout) View grayTintLayout;

        private ImmutablePhotoMetadata item;

        PreviewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A click forwards the item only once one has been bound.
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            if (item != null) {
                itemClickListener.onItemSelected(item);
            }
        }

        private boolean isUploadPending() {
            return uploads != null && uploads.getState() == 0;
        }

        /**
         * Progress is drawn only when this holder's item has the same path as the current upload.
         */
        private boolean isSameUpload() {
            return item != null && uploads != null && item.getPath().equals(uploads.getPath());
        }

        @Override
        public void a() {
            updateView();
        }

        protected void setControlsVisibility(int value) {
            progressView.setVisibility(value);
        }

        void bindItem(ImmutablePhotoMetadata item) {
            this.item = item;
            updateView();
        }

        /**
         * Controls show only at position 0 while the upload is pending. When the position is
         * known, item is re-read from items so the holder follows list changes, and the tint
         * covers a pending first item or any item with a nonzero error reason. NO_POSITION skips
         * that refresh.
         */
        protected void updateView() {
            int currentPosition = getAdapterPosition();

            boolean isFirst = currentPosition == 0;
            setControlsVisibility(isFirst && isUploadPending() ? View.VISIBLE : View.GONE);
            if (isFirst && isSameUpload()) {
                setProgressAnimated(uploads == null ? 0 : getProgressPercent(uploads));
            }
            if (currentPosition != RecyclerView.NO_POSITION) {
                item = items.getItems().get(currentPosition);
                grayTintLayout.setVisibility(isFirst && isUploadPending() || item.getErrorReason() != 0 ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Rising or equal values animate over 500 ms, and falling values are set at once, e.g. 80
         * to 0 for a new upload. A jump from 0 straight to 100 is also set at once.
         */
        protected void setProgressAnimated(int value) {
            int currentProgressValue = progressView.getProgress();
            if (value >= currentProgressValue && (value != 100 || currentProgressValue != 0)) {
                final ObjectAnimator animation = ObjectAnimator.ofInt(progressView, "progress", value);
                animation.setDuration(500);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();
            } else progressView.setProgress(value);
        }
    }

    interface ItemSelectListener {
        void onItemSelected(ImmutablePhotoMetadata item);
    }

    private final Context context;
    /**
     * Used only to wait for running animations before item 0 is refreshed.
     */
    private final RecyclerView.ItemAnimator handler;
    private final ItemSelectListener itemClickListener;
    /**
     * Non-null only between attach and detach; refreshFirstItem relies on this.
     */
    private RecyclerView recyclerView;

    private UploadItem uploads;
    private ItemList items;

    /**
     * For example, 512 of 2048 bytes gives 25. A zero total gives 0, and fractions are truncated.
     */
    private static int getProgressPercent(UploadItem upload) {
        float currentProgressValue = upload.getUploadedSize();
        float totalValue = upload.getSize();
        float percents = totalValue == 0 ? 0 : (currentProgressValue * 100) / totalValue;
        return (int)percents;
    }

    public UploadPreviewsAdapter(Context context, RecyclerView.ItemAnimator recyclerViewHandler, ItemSelectListener itemClickListener) {
        this.context = context;
        this.handler = recyclerViewHandler;
        this.itemClickListener = itemClickListener;
        // Starts empty, so getItemCount is 0 before the first updateItems.
        this.items = new ItemList(Collections.emptyList());
    }

    /**
     * The extension's icon also decides the view type in getItemViewType.
     */
    private static int iconResourceFor(MediaItem2 item) {
        return FileTypeIcon.forExtension(PropertiesMimeMap.getFileExtension(new FilePath(item.getPath()).getName())).getIconRes();
    }

    private static Drawable getFileIcon(MediaItem2 item, Context context) {
        return UiTools.getDrawable(context, iconResourceFor(item));
    }

    /**
     * Type 0 is media and type 1 is non-media, matching getItemViewType.
     */
    public UploadPreviewsAdapter.PreviewViewHolder createPreviewViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.i_upload_preview, parent, false);
                return new MediaPreviewViewHolder(view);
            case 1:
                view = inflater.inflate(R.layout.i_upload_not_media_preview, parent, false);
                return new NotMediaPreviewViewHolder(view);
            default:
                throw new IllegalArgumentException("Unexpected view type!");
        }
    }

    public void bindPreviewViewHolder(UploadPreviewsAdapter.PreviewViewHolder holder, int position) {
        ImmutablePhotoMetadata item = items.getItems().get(position);
        holder.bindItem(item);
    }

    public void setUploads(UploadItem upload) {
        // A null upload is ignored and the previous one kept. isRunning calls back at once when
        // idle, otherwise once animations end.
        if (upload != null) {
            this.uploads = upload;
            handler.isRunning(this::refreshFirstItem);
        }
    }

    /**
     * Diffs the new list against the old one, with a full refresh when no diff is produced.
     * uploads is replaced afterwards with whatever the change carries.
     */
    public void updateItems(ItemListChange change) {
        ItemList oldItems = items;
        items = change.getDiffCallback();
        androidx.recyclerview.widget.DiffUtil.DiffResult diff = items.diffFrom(oldItems);
        if (diff != null) {
            diff.dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }

        uploads = change.getCurrentItem();
    }

    /**
     * Skipped when detached, and while recyclerView is computing a layout.
     */
    private void refreshFirstItem() {
        // RecyclerView rejects change notifications while it computes a layout.
        if (recyclerView != null && !recyclerView.isComputingLayout()) {
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemCount() {
        return items.getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        int id = iconResourceFor(items.getItems().get(position));
        // Video and image icons map to the media type 0; everything else is 1.
        return id == R.drawable.ic_filetype_icon_video || id == R.drawable.ic_filetype_icon_img ? 0 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPreviewViewHolder((PreviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPreviewViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }
}
