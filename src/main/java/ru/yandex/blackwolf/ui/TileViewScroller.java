/*
 * Drives a TileView to a target item in stages: an optional jump near it, a 400 ms smooth scroll,
 * then a retried correction of the exact position. A caller sets the offset and a
 * ScrollCompleteListener, then calls scrollTo; a non-null completeListener marks a live run, and
 * scrollTo and fixViewPosition return early once it is cleared. All delayed steps share one
 * main-looper Handler, which completeScroll empties. Reaching scroll idle notifies the listener
 * and schedules the correction.
 */
package ru.yandex.blackwolf.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.BuildFlags;
import ru.yandex.blackwolf.widget.TileView;

/**
 * Выполняет плавную прокрутку списка до нужной позиции.
 * Если позиция далеко от видимой части списка, сначала перескакивает поближе к ней через setSelection,
 * потом плавно прокручивает за 400 мс.
 * <p/>
 * В процессе работы накладывает touch-листнер, который отменяет действие, если юзер коснулся списка
 */
class TileViewScroller implements AbsListView.OnScrollListener, View.OnTouchListener {

    private final TileView tileView;
    /**
     * Every delayed step is posted here on the main thread; removeCallbacksAndMessages(null) in
     * completeScroll drops all of them at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ScrollCompleteListener completeListener;
    private int scrollOffset;
    /**
     * Flat list position produced by toFlatPosition, read again by fixViewPosition after the
     * smooth scroll.
     */
    private int targetPosition;

    TileViewScroller(TileView tileView) {
        this.tileView = tileView;
    }

    /**
     * Останавливает все отложенные операции, снимает touch-листнер и уведомляет слушателя о завершении.
     * Не производит скролл списка к требуемому индексу
     */
    private void completeScroll() {
        if (BuildFlags.DEBUG) {
            AppLog.verbose("TileViewScroller", "completeScroll");
        }
        handler.removeCallbacksAndMessages(null);
        tileView.setOnTouchListener(null);
        tileView.removeScrollListener(this);
        if (completeListener != null) {
            completeListener.onComplete();
            completeListener = null;
        }
    }

    private void startFixViewPosition() {
        fixViewPosition(0);
    }

    /**
     * Accepts the position when the target lies in [first, last); otherwise jumps with
     * setSelectionFromTop and checks again 100 ms later. Attempts run from 0 to 10, so there are
     * at most 11 jumps, and a target equal to last counts as not yet placed.
     */
    private void fixViewPosition(int attempt) {
        if (completeListener == null) {
            return;
        }
        int first = tileView.getFirstVisiblePosition();
        int last = tileView.getLastVisiblePosition();
        if (BuildFlags.DEBUG) {
            AppLog.verbose("TileViewScroller", "fixViewPosition: attempt=" + attempt + ", " +
                    "position=" + targetPosition + ", first=" + first + ", last=" + last);
        }
        if (targetPosition >= first && targetPosition < last) {
            completeListener = null;
        } else {
            tileView.setSelectionFromTop(targetPosition, scrollOffset);
            if (attempt < 10) {
                handler.postDelayed(() -> retryFixViewPosition(attempt), 100);
            }
        }
    }

    private void retryFixViewPosition(int attempt) {
        fixViewPosition(attempt + 1);
    }

    private void smoothScrollToPosition(int position) {
        tileView.smoothScrollToPositionFromTop(position, scrollOffset, 400);
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    /**
     * The touch listener set here cancels the run if the user touches the list before scrollTo
     * takes over.
     */
    public void setCompleteListener(ScrollCompleteListener completeListener) {
        this.completeListener = completeListener;
        tileView.setOnTouchListener(this);
    }

    public void scrollTo(int index) {
        if (completeListener == null) {
            if (BuildFlags.DEBUG) {
                AppLog.verbose("TileViewScroller", "scrollTo: cancelled");
            }
            return;
        }

        // From here on touches no longer cancel; the run ends through the scroll listener or
        // completeScrollTask.
        tileView.setOnTouchListener(null);
        tileView.addScrollListener(this);
        try {
            // Throws when the index no longer matches the list contents. The scroll is then
            // abandoned and the run is completed.
            targetPosition = tileView.toFlatPosition(index);
        } catch (IllegalArgumentException ignore) {
            if (BuildFlags.DEBUG) {
                AppLog.verbose("TileViewScroller", "scrollTo: list changed");
            }
            completeScroll();
            return;
        }
        // Local copy so the posted smooth scroll uses this call's target.
        int pos = targetPosition;

        if (BuildFlags.DEBUG) {
            AppLog.verbose("TileViewScroller", "scrollTo: index=" + index + ", pos=" + targetPosition);
        }
        int visibleRowNum = tileView.getFirstVisiblePosition();
        int lastVisibleRowNum = tileView.getLastVisiblePosition();
        int visibleRowCount = lastVisibleRowNum - visibleRowNum + 1;
        boolean isFromTop = targetPosition > visibleRowNum;

        int listSize = tileView.getCount() - 1;
        int min = Math.min(visibleRowCount, 10);
        // Example: first=20, last=25 gives 6 visible rows and min=6. Target 100 jumps to
        // max(100-6-6, 0)=88 and scrolls down from there; target 5 is below 20-6=14, so it jumps
        // to min(5+6, count-1)=11 and scrolls up; target 16 needs no jump.
        if (targetPosition < visibleRowNum - min || targetPosition > lastVisibleRowNum) {
            int selection = isFromTop ?
                    Math.max(targetPosition - visibleRowCount - min, 0) :
                    Math.min(targetPosition + min, listSize);
            if (BuildFlags.DEBUG) {
                AppLog.verbose("TileViewScroller", "setSelection: " + selection);
            }
            tileView.setSelection(selection);
        }
        // The timeout is queued before the scroll but fires later; any scroll state change within
        // 100 ms cancels it in onScrollStateChanged.
        handler.postDelayed(completeScrollTask, 100);
        handler.post(() -> smoothScrollToPosition(pos));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (BuildFlags.DEBUG) {
            AppLog.verbose("TileViewScroller", "onScrollStateChanged: " + scrollState + ", "
                    + (completeListener != null));
        }
        // Any state change cancels the timeout. On idle the listener is told, the scroll listener
        // is dropped, and completeListener stays set so the delayed correction can still run.
        handler.removeCallbacks(completeScrollTask);
        if (completeListener != null && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            completeListener.onComplete();
            tileView.removeScrollListener(this);
            handler.postDelayed(() -> startFixViewPosition(), 100);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (BuildFlags.DEBUG) {
            AppLog.verbose("TileViewScroller", "onTouch");
        }
        completeScroll();
        // Returning false leaves the touch unconsumed, so the list still handles it.
        return false;
    }

    /**
     * Kept as one instance so removeCallbacks can find and cancel the posted timeout.
     */
    private final Runnable completeScrollTask = this::completeScroll;

    public interface ScrollCompleteListener {

        void onComplete();

    }

}
