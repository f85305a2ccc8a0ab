/*
 * Coordinates a tab strip, a scrollable content view and a promo panel inside one FrameLayout,
 * moving them by translation and scroll while a TabsState object decides how touches and flings
 * are handled. Every touch goes first to the current state's onInterceptTouch, and states call
 * back into package methods here such as translateBy, animateTabs, animateContent, settle and
 * changeState to move views and pick the next state. Children are found by resource id in
 * onFinishInflate, tabsHeight comes from the first measure, and the initial promo scroll is
 * applied on the first layout. Translations, state id and promo scroll survive instance-state
 * saving through SavedState.
 */
package ru.yandex.blackwolf.view.tabs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.ViewIds;
import ru.yandex.blackwolf.campaign.photounlim.views.PhotounlimViews;
import ru.yandex.blackwolf.util.Views;

public class TabsCoordinatorLayout extends FrameLayout {

    /**
     * Text views found inside each tab; their alpha follows the tab strip's translation and
     * animation.
     */
    private final List<View> tabViews = new ArrayList<View>();

    private TabLayout tabLayout;
    private View scrollView;
    /**
     * Last event handed to setPreviousEvent; synthetic down and cancel events are copied from it,
     * and none are sent while it is null.
     */
    protected MotionEvent previousEvent;

    private TabsVisibilityListener visibilityListener;

    /**
     * Resource ids read from attributes, -1 when an attribute is absent; onFinishInflate looks the
     * child views up by them.
     */
    private int tabLayoutId;
    private int scrollViewId;
    private int promoPanelId;
    /**
     * Visible tab heights in pixels that settle compares against, set to 10% and 70% of
     * tabsHeight.
     */
    private float snapLowThreshold;
    private float snapHighThreshold;
    /**
     * Tab strip height, taken from the first measure that yields a positive value or from saved
     * state.
     */
    private int tabsHeight;
    /**
     * Starts as scrolling and is replaced only through changeState or state restore.
     */
    private TabsState state = new ScrollingTabsState(this);
    /**
     * Set by the first onLayout so the initial promo scroll is applied once.
     */
    private boolean laidOut;
    private float contentTranslation;
    private float tabsTranslation;

    private View targetView;
    private FrameLayout promoPanel;
    private boolean promoEnabled = false;
    /**
     * -1 means no saved promo scroll, so the first layout scrolls the content by the whole promo
     * panel height.
     */
    private int promoScrollY = -1;

    private PhotounlimViews photoUnlimScroller;

    public TabsCoordinatorLayout(Context context) {
        super(context);
    }

    public TabsCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TabsCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, ViewIds.styleable.TabsCoordinatorLayout, 0, 0);

        // Arguments are indices into the TabsCoordinatorLayout styleable array, with -1 as the
        // fallback id.
        tabLayoutId = attributes.getResourceId(2, -1);
        scrollViewId = attributes.getResourceId(0, -1);
        promoPanelId = attributes.getResourceId(1, -1);

        // A TypedArray must be recycled once it has been read.
        attributes.recycle();
    }

    /**
     * Sets the layout weight of a LinearLayout child to 1; the cast requires its layout params to
     * be LinearLayout.LayoutParams.
     */
    private void resetLinearWeight(final View view) {
        if (view instanceof LinearLayout) {
            final LinearLayout layout = (LinearLayout) view;
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            params.weight = 1f;
        }
    }

    /**
     * Moves tabs and content together by a drag offset: the tab translation is clamped to
     * [-tabsHeight, 0] and the content sits tabsHeight below it. With tabsHeight 100 and tabs at
     * -20, an offset of 30 gives tabs -50 and content 50.
     */
    void translateBy(final float yOffset) {
        float newTranslation = tabLayout.getTranslationY() - yOffset;

        if (newTranslation < -tabsHeight) {
            newTranslation = -tabsHeight;
        } else if (newTranslation > 0) {
            newTranslation = 0;
        }

        tabsTranslation = newTranslation;
        tabLayout.setTranslationY(tabsTranslation);
        // Alpha reaches 0 once half the strip is hidden, so tabs fade twice as fast as they slide:
        // at -50 of 100, (100 - 100) / 100 = 0.
        setTabsAlpha(Math.max((tabsHeight - Math.abs(tabsTranslation) * 2) / tabsHeight, 0f));

        contentTranslation = tabsTranslation + tabsHeight;
        scrollView.setTranslationY(contentTranslation);

        // A target already shifted up is set to minus the content translation so it moves opposite
        // to the content.
        if (targetView != null) {
            if (targetView.getTranslationY() < 0) {
                targetView.setTranslationY(-contentTranslation);
            }
        }
    }

    /**
     * Adds offsetY to the content scroll and clamps it to [0, promo panel height]; with a 300 px
     * panel at scroll 250, an offset of 80 stops at 300.
     */
    public void scrollContentBy(final int offsetY) {
        int newScrollY;
        newScrollY = scrollView.getScrollY() + offsetY;

        if (newScrollY > promoPanel.getHeight()) {
            newScrollY = promoPanel.getHeight();
        } else if (newScrollY < 0) {
            newScrollY = 0;
        }

        scrollView.scrollTo(0, newScrollY);
    }

    /**
     * Switches only when the state ids differ, running the old state's onExit before the new one's
     * onEnter. A state with the current id is ignored, so its onEnter never runs.
     */
    void changeState(final TabsState newState) {
        if (newState.getStateId() != this.state.getStateId()) {
            this.state.onExit();
            this.state = newState;
            this.state.onEnter();
        }
    }

    void animateTabs(final boolean show) {
        // The skip is judged from the tab layout's current translation, not from tabsTranslation.
        if (show && areTabsShown() || !show && areTabsHidden()) {
            return;
        }

        for (final View tabView : tabViews) {
            tabView.animate()
                    .alpha(show ? 1f : 0f)
                    .start();
        }

        // tabsTranslation records the target at once, before the 100 ms animation ends.
        tabsTranslation = show ? 0 : -tabsHeight;
        tabLayout.animate().translationY(tabsTranslation)
                .setDuration(100)
                .start();
    }

    boolean areTabsShown() {
        return tabLayout.getTranslationY() == 0;
    }

    /**
     * Animates the content to tabsHeight, lowered under the tabs, or to 0. contentTranslation is
     * set to the target even when no animation is needed, and a target view that was moved is
     * animated back to 0.
     */
    void animateContent(final boolean lower) {
        float currentTranslationY = scrollView.getTranslationY();
        contentTranslation = lower ? tabsHeight : 0;

        if (lower && currentTranslationY == tabsHeight || !lower && currentTranslationY == 0) {
            return;
        }
        scrollView.animate().translationY(lower ? tabsHeight : 0)
                .setDuration(100)
                .start();

        if (targetView != null) {
            if (isTargetMoved()) {
                targetView.animate().translationY(0).setDuration(100).start();
            }
        }
    }

    boolean areTabsHidden() {
        return tabLayout.getTranslationY() == -tabsHeight;
    }

    /**
     * Chooses ExpandedTabsState when canFixTabs holds and ScrollingTabsState otherwise, then
     * animates tabs and content to their shown positions; the state change comes first, so the new
     * state's onEnter runs before the animations start.
     */
    public void showTabs() {
        final TabsState nextState;

        if (canFixTabs()) {
            nextState = new ExpandedTabsState(this);
        } else {
            nextState = new ScrollingTabsState(this);
        }

        changeState(nextState);
        animateTabs(true);
        animateContent(true);
    }

    /**
     * Snaps a partly dragged strip. The visible height is tabsHeight plus the non-positive tab
     * translation; heading toward shown, more than 70% must be visible to show, and heading toward
     * hidden, under 10% hides. With tabsHeight 100 at -40, 60 is visible: shouldShow hides (60 is
     * not over 70), otherwise it shows (60 is not under 10).
     */
    void settle(final boolean shouldShow) {
        final float visibleTabsHeight = tabsHeight + tabLayout.getTranslationY();

        if (shouldShow) {
            if (visibleTabsHeight > snapHighThreshold) {
                showTabs();
            } else {
                hideTabs();
            }
        } else {
            if (visibleTabsHeight < snapLowThreshold) {
                hideTabs();
            } else {
                showTabs();
            }
        }
    }

    public void hideTabs() {
        changeState(new HiddenTabsState(this));
        animateTabs(false);
        animateContent(false);
    }

    void notifyVisibility(final boolean visible) {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visible);
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // The current state sees every touch first; when it returns true the children never
        // receive the event.
        return state.onInterceptTouch(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * Empty space below the last child of a view group, its measured height minus that child's
     * bottom; 0 for other views and for empty groups.
     */
    private float bottomGap(final View view) {
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() > 0) {
                final View lastChild = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                return viewGroup.getMeasuredHeight() - lastChild.getBottom();
            }
        }
        return 0;
    }

    /**
     * Tabs can be fixed with no target, or when isTargetAtEdge is false, meaning the target can
     * scroll neither way, and its bottom gap fits the tabs plus, while promo is enabled, the
     * panel. For 100 px tabs and a 300 px panel the gap must be at least 400.
     */
    boolean canFixTabs() {
        int headerHeight = 0;
        if (promoEnabled) {
            headerHeight = promoPanel.getHeight();
        }

        return targetView == null || !isTargetAtEdge() && bottomGap(targetView) >= tabsHeight + headerHeight;
    }

    /**
     * False when no target is set.
     */
    boolean canTargetScrollUp() {
        return targetView != null && Views.canScrollLeft(targetView);
    }

    boolean canTargetScrollDown() {
        return targetView != null && Views.canScrollRight(targetView);
    }

    private boolean isTargetAtEdge() {
        return canTargetScrollUp() || canTargetScrollDown();
    }

    /**
     * Greedy is true for scrollable tab mode: it turns off overscroll on the tab layout and gives
     * each tab added later weight 1. Each tab added to the row also has its text view collected
     * for alpha changes.
     */
    private void installTabListener(final boolean greedy) {
        if (greedy) {
            tabLayout.setOverScrollMode(OVER_SCROLL_NEVER);
        }

        // The TabLayout's first child must be the ViewGroup that receives the tabs.
        final ViewGroup tabRow = (ViewGroup) tabLayout.getChildAt(0);
        tabRow.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

            @Override
            public void onChildViewAdded(final View parent, final View child) {
                if (greedy) {
                    resetLinearWeight(child);
                }

                collectTabViews(child);
            }

            @Override
            public void onChildViewRemoved(final View parent, final View child) {
            }

        });
    }

    private void collectTabViews(final View tabView) {
        if (tabView instanceof ViewGroup) {
            final ViewGroup tabContainer = (ViewGroup) tabView;
            // Only the AppCompatTextView that Views.findChildOfType returns is faded; a tab
            // without one keeps its alpha.
            final AppCompatTextView tabText = Views.findChildOfType(tabContainer, AppCompatTextView.class, true);
            if (tabText != null) {
                tabViews.add(tabText);
            }
        }
    }

    private void setTabsAlpha(final float alpha) {
        for (final View tabView : tabViews) {
            tabView.setAlpha(alpha);
        }
    }

    /**
     * True only when a target exists and has a non-zero Y translation.
     */
    public boolean isTargetMoved() {
        return targetView != null && targetView.getTranslationY() != 0;
    }

    /**
     * Sends the children an ACTION_CANCEL copied from previousEvent so they drop the touch stream;
     * nothing is sent without a previous event.
     */
    void cancelGesture() {
        dispatchAction(MotionEvent.ACTION_CANCEL);
    }

    /**
     * Acts only when the target can scroll up. With true and tabs shown, the content translation
     * is reset to 0 and the target is scrolled by -tabsHeight at once; with false, the target is
     * scrolled by +tabsHeight over 100 ms.
     */
    void scrollTargetIn(final boolean shouldScrolled) {
        if (!canTargetScrollUp()) {
            return;
        }

        if (shouldScrolled) {
            if (areTabsShown() && targetView != null) {
                scrollView.setTranslationY(0);
                scrollChildBy(targetView, -tabsHeight);
            }
        } else {
            final ValueAnimator scroller = ValueAnimator.ofInt(0, tabsHeight);

            scroller
                    .setDuration(100)
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        // Animated values are absolute, so only the change since the previous
                        // frame is scrolled; the steps add up to exactly tabsHeight.
                        private int lastValue = 0;

                        @Override
                        public void onAnimationUpdate(final ValueAnimator animation) {
                            final int value = (Integer) animation.getAnimatedValue();
                            if (targetView != null) {
                                scrollChildBy(targetView, value - lastValue);
                            }
                            lastValue = value;
                        }

                    });
            scroller.start();
        }
    }

    /**
     * A ListView is moved with setSelectionFromTop on its first visible row, shifting that row's
     * top by -yOffset; an empty list is left alone, and other views use scrollBy.
     */
    private void scrollChildBy(final View childView, final int yOffset) {
        if (childView instanceof ListView) {
            final ListView listView = (ListView) childView;
            if (listView.getChildCount() > 0) {
                final View topView = listView.getChildAt(0);
                listView.setSelectionFromTop(listView.getFirstVisiblePosition(), topView.getTop() - yOffset);
            }
        } else {
            childView.scrollBy(0, yOffset);
        }
    }

    /**
     * Sends a copy of previousEvent as ACTION_DOWN so the children start a fresh gesture at that
     * position.
     */
    void beginGesture() {
        dispatchAction(MotionEvent.ACTION_DOWN);
    }

    /**
     * Cancels pending input events on the view and, recursively, on every descendant.
     */
    private void cancelPendingTouches(final View view) {
        view.cancelPendingInputEvents();
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            final int len = viewGroup.getChildCount();
            for (int i = 0; i < len; i++) {
                cancelPendingTouches(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * The copy keeps previousEvent's coordinates and changes only its action; it goes to
     * super.dispatchTouchEvent so the current state does not intercept it, and it is recycled
     * after dispatch.
     */
    private void dispatchAction(final int action) {
        if (previousEvent != null) {
            final MotionEvent cancelEvent = MotionEvent.obtain(previousEvent);
            cancelEvent.setAction(action);
            super.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();
        }
    }

    void cancelTargetTouches() {
        if (targetView != null) {
            cancelPendingTouches(targetView);
        }
    }

    private void updateThresholds() {
        snapLowThreshold = tabsHeight * 0.1f;
        snapHighThreshold = tabsHeight * 0.7f;
    }

    MotionEvent getPreviousEvent() {
        return previousEvent;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The tab layout must be found here, since its mode is read at once.
        tabLayout = (TabLayout) findViewById(tabLayoutId);
        installTabListener(tabLayout.getTabMode() == TabLayout.MODE_SCROLLABLE);

        scrollView = findViewById(scrollViewId);
        promoPanel = (FrameLayout) findViewById(promoPanelId);
        photoUnlimScroller = new PhotounlimViews(scrollView, promoPanel, this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // First layout only: the content is scrolled by the saved promo scroll, or by the full
        // promo panel height when none was saved.
        if (!laidOut) {
            laidOut = true;
            int defaultPosition;
            if (promoScrollY >= 0) {
                defaultPosition = promoScrollY;
            } else {
                defaultPosition = promoPanel.getHeight();
            }
            scrollView.scrollBy(0, defaultPosition);
        }

        // The content is made taller than this layout by the promo panel height so it can scroll
        // that far; the params are applied in a posted runnable because setting them requests a
        // new layout, which is kept out of the current pass.
        if (changed) {
            final ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.height = getMeasuredHeight() + promoPanel.getHeight();

            final TabsCoordinatorLayout container = this;
            post(new Runnable() {
                @Override
                public void run() {
                    container.applyLayoutParams(params);
                }
            });
        }
    }

    private void applyLayoutParams(final ViewGroup.LayoutParams params) {
        scrollView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the first measure with a positive tab height sets tabsHeight, the content offset
        // below the tabs and the snap thresholds; restored state sets tabsHeight beforehand, so
        // this step is then skipped.
        if (tabsHeight <= 0) {
            tabsHeight = tabLayout.getMeasuredHeight();
            contentTranslation = tabsHeight;
            scrollView.setTranslationY(contentTranslation);
            updateThresholds();
        }
    }

    public int getPromoPanelScrollY() {
        return promoScrollY;
    }

    public int getTabsHeight() {
        return tabsHeight;
    }

    public boolean isPromoExpandable() {
        // With promo enabled and a 300 px panel, scrollY 120 is expandable and scrollY 300 is not.
        return promoEnabled && scrollView.getScrollY() < promoPanel.getHeight();
    }

    public boolean isPromoCollapsible() {
        // Collapsing needs a positive scroll and a target that cannot scroll up.
        return promoEnabled && scrollView.getScrollY() > 0 && !canTargetScrollUp();
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // The cast requires the parcelable to come from onSaveInstanceState. The state object is
        // rebuilt from its stored id and assigned directly, so its onEnter does not run.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        tabsHeight = savedState.getTabsHeight();
        this.state = savedState.restoreState(this);

        tabsTranslation = savedState.getTabsTranslation();
        tabLayout.setTranslationY(tabsTranslation);
        contentTranslation = savedState.getContentTranslation();
        scrollView.setTranslationY(contentTranslation);
        promoScrollY = savedState.getPromoScrollY();
        promoEnabled = savedState.isPromoEnabled();

        // Thresholds are recomputed from the restored tabsHeight.
        updateThresholds();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // не отзаскроллен экран блока поэтому не сохранено значение
        final int scrollY = laidOut ? scrollView.getScrollY() : -1;

        // Only the state's id is stored; restoreState rebuilds a state object from it.
        return new SavedState(superState, tabsHeight, state, tabsTranslation, contentTranslation, scrollY, promoEnabled);
    }

    public void setFixedTabs(boolean fixed) {
        state.onFixedChanged(fixed);
    }

    public void setPromoEnabled(boolean promoEnabled) {
        this.promoEnabled = promoEnabled;
    }

    void setPreviousEvent(final MotionEvent event) {
        previousEvent = event;
    }

    public void setTabsEnabled(boolean enabled) {
        state.onSnap(enabled);
    }

    public void setTabsVisibilityListener(final TabsVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Setting the target re-evaluates canFixTabs at once and passes the result to the current
     * state.
     */
    public void setTargetView(final View targetView) {
        this.targetView = targetView;
        setFixedTabs(canFixTabs());
    }

    /**
     * Moves the target up by offset, never below translation 0: at -10, an offset of -30 gives 20,
     * which is clamped to 0.
     */
    public void setTargetViewOffset(final float offset) {
        if (targetView != null) {
            float newOffset = targetView.getTranslationY() - offset;
            if (newOffset > 0) {
                newOffset = 0;
            }
            targetView.setTranslationY(newOffset);
        }
    }

    /**
     * Field order in writeToParcel and in the Parcel constructor must match: tabs height, state
     * id, tabs translation, content translation, promo scroll, then the promo flag as a byte.
     */
    static class SavedState extends View.BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

        };

        private final int tabsHeight;
        private final int stateId;
        private final float tabsTranslation;
        private final float contentTranslation;
        private final int promoScrollY;
        private final boolean promoEnabled;

        public SavedState(final Parcel in) {
            super(in);

            tabsHeight = in.readInt();
            stateId = in.readInt();
            tabsTranslation = in.readFloat();
            contentTranslation = in.readFloat();
            promoScrollY = in.readInt();
            // Any positive byte reads as true; writeToParcel writes only 1 or 0.
            promoEnabled = in.readByte() > 0;
        }

        public SavedState(final Parcelable superState, final int tabsHeight, final TabsState state,
                          final float tabsTranslation, final float contentTranslation, final int promoScrollY, final boolean promoEnabled) {
            super(superState);
            this.tabsHeight = tabsHeight;
            this.stateId = state.getStateId();
            this.tabsTranslation = tabsTranslation;
            this.contentTranslation = contentTranslation;
            this.promoScrollY = promoScrollY;
            this.promoEnabled = promoEnabled;
        }

        public int getTabsHeight() {
            return tabsHeight;
        }

        public float getContentTranslation() {
            return contentTranslation;
        }

        public float getTabsTranslation() {
            return tabsTranslation;
        }

        public int getPromoScrollY() {
            return promoScrollY;
        }

        public boolean isPromoEnabled() {
            return promoEnabled;
        }

        /**
         * These ids must match each state's getStateId(). The fling states 6 and 7 are restored as
         * the states their fling ends in: scrolling and fixed.
         */
        public TabsState restoreState(final TabsCoordinatorLayout layoutContainer) {
            switch (stateId) {
                case 0:
                    return new HiddenTabsState(layoutContainer);
                case 1:
                    return new ScrollingTabsState(layoutContainer);
                case FixedTabsState.ID:
                    return new FixedTabsState(layoutContainer, false);
                case 3:
                    return new ExpandedTabsState(layoutContainer);
                case 4:
                    return new PinnedTabsState(layoutContainer, false);
                case 5:
                    return new ExpandingTabsState(layoutContainer);
                case 6:
                    return new ScrollingTabsState(layoutContainer);
                case 7:
                    return new FixedTabsState(layoutContainer, false);
                // An unknown id makes restoration fail with IllegalStateException.
                default:
                    throw new IllegalStateException("Unable to resolve state id: " + stateId);
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(tabsHeight);
            dest.writeInt(stateId);
            dest.writeFloat(tabsTranslation);
            dest.writeFloat(contentTranslation);
            dest.writeInt(promoScrollY);
            dest.writeByte((byte) (promoEnabled ? 1 : 0));
        }

    }

}
