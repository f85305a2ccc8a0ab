/*
 * Feeds a RecyclerView with one header row at position 0 followed by media tiles. Each tile asks
 * Glide for a full preview, shows a smaller tile request as its thumbnail and a colour keyed to
 * the position as its placeholder, and shows a cover overlay for videos. The header is a single
 * view supplied from outside; its attach and detach events go to the listener. When a tile holder
 * is recycled, the height-to-width ratio of its loaded drawable is written into the caller's
 * aspectRatios array at that holder's adapter position.
 */
package ru.yandex.blackwolf.photoslice;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;
import ru.yandex.blackwolf.ui.TileColors;
import ru.yandex.blackwolf.util.MediaTypes;

/**
 * Adapter for list of media items.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    /**
     * Owned by the caller and written here by adapter position, not item index, so it must be at
     * least as long as the adapter's position range.
     */
    private final float[] aspectRatios;
    private final AttachListener listener;
    private final List<? extends MediaItem2> items;
    /**
     * Used only by toItemIndex to shift item indices; it has no effect on which position is the
     * header.
     */
    private final int insertPosition;
    private final View headerView;

    public AlbumAdapter(Activity activity, View headerView, AttachListener listener,
                  List<? extends MediaItem2> items, float[] aspectRatios, int headerPosition) {
        this.activity = activity;
        this.headerView = headerView;
        this.listener = listener;
        this.items = items;
        this.aspectRatios = aspectRatios;
        this.insertPosition = headerPosition;
    }

    interface AttachListener {
        void onViewAttached();
        void onViewDetached();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header (type 0); every other position is a tile (type 1), and
        // onCreateViewHolder and onBindViewHolder branch on these two values.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            bindItem((ItemViewHolder) holder, toItemIndex(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every header holder wraps the same headerView instance passed to the constructor.
        return viewType == 1 ? createItemViewHolder(parent) : createHeaderViewHolder();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Tile holders are ignored here; only the header's visibility is reported to the listener.
        if (holder instanceof HeaderViewHolder) {
            listener.onViewAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof HeaderViewHolder) {
            listener.onViewDetached();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The adapter position can be NO_POSITION (-1) after the item is removed; such holders
        // are skipped.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && getItemViewType(position) == 1) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            Drawable drawable = vh.image.getDrawable();
            // The float factor avoids integer division: a drawable 1080 wide and 1920 high gives
            // 1.0 * 1920 / 1080, about 1.78.
            aspectRatios[position] = 1.0f * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        }
    }

    private ItemViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.i_album, parent, false);
        return new ItemViewHolder(itemView);
    }

    private HeaderViewHolder createHeaderViewHolder() {
        return new HeaderViewHolder(headerView);
    }

    private void bindItem(ItemViewHolder holder, int position) {
        MediaItem2 item = items.get(position);
        BitmapRequest previewRequest = new BitmapRequest(BitmapRequest.Type.PREVIEW, item);
        BitmapRequest tileRequest = new BitmapRequest(BitmapRequest.Type.TILE, item);
        // Keeps the source data in Glide's disk cache, loads at original size with no
        // transformation, and shows a position-based colour while loading.
        RequestOptions default_placeholder = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .placeholder(getPlaceholder(position))
                .dontTransform();
        // The tile request becomes the thumbnail, so it is shown until the preview request
        // finishes.
        RequestBuilder<Drawable> tile = Glide.with(activity).load(tileRequest);
        Glide.with(activity)
                .load(previewRequest)
                .thumbnail(tile)
                .apply(default_placeholder)
                .into(holder.image);
        // Set on every bind because holders are reused, and a holder that last showed a video
        // would otherwise keep its overlay.
        holder.videoCover.setVisibility(isVideo(item) ?
                View.VISIBLE : View.GONE);
    }

    private boolean isVideo(MediaItem2 item) {
        return MediaTypes.isVideo(item.getMediaType());
    }

    private int toItemIndex(int position) {
        // Shift items if there is header to insert.
        return position <= insertPosition ? position - 1 : position;
    }

    private Drawable getPlaceholder(int position) {
        return TileColors.colorDrawable(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by ButterKnife.bind in the constructor from the ids on these annotations.
         */
        @BindView(R.id.image_view) ImageView image;
        @BindView(R.id.video_cover) ImageView videoCover;
        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the shared header view and has no bound child views.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }
}
