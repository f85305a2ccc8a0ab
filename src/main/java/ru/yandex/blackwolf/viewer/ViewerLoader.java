/*
 * Background loader that reads a window of 31 items around the current index of a larger item
 * list. loadInBackground queries the total count and a position from the subclass, picks the
 * current index, loads the window through loadRange and records the key of the current item.
 * requestIndex moves the current index and reloads only when the index lies near the window's
 * edges. onContentChanged holds back reloads until the first result is delivered and replays a
 * held one 100 ms after the next load. Subclasses supply the count, position and range queries,
 * and confirmed events matching filterId also trigger reloads.
 */
package ru.yandex.blackwolf.viewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.common.eventbus.Subscribe;

import java.util.List;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.BuildFlags;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.loaders.MultiObserverLoader;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.util.OffsetList;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.util.FilePath;

public abstract class ViewerLoader<I extends FileItem> extends MultiObserverLoader<List<I>> implements Subscriber2 {

    protected final ContentRequest primaryRequest;
    protected final ContentRequest secondaryRequest;
    private final String filterId;

    protected OffsetList<I> window = null;
    /**
     * Stays -1 until the first load; isNearWindow uses it to clamp the upper end of its range.
     */
    protected int itemCount = -1;
    protected int position;
    protected String currentKey;
    private int fallbackIndex;
    /**
     * -1 means no index was requested, so getCurrentIndex falls back to fallbackIndex, which
     * starts at 0.
     */
    private int requestedIndex = -1;
    private boolean resultDelivered;
    private boolean reloadPending;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    protected ViewerLoader(Context context, ContentRequest primaryRequest, ContentRequest secondaryRequest, EventRegistrar session, String filterId) {
        super(context);
        this.secondaryRequest = secondaryRequest;
        this.primaryRequest = primaryRequest;
        this.filterId = filterId;
        addObserver(new ValueHolder<>());
        addObserver(new ServiceTask(this, session));
    }

    private String keyOf(I item) {
        return item != null ? FilePath.of(item.getPath()).getKey() : null;
    }

    public int getCurrentIndex() {
        return requestedIndex != -1 ? requestedIndex : fallbackIndex;
    }

    /**
     * An index at or past the list's size leaves currentKey null.
     */
    private void updateCurrentKey(List<I> items) {
        final int count = items.size();
        if (requestedIndex != -1) {
            currentKey = requestedIndex < count ? keyOf(items.get(requestedIndex)) : null;
        } else {
            currentKey = fallbackIndex != -1 && fallbackIndex < count ? keyOf(items.get(fallbackIndex)) : null;
        }
    }

    /**
     * True when the range index-5 to index+5, clamped to the list, reaches past either end of the
     * loaded window. With offset 20, last index 50 and 300 items, index 24 gives 19 < 20, so true;
     * index 30 gives 25 to 35, inside the window, so false.
     */
    private boolean isNearWindow(int index) {
        return Math.max(index - 5, 0) < Preconditions2.checkNotNull(window).getOffset() ||
                window.getLastIndex() < Math.min(index + 5, itemCount - 1);
    }

    // Loads a fixed-size range of items centred on the given index.
    private OffsetList<I> createWindow(int index, int count) {
        // Index 40 gives offset 40 - 31/2 = 25, so 31 items starting at 25 are requested; near the
        // start the offset clamps to 0.
        int offset = Math.max(index - windowSize() / 2, 0);
        List<I> items = loadRange(windowSize(), offset);
        return new OffsetList<>(items, offset, count);
    }

    private int windowSize() {
        return 31;
    }

    @Override
    public List<I> loadInBackground() {
        if (BuildFlags.DEBUG) {
            AppLog.verbose("ViewerLoader", "loadInBackground");
        }

        // The count is needed before the fallback index can be clamped to the last index and the
        // window sized.
        itemCount = queryCount();
        updateFallbackIndex(queryPosition(), itemCount - 1);
        window = createWindow(getCurrentIndex(), itemCount);

        updateCurrentKey(window);

        // A change seen before the first delivery is replayed after a short delay on the main
        // thread, so it reloads once this result is out.
        if (reloadPending) {
            reloadPending = false;
            mainHandler.postDelayed(this::onContentChanged, 100);
        }

        if (BuildFlags.DEBUG) {
            AppLog.verbose("ViewerLoader", "loadInBackground DONE");
        }
        return window;
    }

    protected abstract int queryCount();

    protected abstract int queryPosition();

    protected void updateFallbackIndex(int position, int lastIndex) {
        // A position of -1 keeps the previous fallback clamped to the last index: fallback 10 with
        // 6 items becomes 5.
        fallbackIndex = position == -1 ? Math.min(fallbackIndex, lastIndex) : position;
    }

    protected abstract List<I> loadRange(int length, int offset);

    public void requestIndex(int index) {
        // Before the first load any index is accepted; afterwards only an index near the window's
        // edges is stored and triggers a reload.
        if (window == null || isNearWindow(index)) {
            requestedIndex = index;
            onContentChanged();
        }
    }

    @Override
    public void deliverResult(List<I> data) {
        // Set before delivery so that onContentChanged reloads directly from now on instead of
        // deferring.
        resultDelivered = true;
        if (BuildFlags.DEBUG) {
            AppLog.verbose("ViewerLoader", "deliverResult");
        }
        super.deliverResult(data);
    }

    @Subscribe
    public void on(Events.Confirmed event) {
        // A null filterId accepts every confirmed event.
        if (filterId == null || filterId.equals(event.getName())) {
            if (BuildFlags.DEBUG) {
                AppLog.verbose("ViewerLoader", "LocalCachedFileListChanged");
            }
            onContentChanged();
        }
    }

    // Reloads only after the first result has been delivered; otherwise the reload is deferred.
    @Override
    public void onContentChanged() {
        if (BuildFlags.DEBUG) {
            AppLog.verbose("ViewerLoader", "onContentChanged: " + resultDelivered);
        }
        if (resultDelivered) {
            reloadPending = false;
            super.onContentChanged();
        } else {
            reloadPending = true;
        }
    }

}
