/*
 * Supplies a RecyclerView with the items of one FeedData snapshot: block headers, file rows, image
 * and video tiles, date rows, loading rows, upload, ad and cover cells. createHolder maps each
 * integer view type to one of the nested holders. setBlockList swaps snapshots: it moves the data
 * observer, then dispatches a DiffUtil result when the old snapshot yields one and does a full
 * refresh otherwise. FeedListItems answers counts, ids, block lookups and visibility ranges.
 * Binding the last item asks the fragment for more blocks, guarded by loadingMore. Holders reach
 * back into the adapter through their RecyclerView for geometry, image loading, navigation and
 * analytics, while the grid asks getSpanSize, getSpanHeight and getItemSizeAt for tile sizes.
 */
package ru.yandex.blackwolf.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.NavigationActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.DeleteFeedBlockAction;
import ru.yandex.blackwolf.FileRecord;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.ui.CheckableCover;
import ru.yandex.blackwolf.ui.FileMarkersPanel;
import ru.yandex.blackwolf.ui.FileSquareViewNameMarkersPanel;
import ru.yandex.blackwolf.ui.UploadView;
import ru.yandex.blackwolf.ui.RoundedBitmapTransformation;
import ru.yandex.blackwolf.ui.UploadActionView;
import ru.yandex.blackwolf.ui.UploadActionPresenter;
import ru.yandex.blackwolf.util.Views;
import ru.yandex.blackwolf.widget.CheckableRecyclerView;

public class FeedAdapter extends ru.yandex.blackwolf.widget.ScrollTracking.TrackedAdapter implements ru.yandex.blackwolf.ui.ListSelectionHolder.SelectionAdapter {

    /**
     * Receives a PrepareFeedItemsCommandRequest whenever a tile's span cannot be computed from its
     * grid values.
     */
    private final ru.yandex.blackwolf.service.RequestListener commandBus;
    /**
     * Lazy, so the rounded transformation is obtained only when a header bullet has a thumbnail
     * URL to load.
     */
    private final dagger.Lazy<RoundedBitmapTransformation> transformFactory;
    protected final Context context;
    protected final LayoutInflater inflater;
    /**
     * Each thread gets its own formatter through get(). The pattern renders a two-digit day, month
     * and year followed by 24-hour hours and minutes.
     */
    private final ru.yandex.blackwolf.util.ThreadLocalDateFormat dateFormat =
            new ru.yandex.blackwolf.util.ThreadLocalDateFormat("dd.MM.yy HH:mm");
    /**
     * One Date instance is reused by every formatDate call, which overwrites its time each time.
     */
    private final Date date = new Date();
    private final ActionFactory feedActions;
    private final ru.yandex.blackwolf.features.DisableOptionsInFeedToggle checkabilitySupplier;
    private final ru.yandex.blackwolf.stats.AnalyticsAgent statsReporter;
    /**
     * isTablet and isLandscape are fixed at construction, and either one selects the large grid
     * layout in isLargeLayout.
     */
    private final boolean isTablet;
    private final boolean isLandscape;
    /**
     * The three request factories are combined in loadImageInto. Tiles use primaryImageLoader,
     * file rows use cellView, and cover images use fileView with primaryImageLoader as the
     * thumbnail request.
     */
    private final ru.yandex.blackwolf.ui.BitmapRequestFactory primaryImageLoader;
    private final ru.yandex.blackwolf.ui.BitmapRequestFactory cellView;
    private final ru.yandex.blackwolf.ui.BitmapRequestFactory fileView;
    final FeedFragment fragment;
    /**
     * Row height in pixels from disk_list_item_height. It is the lower clamp bound for single-cell
     * tile heights and the per-row unit for loading-row heights.
     */
    private final float itemHeight;
    /**
     * sizeCache and wideSizeCache hold calculateSpan results, indexed by the first argument of
     * computeItemSize (0 through maxSpan). A zero entry means the value has not been computed yet.
     */
    private final int[] sizeCache;
    private final int[] wideSizeCache;
    /**
     * Full grid width in span units. Non-tile items and positions past the end take all of it.
     */
    private final int maxSpan;
    private final CheckableRecyclerView recyclerView;
    private final ru.yandex.blackwolf.stats.StatsRecorder eventTracker;
    /**
     * Ad blocks bound at least once. bindItem adds to this set and releaseItems releases each
     * entry; this class never removes entries.
     */
    private final Set<ru.yandex.blackwolf.feed.FeedAdBlock> activeItems = new HashSet<>();
    /**
     * Registered on the current snapshot. Both a change and an invalidation become a full refresh,
     * deferred while the RecyclerView is computing layout.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataChanged();
        }
    };
    /**
     * Stays 0 until getCachedSpan first computes it from the content width. Nothing resets it
     * afterwards.
     */
    private int cachedSpan;
    private final PresenterDelegate presenterDelegate;
    private final GridLayouts sizeCalculator;
    /**
     * Each listener gets a block index when onItemDetached learns that a block has scrolled out of
     * view.
     */
    private final Set<SubmitUpdatedAlbumCommandFactory> positionListeners;
    /**
     * Replaced rather than mutated: setBlockList builds a new one with withItems for each
     * snapshot.
     */
    private FeedListItems itemProvider;
    /**
     * The current snapshot. It is null before the first setBlockList and after releaseItems. Image
     * loading and header binding pass it through checkNotNull.
     */
    private FeedData blockList;
    /**
     * Set once an automatic load-more request has started. Only a new snapshot in setBlockList
     * clears it, so each snapshot triggers at most one automatic request.
     */
    private boolean loadingMore;

    @Inject
    public FeedAdapter(FeedFragment fragment,
                       LayoutInflater inflater,
                       ru.yandex.blackwolf.stats.AnalyticsAgent statsReporter,
                       GridLayouts sizeCalculator,
                       dagger.Lazy<RoundedBitmapTransformation> transformFactory,
                       ru.yandex.blackwolf.service.RequestListener commandBus,
                       ActionFactory feedActions, ru.yandex.blackwolf.stats.StatsRecorder eventTracker,
                       ru.yandex.blackwolf.features.DisableOptionsInFeedToggle checkabilitySupplier,
                       Set<SubmitUpdatedAlbumCommandFactory> set) {
        super(statsReporter, 5);
        this.fragment = fragment;
        recyclerView = fragment.listView;
        context = fragment.requireContext();
        this.commandBus = commandBus;
        this.transformFactory = transformFactory;
        this.statsReporter = statsReporter;
        this.inflater = inflater;
        this.sizeCalculator = sizeCalculator;
        this.feedActions = feedActions;
        this.eventTracker = eventTracker;
        // The list model starts with an id-collision tracker that reports through the analytics
        // agent.
        itemProvider = new FeedListItems(IdCollisionTrackers.createFeedTracker(statsReporter));
        this.positionListeners = set;
        this.checkabilitySupplier = checkabilitySupplier;
        this.primaryImageLoader = new ru.yandex.blackwolf.ui.AsyncBitmapLoader();
        this.cellView = new ru.yandex.blackwolf.ui.BitmapRequestFactory();
        this.fileView = new ru.yandex.blackwolf.ui.ThumbnailRequestProvider();
        // Stable ids from FeedListItems.getItemId let RecyclerView match items by id when
        // snapshots change.
        setHasStableIds(true);
        presenterDelegate = new PresenterDelegate();
        isTablet = ru.yandex.blackwolf.util.UiTools.isTablet(context);
        isLandscape = ru.yandex.blackwolf.util.UiTools.isLandscape(context);
        // Both caches get maxSpan + 1 slots so that any index from 0 through maxSpan is valid; for
        // example, maxSpan 6 gives 7 slots.
        maxSpan = this.sizeCalculator.getUnitSize(isLargeLayout());
        wideSizeCache = new int[maxSpan + 1];
        sizeCache = new int[maxSpan + 1];
        // getDimension converts the dimension resource to pixels for the current display.
        itemHeight = context.getResources().getDimension(R.dimen.disk_list_item_height);
    }

    /**
     * Returns a tile height in pixels. A null item uses fixed default values for the grid type and
     * aspect ratio. Single-cell types compute 100 × content width / aspect and clamp it with
     * itemHeight and the cached span as bounds; for example, width 1000 and aspect 150 give 666
     * before clamping. Other types read the per-index cache and fill it on first use, picking the
     * wide cache when isEdgePosition holds for the aspect. A result of 0 from calculateSpan is
     * recomputed on every call, since 0 marks an empty slot. blockId must lie in 0..maxSpan.
     */
    private int computeItemSize(int blockId, ru.yandex.blackwolf.feed.FeedData.MediaItem2 item) {
        int fileType = item != null ? item.getItem().getGridType() : 13;
        float aspect = item != null ? item.getDetails().getAspectRatio() : 141.42136f;
        int itemSize;
        if (GridLayouts.isSingleCellType(fileType)) {
            int span = getCachedSpan();
            // An aspect of 0 makes the float division infinite, and the int cast turns that into
            // Integer.MAX_VALUE before clamping.
            int height = (int) (100 * (float) getContentWidth() / aspect);
            return ru.yandex.blackwolf.utils.IntUtils.clamp(height, (int) itemHeight, span);
        } else {
            boolean isWide = GridLayouts.isEdgePosition(aspect);
            int[] cache = isWide ? wideSizeCache : sizeCache;
            if (cache[blockId] == 0) {
                int width = getContentWidth();
                cache[blockId] = sizeCalculator.calculateSpan(blockId, isWide, width, isLargeLayout());
            }
            itemSize = cache[blockId];
        }
        return itemSize;
    }

    private int resolveIconRes(ru.yandex.blackwolf.util.FileTypeIcon type) {
        return type.getIconRes();
    }

    /**
     * Tile images use the primary loader with the caller's placeholder and no thumbnail request.
     */
    private com.bumptech.glide.request.target.Target<Bitmap> loadImageWithPlaceholder(ru.yandex.blackwolf.DiskFileItem details, Drawable placeholder, ImageView imageView, ru.yandex.blackwolf.feed.FeedData.BlockItem fileBlock) {
        return loadImageInto(primaryImageLoader, null, details, placeholder, imageView, fileBlock);
    }

    /**
     * Cover images build the main request with fileView and add a primaryImageLoader request as
     * the Glide thumbnail, shown until the main image arrives. No placeholder is used.
     */
    private com.bumptech.glide.request.target.Target<Bitmap> loadImageWithFallback(ru.yandex.blackwolf.DiskFileItem details, ImageView imageView, ru.yandex.blackwolf.feed.FeedData.BlockItem fileBlock) {
        return loadImageInto(fileView, primaryImageLoader, details, null, imageView, fileBlock);
    }

    /**
     * Logs image_requested with the block id, the snapshot timestamp and the file path, then
     * starts a Glide bitmap load into imageView. The same map goes to the listener, so
     * image_obtained carries identical attributes. Integer.MIN_VALUE for both sizes is Glide's
     * original-size marker, so the bitmap is decoded at its source size. DATA caching keeps only
     * the fetched source on disk. The returned target lets a holder clear this request before it
     * binds another item.
     */
    private com.bumptech.glide.request.target.Target<Bitmap> loadImageInto(ru.yandex.blackwolf.ui.BitmapRequestFactory uiProvider,
                                                                       ru.yandex.blackwolf.ui.BitmapRequestFactory thumbnailProvider,
                                                                       ru.yandex.blackwolf.DiskFileItem file,
                                                                       Drawable placeholder,
                                                                       ImageView imageView,
                                                                       ru.yandex.blackwolf.feed.FeedData.BlockItem block) {
        long blockId = block.getId();
        Map<String, Object> values = ru.yandex.blackwolf.util.CollectionUtils2.mapOf("block_id", blockId,
                "revision", ru.yandex.blackwolf.util.Preconditions2.checkNotNull(blockList).getTimestamp(),
                "image_path", file.getPath());
        statsReporter.logEvent("image_requested", values);
        ru.yandex.blackwolf.asyncbitmap.CompositeRequestListener<Bitmap> listener = createBitmapListener(values);
        RequestOptions options = new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(placeholder);
        RequestManager requestManager = Glide.with(context);
        RequestBuilder<Bitmap> request = requestManager.asBitmap()
                .load(uiProvider.getRequestFor(file)).apply(options)
                .listener(listener);
        // Only cover loads pass a thumbnail provider; tile and file-row loads skip this step.
        if (thumbnailProvider != null) {
            RequestBuilder<Bitmap> thumbnail = requestManager.asBitmap().load(thumbnailProvider.getRequestFor(file));
            request.thumbnail(thumbnail);
        }
        return request.into(imageView);
    }

    /**
     * Takes milliseconds since the epoch and formats them in the default time zone through the
     * thread's own formatter.
     */
    private String formatDate(long date) {
        this.date.setTime(date);
        return dateFormat.get().format(this.date);
    }

    /**
     * Wraps a single BitmapLoadListener whose callback logs image_obtained with the attributes of
     * the matching request.
     */
    private ru.yandex.blackwolf.asyncbitmap.CompositeRequestListener<Bitmap> createBitmapListener(Map<String, Object> extra) {
        return ru.yandex.blackwolf.asyncbitmap.CompositeRequestListener.of(Collections.singletonList(new ru.yandex.blackwolf.asyncbitmap.BitmapLoadListener(() -> {
            logImageObtained(extra);
        })));
    }

    /**
     * Ad cells (type 19) inflate i_feed_ad. The ad content is attached into the cell later, in
     * FeedItemViewHolder.bindItem.
     */
    private FeedItemViewHolder createAdViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.i_feed_ad, parent, false);
        // The toggle value goes to BaseViewHolder's third parameter; when it is false, long clicks
        // are bound for selection.
        return new FeedItemViewHolder(v, recyclerView, checkabilitySupplier.getEnabled());
    }

    /**
     * Loads a header bullet image from a URL with the lazily created rounded transformation. No
     * target is kept; Glide replaces any earlier request on the same ImageView.
     */
    private void loadTransformedImage(String url, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().transform(transformFactory.get())).into(imageView);
    }

    /**
     * Assumes the context is a NavigationActivity (the cast throws otherwise). It hands over the
     * folder and the file name to focus, then marks the fragment's user as active.
     */
    private void openFolder(String dir, String fileName) {
        ((NavigationActivity) context).onActionSelected(dir, fileName, false);
        fragment.markUserActive();
    }

    /**
     * The event name embeds the analytics name; for example, the name photos gives
     * feed_viewer_opened_photos, sent with the block's attributes.
     */
    private void openFileViewer(ru.yandex.blackwolf.feed.FeedData.MediaItem2 appearance, View from) {
        BlockAnalyticsData attrs = appearance.getAnalyticsData();
        statsReporter.trackEvent(String.format("feed_viewer_opened_%s", attrs.getName()), attrs.getAttrs());
        fragment.openItem(appearance, from);
    }

    /**
     * Converts the header into BlockAttrs and opens the block screen with the header's analytics
     * data.
     */
    private void openBlock(ru.yandex.blackwolf.feed.FeedData.BlockItem header) {
        fragment.openBlock(BlockAttrs.fromHeader(header), header.getAnalyticsData());
    }

    /**
     * Only position-0 items count as ready. Tiles with a positive position show the show-more
     * overlay instead and cannot be selected.
     */
    private boolean isReady(ru.yandex.blackwolf.feed.FeedData.MediaItem2 photo) {
        return photo.getPosition() == 0;
    }

    /**
     * View types 2 and 3 are the grid tiles; createHolder maps them to image and video holders.
     */
    private boolean isDisplayable(ru.yandex.blackwolf.feed.FeedData.FeedItem cell) {
        int type = cell.viewType();
        return type == 2 || type == 3;
    }

    /**
     * Passes the item's server order minus its first fraction order as the width argument and its
     * grid type as the height argument to getSpan; for example, orders 7 and 5 give width 2. If
     * GridLayouts rejects the pair with IllegalArgumentException, a request to re-prepare the
     * block's items is sent and the span is recomputed with width 0. That fallback call is not
     * guarded, so it can still throw.
     */
    private int computeRowSpan(ru.yandex.blackwolf.feed.FeedData.MediaItem2 photo) {
        ru.yandex.blackwolf.feed.FeedData.BlockItem block = photo.getBlock();
        int width = photo.getItem().getServerOrder() - photo.getItem().getFirstFractionOrder();
        int height = photo.getItem().getGridType();
        try {
            return sizeCalculator.getSpan(height, width, isLargeLayout());
        } catch (IllegalArgumentException e) {
            commandBus.onRequest(new PrepareFeedItemsCommandRequest(block.getId(), false));
            return sizeCalculator.getSpan(height, 0, isLargeLayout());
        }
    }

    /**
     * File rows use the cellView factory, with the file-type icon as placeholder while the image
     * loads.
     */
    private com.bumptech.glide.request.target.Target<Bitmap> loadFileImage(ru.yandex.blackwolf.DiskFileItem details, ImageView imageView, ru.yandex.blackwolf.feed.FeedData.BlockItem block) {
        Drawable placeholder = getFileDrawable(details);
        return loadImageInto(cellView, null, details, placeholder, imageView, block);
    }

    /**
     * Cover rows (type 17) inflate i_feed_cover_block.
     */
    private FeedCoverHeaderViewHolder createCoverViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.i_feed_cover_block, parent, false);
        return new FeedCoverHeaderViewHolder(v, recyclerView, checkabilitySupplier.getEnabled());
    }

    private void logImageObtained(Map<String, Object> extra) {
        statsReporter.logEvent("image_obtained", extra);
    }

    /**
     * Target of the deferred post in setBlockList. It runs the layout check again and ignores the
     * result.
     */
    private void postBlockList(ru.yandex.blackwolf.feed.FeedData data) {
        setBlockList(data);
    }

    /**
     * Same computation and failure handling as computeRowSpan; getSpanHeight uses it. Every
     * failure sends a new re-prepare request.
     */
    private int computeColumnSpan(ru.yandex.blackwolf.feed.FeedData.MediaItem2 photo) {
        ru.yandex.blackwolf.feed.FeedData.BlockItem block = photo.getBlock();
        int width = photo.getItem().getServerOrder() - photo.getItem().getFirstFractionOrder();
        int height = photo.getItem().getGridType();
        try {
            return sizeCalculator.getSpan(height, width, isLargeLayout());
        } catch (IllegalArgumentException e) {
            commandBus.onRequest(new PrepareFeedItemsCommandRequest(block.getId(), false));
            return sizeCalculator.getSpan(height, 0, isLargeLayout());
        }
    }

    /**
     * Photo-selection button rows (type 18).
     */
    private SelectionViewHolder createPhotoSelectionViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.i_feed_photo_selection_button, parent, false);
        return new SelectionViewHolder(v, recyclerView, checkabilitySupplier.getEnabled());
    }

    /**
     * RecyclerView does not accept change notifications during layout. While layout is running,
     * the call re-posts itself to the view's queue and repeats until layout has finished.
     */
    private void notifyDataChanged() {
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(this::notifyDataChanged);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Records feed_<name>_show (for example feed_photos_show) with the item's attributes each time
     * a holder is attached. It skips holders without a position and items with no analytics data
     * or no name.
     */
    private void trackShown(BaseViewHolder holder) {
        int position = holder.getAdapterPosition();

        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        ru.yandex.blackwolf.feed.FeedData.FeedItem item = holder.toDataPosition(position);
        BlockAnalyticsData data = item.getAnalyticsData();
        if (data == null ||
                data.getName() == null) {
            return;
        }

        final String key = String.format("feed_%s_show", data.getName());
        eventTracker.record(key, data.getAttrs());
    }

    private FileViewHolder createFileViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.i_feed_file, parent, false);
        return new FileViewHolder(v, recyclerView, checkabilitySupplier.getEnabled());
    }

    /**
     * When FeedListItems has no visibility tracker of its own, the adapter supplies the first and
     * last visible positions. The cast requires a LinearLayoutManager or a subclass such as
     * GridLayoutManager.
     */
    private void updateScrollPosition() {
        if (!itemProvider.getHasVisibilityTracker()) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            itemProvider.updateVisibleRange(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
        }
    }

    private ImageViewHolder createImageViewHolder(ViewGroup parent) {
        View imageView = inflater.inflate(R.layout.i_feed_image, parent, false);
        return new ImageViewHolder(imageView, recyclerView, checkabilitySupplier.getEnabled());
    }

    /**
     * Upload cells (type 7) build an UploadView in code instead of inflating a layout. The newest
     * holder's view becomes the single presenter delegate.
     */
    private UploadViewHolder createPlaceholderViewHolder() {
        return new UploadViewHolder(recyclerView, checkabilitySupplier.getEnabled());
    }

    /**
     * Width available to children, without horizontal padding. It reads 0 before the RecyclerView
     * has been laid out.
     */
    private int getContentWidth() {
        return recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
    }

    /**
     * Video tiles reuse the image tile layout, which VideoViewHolder expects to also contain
     * video_cover.
     */
    private VideoViewHolder createVideoViewHolder(ViewGroup parent) {
        View videoView = inflater.inflate(R.layout.i_feed_image, parent, false);
        return new VideoViewHolder(videoView, recyclerView, checkabilitySupplier.getEnabled());
    }

    /**
     * Upper bound for single-cell tile heights. It takes the span of one wide unit at the content
     * width, always asking for the large-layout value, and multiplies it by 3 on large layouts or
     * 6 otherwise; for example, a span of 100 on a phone gives 600. It is computed once and then
     * kept.
     */
    private int getCachedSpan() {
        if (cachedSpan == 0) {
            int width = getContentWidth();
            int span = sizeCalculator.calculateSpan(1, true, width, true);
            cachedSpan = span * (isLargeLayout() ? 3 : 6);
        }
        return cachedSpan;
    }

    /**
     * Block headers (type 0) and folder headers (type 16) share i_feed_header. They differ only in
     * click handling and title text.
     */
    private HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View headerView = inflater.inflate(R.layout.i_feed_header, parent, false);
        return new HeaderViewHolder(headerView, recyclerView, checkabilitySupplier.getEnabled());
    }

    private FolderHeaderViewHolder createFolderHeaderViewHolder(ViewGroup parent) {
        View headerView = inflater.inflate(R.layout.i_feed_header, parent, false);
        return new FolderHeaderViewHolder(headerView, recyclerView, checkabilitySupplier.getEnabled());
    }

    private boolean isLargeLayout() {
        return isTablet || isLandscape;
    }

    /**
     * Date rows get the action factory so their context menu can start the share action.
     */
    private DateViewHolder createDateViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.i_feed_date, parent, false);
        return new DateViewHolder(v, recyclerView, feedActions, checkabilitySupplier.getEnabled());
    }

    private ButtonViewHolder createButtonViewHolder(ViewGroup parent) {
        View button = inflater.inflate(R.layout.i_feed_button, parent, false);
        return new ButtonViewHolder(button, recyclerView, checkabilitySupplier.getEnabled());
    }

    private LoadingMoreViewHolder createLoadingMoreViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.i_feed_loading_more, parent, false);
        return new LoadingMoreViewHolder(v, recyclerView, checkabilitySupplier.getEnabled());
    }

    private LoadingViewHolder createLoadingViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.i_feed_loading, parent, false);
        return new LoadingViewHolder(v, recyclerView, checkabilitySupplier.getEnabled());
    }

    /**
     * Non-tile items report 0. Tiles go through computeItemSize with the column span as the cache
     * index.
     */
    int getItemSizeAt(int index, int columnSpan) {
        ru.yandex.blackwolf.feed.FeedData.FeedItem item = itemProvider.getItem(index);
        if (isDisplayable(item)) {
            return computeItemSize(columnSpan, (ru.yandex.blackwolf.feed.FeedData.MediaItem2) item);
        } else {
            return 0;
        }
    }

    /**
     * Picks a file-type icon from the display name and the extension taken from the path, then
     * loads that drawable. File rows use it as their image placeholder.
     */
    protected Drawable getFileDrawable(FileRecord file) {
        String path = file.getPath();
        String extension = ru.yandex.blackwolf.util.PropertiesMimeMap.getFileExtension(path);
        String name = file.getDisplayName();
        ru.yandex.blackwolf.util.FileTypeIcon fileType = ru.yandex.blackwolf.util.FileTypeIcon.forNameOrExtension(name, extension);
        int resId = resolveIconRes(fileType);
        return ru.yandex.blackwolf.util.UiTools.getDrawable(context, resId);
    }

    /**
     * The view-type numbers come from FeedItem.viewType(). Values 9 to 15 and anything above 19
     * are not mapped and throw IllegalArgumentException.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return createHeaderViewHolder(parent);
            case 1:
                return createFileViewHolder(parent);
            case 2:
                return createImageViewHolder(parent);
            case 3:
                return createVideoViewHolder(parent);
            case 4:
                return createDateViewHolder(parent);
            case 5:
                return createButtonViewHolder(parent);
            case 6:
                return createLoadingMoreViewHolder(parent);
            case 7:
                return createPlaceholderViewHolder();
            case 8:
                return createLoadingViewHolder(parent);
            case 16:
                return createFolderHeaderViewHolder(parent);
            case 17:
                return createCoverViewHolder(parent);
            case 18:
                return createPhotoSelectionViewHolder(parent);
            case 19:
                return createAdViewHolder(parent);
            default:
                throw new IllegalArgumentException("Invalid view type: " + viewType);
        }
    }

    /**
     * Unregisters the observer and drops the snapshot reference, then releases each ad block bound
     * since construction; the set keeps its entries. An image load or header bind after this
     * passes a null snapshot to checkNotNull.
     */
    void releaseItems() {
        if (blockList != null) {
            blockList.unregisterObserver(dataObserver);
            blockList = null;
        }

        for (ru.yandex.blackwolf.feed.FeedAdBlock provider: activeItems) {
            provider.release();
        }
    }

    /**
     * Reports scroll tracking only for items right after a header (type 0 or 16). It passes the
     * block id found at the header's position, not the item's own position. Position 0 and items
     * after any other type report nothing.
     */
    @Override
    protected void trackPosition(int position) {
        if (position > 0) {
            ru.yandex.blackwolf.feed.FeedData.FeedItem prevItem = itemProvider.getItem(position - 1);
            int type = prevItem.viewType();
            if (type == 0 || type == 16) {
                ru.yandex.blackwolf.feed.FeedData.BlockItem item = (ru.yandex.blackwolf.feed.FeedData.BlockItem) prevItem;
                super.trackPosition(itemProvider.getBlockIdAt(position - 1));
            }
        }
    }

    /**
     * Runs in this order: base attach handling, the show event, the holder hook (ad cells report
     * visibility), a visible-range refresh, and then the first-visible-child lookup in the list
     * model.
     */
    public void onItemAttached(BaseViewHolder dataHolder) {
        super.onViewAttachedToWindow(dataHolder);

        trackShown(dataHolder);

        dataHolder.onAttached();
        updateScrollPosition();
        itemProvider.findFirstVisibleChild(dataHolder.getAdapterPosition());
    }

    /**
     * Binding starts a prefetch when fewer than 2 items follow the position, which in practice
     * means the last item. With 20 items, position 19 gives buffer 1 and triggers; position 18
     * gives 2 and does not. If the fragment starts a load, loadingMore blocks further automatic
     * requests. A trailing load-more row (type 6) is switched to its loading state before rebind,
     * so it shows progress even when that row is the one being bound.
     */
    public void onBindItem(BaseViewHolder dataHolder, int position) {
        super.onBindViewHolder(dataHolder, position);

        int size = itemProvider.getItemCount();
        int buffer = size - position;
        if (!loadingMore && buffer < 2) {
            if (DebugFlags.VERBOSE) {
                AppLog.verbose("FeedAdapter", "loadMoreBlocks: " + position + " of " + size);
            }
            boolean started = fragment.loadMoreBlocks(false);
            if (started) {
                loadingMore = true;
                int endPosition = size - 1;
                if (getItemViewType(endPosition) == 6) {
                    ru.yandex.blackwolf.feed.FeedData.ToggleItem item = (ru.yandex.blackwolf.feed.FeedData.ToggleItem) itemProvider.getItem(endPosition);
                    item.setEnabled(true);
                }
            }
        }

        // rebind binds the data first and then the checked state.
        dataHolder.rebind(position);

        trackPosition(position);
    }

    /**
     * Entry point used by the scroll-tracking base class; it forwards to the same bind path.
     */
    public void bindItem(ru.yandex.blackwolf.widget.ScrollTracking.TrackedViewHolder holder, int index) {
        onBindItem((BaseViewHolder) holder, index);
    }

    /**
     * While RecyclerView is in layout, the call is posted for later and returns false. For a
     * different snapshot it unregisters and closes the old one, registers on the new one, resets
     * loadingMore, takes the diff from old to new, swaps in the new list model, and then
     * dispatches the diff or refreshes everything. It returns true only for a full refresh (first
     * snapshot, or no diff available). Passing the current snapshot again does nothing and returns
     * false.
     */
    public boolean setBlockList(ru.yandex.blackwolf.feed.FeedData blockList) {
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(() -> postBlockList(blockList));
            return false;
        }
        ru.yandex.blackwolf.feed.FeedData oldList = this.blockList;
        if (oldList != blockList) {
            if (oldList != null) {
                oldList.unregisterObserver(dataObserver);
                oldList.close();
            }
            blockList.registerObserver(dataObserver);
            loadingMore = false;
            DiffUtil.DiffResult diffSet = null;
            if (oldList != null) {
                diffSet = oldList.takeDiffResult(blockList);
            }

            this.blockList = blockList;
            // The new item model must be in place before the diff is dispatched, so RecyclerView
            // reads the new counts and items when it processes the notifications.
            itemProvider = itemProvider.withItems(blockList.getItems());

            if (diffSet != null) {
                diffSet.dispatchUpdatesTo(this);
            } else {
                notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * The list-adapter methods below, required by SelectionAdapter, are answered from the same
     * item model as RecyclerView.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public ru.yandex.blackwolf.feed.FeedData.FeedItem getItemAt(int position) {
        return itemProvider.getItem(position);
    }

    UploadActionView getPresenterDelegate() {
        return presenterDelegate;
    }

    /**
     * Holder hook first, then a visible-range refresh. If the list model reports a block whose
     * children are now hidden (not -1), every position listener gets that block's index.
     */
    public void onItemDetached(BaseViewHolder dataHolder) {
        dataHolder.onDetached();
        updateScrollPosition();
        int blockIndex = itemProvider.findFirstHiddenChild(dataHolder.getAdapterPosition());
        if (blockIndex != -1) {
            for (SubmitUpdatedAlbumCommandFactory listener : positionListeners) {
                listener.onBlockDetached(blockIndex);
            }
        }
    }

    /**
     * Positions at or past the item count and non-tile items take the full width maxSpan.
     */
    int getSpanSize(int position) {
        if (position < itemProvider.getItemCount()) {
            ru.yandex.blackwolf.feed.FeedData.FeedItem item = itemProvider.getItem(position);
            return isDisplayable(item) ? computeRowSpan((ru.yandex.blackwolf.feed.FeedData.MediaItem2) item) : maxSpan;
        }
        return maxSpan;
    }

    /**
     * Unlike getSpanSize this has no bounds check, so the position must be within the item count.
     */
    int getSpanHeight(int position) {
        ru.yandex.blackwolf.feed.FeedData.FeedItem item = itemProvider.getItem(position);
        return isDisplayable(item) ? computeColumnSpan((ru.yandex.blackwolf.feed.FeedData.MediaItem2) item) : 0;
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getItemCount() {
        return itemProvider.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return itemProvider.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return itemProvider.getItem(position).viewType();
    }

    /**
     * Views for this adapter are made only through onCreateViewHolder, so this list-style accessor
     * returns null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        //No single data observers
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        //No single data observers
    }

    /**
     * The RecyclerView callbacks below forward to the typed methods. Their casts hold because
     * every holder comes from createHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onItemAttached((BaseViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onItemDetached((BaseViewHolder) holder);
    }

    /**
     * Remembers the latest presenter and upload state, so a later UploadView is brought up to date
     * as soon as it becomes the delegate. Only the most recently set view receives updates.
     * setVisible is not forwarded to it; it toggles new-data visibility on the fragment's feed
     * loader when one exists.
     */
    private class PresenterDelegate implements UploadActionView {

        private UploadActionView delegate;
        private UploadActionPresenter presenter;
        private ru.yandex.blackwolf.upload.UploadState upload;

        public void setDelegatePresenter(UploadActionView newDelegate) {
            this.delegate = newDelegate;
            // Passing null detaches the view. The stored presenter and upload are kept and
            // replayed onto the next view set here.
            if (newDelegate != null) {
                newDelegate.setPresenter(presenter);
                if (upload != null) {
                    newDelegate.showUpload(upload);
                }
            }
        }

        public void setCurrentPresenter(UploadActionPresenter newPresenter) {
            this.presenter = newPresenter;
            if (delegate != null) {
                delegate.setPresenter(newPresenter);
            }
        }

        @Override
        public void showUpload(ru.yandex.blackwolf.upload.UploadState item) {
            this.upload = item;
            if (delegate != null) {
                delegate.showUpload(item);
            }
        }

        @Override
        public void setPresenter(UploadActionPresenter presenter) {
            setCurrentPresenter((UploadActionPresenter) presenter);
        }

        @Override
        public void setVisible(boolean visible) {
            FeedListLoader loader = fragment.getFeedLoader();
            if (loader != null) {
                loader.setNewDataVisible(visible);
            }
        }
    }

    /**
     * Hosts an ad block in a FrameLayout cell. Bind attaches the block's content and registers it
     * for release; attach and detach forward visibility to the block. RecyclerView binds a holder
     * before attaching it, so feedItem is set by the time onAttached runs.
     */
    private class FeedItemViewHolder extends BaseViewHolder<ru.yandex.blackwolf.feed.FeedData.ContainerItem> {

        private ru.yandex.blackwolf.feed.FeedAdBlock feedItem;

        FeedItemViewHolder(View itemView, CheckableRecyclerView recyclerView, boolean selectable) {
            super(itemView, recyclerView, selectable);
        }

        @Override
        void onAttached() {
            feedItem.onViewShown();
        }

        @Override
        protected void onCellClick(View cell, int position) {

        }

        @Override
        protected void bindItem(ru.yandex.blackwolf.feed.FeedData.ContainerItem item, int position) {
            super.bindItem(item, position);
            feedItem = (ru.yandex.blackwolf.feed.FeedAdBlock) item.getSource();

            feedItem.attachTo((FrameLayout) itemView);
            // A set, so binding the same block again does not add it twice.
            activeItems.add(feedItem);
        }

        @Override
        void onDetached() {
            feedItem.onViewHidden();
        }
    }

    /**
     * Row for container items. A click attaches the item to the fragment; dismiss releases the
     * item and asks the fragment to refresh its content.
     */
    static class PluginViewHolder extends BaseViewHolder {

        protected PluginViewHolder() {
            super(null, null, false);
        }

        @Override
        protected void onCellClick(View cell, int position) {
            ru.yandex.blackwolf.feed.FeedData.FeedItem item = toDataPosition(position);
            if (item instanceof ru.yandex.blackwolf.feed.FeedData.ContainerItem) {
                ((ru.yandex.blackwolf.feed.FeedData.ContainerItem) item).attachTo(getFragment());
            }
        }

        /**
         * Connected by the matching binding class through a debouncing click listener.
         */
        @OnClick(R.id.dismiss)
        void dismiss() {
            int position = getAdapterPosition();
            ru.yandex.blackwolf.feed.FeedData.FeedItem item = toDataPosition(position);
            if (item instanceof ru.yandex.blackwolf.feed.FeedData.ContainerItem) {
                ((ru.yandex.blackwolf.feed.FeedData.ContainerItem) item).release();
                getFragment().notifyContentChanged();
            }
        }
    }

    /**
     * Places an UploadView in the cell. A click opens the upload's destination folder, focused on
     * the uploaded file, but only when that folder lies under the disk root; otherwise it only
     * logs in verbose builds.
     */
    static class UploadViewHolder extends BaseViewHolder<ru.yandex.blackwolf.feed.FeedData.EmptyItem> {

        UploadViewHolder(CheckableRecyclerView recyclerView, boolean selectable) {
            super(new UploadView(recyclerView.getContext()), recyclerView, selectable);
            // Registering the view as delegate immediately pushes the current presenter and any
            // stored upload state into it. getAdapter works here because the holder is created by
            // the adapter already set on the RecyclerView.
            getPresenterDelegate().setDelegatePresenter((UploadActionView) itemView);
            itemView.setLongClickable(false);
        }

        private PresenterDelegate getPresenterDelegate() {
            return getAdapter().presenterDelegate;
        }

        @Override
        protected void onCellClick(View cell, int position) {
            UploadView view = (UploadView) cell;
            ru.yandex.blackwolf.upload.UploadItem upload = view.getPresenter().getCurrentUpload();
            if (upload != null && ru.yandex.blackwolf.util.PathUtils.isPrefixPath(upload.getDestDir(), ru.yandex.blackwolf.provider.DiskDatabase.diskRoot.getPath())) {
                getAdapter().openFolder(upload.getDestDir(), upload.getFileName());
            } else if (DebugFlags.VERBOSE) {
                AppLog.verbose("FeedAdapter", "upload view is shown but upload presenter is empty");
            }
        }

        @Override
        protected void bindItem(ru.yandex.blackwolf.feed.FeedData.EmptyItem item, int position) {
            super.bindItem(item, position);
        }
    }

    /**
     * Photo-selection button row. A click opens all photos at the row's timestamp, with selection
     * analytics whose subtype is the row's label.
     */
    static class SelectionViewHolder extends BaseItemViewHolder<ru.yandex.blackwolf.feed.FeedData.FooterItem> {

        SelectionViewHolder(View itemView, CheckableRecyclerView recyclerView, boolean selectable) {
            super(itemView, recyclerView, selectable);
        }

        @Override
        protected void onCellClick(View cell, int position) {
            // toDataPosition is called twice, once for the label and once for the timestamp, both
            // at the same position.
            BlockAnalyticsData data = new BlockAnalyticsData("selection", Collections.singletonMap("subtype", toDataPosition(position).label));
            openAllPhotos(toDataPosition(position).timestamp, data);
        }
    }

    /**
     * Full-width cover row: title, subtitle, and a cover image loaded with the fallback thumbnail
     * chain. Its height follows the cover's aspect ratio. Tapping the row opens the bound block.
     */
    static class FeedCoverHeaderViewHolder extends BaseViewHolder<ru.yandex.blackwolf.feed.FeedData.SelectionItem> {
        @BindView(R.id.cover)
        ImageView cover;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.secondaryTitle)
        TextView secondary;
        @BindView(R.id.showMoreButton)
        View button;

        private final int maxHeight;
        private com.bumptech.glide.request.target.Target<Bitmap> coverTarget;
        private ru.yandex.blackwolf.feed.FeedData.SelectionItem coverItem;

        FeedCoverHeaderViewHolder(View itemView, CheckableRecyclerView recyclerView, boolean selectable) {
            super(itemView, recyclerView, selectable);
            // Read once when the holder is created, and used as the height cap for the cover.
            maxHeight = recyclerView.getHeight();
        }

        /**
         * Uses the same ×100 aspect scale that computeItemSize divides by. Above 100 the height is
         * three quarters of the content width; otherwise it equals the width. For example, width
         * 1080 and aspect 150 give 810, then capped at maxHeight. The layout params object is
         * changed in place.
         */
        private void updateCoverHeight(ru.yandex.blackwolf.DiskFileItem coverFile) {
            float aspect = coverFile.getAspectRatio();
            int width = getAdapter().getContentWidth();

            int height = aspect > 100 ? (int) (width * 0.75) : width;

            RecyclerView.LayoutParams layout = (RecyclerView.LayoutParams) cellView.getLayoutParams();
            layout.height = Math.min(height, maxHeight);
        }

        @Override
        protected void onCellClick(View cell, int position) {
            getAdapter().openBlock(coverItem);
        }

        @Override
        protected void bindItem(ru.yandex.blackwolf.feed.FeedData.SelectionItem album, int position) {
            super.bindItem(album, position);
            coverItem = album;
            title.setText(album.title);
            secondary.setText(album.subtitle2);

            // Clears the previous request first, so a recycled holder does not show the old cover
            // when that earlier load completes.
            if (coverTarget != null) {
                Glide.with(getContext()).clear(coverTarget);
            }

            ru.yandex.blackwolf.feed.BlockItem block = album.getItem();
            // Without a block item, the old image has still been cleared, and the height keeps its
            // last value.
            if (block != null) {
                ru.yandex.blackwolf.DiskFileItem file = block.getDiskItem();
                coverTarget = getAdapter().loadImageWithFallback(file, cover, album);

                updateCoverHeight(file);
            }
        }
    }

    /**
     * List row for non-media files: type icon, name, date and size. A click opens the viewer with
     * the icon as the origin view.
     */
    static class FileViewHolder extends BaseFileViewHolder {
        @BindView(R.id.file_icon)
        ImageView iconView;
        @BindView(R.id.file_size)
        TextView sizeView;

        FileViewHolder(View v, CheckableRecyclerView recyclerView, boolean selectionEnabled) {
            super(v, recyclerView, selectionEnabled);
        }

        @Override
        protected void onCellClick(View cell, int position) {
            ru.yandex.blackwolf.feed.FeedData.MediaItem2 item = toDataPosition(position);
            getAdapter().openFileViewer(item, iconView);
        }

        @Override
        protected void bindDate(ru.yandex.blackwolf.DiskFileItem file) {
            super.bindDate(file);
            if (sizeView != null) {
                // Shows the byte size as human-readable text with the holder's context.
                sizeView.setText(ru.yandex.blackwolf.util.UiTools.getHumanSize(getContext(), file.getSize()));
            }
        }

        @Override
        protected void bindItem(ru.yandex.blackwolf.feed.FeedData.MediaItem2 appearance, int position) {
            super.bindItem(appearance, position);
            ru.yandex.blackwolf.DiskFileItem path = appearance.getDetails();
            getAdapter().loadFileImage(path, iconView, appearance.getBlock());
        }
    }

    /**
     * Shared base for file rows. It places a checkbox and a markers panel, and routes offline
     * status into the panel through viewState and imageBinder.
     */
    abstract static class BaseFileViewHolder extends BaseViewHolder<ru.yandex.blackwolf.feed.FeedData.MediaItem2> {
        @BindView(R.id.file_name)
        TextView nameView;
        @BindView(R.id.item_checkbox)
        CheckableCover checkbox;
        @BindView(R.id.markers_panel)
        FileMarkersPanel markersPanel;
        @BindView(R.id.file_modification_date)
        TextView dateView;

        BaseFileViewHolder(View v, CheckableRecyclerView recyclerView, boolean selectionEnabled) {
            super(v, recyclerView, selectionEnabled);
            // The cell view must be a CheckabilityHost, otherwise the cast throws.
            ru.yandex.blackwolf.ui.CheckabilityHost view = (ru.yandex.blackwolf.ui.CheckabilityHost) super.cellView;
            view.getCheckabilityFeature().setCheckboxId(R.id.item_checkbox);

            imageBinder = new ru.yandex.blackwolf.ui.OfflineStatusIndicator();
            // markersPanel is already bound here, because the BaseViewHolder constructor runs
            // ButterKnife before this line.
            viewState = markersPanel.getSwitcher();
            // The horizontal mode follows isCheckabilityEnabled, which returns the adapter's
            // tablet flag.
            markersPanel.setHorizontalMode(isCheckabilityEnabled());
            super.cellView.setClickable(true);
        }

        /**
         * The checkbox is shown only while selection mode is on and the row's item can be
         * selected.
         */
        private void updateCheckbox(boolean enabled, boolean drawable) {
            boolean visible = enabled && drawable;
            checkbox.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        protected void bindDate(ru.yandex.blackwolf.DiskFileItem file) {
            if (dateView != null) {
                dateView.setText(getAdapter().formatDate(file.getLastModified()));
            }
        }

        @Override
        protected void bindItem(ru.yandex.blackwolf.feed.FeedData.MediaItem2 item, int position) {
            super.bindItem(item, position);
            nameView.setText(item.getDetails().getDisplayName());
            ru.yandex.blackwolf.DiskFileItem path = item.getDetails();
            boolean selectionEnabled = checker.isSelectionMode();
            boolean selectable = canSelect(position);
            updateCheckbox(selectionEnabled, selectable);
            // Long click, which starts selection, is offered only for selectable items.
            cellView.setLongClickable(selectable);
            bindDate(path);
        }

        @Override
        protected boolean canSelect(int position) {
            ru.yandex.blackwolf.feed.FeedData.MediaItem2 item = toDataPosition(position);
            return getAdapter().isReady(item);
        }

        /**
         * Keeps the checkbox in step with the checker's state for this position after the base
         * toggle runs.
         */
        @Override
        protected void toggleSelection(int position) {
            super.toggleSelection(position);
            checkbox.setChecked(checker.isItemChecked(position));
        }
    }

    /**
     * Image tile plus a video overlay. The overlay is shown only for position-0 items; show-more
     * tiles hide it.
     */
    static class VideoViewHolder extends ImageViewHolder {
        @BindView(R.id.video_cover)
        View videoCover;

        VideoViewHolder(View view, CheckableRecyclerView recyclerView, boolean selectionEnabled) {
            super(view, recyclerView, selectionEnabled);
        }

        @Override
        protected void bindItem(ru.yandex.blackwolf.feed.FeedData.MediaItem2 appearance, int position) {
            super.bindItem(appearance, position);
            videoCover.setVisibility(appearance.getPosition() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Grid tile for images and videos. Items with a positive position show a show-more label and
     * open the whole block; position 0 opens the viewer. Null details mean the file is still
     * loading: the progress overlay shows, and show-more clicks are ignored.
     */
    static class ImageViewHolder extends BaseViewHolder<ru.yandex.blackwolf.feed.FeedData.MediaItem2> {
        @BindView(R.id.file_icon)
        ImageView iconView;

        @BindView(R.id.more_text)
        TextView moreView;

        @BindView(R.id.progress_bg)
        View progressBackground;

        @BindView(R.id.progress)
        ProgressBar progress;

        @BindView(R.id.file_name_panel)
        FileSquareViewNameMarkersPanel fileNamePanel;

        private com.bumptech.glide.request.target.Target<Bitmap> imageTarget;

        /**
         * Offline status goes into the name panel's switcher. The show-more text is set once here,
         * because it never changes per item.
         */
        ImageViewHolder(View v, CheckableRecyclerView recyclerView, boolean selectionEnabled) {
            super(v, recyclerView, selectionEnabled);
            imageBinder = new ru.yandex.blackwolf.ui.OfflineStatusIndicator();
            viewState = fileNamePanel.getSwitcher();
            v.setClickable(true);
            moreView.setText(R.string.feed_show_more);
        }

        /**
         * Centers single-cell tiles horizontally. The tile height × aspect / 100 gives its width,
         * and half the remaining content width goes to each side. For example, content 1000,
         * height 500 and aspect 150 give width 750 and margins of 125. The 0 argument is unused on
         * the single-cell path. Other types get zero margins. A non-positive aspect returns early
         * and leaves the previous margins in place.
         */
        private void updateMargins(ru.yandex.blackwolf.feed.FeedData.MediaItem2 photo) {
            int st = photo.getItem().getGridType();
            int margin = 0;
            if (GridLayouts.isSingleCellType(st)) {
                float aspect = photo.getDetails().getAspectRatio();
                if (aspect <= 0) return;
                int itemSize = getAdapter().computeItemSize(0, photo);
                float width = getAdapter().getContentWidth() - (itemSize * aspect) / 100;
                margin = (int) (width / 2);
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cellView.getLayoutParams();
            layoutParams.setMargins(margin, 0, margin, 0);
        }

        @Override
        protected void onCellClick(View cell, int position) {
            ru.yandex.blackwolf.feed.FeedData.MediaItem2 item = toDataPosition(position);
            ru.yandex.blackwolf.feed.FeedData.BlockItem block = item.getBlock();

            // A positive position marks a show-more tile that stands for the rest of the block.
            boolean isShowMore = item.getPosition() > 0;
            if (isShowMore) {
                boolean busy = item.getDetails() == null;
                if (!busy) {
                    bindItem(item, position);
                    getAdapter().openBlock(block);
                }
            } else {
                getAdapter().openFileViewer(item, iconView);
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void bindItem(ru.yandex.blackwolf.feed.FeedData.MediaItem2 appearance, int position) {
            super.bindItem(appearance, position);

            int status = appearance.getPosition();
            moreView.setVisibility(status > 0 ? View.VISIBLE : View.GONE);

            ru.yandex.blackwolf.DiskFileItem file = appearance.getDetails();
            // Clearing the previous target prevents a late load from the earlier item from landing
            // in this recycled tile.
            if (imageTarget != null) {
                Glide.with(getContext()).clear(imageTarget);
            }
            // The placeholder color is chosen from the adapter position.
            Drawable placeholder = ru.yandex.blackwolf.ui.TileColors.colorDrawable(position);
            imageTarget = getAdapter().loadImageWithPlaceholder(file, placeholder, iconView, appearance.getBlock());

            setProgressVisible(appearance.getDetails() == null);
            // Long click for selection is offered only to position-0 tiles that canSelect accepts.
            boolean canSelect = status == 0 && canSelect(position);
            cellView.setLongClickable(canSelect);

            updateMargins(appearance);
        }

        void setProgressVisible(boolean visible) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
            progressBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        protected boolean canSelect(int position) {
            ru.yandex.blackwolf.feed.FeedData.MediaItem2 item = toDataPosition(position);
            return getAdapter().isReady(item);
        }

        @Override
        protected void toggleSelection(int position) {
            super.toggleSelection(position);
            bindCheckState(position, getAdapter());
        }

        /**
         * Show-more tiles (positive position) are never selectable.
         */
        @Override
        protected boolean isSelectableAt(int position) {
            return toDataPosition(position).getPosition() == 0;
        }
    }

    /**
     * Block header with a share button, a bullet image and an optional username label. The bullet
     * comes from the thumbnail URL through the rounded transformation, or from a resource chosen
     * by the subclass. The share button's visibility is decided per block by canShare.
     */
    abstract static class BaseHeaderViewHolder<T extends ru.yandex.blackwolf.feed.FeedData.BlockItem> extends BaseItemViewHolder<T> {
        @BindView(R.id.header)
        ViewGroup headerView;
        @BindView(R.id.share)
        View shareView;
        @BindView(R.id.username)
        TextView usernameView;
        @BindView(R.id.bullet)
        ImageView bulletView;

        BaseHeaderViewHolder(View v, CheckableRecyclerView recyclerView, boolean selectionEnabled) {
            super(v, recyclerView, selectionEnabled);
            shareView.setOnClickListener(this::handleLongClick);
        }

        /**
         * Runs on share-button clicks. It opens the item menu for the media item that follows the
         * header, anchored on the button. Holders without a position and headers not followed by a
         * media item do nothing.
         */
        private void handleLongClick(View anchor) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            T block = toDataPosition(getAdapterPosition());
            ru.yandex.blackwolf.feed.FeedData.MediaItem2 item = getFileItem();

            if (item != null) {
                // The analytics object itself is formatted into the event name, so its text form
                // becomes part of the name.
                getStats().trackEvent(String.format("block_%s_shared", block.getAnalyticsData()));
                getFragment().showItemMenu(item, block.getStatus(), anchor);
            }
        }

        private ru.yandex.blackwolf.feed.FeedData.MediaItem2 getFileItem() {
            ru.yandex.blackwolf.feed.FeedData.FeedItem item = getNextItem();
            if (item instanceof ru.yandex.blackwolf.feed.FeedData.MediaItem2) {
                return (ru.yandex.blackwolf.feed.FeedData.MediaItem2) item;
            }
            return null;
        }

        protected abstract int getBulletResource(boolean image);

        @Override
        protected void bindItem(T block, int position) {
            super.bindItem(block, position);
            shareView.setVisibility(canShare(block) ? View.VISIBLE : View.GONE);

            String imageUrl = block.getThumbnailUrl();
            if (imageUrl != null) {
                getAdapter().loadTransformedImage(imageUrl, bulletView);
            } else {
                bulletView.setImageResource(getBulletResource(block.isVideo()));
            }

            // The label shows the text from getPreviewUrl; a null or empty value hides it.
            String username = block.getPreviewUrl();
            boolean visible = !TextUtils.isEmpty(username);
            usernameView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                usernameView.setText(username);
            }
        }

        /**
         * True when isVideo holds. Otherwise it requires a status of at most 1, a media item right
         * after the header, and that the file is not both shared and a directory. For example,
         * status 2 on a block where isVideo is false gives false.
         */
        protected boolean canShare(T block) {
            boolean isPhotoBlock = block.isVideo();
            if (isPhotoBlock) {
                return true;
            }
            int count = block.getStatus();
            if (count > 1) {
                return false;
            }
            ru.yandex.blackwolf.feed.FeedData.MediaItem2 item = getFileItem();
            if (item == null) {
                return false;
            }
            ru.yandex.blackwolf.DiskFileItem path = item.getDetails();
            return !path.isShared() || !path.isDirectory();
        }

        /**
         * Returns the item after this header, or null when the header is the last item.
         */
        ru.yandex.blackwolf.feed.FeedData.FeedItem getNextItem() {
            int nextIndex = getAdapterPosition() + 1;
            if (nextIndex < getAdapterItemCount()) {
                return getAdapterItem(nextIndex);
            }
            return null;
        }
    }

    /**
     * Header variant with an extra title view, filled by its binding class from feed_header_title.
     */
    abstract static class SimpleHeaderViewHolder<T extends ru.yandex.blackwolf.feed.FeedData.BlockItem> extends BaseHeaderViewHolder<T> {
        @BindView(R.id.feed_header_title)
        TextView title;

        protected SimpleHeaderViewHolder() {
            super(null, null, false);
        }
    }

    /**
     * Folder header: the file count is pluralized by media type, and the title shows the folder
     * name, with the disk root shown as a fixed string. A click opens the folder with the block's
     * first file focused.
     */
    static class HeaderViewHolder extends BaseHeaderViewHolder<ru.yandex.blackwolf.feed.FeedData.BlockItem> {
        @BindView(R.id.title)
        TextView folderView;
        @BindView(R.id.files)
        TextView filesView;
        private Map<String, Object> headerParams;

        HeaderViewHolder(View v, CheckableRecyclerView recyclerView, boolean selectionEnabled) {
            super(v, recyclerView, selectionEnabled);
        }

        /**
         * The count comes from getStatus. The media type picks the images, videos or files plural;
         * for example, status 3 on an image block gives the images plural for 3.
         */
        private void bindFileCount(ru.yandex.blackwolf.feed.FeedData.BlockItem data) {
            String mediaType = data.getMediaType();
            int plural;
            if (ru.yandex.blackwolf.util.MediaTypes.isImage(mediaType)) {
                plural = R.plurals.feed_images;
            } else if (ru.yandex.blackwolf.util.MediaTypes.isVideo(mediaType)) {
                plural = R.plurals.feed_videos;
            } else {
                plural = R.plurals.feed_files;
            }
            int files = data.getStatus();
            filesView.setText(getResources().getQuantityString(plural, files, files));
        }

        @Override
        protected int getBulletResource(boolean image) {
            return image ? R.drawable.bullet_img : R.drawable.bullet_folder;
        }

        @Override
        protected void onCellClick(View cell, int position) {
            ru.yandex.blackwolf.feed.FeedData.BlockItem data = toDataPosition(position);
            String dir = data.getName();
            if (dir != null) {
                ru.yandex.blackwolf.feed.FeedData.FeedItem nextItem = getNextItem();
                ru.yandex.blackwolf.DiskFileItem firstFile = nextItem != null ? nextItem.getDetails() : null;
                String key = firstFile != null ? firstFile.getName() : null;

                getAdapter().openFolder(dir, key);
                getStats().trackEvent("feed_moved_to_folder");
            } else if (DebugFlags.VERBOSE) {
                AppLog.verbose("FeedAdapter", "performItemClick: dir is null");
            }
        }

        @Override
        protected void bindItem(ru.yandex.blackwolf.feed.FeedData.BlockItem block, int position) {
            // The params are built before the base bind, so getEventParams already returns this
            // block's id and snapshot timestamp while the base bind runs.
            headerParams = ru.yandex.blackwolf.util.CollectionUtils2.mapOf("block_id", block.getId(),
                    "revision", ru.yandex.blackwolf.util.Preconditions2.checkNotNull(getAdapter().blockList).getTimestamp());
            super.bindItem(block, position);
            bindFileCount(block);
            bindFolder(block);
        }

        /**
         * A name that does not parse hides the title but keeps its space (INVISIBLE) and empties
         * its text.
         */
        protected void bindFolder(ru.yandex.blackwolf.feed.FeedData.BlockItem data) {
            ru.yandex.util.FilePath path = ru.yandex.util.FilePath.parse(data.getName());
            if (path == null) {
                folderView.setVisibility(View.INVISIBLE);
                folderView.setText("");
            } else {
                folderView.setVisibility(View.VISIBLE);
                if (ru.yandex.blackwolf.provider.DiskDatabase.diskRoot.equals(path)) {
                    folderView.setText(R.string.ab_title_root_folder_prod);
                } else {
                    folderView.setText(path.getName());
                }
            }
        }

        @Override
        protected Map<String, Object> getEventParams() {
            return headerParams;
        }
    }

    /**
     * Uses the same layout as HeaderViewHolder, but the title is always the gallery label. A click
     * opens all photos at the header's timestamp with unlim analytics, which requires type-16
     * items to be DateItem.
     */
    static class FolderHeaderViewHolder extends HeaderViewHolder {

        FolderHeaderViewHolder(View v, CheckableRecyclerView recyclerView, boolean selectionEnabled) {
            super(v, recyclerView, selectionEnabled);
        }

        @Override
        protected void onCellClick(View cell, int position) {
            ru.yandex.blackwolf.feed.FeedData.DateItem header = (ru.yandex.blackwolf.feed.FeedData.DateItem) toDataPosition(position);
            long blockTimestamp = header.getTimestamp();
            BlockAnalyticsData data = new BlockAnalyticsData("unlim");
            openAllPhotos(blockTimestamp, data);
        }

        @Override
        protected void bindFolder(ru.yandex.blackwolf.feed.FeedData.BlockItem data) {
            folderView.setText(R.string.navigation_menu_item_gallery);
        }
    }

    /**
     * Block title row with a context-menu button. The menu offers delete always, and share only
     * for blocks whose view type is 17. Both row clicks and bindClick do nothing, so only the menu
     * button reacts.
     */
    static class DateViewHolder extends BaseItemViewHolder<ru.yandex.blackwolf.feed.FeedData.TitleItem> {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.button_ctx_menu)
        ImageView menuButton;

        private final ActionFactory feedActions;

        DateViewHolder(View v, CheckableRecyclerView recyclerView, ActionFactory feedActions, boolean selectionEnabled) {
            super(v, recyclerView, selectionEnabled);
            this.feedActions = feedActions;
            menuButton.setOnClickListener(view -> handleLongClick(view));
        }

        /**
         * Always returns true, so the popup treats every selection as handled, including ids not
         * listed here.
         */
        private boolean onMenuItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.share_feed_block_action:
                    shareBlock();
                    break;
                case R.id.delete_feed_block_action:
                    deleteBlock();
                    break;
            }
            return true;
        }

        private boolean isShareable(ru.yandex.blackwolf.feed.FeedData.BlockItem block) {
            return block != null && block.viewType() == 17;
        }

        /**
         * Runs on menu-button clicks. It builds a fresh popup each time and sets share visibility
         * from the block at the current position.
         */
        private void handleLongClick(View anchor) {
            PopupMenu popup = new PopupMenu(getContext(), anchor);
            popup.setOnMenuItemClickListener(item -> onMenuItemSelected(item));
            popup.inflate(R.menu.feed_context_menu);
            boolean shareable = isShareable(getCurrentBlock());
            Menu menu = popup.getMenu();
            menu.findItem(R.id.share_feed_block_action).setVisible(shareable);
            popup.show();
        }

        private void deleteBlock() {
            ru.yandex.blackwolf.feed.FeedData.BlockItem block = getCurrentBlock();
            if (block != null) {
                // The shareable state goes to DeleteFeedBlockAction as 1 or 0.
                int shareableFlag = isShareable(block) ? 1 : 0;
                new DeleteFeedBlockAction(getFragment(), block, shareableFlag).start();
            }
        }

        private void shareBlock() {
            ru.yandex.blackwolf.feed.FeedData.BlockItem block = getCurrentBlock();
            if (block != null) {
                BlockAnalyticsData data = block.getAnalyticsData();
                // The event name embeds the analytics object's text form. Its attributes are
                // merged with the block id before tracking.
                String eventName = String.format("block_%s_shared", data);
                Map<String, Object> attrs = ru.yandex.blackwolf.util.CollectionUtils2.mapOf("block_id", block.getId());
                attrs.putAll(data.getAttrs());
                getStats().trackEvent(eventName, attrs);
                feedActions.create(getFragment().requireActivity(), block.getId()).start();
            }
        }

        /**
         * Null when the holder has no valid adapter position.
         */
        private ru.yandex.blackwolf.feed.FeedData.BlockItem getCurrentBlock() {
            ru.yandex.blackwolf.feed.FeedData.BlockItem block = null;
            if (getAdapterPosition() >= 0) {
                block = toDataPosition(getAdapterPosition()).getBlock();
            }
            return block;
        }

        @Override
        protected void onCellClick(View cell, int position) {

        }

        @Override
        protected void bindItem(ru.yandex.blackwolf.feed.FeedData.TitleItem blockItem, int position) {
            super.bindItem(blockItem, position);
            title.setText(blockItem.getTitle());
        }

        @Override
        protected void bindClick(View view) {

        }
    }

    /**
     * Row for a block whose content is still loading. The switcher shows child 0 while the item is
     * expanded and child 1 otherwise. A click on a collapsed row asks the fragment to load more
     * and marks the item expanded. Binding also asks the feed loader for the block when isVideo
     * holds.
     */
    static class LoadingViewHolder extends BaseItemViewHolder<ru.yandex.blackwolf.feed.FeedData.PagingItem> {
        @BindView(R.id.progress)
        View progressView;
        @BindView(R.id.error)
        View errorView;

        private final ru.yandex.blackwolf.view.SuggestViewSwitcher switcher = new ru.yandex.blackwolf.view.SuggestViewSwitcher();

        private Map<String, Object> loadedParams;

        LoadingViewHolder(View v, CheckableRecyclerView recyclerView, boolean selectionEnabled) {
            super(v, recyclerView, selectionEnabled);
            switcher.setViews(progressView, errorView);
        }

        @Override
        protected String getScrollToEventName() {
            return "load_block";
        }

        /**
         * Caps the limit at 5. With count 1 the height is itemHeight × limit, for example 3 × 120
         * px = 360. With count 0 and limit 1 it uses computeItemSize(maxSpan, null), the default
         * tile size. Any other case keeps the height from the layout.
         */
        private void updateHeight(ru.yandex.blackwolf.feed.FeedData.PagingItem item) {
            int source = item.getCount();
            int count = Math.min(item.getLimit(), 5);
            float height = 0;
            switch (source) {
                case 1:
                    height = getItemHeight() * count;
                    break;
                case 0:
                    if (count == 1) {
                        height = getAdapter().computeItemSize(getMaxHeightBase(), null);
                        break;
                    }
                    // otherwise falls through to the default height
                default:
                    break;
            }
            if (height > 0) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) cellView.getLayoutParams();
                lp.height = (int) height;
                cellView.setLayoutParams(lp);
            }
        }

        /**
         * maxSpan is the last valid index of the size caches, so it is safe to pass to
         * computeItemSize.
         */
        private int getMaxHeightBase() {
            return getAdapter().maxSpan;
        }

        private float getItemHeight() {
            return getAdapter().itemHeight;
        }

        @Override
        protected void onCellClick(View cell, int position) {
            ru.yandex.blackwolf.feed.FeedData.PagingItem item = toDataPosition(position);
            boolean isLoading = item.isExpanded();
            // Expands only if the fragment actually started a load, then rebinds so the switcher
            // shows progress.
            if (!isLoading && getFragment().loadMoreBlocks(true)) {
                item.setExpanded(true);
                bindItem(item, position);
            }
        }

        @Override
        protected void bindItem(ru.yandex.blackwolf.feed.FeedData.PagingItem item, int position) {
            FeedData dataSnapshot = ru.yandex.blackwolf.util.Preconditions2.checkNotNull(getAdapter().blockList);
            loadedParams = ru.yandex.blackwolf.util.CollectionUtils2.mapOf("block_id", item.blockId,
                    "revision", dataSnapshot.getTimestamp());
            super.bindItem(item, position);
            boolean notLoading = !item.isExpanded();
            switcher.showChild(notLoading ? 1 : 0);
            ru.yandex.blackwolf.feed.FeedData.BlockItem block = item.getBlock();

            updateHeight(item);
            if (block.isVideo()) {
                FeedListLoader feedLoader = getFragment().getFeedLoader();
                if (feedLoader != null) {
                    feedLoader.requestBlock(block.getId());
                }
            }
        }

        @Override
        protected Map<String, Object> getEventParams() {
            return loadedParams;
        }
    }

    /**
     * Footer row. It shows child 0 while the item is enabled and child 1 otherwise. A click starts
     * a load when the row is idle, and onBindItem also sets the row to enabled when it starts an
     * automatic load.
     */
    static class LoadingMoreViewHolder extends BaseItemViewHolder<ru.yandex.blackwolf.feed.FeedData.ToggleItem> {
        @BindView(R.id.progress)
        View progressView;
        @BindView(R.id.error)
        View errorView;

        private final ru.yandex.blackwolf.view.SuggestViewSwitcher switcher = new ru.yandex.blackwolf.view.SuggestViewSwitcher();

        LoadingMoreViewHolder(View v, CheckableRecyclerView recyclerView, boolean selectionEnabled) {
            super(v, recyclerView, selectionEnabled);
            switcher.setViews(progressView, errorView);
        }

        @Override
        protected void onCellClick(View cell, int position) {
            ru.yandex.blackwolf.feed.FeedData.ToggleItem item = toDataPosition(position);
            boolean isLoading = item.isEnabled();
            if (!isLoading) {
                if (getFragment().loadMoreBlocks(true)) {
                    item.setEnabled(true);
                    bindItem(item, position);
                }
            }
        }

        @Override
        protected void bindItem(ru.yandex.blackwolf.feed.FeedData.ToggleItem item, int position) {
            boolean notLoading = !item.isEnabled();
            switcher.showChild(notLoading ? 1 : 0);
        }
    }

    /**
     * Show-more button row that opens its block; it is never selectable.
     */
    static class ButtonViewHolder extends BaseItemViewHolder<ru.yandex.blackwolf.feed.FeedData.DividerItem> {
        @BindView(R.id.title)
        TextView title;

        /**
         * Static description of the Resources.getString call, used to report the call to the
         * string-resource aspect.
         */
        private static JoinPoint.StaticPart openTrace;
        static {
            Factory factory = new Factory("FeedAdapter.java", ButtonViewHolder.class);
            openTrace = factory.makeSJP("method-call",
                    factory.makeMethodSig("1", "getString",
                    "android.content.res.Resources",
                    "int",
                    "id",
                    "android.content.res.Resources$NotFoundException", "java.lang.String"), 1099);
        }

        ButtonViewHolder(View v, CheckableRecyclerView recyclerView, boolean selectionEnabled) {
            super(v, recyclerView, selectionEnabled);
            Resources resources = getResources();
            // The join point is built with the holder, the Resources object and the boxed id. The
            // lookup result is then reported to GetStringResourceAspect before it is shown.
            JoinPoint joinPoint = Factory.makeJP(openTrace, this, resources, Conversions.intObject(R.string.feed_show_more));
            String string = resources.getString(R.string.feed_show_more);
            ru.yandex.blackwolf.aspects.GetStringResourceAspect.getInstance().reportGetString(joinPoint, R.string.feed_show_more, string);
            // Shown through Views.setSpacedUpperText with a spacing factor of 0.1.
            Views.setSpacedUpperText(title, string, 0.1F);
        }

        @Override
        protected void onCellClick(View cell, int position) {
            getAdapter().openBlock(toDataPosition(position).getBlock());
        }

        @Override
        protected boolean isSelectableAt(int position) {
            return false;
        }
    }

    /**
     * Base for non-file rows. Long clicks are switched off on the cell and never bound, so these
     * rows cannot start selection.
     */
    abstract static class BaseItemViewHolder<T extends ru.yandex.blackwolf.feed.FeedData.FeedItem> extends BaseViewHolder<T> {

        BaseItemViewHolder(View cell, CheckableRecyclerView recyclerView, boolean selectionEnabled) {
            super(cell, recyclerView, selectionEnabled);
            cell.setLongClickable(false);
        }

        /**
         * Tracks feed_<name>_movedto_allphotos with the given attributes. It then asks the
         * NavigationActivity to jump to the timestamp, so the context must be that activity.
         */
        void openAllPhotos(long blockTimestamp, BlockAnalyticsData data) {
            getStats().trackEvent(String.format("feed_%s_movedto_allphotos", data.getName()), data.getAttrs());
            ((NavigationActivity) getContext()).onUpdateTime(blockTimestamp);
        }

        @Override
        protected void bindLongClick(View view) {
            // long clicks are not bound for these items
        }

        @Override
        protected void bindItem(T item, int position) {
            super.bindItem(item, position);
        }
    }

    /**
     * Common holder base. Construction binds the views, sets the click handler and, unless
     * disabled, the long-click handler. rebind binds the data and then the checked state.
     * Subclasses that set both viewState and imageBinder get offline status shown from the item's
     * details.
     */
    abstract static class BaseViewHolder<T extends ru.yandex.blackwolf.feed.FeedData.FeedItem> extends CheckableRecyclerView.CheckableViewHolder {
        ru.yandex.blackwolf.view.MarkerSwitcher viewState;
        ru.yandex.blackwolf.ui.OfflineStatusIndicator imageBinder;

        /**
         * A true third argument skips long-click binding. The adapter passes its
         * DisableOptionsInFeedToggle value here.
         */
        BaseViewHolder(View v, CheckableRecyclerView recyclerView, boolean checkableDisabled) {
            super(recyclerView, v, recyclerView.getChecker());
            // Views must be bound before bindClick and before any subclass constructor reads its
            // @BindView fields.
            ButterKnife.bind(this, v);
            bindClick(v);
            if (!checkableDisabled) {
                bindLongClick(v);
            }
        }

        /**
         * Unchecked cast. It holds because createHolder maps each view type to the holder whose T
         * matches that item class.
         */
        protected T toDataPosition(int position) {
            return (T) getAdapterItem(position);
        }

        void onAttached() {

        }

        protected void bindItem(T item, int position) {
            if (viewState != null && imageBinder != null) {
                imageBinder.setView(viewState);
                imageBinder.bind(item.getDetails());
            }
        }

        void onDetached() {

        }

        @Override
        protected boolean canSelect(int position) {
            return false;
        }

        protected int getAdapterItemCount() {
            return getAdapter().getCount();
        }

        protected ru.yandex.blackwolf.feed.FeedData.FeedItem getAdapterItem(int position) {
            return getAdapter().getItemAt(position);
        }

        /**
         * The adapter is found through the RecyclerView, so these helpers work only while that
         * RecyclerView's adapter is a FeedAdapter.
         */
        protected FeedAdapter getAdapter() {
            return (FeedAdapter) recyclerView.getAdapter();
        }

        protected Context getContext() {
            return itemView.getContext();
        }

        protected Resources getResources() {
            return getContext().getResources();
        }

        void rebind(int position) {
            T item = toDataPosition(position);
            bindItem(item, position);
            bindCheckState(position, getAdapter());
        }

        protected FeedFragment getFragment() {
            return getAdapter().fragment;
        }

        /**
         * Returns the adapter's tablet flag.
         */
        protected boolean isCheckabilityEnabled() {
            return getAdapter().isTablet;
        }

        protected ru.yandex.blackwolf.stats.AnalyticsAgent getStats() {
            return getAdapter().statsReporter;
        }
    }
}
