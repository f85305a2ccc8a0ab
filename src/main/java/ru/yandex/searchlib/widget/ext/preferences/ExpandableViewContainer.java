/*
 * Stacks three children vertically: an expandable view at the top, a content view placed at a
 * chosen height below it, and a floating button centred on the boundary between them that toggles
 * between a collapsed height and the expandable view's full height. Children are recorded by
 * InitializationState as they are added, and measuring and layout wait until all three kinds
 * exist. onMeasure derives the collapsed, full and current heights from expandState and, while
 * animating, from the height animator's value; onLayout then places the children from
 * currentHeight. A button click sets up and starts ExpandAnimationController, whose frames request
 * layout and whose end listener settles the final state, which SavedState keeps across restarts.
 */
package ru.yandex.searchlib.widget.ext.preferences;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.yandex.searchlib.util.GraphicsUtils;
import ru.yandex.searchlib.util.ViewUtils;
import ru.yandex.searchlib.widget.ext.R;

public class ExpandableViewContainer extends ViewGroup {

    /**
     * EXPANDING and COLLAPSING exist only while the animator set runs; onMeasure reads the
     * animator's value only in these two states.
     */
    private static final int STATE_COLLAPSED = 0;
    private static final int STATE_EXPANDING = 1;
    private static final int STATE_EXPANDED = 2;
    private static final int STATE_COLLAPSING = 3;

    /**
     * Values of the child-type layout attribute; LayoutParams built from XML accepts only these
     * three and throws on any other.
     */
    private static final int TYPE_EXPANDABLE_VIEW = 0;
    private static final int TYPE_CONTENT_VIEW = 1;
    private static final int TYPE_EXPAND_BUTTON = 2;

    /**
     * One bit per child type, collected in InitializationState.viewsMask; layout proceeds only
     * once all three bits are set.
     */
    private static final int MASK_EXPANDABLE_VIEW = 1;
    private static final int MASK_CONTENT_VIEW = 1 << 1;
    private static final int MASK_EXPAND_BUTTON = 1 << 2;

    /**
     * Assigned by InitializationState.registerView and null until a child of that type is added; a
     * second child of the same type throws.
     */
    View expandableView;
    View contentView;
    View expandButton;

    // Visible height of expandableView; contentView is laid out right below it.
    // It is collapsedHeight when collapsed, fullHeight when expanded
    // and somewhere in between while expanding or collapsing
    int currentHeight;
    /**
     * -1 means not measured yet; onMeasure sets both on every pass once all children exist, and
     * the click handler skips the animation while either is still -1.
     */
    int collapsedHeight = -1;
    int fullHeight = -1;

    /**
     * Pixel cap on the collapsed height, taken from the screen height once at construction.
     */
    private int maxNotExpandableHeight;
    /**
     * Percentage of fullHeight: if the capped height already reaches this share of it, the view is
     * not collapsed at all.
     */
    private float maxExpandableSelfPercent;
    /**
     * Speed in dp per millisecond: duration is the remaining distance in dp divided by it, so 150
     * dp at 0.3 takes 500 ms.
     */
    float expandSpeed;

    /**
     * The only state written to SavedState.
     */
    int expandState = STATE_COLLAPSED;

    ExpandAnimationController animationController;
    /**
     * Initialized at declaration, so it exists before the constructor's readStyledAttributes calls
     * addExpandButton and registers the button.
     */
    private final InitializationState initializationState = new InitializationState();

    /**
     * Optional listener, called after the container has handled the button click itself.
     */
    OnClickListener expandButtonClickListener;

    public ExpandableViewContainer(final Context context) {
        this(context, null);
    }

    public ExpandableViewContainer(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableViewContainer(final Context context, final AttributeSet attrs,
                                   final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the limits, then adds the button and builds the animation controller for it.
        readStyledAttributes(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandableViewContainer(final Context context, final AttributeSet attrs,
                                   final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readStyledAttributes(context, attrs, defStyleAttr);
    }

    private void readStyledAttributes(final Context context, final AttributeSet attrs,
                                      final int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchlibExpandableViewContainer,
                defStyleAttr, 0);
        try {
            final float maxNotExpandableScreenPercent = a.getFloat(R.styleable.SearchlibExpandableViewContainer_searchlib_maxNotExpandableScreenPercent,
                    15);
            final Point screenSize = GraphicsUtils.getScreenSize(context);
            // Percent of the screen height turned into pixels: a 2000 px screen at the default 15
            // gives 300 px.
            maxNotExpandableHeight = (int)((float)screenSize.y
                    / 100f
                    * maxNotExpandableScreenPercent);
            maxExpandableSelfPercent = a.getFloat(R.styleable.SearchlibExpandableViewContainer_searchlib_maxExpandableSelfPercent,
                    85);
            expandSpeed = a.getFloat(R.styleable.SearchlibExpandableViewContainer_searchlib_expandSpeed,
                    0.3f);
        }
        finally {
            a.recycle();
        }
        // Must run before the controller is built, because the controller's rotation target is
        // expandButton, which registerView assigns while the button is added.
        addExpandButton();
        animationController = new ExpandAnimationController(expandButton);
    }

    /**
     * addViewInLayout does not go through the overridden addView and requests no layout, so the
     * button is registered with InitializationState directly afterwards.
     */
    private void addExpandButton() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final FloatingActionButton fab = (FloatingActionButton) inflater.inflate(
                R.layout.searchlib_widget_expand_button, this, false);
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Used only by the non-animated branch below; a collapsing container counts as one
                // to be expanded.
                final boolean toBeExpanded = expandState == STATE_COLLAPSED
                        || expandState == STATE_COLLAPSING;
                final boolean canAnimate = collapsedHeight != -1
                        && fullHeight != -1;
                // A non-expandable container has equal heights, so visibleHeightDelta would be
                // zero; that case and the unmeasured case just switch state and rotation without
                // animation.
                if (canAnimate && isExpandable()) {
                    final float visibleHeightDelta = fullHeight - collapsedHeight;
                    final float animationFromAlpha;
                    float rotationTo = 0f;
                    final float expandButtonRotation = expandButton.getRotation();
                    int targetState;
                    if (expandState == STATE_COLLAPSED || expandState == STATE_COLLAPSING) {
                        targetState = STATE_EXPANDING;
                        // The animator always runs from this fraction to 1, so a reversal
                        // mid-animation resumes from the current height. Example: collapsed 300,
                        // full 1000, current 650 gives 350 / 700 = 0.5.
                        animationFromAlpha = (currentHeight - collapsedHeight)
                                / visibleHeightDelta;
                        // Turns toward the half-turn with the same sign as the current angle, so a
                        // reversed collapse heads back the way it came; the collapse target is
                        // always 0.
                        if (expandButtonRotation > 0) {
                            rotationTo = 180f;
                        }
                        else {
                            rotationTo = -180f;
                        }
                    }
                    else {
                        targetState = STATE_COLLAPSING;
                        // Share of the distance already collapsed: at full height 1000 with
                        // current 1000 it is 0, so the collapse starts from the top.
                        animationFromAlpha = (fullHeight - currentHeight)
                                / visibleHeightDelta;
                    }
                    animationController.heightAnimator.setFloatValues(animationFromAlpha,
                            1f);
                    animationController.rotationAnimator.setValues(PropertyValuesHolder.ofFloat(
                            View.ROTATION, expandButtonRotation, rotationTo));
                    // Remaining distance in pixels, delta times (1 - from): delta 700 and from 0.5
                    // give |350 - 700| = 350 px.
                    final int heightAnimationDelta = Math.abs((int)(animationFromAlpha * visibleHeightDelta)
                            - (int)visibleHeightDelta);
                    final float heightAnimationDeltaDp = ViewUtils.pxToDp(getResources(),
                            heightAnimationDelta);
                    // 350 px at density 2 is 175 dp; divided by a speed of 0.3 that gives 583 ms.
                    final long animationDuration = (long)(Math.round(heightAnimationDeltaDp) / expandSpeed);

                    // Set on the AnimatorSet, so it applies to both the height and the rotation
                    // animator.
                    animationController.animatorSet.setDuration(animationDuration);

                    // Cancelling fires the end listener for the previous target, which sets
                    // expandState and the rotation; the new state is assigned after that, and the
                    // rotation start value was read before it.
                    if (animationController != null && animationController.animatorSet.isStarted()) {
                        animationController.animatorSet.cancel();
                    }
                    // The transient state must be set before start so onMeasure reads the animator
                    // value; the controller keeps the target for its end listener.
                    expandState = targetState;
                    animationController.targetState = expandState;
                    animationController.animatorSet.start();
                }
                else {
                    if (toBeExpanded) {
                        expand();
                    }
                    else {
                        collapse();
                    }
                }
                // Runs in both branches, after the container's own state has changed.
                if (expandButtonClickListener != null) {
                    expandButtonClickListener.onClick(view);
                }
            }
        });
        // The inflated params come from this container's generateLayoutParams; they are rewrapped
        // with TYPE_EXPAND_BUTTON whatever type the layout attribute gave, keeping width and
        // height.
        final ViewGroup.LayoutParams fabParams = fab.getLayoutParams();
        final LayoutParams params;
        if (fabParams == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    TYPE_EXPAND_BUTTON);
        }
        else {
            params = new LayoutParams(fabParams, TYPE_EXPAND_BUTTON);
        }
        addViewInLayout(fab, -1, params);
        initializationState.registerView(fab, params);
    }

    /**
     * Called once all three children are registered, so the button is drawn above the other two.
     */
    final void bringExpandButtonToFront() {
        bringChildToFront(expandButton);
    }

    /**
     * Sets the final state at once, with no animation; used by the fallback click, restore and the
     * animation end.
     */
    final void expand() {
        expandState = STATE_EXPANDED;
        expandButton.setRotation(180f);
    }

    final void collapse() {
        expandState = STATE_COLLAPSED;
        expandButton.setRotation(0);
    }

    /**
     * False both before measuring (both -1) and when onMeasure chose not to clip the expandable
     * view.
     */
    public final boolean isExpandable() {
        return collapsedHeight != fullHeight;
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
        // Foreign params become TYPE_EXPANDABLE_VIEW, copying only width and height.
        return p instanceof LayoutParams
                ? (LayoutParams)p
                : new LayoutParams(p, TYPE_EXPANDABLE_VIEW);
    }

    @Override
    public void addView(final View child, final int index,
                        final ViewGroup.LayoutParams params) {
        // Params are not converted here, so every child must already carry this class's
        // LayoutParams, as inflation into this container gives them. The child is added to the
        // group before registerView can reject a duplicate type.
        if ( ! (params instanceof LayoutParams)) {
            throw new IllegalArgumentException("params must be instance of LayoutParams");
        }
        super.addView(child, index, params);
        initializationState.registerView(child, (LayoutParams) params);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Until all three kinds are present, the default ViewGroup measuring is used and the
        // fields below stay unchanged.
        if (initializationState.allViewsAdded()) {
            fullHeight = 0;
            collapsedHeight = 0;
            // Measured with no height used, so fullHeight is the expandable view's natural height
            // plus its vertical margins.
            fullHeight = measureChildHeight(expandableView, widthMeasureSpec,
                    heightMeasureSpec, 0);
            // With a 300 px cap: full 250 gives collapsed 250; full 330 gives 300 ≥ 280.5 (85 %),
            // so collapsed 330; full 1000 gives collapsed 300, and only that last case is
            // expandable.
            if (maxNotExpandableHeight >= fullHeight) {
                collapsedHeight = fullHeight;
            }
            else {
                collapsedHeight = maxNotExpandableHeight;
                if (collapsedHeight >= fullHeight
                        / 100f * maxExpandableSelfPercent) {
                    collapsedHeight = fullHeight;
                }
            }
            final int newContentHeight;
            final int expandButtonHeight;
            switch (expandState) {
                case STATE_COLLAPSED:
                    newContentHeight = collapsedHeight;
                    break;
                case STATE_EXPANDED:
                    newContentHeight = fullHeight;
                    break;
                default:
                    // In the two transient states the animator holds a fraction between the start
                    // fraction and 1.
                    final float animationFactor = (Float)animationController.heightAnimator.getAnimatedValue();
                    final float heightChangeFactor = animationFactor
                            * (fullHeight - collapsedHeight);
                    if (expandState == STATE_COLLAPSING) {
                        // Collapsing from full 1000 to collapsed 300 at a fraction of 0.5: 1000 -
                        // 350 = 650.
                        newContentHeight = (int)(fullHeight - heightChangeFactor);
                    }
                    else {
                        newContentHeight = (int)(collapsedHeight + heightChangeFactor);
                    }
                    break;
            }
            currentHeight = newContentHeight;
            // currentHeight is passed as height already used, so the content view is measured
            // against what remains of the parent's height.
            final int contentHeight = measureChildHeight(contentView, widthMeasureSpec,
                    heightMeasureSpec, currentHeight);

            // The button is hidden when there is nothing to expand, and then adds nothing to the
            // height.
            if (isExpandable()) {
                expandButton.setVisibility(VISIBLE);
                expandButtonHeight = measureChildHeight(expandButton, widthMeasureSpec,
                        heightMeasureSpec, 0);
            }
            else {
                expandButton.setVisibility(GONE);
                expandButtonHeight = 0;
            }

            // Width is the widest child including margins, plus horizontal padding.
            final int maxChildWidthWithMargins = Math.max(Math.max(getWidthWithMargins(expandableView),
                    getWidthWithMargins(contentView)), getWidthWithMargins(expandButton));

            final int w = maxChildWidthWithMargins
                    + getPaddingLeft()
                    + getPaddingRight();
            // The button straddles the boundary, so it only sets a floor: currentHeight 300 and
            // content 500 give 800 plus padding.
            final int h = Math.max(currentHeight + contentHeight, expandButtonHeight)
                    + getPaddingTop()
                    + getPaddingBottom();

            setMeasuredDimension(Math.max(w, getSuggestedMinimumWidth()),
                    Math.max(h, getSuggestedMinimumHeight()));
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int measureChildHeight(final View child, final int widthMeasureSpec,
                                   final int heightMeasureSpec,
                                   final int heightUsed) {
        // No width is reported as used, so every child is offered the full width spec.
        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, heightUsed);
        return getHeightWithMargins(child);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t,
                            final int r, final int b) {
        // Nothing is placed until all three children exist.
        if (!initializationState.allViewsAdded()) {
            return;
        }

        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final LayoutParams expandableViewParams = (LayoutParams)expandableView.getLayoutParams();
        final int expandableViewHeight = expandableView.getMeasuredHeight();
        final int expandableViewWidth = expandableView.getMeasuredWidth();
        // The expandable view is laid out at its full measured height; currentHeight only decides
        // where the content view starts.
        final int expandableViewTop = top
                + expandableViewParams.topMargin;
        final int expandableViewRight = left + expandableViewWidth;

        expandableView.layout(left, expandableViewTop, expandableViewRight,
                expandableViewTop + expandableViewHeight);

        // currentHeight already includes the expandable view's vertical margins, since its heights
        // are measured with them.
        final int contentViewTop = top + currentHeight;
        final int expandButtonWidth = expandButton.getMeasuredWidth();
        final int expandButtonHeight = expandButton.getMeasuredHeight();

        // Centres the button over the expandable view's span and clamps at 0: left 16 and right
        // 416 give a centre of 216, so a 56 px button starts at 188.
        final int expandButtonLeft = Math.max(0, (left + expandableViewRight) / 2
                - expandButtonWidth / 2);
        // Centres the button vertically on the boundary: boundary 316 and height 56 give a top of
        // 288.
        final int expandButtonTop = Math.max(0, contentViewTop
                - expandButtonHeight / 2);

        final int expandButtonRight = expandButtonLeft + expandButtonWidth;
        final int expandButtonBottom = expandButtonTop + expandButtonHeight;

        expandButton.layout(expandButtonLeft, expandButtonTop, expandButtonRight,
                expandButtonBottom);

        final LayoutParams contentViewParams = (LayoutParams)contentView.getLayoutParams();
        final int contentHeight = contentView.getMeasuredHeight();
        final int contentWidth = contentView.getMeasuredWidth();
        final int contentTop = contentViewTop
                + contentViewParams.topMargin;

        contentView.layout(left, contentTop, left + contentWidth,
                contentTop + contentHeight);
    }

    private static int getHeightWithMargins(final View child) {
        final LayoutParams childParams = (LayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + childParams.topMargin + childParams.bottomMargin;
    }

    private static int getWidthWithMargins(final View child) {
        final LayoutParams childParams = (LayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + childParams.leftMargin
                + childParams.rightMargin;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // AbsSavedState rejects a null super state, so EMPTY_STATE stands in for it.
        return new SavedState(superState == null ? AbsSavedState.EMPTY_STATE : superState,
                expandState);
    }

    @SuppressLint("SwitchIntDef")
    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof SavedState) {
            final SavedState savedState = (SavedState)state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // The animation is not resumed after restore: an interrupted expand snaps to expanded,
            // and collapsed or collapsing snaps to collapsed.
            switch (savedState.expandState) {
                case STATE_EXPANDED:
                case STATE_EXPANDING:
                    expand();
                    break;
                default:
                    collapse();
            }
        }
        else {
            super.onRestoreInstanceState(state);
        }
    }

    public void setExpandButtonClickListener(final OnClickListener listener) {
        this.expandButtonClickListener = listener;
    }

    /**
     * Margin params carrying the child's role; the type is fixed when the params are created.
     */
    static class LayoutParams extends ViewGroup.MarginLayoutParams {

        final int expandableViewType;

        LayoutParams(final int width, final int height, final int expandableViewType) {
            super(width, height);
            this.expandableViewType = expandableViewType;
        }

        LayoutParams(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.SearchlibExpandableViewContainer_Layout);
            try {
                final int type = a.getInt(
                        R.styleable.SearchlibExpandableViewContainer_Layout_searchlib_layout_expandableContainerViewType,
                        TYPE_EXPANDABLE_VIEW);
                switch (type) {
                    case TYPE_EXPANDABLE_VIEW:
                    case TYPE_CONTENT_VIEW:
                    case TYPE_EXPAND_BUTTON:
                        expandableViewType = type;
                        break;
                    default:
                        throw new IllegalStateException(
                                "Invalid type for child of ExpandableViewContainer (" + type + ")");
                }
            }
            finally {
                a.recycle();
            }
        }

        /**
         * Used for the button and for converted foreign params; MarginLayoutParams copies only
         * width and height from a plain source.
         */
        LayoutParams(final ViewGroup.LayoutParams source, final int type) {
            super(source);
            this.expandableViewType = type;
        }
    }

    /**
     * An inner class, so its listeners can call requestLayout, expand and collapse on the
     * container.
     */
    class ExpandAnimationController {

        final ValueAnimator heightAnimator;
        final ObjectAnimator rotationAnimator;
        final AnimatorSet animatorSet;
        /**
         * Read by the end listener to pick the final state; any target other than COLLAPSING ends
         * as expanded.
         */
        int targetState;

        ExpandAnimationController(final View viewToRotate) {
            heightAnimator = new ValueAnimator();
            rotationAnimator = new ObjectAnimator();
            rotationAnimator.setTarget(viewToRotate);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(heightAnimator, rotationAnimator);
            // Each frame re-runs onMeasure, which turns the new fraction into currentHeight.
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    requestLayout();
                }
            });

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    // AnimatorSet also calls onAnimationEnd when it is cancelled, so an
                    // interrupted run still settles into a final state.
                    if (targetState == STATE_COLLAPSING) {
                        collapse();
                    }
                    else {
                        expand();
                    }
                }
            });
        }
    }

    static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        final int expandState;

        /**
         * Reads in the same order writeToParcel writes, super state first, then the int; an
         * unknown value falls back to collapsed.
         */
        SavedState(final Parcel source) {
            super(source);
            final int lastState = source.readInt();
            switch (lastState) {
                case STATE_COLLAPSED:
                case STATE_EXPANDED:
                case STATE_EXPANDING:
                case STATE_COLLAPSING:
                    expandState = lastState;
                    break;
                default:
                    expandState = STATE_COLLAPSED;
            }
        }

        SavedState(final Parcelable superState, final int expandState) {
            super(superState);
            this.expandState = expandState;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(expandState);
        }
    }

    /**
     * Tracks which child roles are present, using the mask bits defined above.
     */
    class InitializationState {

        int viewsMask = 0;

        private boolean hasViewType(final int mask) {
            return (viewsMask & mask) == mask;
        }

        private void addViewType(final int mask) {
            viewsMask |= mask;
        }

        /**
         * Any type other than the first two, in practice TYPE_EXPAND_BUTTON, is taken as the
         * button.
         */
        final void registerView(final View view, final LayoutParams params) {
            switch (params.expandableViewType) {
                case TYPE_EXPANDABLE_VIEW:
                    if (hasViewType(MASK_EXPANDABLE_VIEW)) {
                        throw new IllegalArgumentException("Only one expandable view can be added");
                    }
                    expandableView = view;
                    addViewType(MASK_EXPANDABLE_VIEW);
                    break;
                case TYPE_CONTENT_VIEW:
                    if (hasViewType(MASK_CONTENT_VIEW)) {
                        throw new IllegalArgumentException("Only one content view can be added");
                    }
                    contentView = view;
                    addViewType(MASK_CONTENT_VIEW);
                    break;
                default:
                    if (hasViewType(MASK_EXPAND_BUTTON)) {
                        throw new IllegalArgumentException("Only one expand button can be added");
                    }
                    expandButton = view;
                    addViewType(MASK_EXPAND_BUTTON);
            }
            // The button is added first, in the constructor, so it is brought forward again when
            // the last of the other two children arrives.
            if (allViewsAdded()) {
                bringExpandButtonToFront();
            }
        }

        final boolean allViewsAdded() {
            return hasViewType(MASK_EXPANDABLE_VIEW)
                    && hasViewType(MASK_CONTENT_VIEW)
                    && hasViewType(MASK_EXPAND_BUTTON);
        }
    }
}
