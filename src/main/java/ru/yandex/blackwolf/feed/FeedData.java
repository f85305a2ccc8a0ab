/*
 * Holds one loaded feed: a FeedItemList of typed rows, the cursor those rows read from, and a
 * cached list of BlockItemId keys used for RecyclerView diffing. Cursor change and invalidation
 * events are relayed to observers registered on this object. copy hands cursor ownership to the
 * new instance and detaches the old one, so only the newest copy can close or rebind the cursor.
 * finish, createPaged and finishCopy mark a copy as consumed and set its trailing ToggleItem from
 * the load outcome. Any change to the item list calls invalidate, so the key list is rebuilt from
 * the items through createDefault/buildItems.
 */
package ru.yandex.blackwolf.feed;

import android.database.Cursor;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.loaders.FetchResult;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.CursorUtils;
import ru.yandex.blackwolf.util.DiffableData;
import ru.yandex.blackwolf.util.ListDiffCallback;
import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.blackwolf.util.Preconditions2;

public class FeedData extends DiffableData<List<BlockItemId>> implements Closeable {
  private final DataSetObservable observable = new DataSetObservable();
  /**
   * Registered on the cursor by the constructor; it forwards each cursor change or invalidation to
   * the observers held in observable.
   */
  private final DataSetObserver forwardObserver = new DataSetObserver() {
    @Override
    public void onChanged() {
      observable.notifyChanged();
    }

    @Override
    public void onInvalidated() {
      observable.notifyInvalidated();
    }
  };
  private final int limit;
  /**
   * Starts true. takeDiffResult refuses to diff two feeds whose flags differ.
   */
  private boolean refreshable = true;
  private boolean paged;
  private long timestamp;
  private CursorRow<ru.yandex.blackwolf.feed.BlockItem> cursor;
  private FeedItemList items;
  private FetchResult fetchResult;
  /**
   * One-shot flag read and set by consumeFirst and set by finish.
   */
  private boolean consumed;
  /**
   * When set, applyPendingUpdate rebinds media and selection rows to this instance's cursor.
   */
  private boolean pendingUpdate;
  /**
   * Shared by reference with every copy; containsId only reads it.
   */
  private final Set<String> ids;

  public FeedData(FetchResult fetchResult, FeedItemList items, Set<String> ids, CursorRow<ru.yandex.blackwolf.feed.BlockItem> cursor, boolean consumed, int limit) {
    this(fetchResult, items, ids, cursor, consumed, limit, null);
  }

  private FeedData(FetchResult fetchResult, FeedItemList items, Set<String> ids, CursorRow<ru.yandex.blackwolf.feed.BlockItem> cursor, boolean consumed, int limit, List<BlockItemId> blocks) {
    this.fetchResult = fetchResult;
    this.items = items;
    this.ids = ids;
    this.cursor = cursor;
    // The cursor must be non-null here. Each instance attaches its own forwarding observer, and
    // copy removes the previous instance's observer.
    cursor.registerDataSetObserver(this.forwardObserver);
    this.consumed = consumed;
    this.limit = limit;
    // Passing null (as the public constructor does) leaves the key list to be built later from the
    // items.
    setData(blocks);
  }

  public static FeedData empty() {
    // CANCELLED result, no items or ids, an empty cursor wrapper, already consumed, and limit 0.
    return new FeedData(FetchResult.CANCELLED, FeedItemList.createEmpty(), Collections.emptySet(), CursorUtils.getEmptyWrapper(), true, 0);
  }

  // Marks the feed as consumed and sets the trailing toggle to the load result
  private static FeedData finish(FeedData feed, boolean ok) {
    // A failed load overrides any previous result with ERROR; a success keeps it.
    feed.fetchResult = ok ? feed.fetchResult : FetchResult.ERROR;
    feed.consumed = true;
    ToggleItem toggle = feed.items.getLastBlock();
    // If no trailing toggle exists, one is created, and the cached keys are dropped because the
    // item list grew by one.
    if (toggle == null) {
      toggle = feed.items.getOrCreateLastBlock();
      feed.invalidate();
    }
    // Example: finishCopy(false) leaves the toggle disabled, so isPreviousExpanded then returns
    // true when that toggle is the last item.
    toggle.setEnabled(ok);
    return feed;
  }

  @Override
  protected DiffUtil.Callback calculateDiff(List<BlockItemId> oldData, List<BlockItemId> newData) {
    return computeDiff(oldData, newData);
  }

  protected DiffUtil.Callback computeDiff(List<BlockItemId> oldData, List<BlockItemId> newData) {
    return new ListDiffCallback<>(oldData, newData);
  }

  @Override
  public DiffUtil.DiffResult takeDiffResult(DiffableData newData) {
    // A null result is returned when one feed is refreshable and the other is not. Any other
    // input, including a non-FeedData one, goes to the base diff.
    if (newData instanceof FeedData && this.refreshable != FeedData.class.cast(newData).refreshable) {
      return null;
    } else {
      return super.takeDiffResult(newData);
    }

  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void registerObserver(DataSetObserver observer) {
    this.observable.registerObserver(observer);
  }

  public void setPendingUpdate(boolean pendingUpdate) {
    this.pendingUpdate = pendingUpdate;
  }

  public boolean containsId(String id) {
    return this.ids.contains(id);
  }

  public FeedData createPaged() {
    // copy detaches this instance from the cursor, so the paged copy becomes the cursor's owner.
    FeedData copy = copy();
    // finish with true keeps the result and enables the toggle; the copy is then forced
    // refreshable even if this one was not.
    finish(copy, true).markRefreshable();
    copy.paged = true;
    return copy;
  }

  public FeedData finishCopy(boolean ok) {
    FeedData copy = copy();
    return finish(copy, ok);
  }

  public void unregisterObserver(DataSetObserver observer) {
    this.observable.unregisterObserver(observer);
  }

  public FeedData copy() {
    // Items are copied through FeedItemList.copy. The ids set is shared, and the current cached
    // key list is passed on. checkNotNull fails if this instance was already copied.
    FeedData feed = new FeedData(FetchResult.OK, this.items.copy(), this.ids, Preconditions2.checkNotNull(this.cursor), this.consumed, this.limit, this.data);
    // timestamp is not carried over, so the copy starts at 0 until setTimestamp is called.
    feed.fetchResult = FetchResult.OK;
    feed.paged = this.paged;
    feed.refreshable = this.refreshable;
    feed.pendingUpdate = this.pendingUpdate;
    // Detaches this instance. Afterwards copy and applyPendingUpdate fail on it, and close does
    // nothing.
    this.cursor.unregisterDataSetObserver(this.forwardObserver);
    this.cursor = null;
    return feed;
  }

  public void setLoading(boolean loading) {
    if (DebugFlags.DEBUG_LOG) {
      AppLog.verbose( "FeedData", "Set loading = " + loading);
    }

    items.setLoading(loading);
  }

  @Override
  public void close() {
    if (DebugFlags.DEBUG_LOG) {
      AppLog.verbose( "FeedData", "close: " + (cursor != null));
    }

    Cursor cursor = this.cursor;
    // Only an instance that still owns the cursor closes it and clears its items.
    if (cursor != null) {
      cursor.close();
      this.items = FeedItemList.createEmpty();
    }

  }

  public void refreshData(boolean loading) {
    // toggleUploading reports whether the list changed; only then are the cached keys dropped.
    if (this.items.toggleUploading(loading)) {
      invalidate();
    }

  }

  public boolean isPreviousExpanded() {
    // An empty list, or a last item that is not a ToggleItem, yields false.
    int count = this.items.getCount();
    if (count > 0) {
      FeedItem lastItem = this.items.getItem(count - 1);
      if (lastItem instanceof ToggleItem) {
        ToggleItem toggleItem = (ToggleItem) lastItem;
        return !toggleItem.isEnabled();
      }
    }
    return false;
  }

  public int getLimit() {
    return this.limit;
  }

  public boolean isPaged() {
    return this.paged;
  }

  public boolean isRefreshable() {
    return this.refreshable;
  }

  public void markNotRefreshable() {
    // The cached keys are dropped only when a last block was actually removed.
    if (items.removeLastBlock() != null) {
      invalidate();
    }

    refreshable = false;
  }

  public boolean isEmpty() {
    // Delegates entirely to the item list's last-block state.
    return this.items.isLastBlockOpen();
  }

  public void markRefreshable() {
    refreshable = true;
  }

  public boolean consumeFirst() {
    // Returns true only on the first call on a feed created unconsumed. Example: false→true
    // returns true, and every later call returns false.
    boolean consumed = !this.consumed;
    this.consumed = true;
    return consumed;
  }

  public FetchResult getFetchResult() {
    return fetchResult;
  }

  public FeedItemList getItems() {
    return this.items;
  }

  public void applyPendingUpdate() {
    if (this.pendingUpdate) {
      // Requires an instance that still owns the cursor, i.e. one not replaced by copy.
      CursorRow<ru.yandex.blackwolf.feed.BlockItem> cursor = Preconditions2.checkNotNull(this.cursor);
      // Media and selection rows resolve their data by position in a cursor, so they are pointed
      // at this instance's cursor.
      for (FeedItem next : items) {
        if (next instanceof MediaItem2) {
          ((MediaItem2) next).adapter = cursor;
        } else if (next instanceof SelectionItem) {
          ((SelectionItem) next).items = cursor;
        }
      }
      pendingUpdate = false;
    }
  }

  protected List<BlockItemId> buildItems() {
    // Maps each item to its diff key in list order and blocks until RxJava emits the single
    // resulting list.
    return rx.Observable.from(items).map(FeedItem::toFeedItem).toList().toBlocking().single();
  }

  protected void invalidate() {
    // Clearing the cache makes the key list come from createDefault, which rebuilds it from the
    // current items.
    data = null;
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  @Override
  protected Object createDefault() {
    return buildItems();
  }

  public static class ContainerItem extends FeedItem {
    private final FeedScreen source;
    private final int blockId;

    public ContainerItem(FeedScreen source, int blockId) {
      this.source = source;
      this.blockId = blockId;
    }

    @Override
    int viewType() {
      // The view type is taken from the screen's item count, not a fixed constant.
      return source.getItemCount();
    }

    public void attachTo(Fragment owner) {
      source.attachTo(owner);
    }

    public void release() {
      source.refresh();
    }

    public FeedScreen getSource() {
      return source;
    }

    @Override
    public BlockItemId toFeedItem() {
      // Key combines that view type with the block id given at construction.
      return new ViewBlockItemId(viewType(), blockId);
    }
  }

  public static class EmptyItem extends FeedItem {
    /**
     * Every empty row is the same instance, with view type 7.
     */
    private static final EmptyItem INSTANCE = new EmptyItem();

    private EmptyItem() {
    }

    @Override
    int viewType() {
      return 7;
    }

    public static EmptyItem getInstance() {
      return INSTANCE;
    }
  }

  public static class PagingItem extends WrappedItem {
    private final int count;
    private final int limit;
    /**
     * Rows start expanded; hasMore is stored at construction only.
     */
    private boolean expanded = true;
    private boolean hasMore;

    protected PagingItem(BlockItem block, int count, int limit, boolean hasMore) {
      super(block);
      this.count = count;
      this.limit = limit;
      this.hasMore = hasMore;
    }

    @Override
    int viewType() {
      return 8;
    }

    public void setExpanded(boolean expanded) {
      this.expanded = expanded;
    }

    public boolean isExpanded() {
      return this.expanded;
    }

    public int getCount() {
      return this.count;
    }

    public int getLimit() {
      return this.limit;
    }
  }

  public static class ToggleItem extends FeedItem {
    /**
     * A new toggle is enabled; finish disables it after a failed load.
     */
    private boolean enabled = true;

    @Override
    int viewType() {
      return 6;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public boolean isEnabled() {
      return this.enabled;
    }
  }

  public static class DividerItem extends WrappedItem {
    protected DividerItem(BlockItem block) {
      super(block);
    }

    @Override
    int viewType() {
      return 5;
    }
  }

  public static class FooterItem extends WrappedItem {
    String label;
    long timestamp;

    protected FooterItem() {
      super(null);
    }

    @Override
    int viewType() {
      return 18;
    }
  }

  public static class MediaItem2 extends WrappedItem {
    private final int adapterPosition;
    private final String title;
    private final boolean expandedState;
    private final boolean enabledState;
    private final boolean showing;
    private CursorRow<ru.yandex.blackwolf.feed.BlockItem> adapter;
    private int position;
    private boolean selected;

    MediaItem2(CursorRow<ru.yandex.blackwolf.feed.BlockItem> adapter, BlockItem block, boolean showing, int adapterPosition, String title, boolean expandedState, boolean enabledState) {
      super(block);
      this.adapter = adapter;
      this.showing = showing;
      this.adapterPosition = adapterPosition;
      this.title = title;
      this.expandedState = expandedState;
      this.enabledState = enabledState;
    }

    @Override
    public DiskFileItem getDetails() {
      // Looked up through getItem, so the result follows the cursor currently assigned to adapter.
      return this.getItem().getDiskItem();
    }

    @Override
    int viewType() {
      // 1 when not showing; otherwise 3 for a video media type and 2 for any other.
      return !this.showing ? 1 : (MediaTypes.isVideo(getDetails().getMediaType()) ? 3 : 2);
    }

    public void setPosition(int position) {
      this.position = position;
    }

    @Override
    ru.yandex.blackwolf.feed.BlockItem getItem() {
      // Reads the row at a fixed cursor position, so rebinding adapter in applyPendingUpdate
      // changes which data this returns.
      return this.adapter.getRowAt(this.adapterPosition);
    }

    public String getTitle() {
      return this.getDetails().getName();
    }

    public boolean isShowing() {
      return this.showing;
    }

    public int getPosition() {
      return this.position;
    }

    public boolean isSelected() {
      return this.selected;
    }

    @Override
    public BlockItemId toFeedItem() {
      // Position 0 (the default) uses the row's own id; any positive position uses view type plus
      // block id.
      return this.getPosition() > 0 ? new ViewBlockItemId(this.viewType(), this.blockId) : this.getItem().getItemId();
    }
  }

  public static class SelectionItem extends BlockItem {
    final String title;
    final String subtype;
    final String subtitle2;
    final String url;
    private final int index;
    private CursorRow<ru.yandex.blackwolf.feed.BlockItem> items;

    SelectionItem(long id, String blockType, String mediaType, String name, int status, String previewUrl, String thumbnailUrl, String title, String subtype, String subtitle2, String url, CursorRow<ru.yandex.blackwolf.feed.BlockItem> items, int adapterPosition) {
      super(id, blockType, mediaType, name, status, previewUrl, thumbnailUrl);
      this.title = title;
      this.subtype = subtype;
      this.subtitle2 = subtitle2;
      this.url = url;
      this.items = items;
      this.index = adapterPosition;
    }

    public String optionName() { return this.subtype; }

    @Override
    int viewType() {
      return 17;
    }

    @Override
    ru.yandex.blackwolf.feed.BlockItem getItem() {
      // A negative index means no row, and null is returned.
      return this.index >= 0 ? items.getRowAt(this.index) : null;
    }

    @Override
    protected String analyticsName() {
      return "selection";
    }

    @Override
    protected Map<String, Object> analyticsParams() {
      // Adds the subtype to the base block parameters (block_id, media_type, action).
      return CollectionUtils2.mergeInto(super.analyticsParams(), Collections.singletonMap("subtype", this.subtype));
    }
  }

  public static class BlockItem extends FeedItem {
    private final long id;
    private final String subtitle;
    private final String name;
    private final int status;
    private final String previewUrl;
    private final String thumbnailUrl;
    private final String mediaType;

    BlockItem(long id, String blockType, String mediaType, String name, int status, String previewUrl, String thumbnailUrl) {
      this.id = id;
      this.subtitle = blockType;
      this.name = name;
      this.status = status;
      this.previewUrl = previewUrl;
      this.thumbnailUrl = thumbnailUrl;
      this.mediaType = mediaType;
    }

    private String resolveAction() {
      // Camera folder names are reported as autoupload; every other name as upload.
      return CameraFolders.isCameraFolder(name) ? "autoupload" : "upload";
    }

    @Override
    int viewType() {
      return 0;
    }

    public boolean isVideo() {
      return MediaTypes.isImageOrVideo(this.mediaType);
    }

    public long getId() {
      return this.id;
    }

    public int getStatus() {
      return this.status;
    }

    public String getName() {
      return this.name;
    }

    @Override
    public BlockItemId toFeedItem() {
      return createFeedItem();
    }

    public String getPreviewUrl() {
      return this.previewUrl;
    }

    public String getThumbnailUrl() {
      return this.thumbnailUrl;
    }

    public ViewBlockItemId createFeedItem() {
      // Key is view type plus block id, so subclasses with other view types, such as DateItem with
      // 16, give distinct keys for the same id.
      return new ViewBlockItemId(viewType(), this.id);
    }

    @Override
    protected String analyticsName() {
      return "content";
    }

    @Override
    protected Map<String, Object> analyticsParams() {
      // These parameters go with the name "content", or with the name a subclass overrides.
      return CollectionUtils2.mapOf("block_id", this.id, "media_type", this.mediaType, "action", resolveAction());
    }

    public String getMediaType() {
      return this.mediaType;
    }
  }

  public static class DateItem extends BlockItem {
    final long timestamp;

    DateItem(long id, String blockType, String mediaType, String name, int status, String previewUrl, String thumbnailUrl, long timestamp) {
      super(id, blockType, mediaType, name, status, previewUrl, thumbnailUrl);
      this.timestamp = timestamp;
    }

    @Override
    int viewType() {
      return 16;
    }

    public long getTimestamp() {
      return this.timestamp;
    }
  }

  public static class TitleItem extends WrappedItem {
    private final String title;

    TitleItem(BlockItem block, String title) {
      super(block);
      this.title = title;
    }

    @Override
    int viewType() {
      return 4;
    }

    public String getTitle() {
      return this.title;
    }
  }

  public abstract static class WrappedItem extends FeedItem {
    protected final long blockId;
    private final BlockItem block;

    protected WrappedItem(BlockItem block) {
      this.block = block;
      // FooterItem passes a null block; its id then defaults to 0.
      this.blockId = block != null ? block.getId() : 0L;
    }

    @Override
    public BlockItemId toFeedItem() {
      // Key uses the wrapping row's view type with the wrapped block's id.
      return new ViewBlockItemId(viewType(), this.blockId);
    }

    public BlockItem getBlock() {
      return this.block;
    }

    @Override
    public BlockAnalyticsData getAnalyticsData() {
      // Analytics come from the wrapped block, not from this row.
      return this.block.getAnalyticsData();
    }
  }

  public abstract static class FeedItem {
    abstract int viewType();

    ru.yandex.blackwolf.feed.BlockItem getItem() {
      return null;
    }

    public DiskFileItem getDetails() {
      return null;
    }

    public BlockItemId toFeedItem() {
      // Default key uses id 0, so two rows of the same view type that keep this default get equal
      // keys.
      return new ViewBlockItemId(this.viewType(), 0L);
    }

    protected String analyticsName() {
      return null;
    }

    protected Map<String, Object> analyticsParams() {
      return Collections.emptyMap();
    }

    public BlockAnalyticsData getAnalyticsData() {
      String analyticsName = analyticsName();
      // Rows whose analyticsName is null, as in this base class, report no analytics data.
      return analyticsName != null ? new BlockAnalyticsData(analyticsName, analyticsParams()) : null;
    }
  }
}
