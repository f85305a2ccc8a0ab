/*
 * Frame layout that passes its touches to a SwipeDismissTouchListener and calls an optional
 * dismiss callback when that listener finishes a dismiss. An optional anchor view limits which
 * events count as a swipe: an event inside the anchor's visible area counts, and so does a move
 * while the listener is already tracking. With swiping turned off the layout neither intercepts
 * nor handles touches.
 */
package ru.yandex.blackwolf.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeToDismissFrameLayout extends FrameLayout implements SwipeDismissTouchListener.SwipeCallback {
    /**
     * Created by initSwipeHelper in every constructor, so it exists before any setter is called.
     */
    protected SwipeDismissTouchListener swipeHelper;
    protected View dismissAnchor;
    private SwipeDismissTouchListener.DismissListener dismissCallback;
    private boolean swipeEnabled = true;

    public SwipeToDismissFrameLayout(Context context) {
        super(context);
        initSwipeHelper();
    }

    public SwipeToDismissFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSwipeHelper();
    }

    public SwipeToDismissFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSwipeHelper();
    }

    public SwipeToDismissFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSwipeHelper();
    }

    private boolean isTouchInAnchor(MotionEvent event) {
        Rect anchorVisibleRect = new Rect();
        // Checks the event's raw coordinates against the anchor's global visible rectangle, so a
        // hidden or off-screen part of the anchor does not count.
        dismissAnchor.getGlobalVisibleRect(anchorVisibleRect);
        return anchorVisibleRect.contains((int)event.getRawX(), (int) event.getRawY());
    }

    public boolean isSwipeDismissEvent(MotionEvent event) {
        // Without an anchor every event counts. With one, a move that has left the anchor still
        // counts while the listener is tracking, so a drag can go on past it.
        if (dismissAnchor != null) {
            return isTouchInAnchor(event) || (event.getActionMasked() == MotionEvent.ACTION_MOVE) && swipeHelper.isTracking();
        } else {
            return true;
        }
    }

    @Override
    public boolean shouldCollapse() {
        return false;
    }

    @Override
    public void onSwipeProgress(float v) {

    }

    protected void initSwipeHelper() {
        // Called from the constructors, so a getDismissDirection override runs before any subclass
        // field has been initialized.
        swipeHelper = new SwipeDismissTouchListener(this, this::dismiss,
                this::isSwipeDismissEvent, this, getDismissDirection());
    }

    public void dismiss() {
        // Without a callback a finished swipe has no effect here.
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    protected int getDismissDirection() {
        return 4;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener sees each event first; the frame's own interception runs only when the
        // listener does not claim the event.
        return swipeEnabled && (swipeHelper.onTouch(this, ev) ||
                super.onInterceptTouchEvent(ev));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && (swipeHelper.onTouch(this, event) ||
                super.onTouchEvent(event));
    }

    public void setDismissAnchor(View view) {
        this.dismissAnchor = view;
    }

    public void setDismissCallback(SwipeDismissTouchListener.DismissListener dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setSizeDismissFactor(int sizeDismissFactor) {
        // Passed straight to the listener as its threshold divisor.
        swipeHelper.setThresholdDivisor(sizeDismissFactor);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
