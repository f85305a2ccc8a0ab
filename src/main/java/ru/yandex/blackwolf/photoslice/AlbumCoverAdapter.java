/*
 * Lists every previewable of a Slice as a fixed-height cell so the user can pick a cover. Each
 * bind builds a request with AsyncBitmapLoader, loads it through Glide with a colour placeholder
 * keyed to the position, shows the video overlay for videos and checks the cell whose position
 * equals the slice's count. A click on a cell sends its adapter position to the fragment's
 * selectCover. Item count and content both come from source.getPreviewables().
 */
package ru.yandex.blackwolf.photoslice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;
import ru.yandex.blackwolf.ui.AsyncBitmapLoader;
import ru.yandex.blackwolf.ui.BitmapRequestFactory;
import ru.yandex.blackwolf.ui.CheckableSquareFrameLayout;
import ru.yandex.blackwolf.ui.TileColors;
import ru.yandex.blackwolf.util.MediaTypes;

class AlbumCoverAdapter extends RecyclerView.Adapter {

    private final AlbumCoverFragment fragment;
    private final Slice source;
    private final BitmapRequestFactory requestFactory;
    private final int coverSize;

    public AlbumCoverAdapter(AlbumCoverFragment fragment, Slice source, int coverSize) {
        this.fragment = fragment;
        this.source = source;
        this.coverSize = coverSize;
        // The request factory is created here instead of being passed in, so every adapter builds
        // its own AsyncBitmapLoader.
        requestFactory = new AsyncBitmapLoader();
    }


    @Override
    public long getItemId(int position) {
        // The item id is just the position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    private boolean isVideo(MediaItem2 item) {
        return MediaTypes.isVideo(item.getMediaType());
    }

    public void bindItem(ItemViewHolder vh, int position) {
        // The cast assumes every previewable is a MediaItem2; any other element type throws
        // ClassCastException here.
        MediaItem2 item = (MediaItem2) source.getPreviewables().get(position);
        BitmapRequest request = requestFactory.createRequest(item);
        vh.videoCover.setVisibility(isVideo(item) ?
                View.VISIBLE : View.GONE);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(TileColors.colorDrawable(position));
        Glide.with(fragment.requireContext())
                .load(request)
                .apply(options)
                .into(vh.image);
        // Exactly the cell whose position equals the slice's count is checked; it is set on every
        // bind so a reused holder does not stay checked.
        vh.cell.setChecked(position == source.getCount());
    }


    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(fragment.getActivity()).inflate(
                R.layout.i_grid_album_cover, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return source.getPreviewables().size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view) ImageView image;
        @BindView(R.id.video_cover) ImageView videoCover;
        @BindView(R.id.root_view) CheckableSquareFrameLayout cell;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The fragment passes width divided by the column count as coverSize, so the row
            // height matches the column width; for example, 1080 pixels across 3 columns gives
            // 360.
            view.getLayoutParams().height = coverSize;
            image.setMinimumHeight(coverSize);
        }

        @OnClick(R.id.root_view)
        void selectCover() {
            // getAdapterPosition can be NO_POSITION (-1) while the holder is being removed, and
            // that value is passed on unchanged.
            fragment.selectCover(getAdapterPosition());
        }
    }
}
