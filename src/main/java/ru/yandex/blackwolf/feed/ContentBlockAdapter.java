/*
 * Feeds one content block into a RecyclerView as rows: an optional header, the block's own items,
 * then up to two footers. The footers are an action button, shown when the block has selection
 * media, and a horizontal suggestions strip, shown when suggestions are set. Row positions, view
 * types and stable IDs are all derived from the same counts, and toItemPosition shifts adapter
 * positions past the header to reach block data. setData and setSuggestions post themselves for
 * later while the list computes layout, and each data row bind also sends a scroll analytics
 * event.
 */
package ru.yandex.blackwolf.feed;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DiskRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import net.ypresto.recyclerview.absolutelayoutmanager.AbsoluteLayoutManager;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileRecord;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.AsyncBitmapLoader;
import ru.yandex.blackwolf.ui.BitmapRequestFactory;
import ru.yandex.blackwolf.ui.CheckabilityHost;
import ru.yandex.blackwolf.ui.CheckableCover;
import ru.yandex.blackwolf.ui.CheckableSquareFrameLayout;
import ru.yandex.blackwolf.ui.FileMarkersPanel;
import ru.yandex.blackwolf.ui.FileSquareViewNameMarkersPanel;
import ru.yandex.blackwolf.ui.ListSelectionHolder;
import ru.yandex.blackwolf.ui.OfflineStatusIndicator;
import ru.yandex.blackwolf.ui.ThumbnailRequestProvider;
import ru.yandex.blackwolf.ui.TileColors;
import ru.yandex.blackwolf.util.FileTypeIcon;
import ru.yandex.blackwolf.util.PropertiesMimeMap;
import ru.yandex.blackwolf.util.ThreadLocalDateFormat;
import ru.yandex.blackwolf.util.UiTools;
import ru.yandex.blackwolf.view.MarkerSwitcher;
import ru.yandex.blackwolf.view.SuggestViewSwitcher;
import ru.yandex.blackwolf.widget.CheckableRecyclerView;

import static ru.yandex.blackwolf.util.CollectionUtils2.mapOf;
import static ru.yandex.blackwolf.util.Preconditions2.checkNotNull;
import static ru.yandex.blackwolf.util.StringUtils2.isNotBlank;

@AutoFactory
public class ContentBlockAdapter extends RecyclerView.Adapter implements ListAdapter, ListLayoutSource, ListSelectionHolder.SelectionAdapter {
    private static final String TAG = "ContentBlockAdapter";

    /**
     * Fixed negative stable IDs for the non-data rows. With setHasStableIds, these rows keep the
     * same ID whatever data the block holds.
     */
    private static final long HEADER_ID = -2;
    private static final long ACTION_BUTTON_ID = -3;
    private static final long LOADING_ID = -4;

    /**
     * The adapter itself only ever returns the header, action button and suggestions types. File,
     * image, video and loading types come from the block's getItemViewType for data rows.
     */
    private static final int TYPE_FILE = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_LOADING = 4;
    private static final int TYPE_ACTION_BUTTON = 5;
    private static final int TYPE_HEADER = 6;
    private static final int TYPE_SUGGESTIONS = 7;

    /**
     * hasHeader fixes whether adapter position 0 is the header for this adapter's whole lifetime.
     * coverEnabled is one of the conditions for the action button footer.
     */
    private final boolean hasHeader;
    private final boolean coverEnabled;

    /**
     * Per-thread formatter for the file row's modification date.
     */
    private final ThreadLocalDateFormat dateFormat =
            new ThreadLocalDateFormat("dd.MM.yy hh:mm");
    /**
     * A single Date reused by every file row bind. Its time is overwritten before each format
     * call, so it carries no value from one bind to the next.
     */
    private final Date currentDate = new Date();
    private final CoverImageLoader imageLoader;

    protected final LayoutInflater inflater;
    protected final Context context;
    final ContentBlockFragment fragment;
    private final CheckableRecyclerView recyclerView;
    /**
     * coverFactory builds the cover requests for image tiles and suggestion cards. defaultFactory,
     * taken from the overridable createItemFactory, serves file row icons, and gridFactory is also
     * passed for the tiles of selection blocks.
     */
    final BitmapRequestFactory coverFactory;
    private final BitmapRequestFactory defaultFactory;
    private final BitmapRequestFactory gridFactory;
    private ContentBlockData block;
    private final AnalyticsAgent analytics;

    /**
     * suggestions is read live by the inner suggestions adapter, and headerVisible gates both
     * footers but not the header row. suggestionPadding is read only when a suggestions holder is
     * created and its list is first set up, so it must be set before that happens.
     */
    private FeedPage suggestions;
    private boolean headerVisible = true;
    private boolean aspectRatioEnabled;
    private SuggestionClickListener suggestionClickListener;
    private int suggestionPadding;
    private boolean fullSpanLoading;
    private ActionButtonListener actionButtonListener;

    /**
     * fragment.listView is read once here, so the fragment's list must already exist;
     * requireContext throws if the fragment is not attached. Stable IDs are switched on before any
     * observer registers, which RecyclerView requires.
     */
    public ContentBlockAdapter(boolean hasHeader, boolean coverEnabled,
                               @Provided ContentBlockFragment fragment,
                               @Provided LayoutInflater inflater, @Provided AnalyticsAgent analytics) {
        this.hasHeader = hasHeader;
        this.coverEnabled = coverEnabled;
        this.fragment = fragment;
        this.recyclerView = fragment.listView;
        this.context = fragment.requireContext();
        this.inflater = inflater;
        this.analytics = analytics;
        this.coverFactory = new AsyncBitmapLoader();
        this.defaultFactory = createItemFactory();
        this.gridFactory = new ThumbnailRequestProvider();
        this.imageLoader = new CoverImageLoader(context);

        setHasStableIds(true);
        imageLoader.setAdapter(this);
    }

    /**
     * Maps a FileTypeIcon to a drawable resource; being protected, subclasses can override it to
     * swap icon sets.
     */
    protected int getResId(FileTypeIcon iconId) {
        return iconId.getIconRes();
    }

    /**
     * Passes the media type and the extension taken from the display name to
     * FileTypeIcon.forNameOrExtension, then resolves the resource through getResId.
     */
    protected Drawable getFileIcon(FileRecord fileRecord, int position) {
        final String name = fileRecord.getDisplayName();
        final String origName = PropertiesMimeMap.getFileExtension(name);
        final String fileExt = fileRecord.getMediaType();

        final int iconRes = getResId(FileTypeIcon.forNameOrExtension(fileExt, origName));

        return UiTools.getDrawable(context, iconRes);
    }

    /**
     * Any view type outside the seven constants throws, so a block that reports another type fails
     * at holder creation.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FILE: return createFileViewHolder(parent);
            case TYPE_IMAGE: return createImageViewHolder(parent);
            case TYPE_VIDEO: return createVideoViewHolder(parent);
            case TYPE_LOADING: return createLoadingViewHolder(parent);
            case TYPE_ACTION_BUTTON: return createActionButtonViewHolder(parent);
            case TYPE_HEADER: return createHeaderViewHolder(parent);
            case TYPE_SUGGESTIONS: return createSuggestionsViewHolder(parent);
            default: throw new IllegalArgumentException("Invalid view type: " + viewType);
        }
    }

    /**
     * Hook for subclasses to supply the factory used for file row icons. It is called from this
     * class's constructor, so it runs before the subclass's own fields are initialised.
     */
    protected BitmapRequestFactory createItemFactory() {
        return new BitmapRequestFactory();
    }

    void setSuggestionPadding(int suggestionPadding) {
        this.suggestionPadding = suggestionPadding;
    }

    /**
     * Binds the holder first, then sends a scroll event with the data position for file, image and
     * video rows. The event fires on every bind, including rebinds of recycled holders.
     */
    public void bindItemViewHolder(BaseViewHolder holder, int adapterPosition) {
        holder.bindPosition(adapterPosition);

        int viewType = getItemViewType(adapterPosition);
        if ((viewType == TYPE_FILE || viewType == TYPE_IMAGE || viewType == TYPE_VIDEO)) {
            trackScrolled(toItemPosition(adapterPosition));
        }
    }

    void setActionButtonListener(ActionButtonListener actionButtonListener) {
        this.actionButtonListener = actionButtonListener;
    }

    void setSuggestionClickListener(SuggestionClickListener suggestionClickListener) {
        this.suggestionClickListener = suggestionClickListener;
    }

    /**
     * While RecyclerView computes layout a notify call would throw, so the update is posted and
     * retried. The changed range covers the footer rows counted after suggestions is stored; for
     * example, with 13 rows and 2 footers it notifies positions 11 and 12.
     */
    void setSuggestions(FeedPage block) {
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(() -> postSuggestions(block));
            return;
        }
        suggestions = block;
        int footerCount = getFooterCount();
        notifyItemRangeChanged(getItemCount() - footerCount, footerCount);
    }

    private void postSuggestions(FeedPage block) {
        setSuggestions(block);
    }

    /**
     * Replaces the block and closes the previous one; passing the same instance does nothing. If
     * the new block can diff from the old one (old is null on the first call), only the changes
     * are dispatched; otherwise the whole list is refreshed. The same posting rule as
     * setSuggestions applies during layout.
     */
    public void setData(ContentBlockData block) {
        if (DebugFlags.enabled) AppLog.verbose("ContentBlockAdapter", "setData: " + block.getCount());
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(() -> postData(block));
            return;
        }

        ContentBlockData old = this.block;
        if (old == block) return;

        if (old != null) old.close();

        this.block = block;

        DiffUtil.DiffResult diff = block.diffFrom(old);
        if (diff != null) {
            diff.dispatchUpdatesTo(this);
            return;
        }
        notifyDataSetChanged();
    }

    private void postData(ContentBlockData block) {
        setData(block);
    }

    /**
     * The count and footer count are taken before the flag changes because the footers depend on
     * headerVisible. For example, with 1 header, 10 items and 2 footers, showing inserts 2 rows at
     * position 11, and hiding removes those 2 rows at position 11.
     */
    void setHeaderVisible(boolean headerVisible) {
        final boolean changed = this.headerVisible != headerVisible;
        final int countBefore = getItemCount();
        final int footersBefore = getFooterCount();
        this.headerVisible = headerVisible;
        if (changed) {
            if (headerVisible) {
                notifyItemRangeInserted(countBefore, getFooterCount());
            } else {
                notifyItemRangeRemoved(countBefore - footersBefore, footersBefore);
            }
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Depends only on hasHeader, not on headerVisible. Hiding the header therefore keeps row 0 and
     * only removes the footers.
     */
    @Override
    public int getHeaderCount() {
        if (!hasHeader) return 0;
        return 1;
    }

    /**
     * Takes an adapter position. Returns null when there is no block or the block has no item at
     * the shifted position; with a header, adapter position 3 reads block item 2.
     */
    public DiskFileItem getFeedItem(int position) {
        position = toItemPosition(position);
        BlockItem blockItem = block != null ? block.getItem(position) : null;
        return blockItem != null ? blockItem.getDiskItem() : null;
    }

    void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        this.aspectRatioEnabled = aspectRatioEnabled;
    }

    /**
     * Counts up to two footers, the action button (hasCoverBlock) and the suggestions strip
     * (hasSuggestions). Both checks are false while headerVisible is false, so hiding the header
     * drops both footers.
     */
    @Override
    public int getFooterCount() {
        int count = 0;
        boolean coverBlock = hasCoverBlock();
        if (coverBlock) ++count;
        if (hasSuggestions()) ++count;
        return count;
    }

    /**
     * When set, loading holders of non-selection blocks span all columns. The list must then use
     * StaggeredGridLayoutManager, because the holder casts its layout params to that type.
     */
    void setFullSpanLoading(boolean fullSpanLoading) {
        this.fullSpanLoading = fullSpanLoading;
    }

    /**
     * Inflates a throwaway header holder, binds it for position 0 and measures it. This needs a
     * non-null block, since HeaderViewHolder reads the block through checkNotNull.
     */
    @Override
    public int[] measureHeaderSize() {
        HeaderViewHolder holder = createHeaderViewHolder(recyclerView);
        holder.toDataPosition(0);
        return new int[] {measureItemHeight(holder)};
    }

    /**
     * Always returns two sizes, action button first and suggestions second, with 0 for an absent
     * footer. The suggestions height comes from measuring a fresh, unbound holder.
     */
    @Override
    public int[] getFooterSizes() {
        return new int[] {
                hasCoverBlock() ? fragment.getResources().getDimensionPixelSize(R.dimen.feed_cover_block_footer_height) : 0,
                hasSuggestions() ? measureItemHeight(createSuggestionsViewHolder(recyclerView)) : 0};
    }

    /**
     * True when the first data row, at position getHeaderCount(), is reported by the block as
     * TYPE_LOADING.
     */
    @Override
    public boolean hasHeaderSeparator() {
        return getItemViewType(getHeaderCount()) == TYPE_LOADING;
    }

    /**
     * Measures with a width of at most the screen width and an unlimited height, so the result is
     * the view's natural height as a full-width row.
     */
    private int measureItemHeight(RecyclerView.ViewHolder holder) {
        int w = View.MeasureSpec.makeMeasureSpec(UiTools.getScreenWidth(recyclerView.getContext()), View.MeasureSpec.AT_MOST);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View itemView = holder.itemView;
        itemView.measure(w, h);
        return itemView.getMeasuredHeight();
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return getFeedItem(position);
    }

    @Override
    public int getItemHeight() {
        return fragment.getResources().getDimensionPixelSize(R.dimen.disk_list_item_height);
    }

    /**
     * Returns zero without a block, even when hasHeader is set, so no header or footers show
     * before setData. For example, a header, 10 block items, a cover footer and suggestions give 1
     * + 10 + 2 = 13.
     */
    @Override
    public int getItemCount() {
        final ContentBlockData block = this.block;
        if (block == null) return 0;
        int headerCount = getHeaderCount(), footerCount = getFooterCount();

        return headerCount + block.getCount() + footerCount;
    }

    /**
     * The checks run in the same order as getItemViewType, so the suggestions row gets LOADING_ID.
     * Block IDs are looked up at the data position, and -1 is returned when there is no block.
     */
    @Override
    public long getItemId(int position) {
        if (hasHeader && position == 0) return HEADER_ID;
        if (isActionButtonPosition(position)) return ACTION_BUTTON_ID;
        if (isLoadingPosition(position)) return LOADING_ID;

        position = toItemPosition(position);

        ContentBlockData block = this.block;
        return block != null ? block.getItemId(position) : -1;
    }

    /**
     * With the 13 rows from getItemCount, position 0 is the header, 11 the action button and 12
     * the suggestions strip; positions 1 to 10 map to block positions 0 to 9. checkNotNull throws
     * for a data row when there is no block.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) return TYPE_HEADER;
        if (isActionButtonPosition(position)) return TYPE_ACTION_BUTTON;
        if (isLoadingPosition(position)) return TYPE_SUGGESTIONS;

        int dataPosition = toItemPosition(position);
        int viewType = checkNotNull(block).getItemViewType(dataPosition);

        AppLog.verbose(TAG, "position = " + position + ", viewType = " + viewType);
        return viewType;
    }

    /**
     * The action button sits in the first footer slot, at count minus footers. It exists only with
     * a cover block, so without one a lone suggestions footer stays on the last row.
     */
    private boolean isActionButtonPosition(int position) {
        return hasCoverBlock() && position == getCount() - getFooterCount();
    }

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
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        bindItemViewHolder((BaseViewHolder) h, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {}

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {}

    /**
     * Each create method inflates its layout without attaching it to parent, because RecyclerView
     * attaches rows itself. Image and video holders share the i_feed_image layout.
     */
    private HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.i_feed_photo_selection_header, parent, false);
        return new HeaderViewHolder(view);
    }

    private FileViewHolder createFileViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.i_feed_file, parent, false);
        return new FileViewHolder(view);
    }

    private ImageViewHolder createImageViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.i_feed_image, parent, false);
        return new ImageViewHolder(view);
    }

    private VideoViewHolder createVideoViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.i_feed_image, parent, false);
        return new VideoViewHolder(view);
    }

    private LoadingViewHolder createLoadingViewHolder(ViewGroup block) {
        View view = inflater.inflate(R.layout.i_feed_loading_more, block, false);
        return new LoadingViewHolder(view);
    }

    private ActionButtonViewHolder createActionButtonViewHolder(ViewGroup block) {
        View view = inflater.inflate(R.layout.i_feed_action_button, block, false);
        return new ActionButtonViewHolder(view);
    }

    private BlockSuggestionsViewHolder createSuggestionsViewHolder(ViewGroup block) {
        View view = inflater.inflate(R.layout.i_feed_photo_selection_suggestion, block, false);
        return new BlockSuggestionsViewHolder(view);
    }

    /**
     * The action button footer needs a visible header, covers enabled, a block present, and
     * selection media in that block.
     */
    private boolean hasCoverBlock() {
        ContentBlockData b = this.block;
        return headerVisible && coverEnabled && b != null && b.hasSelectionMedia();
    }

    /**
     * The suggestions footer needs a visible header and suggestions set.
     */
    private boolean hasSuggestions() {
        return headerVisible && suggestions != null;
    }

    /**
     * True for selection blocks. Image tiles then load with a color placeholder and the grid
     * factory, and loading rows skip the full-span setting.
     */
    private boolean hasNextBlock() {
        ContentBlockData block = this.block;
        return block != null && block.isSelection();
    }

    /**
     * Converts the adapter position to a block position; checkNotNull throws if there is no block
     * or no item at that position.
     */
    private void openItemAt(int position, View icon) {
        position = toItemPosition(position);
        openFeedItem(checkNotNull(checkNotNull(block).getItem(position)), icon);
    }

    private void openFeedItem(BlockItem item, View icon) {
        fragment.openFeedItem(item, icon);
    }

    /**
     * Attributes are the block id, the block offset as total and the data position, plus the
     * block's own analytics attributes, so mapOf must return a mutable map for putAll to work. The
     * event name embeds the analytics data's string form, as in feed_X_scrolled.
     */
    private void trackScrolled(int position) {
        Map<String, Object> attrs = mapOf("block_id", block.getBlockId(),
                "total", block.getOffset(),
                "position", position);
        BlockAnalyticsData analyticsData = block.createAnalyticsData();
        attrs.putAll(analyticsData.getAttrs());
        analytics.track(String.format("feed_%s_scrolled", analyticsData), attrs);
    }

    /**
     * Shifts adapter positions back by the header count. With a header, adapter position 0 gives
     * -1, which is why the header checks run before this conversion.
     */
    private int toItemPosition(int adapterPosition) {
        return adapterPosition - getHeaderCount();
    }

    /**
     * Marks the last row when suggestions are shown; getItemViewType gives that row
     * TYPE_SUGGESTIONS and getItemId gives it LOADING_ID.
     */
    private boolean isLoadingPosition(int position) {
        return hasSuggestions() && position == getCount() - 1;
    }

    /**
     * Unlocks fragment navigation. It runs on each loading row bind and pairs with the lock taken
     * when a loading row is clicked.
     */
    private void hideLoadingIndicator() {
        fragment.setNavigationLocked(false);
    }

    /**
     * Receives a position in the suggestions strip, not an adapter position of this adapter.
     */
    interface SuggestionClickListener {
        void onSuggestFeedBlockClicked(int position);
    }

    /**
     * Must be set before the action button can be clicked, because the click handler calls it
     * without a null check.
     */
    interface ActionButtonListener {
        void onActionButtonClicked(View view);
    }

    /**
     * Horizontal spacing for the suggestions strip. The first item gets firstSpacing on the left,
     * the last item gets startSpacing on the left and endSpacing on the right, and every other
     * item gets startSpacing on the left. With only one item, the first-item branch applies alone,
     * so no right spacing is added.
     */
    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int startSpacing;
        private final int firstSpacing;
        private final int endSpacing;

        SpacingItemDecoration(int startSpacing, int firstSpacing, int endSpacing) {
            this.startSpacing = startSpacing;
            this.firstSpacing = firstSpacing;
            this.endSpacing = endSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            if (itemPosition == 0) {
                outRect.left = firstSpacing;
            } else if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                outRect.left = startSpacing;
                outRect.right = endSpacing;
            } else {
                outRect.left = startSpacing;
            }
        }
    }

    /**
     * Common base for every row holder. Its constructor binds the annotated views of the runtime
     * subclass, then wires click and long click. Because this runs before the subclass constructor
     * body, subclasses can use their bound views right after super(). A field initializer in a
     * subclass, however, runs afterwards and would overwrite a bound field.
     */
    abstract class BaseViewHolder extends CheckableRecyclerView.CheckableViewHolder {
        /**
         * Set by holders that show offline markers; both must be non-null for toDataPosition to
         * bind the markers.
         */
        MarkerSwitcher switcher;
        OfflineStatusIndicator markers;

        BaseViewHolder(View itemView) {
            super(ContentBlockAdapter.this.recyclerView, itemView, ContentBlockAdapter.this.recyclerView.getChecker());
            ButterKnife.bind(this, itemView);
            // bindLongClick is dispatched virtually, so NonSelectableViewHolder's empty override
            // already applies during this constructor.
            bindClick(itemView);
            bindLongClick(itemView);
        }

        /**
         * Under AbsoluteLayoutManager, each row gets fresh params with full width (-1,
         * MATCH_PARENT) and content height (-2, WRAP_CONTENT), replacing whatever the inflated
         * layout had.
         */
        private void updateLayoutParams() {
            if (recyclerView.getLayoutManager() instanceof AbsoluteLayoutManager) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            }
        }

        /**
         * The per-row bind step that subclasses extend. The base version fixes layout params and
         * binds the markers to the row's item, and getFeedItem may return null here for rows
         * without block data.
         */
        protected void toDataPosition(int adapterPosition) {
            updateLayoutParams();
            if (switcher != null && markers != null) {
                markers.setView(switcher);
                markers.bind(getFeedItem(adapterPosition));
            }
        }

        /**
         * Rows are not selectable unless a subclass overrides this; the image and file holders
         * return true.
         */
        @Override
        protected boolean canSelect(int dataPosition) {
            return false;
        }

        /**
         * Entry point from bindItemViewHolder: it binds the content first, then the checked state
         * from the selection checker.
         */
        void bindPosition(int adapterPosition) {
            toDataPosition(adapterPosition);
            bindCheckState(adapterPosition, ContentBlockAdapter.this);
        }
    }

    /**
     * Square tile used for both images and videos; its markers switcher comes from the name panel.
     */
    class ImageViewHolder extends BaseViewHolder {
        @BindView(R.id.root_view)
        CheckableSquareFrameLayout rootView;
        @BindView(R.id.file_icon)
        ImageView iconView;
        @BindView(R.id.file_name_panel)
        FileSquareViewNameMarkersPanel fileNamePanel;

        ImageViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setLongClickable(true);
            markers = new OfflineStatusIndicator();

            switcher = fileNamePanel.getSwitcher();
        }

        /**
         * When aspect ratio is disabled, the root gets 0 instead of the real aspect.
         */
        void setCoverAspectRatio(float aspect) {
            rootView.setAspectRatio(aspectRatioEnabled ? aspect : 0);
        }

        @Override
        protected void toDataPosition(int adapterPosition) {
            super.toDataPosition(adapterPosition);

            // Selection blocks load with a per-position color placeholder and both the grid and
            // cover factories; other blocks use the cover factory only.
            if (hasNextBlock()) {
                Drawable placeholder = TileColors.colorDrawable(adapterPosition);
                imageLoader.loadCover(this, adapterPosition, gridFactory, coverFactory, placeholder);
            } else {
                imageLoader.loadCover(this, adapterPosition, coverFactory);
            }
        }

        @Override
        protected void onCellClick(View v, int dataPosition) {
            openItemAt(dataPosition, iconView);
        }

        @Override
        protected boolean canSelect(int dataPosition) {
            return true;
        }

        /**
         * Re-reads the check state after the toggle, so the tile's appearance follows the checker
         * at once.
         */
        @Override
        protected void toggleSelection(int dataPosition) {
            super.toggleSelection(dataPosition);
            bindCheckState(dataPosition, ContentBlockAdapter.this);
        }

        @Override
        protected boolean isSelectableAt(int adapterPosition) {
            return true;
        }
    }

    /**
     * Uses the same layout as an image tile, with the video overlay made visible.
     */
    class VideoViewHolder extends ImageViewHolder {
        @BindView(R.id.video_cover)
        View videoCover;

        VideoViewHolder(View itemView) {
            super(itemView);
            videoCover.setVisibility(View.VISIBLE);
        }
    }

    class FileViewHolder extends BaseViewHolder {
        @BindView(R.id.file_icon)
        ImageView iconView;
        @BindView(R.id.file_name)
        TextView nameView;
        @BindView(R.id.item_checkbox)
        CheckableCover checkbox;
        @BindView(R.id.file_size)
        TextView sizeView;
        @BindView(R.id.file_modification_date)
        TextView dateView;
        @BindView(R.id.markers_panel)
        FileMarkersPanel markersPanel;

        /**
         * The inflated root must implement CheckabilityHost, because it is cast directly, and the
         * checkbox id registered here is the same view bound to checkbox. The markers panel lays
         * out horizontally on tablets.
         */
        FileViewHolder(View itemView) {
            super(itemView);
            ((CheckabilityHost) itemView).getCheckabilityFeature().setCheckboxId(R.id.item_checkbox);
            markers = new OfflineStatusIndicator();
            switcher = markersPanel.getSwitcher();
            markersPanel.setHorizontalMode(UiTools.isTablet(context));
            itemView.setLongClickable(true);
            itemView.setClickable(true);

        }

        @Override
        protected void toDataPosition(int adapterPosition) {
            super.toDataPosition(adapterPosition);

            // File rows need an item; checkNotNull throws if the block has none at this position.
            DiskFileItem fileItem = checkNotNull(getFeedItem(adapterPosition));
            nameView.setText(fileItem.getDisplayName());

            // The checkbox shows only in selection mode. Because selectable is passed as true
            // here, the checkbox is VISIBLE in selection mode and GONE otherwise.
            boolean visible = checker.isSelectionMode();
            setCheckboxVisibility(visible, true);

            bindFileInfo(fileItem);

            // The icon loads through the image loader with defaultFactory, keyed by adapter
            // position.
            imageLoader.loadInto(defaultFactory, fileItem, iconView, adapterPosition);
        }

        /**
         * The size and date views are null-checked, so layouts without them still bind.
         */
        private void bindFileInfo(DiskFileItem fileItem) {
            if (sizeView != null)
                sizeView.setText(UiTools.getHumanSize(context, fileItem.getSize()));
            if (dateView != null) {
                currentDate.setTime(fileItem.getLastModified());
                dateView.setText(ContentBlockAdapter.this.dateFormat.get().format(currentDate));
            }
        }

        @Override
        protected void onCellClick(View view, int dataPosition) {
            openItemAt(dataPosition, view);
        }

        /**
         * Has three outcomes. The checkbox is VISIBLE in selection mode for selectable rows,
         * INVISIBLE in selection mode otherwise so the row keeps its space, and GONE outside
         * selection mode.
         */
        void setCheckboxVisibility(boolean selectionModeActive, boolean selectable) {
            checkbox.setVisibility(selectionModeActive && selectable ? View.VISIBLE :
                    selectionModeActive ? View.INVISIBLE : View.GONE);
        }

        @Override
        protected boolean canSelect(int dataPosition) {
            return true;
        }

        /**
         * Syncs the checkbox with the checker after the base class toggles the selection.
         */
        @Override
        protected void toggleSelection(int adapterPosition) {
            super.toggleSelection(adapterPosition);
            checkbox.setChecked(checker.isItemChecked(adapterPosition));
        }
    }

    /**
     * Header row showing the block's title and, when it is not blank, its description.
     */
    class HeaderViewHolder extends NonSelectableViewHolder {
        @BindView(R.id.title)
        TextView titleView;
        @BindView(R.id.description)
        TextView descriptionView;

        HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void toDataPosition(int adapterPosition) {
            super.toDataPosition(adapterPosition);
            ContentBlockData block = checkNotNull(ContentBlockAdapter.this.block);
            titleView.setText(block.getTitle());
            String description = block.getDescription();
            // A blank description is hidden with GONE so it takes no space. The else branch
            // matters for recycled holders that last showed text.
            if (isNotBlank(description)) {
                descriptionView.setText(description);
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onCellClick(View v, int dataPosition) {}
    }

    /**
     * Rows that cannot be long-pressed: long click is disabled on the view and the long-click
     * wiring is skipped.
     */
    abstract class NonSelectableViewHolder extends BaseViewHolder {
        NonSelectableViewHolder(View itemView) {
            super(itemView);
            itemView.setLongClickable(false);
        }

        @Override
        protected void bindLongClick(View itemView) {}
    }

    /**
     * Footer button whose text is the block subtitle or a default string; a click goes to the
     * action button listener.
     */
    class ActionButtonViewHolder extends NonSelectableViewHolder {
        private final TextView button;

        ActionButtonViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.button_block_navigation);
            handleLongClick(button);
            button.setOnClickListener(this::handleClick);
        }

        // Drops the side margins on large screens
        private void handleLongClick(View button) {
            if (UiTools.isLargeScreen(button.getContext())) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) button.getLayoutParams();
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = 0;
            }
        }

        private void handleClick(View v) {
            actionButtonListener.onActionButtonClicked(v);
        }

        @Override
        protected void toDataPosition(int adapterPosition) {
            super.toDataPosition(adapterPosition);
            // Only a null subtitle falls back to the all-photos string resource; an empty subtitle
            // is shown as it is.
            String subtitle = checkNotNull(block).getSubtitle();
            if (subtitle == null)
                subtitle = itemView.getResources().getString(R.string.feed_photo_all_photos_button);

            button.setText(subtitle);
        }

        @Override
        protected void onCellClick(View view, int dataPosition) {}
    }

    /**
     * Shows the progress or error state for the block through the view switcher.
     */
    class LoadingViewHolder extends NonSelectableViewHolder {
        @BindView(R.id.progress)
        View progressView;
        @BindView(R.id.error)
        View errorView;

        private final SuggestViewSwitcher progressHelper = new SuggestViewSwitcher();

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressHelper.setViews(progressView, errorView);
        }

        /**
         * Passes state 1 to the switcher when the block failed and 0 otherwise. This override does
         * not call the base toDataPosition, so no layout params or markers are set here, and each
         * bind also unlocks fragment navigation.
         */
        @Override
        protected void toDataPosition(int adapterPosition) {
            progressHelper.setState(checkNotNull(block).isFailed() ? 1 : 0);
            hideLoadingIndicator();

            // Applies only to non-selection blocks with fullSpanLoading set; the cast needs
            // StaggeredGridLayoutManager params.
            if (fullSpanLoading && !hasNextBlock()) {
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) cellView.getLayoutParams();
                layoutParams.setFullSpan(true);
                cellView.setLayoutParams(layoutParams);
            }
        }

        /**
         * A click locks navigation; the next bind of a loading row unlocks it.
         */
        @Override
        protected void onCellClick(View view, int dataPosition) {
            fragment.setNavigationLocked(true);
        }
    }

    /**
     * Footer with a title and a horizontal list of suggested blocks. Inside this class, its
     * recyclerView field is the inner list and hides the adapter's own list field.
     */
    class BlockSuggestionsViewHolder extends NonSelectableViewHolder {
        @BindView(R.id.suggestion_title)
        TextView suggestionTitle;
        @BindView(R.id.recyclerView)
        DiskRecyclerView recyclerView;

        BlockSuggestionsViewHolder(View itemView) {
            super(itemView);
            // Uses suggestionPadding as it stands when the holder is created; later
            // setSuggestionPadding calls do not change existing holders.
            suggestionTitle.setPadding(suggestionPadding, 0, suggestionPadding, 0);
        }

        @Override
        protected void toDataPosition(int adapterPosition) {
            super.toDataPosition(adapterPosition);

            // The inner list is set up only once per holder, keyed on whether it has an adapter
            // yet. A recycled holder keeps its layout manager, decoration and adapter.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setHelper(new androidx.core.widget.HorizontalInterceptHelper());
                Context context = itemView.getContext();
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                int offset = context.getResources().getDimensionPixelSize(R.dimen.feed_suggestion_spacing);
                // extraOffset adds the extra edge to the normal gap; for example, a gap of 8 and
                // an extra edge of 16 give 24. With no suggestion padding, item 0 then gets 24 on
                // the left, middle items 8, and the last item 8 on the left and 24 on the right.
                int extraOffset = context.getResources().getDimensionPixelSize(R.dimen.feed_suggestion_extra_edge_spacing) + offset;
                int start = suggestionPadding == 0 ? extraOffset : suggestionPadding;
                recyclerView.addItemDecoration(new SpacingItemDecoration(offset, start, extraOffset));
                recyclerView.setAdapter(new SuggestionsAdapter());
            }
        }

        @Override
        protected void onCellClick(View v, int dataPosition) {}

        /**
         * Reads the outer suggestions on every call, so it shows whatever page is current.
         * checkNotNull throws if suggestions is null while the strip is shown.
         */
        class SuggestionsAdapter extends RecyclerView.Adapter {
            public BlockSuggestionViewHolder createSuggestionViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.v_block_suggestion, parent, false);
                return new BlockSuggestionViewHolder(view);
            }

            public void bindSuggestionViewHolder(BlockSuggestionViewHolder holder, int position) {
                // Each position supplies a block for the titles and a block item for the cover
                // image.
                FeedPage feedPage = checkNotNull(suggestions);
                holder.bindSuggestion(feedPage.getBlock(position), feedPage.getBlockItem(position));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindSuggestionViewHolder((BlockSuggestionViewHolder) holder, position);
            }

            @Override
            public int getItemCount() {
                return checkNotNull(suggestions).getSize();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createSuggestionViewHolder(parent, viewType);
            }
        }

        class BlockSuggestionViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.cover)
            ImageView cover;
            @BindView(R.id.title)
            TextView title;
            @BindView(R.id.secondaryTitle)
            TextView secondary;
            private com.bumptech.glide.request.target.Target<Bitmap> imageTarget;

            BlockSuggestionViewHolder(View itemView) {
                super(itemView);
                // Clips the card to its outline so the cover follows the card's shape. Clicks
                // report the card's position through the suggestion listener.
                itemView.setClipToOutline(true);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this::onSuggestionClicked);
            }

            /**
             * Ignores clicks while the holder has no adapter position, as during a pending layout
             * update. The suggestion listener must be set before any click.
             */
            private void onSuggestionClicked(View v) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    suggestionClickListener.onSuggestFeedBlockClicked(adapterPosition);
                }
            }

            public void bindSuggestion(PhotoSelectionBlock block, BlockItem item) {
                title.setText(block.getCoverTitle());
                secondary.setText(block.getCoverSubtitle());
                RequestManager requestManager = Glide.with(itemView.getContext());
                // Clears the previous load on this recycled holder, so a late result cannot land
                // in the cover of another suggestion.
                if (imageTarget != null) requestManager.clear(imageTarget);
                // Integer.MIN_VALUE for both sizes is Glide's SIZE_ORIGINAL, so the bitmap loads
                // at its source size. DATA caches only the fetched source data on disk.
                RequestOptions options = new RequestOptions()
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                imageTarget = requestManager.asBitmap().load(coverFactory.getRequestFor(item.getDiskItem()))
                        .apply(options)
                        .into(cover);
            }
        }
    }

}
