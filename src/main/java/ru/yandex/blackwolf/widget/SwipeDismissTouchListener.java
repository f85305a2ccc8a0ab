/*
 * Turns drags on one view into a swipe-to-dismiss gesture. onTouch follows each down, move and up
 * sequence with a VelocityTracker and moves and fades the view once the drag passes the touch slop
 * along the swipe axis. On release it either slides the view off by its full size or animates it
 * back. After the slide-out, an optional SwipeCallback may ask for the view to shrink across the
 * axis before DismissListener.onDismiss runs. The dismissing flag drops all touches until the
 * dismissal ends, and restoring allows only one return animation at a time.
 */
package ru.yandex.blackwolf.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public class SwipeDismissTouchListener implements View.OnTouchListener {
    /**
     * onTouch sets dismissThreshold to viewSize / thresholdDivisor, so with 2 a drag past half the
     * view dismisses it.
     */
    private int thresholdDivisor = 2;
    /**
     * Alpha falls by alphaFactor * |delta| / viewSize, so with 2 the view is fully transparent
     * after a drag of half its size.
     */
    private int alphaFactor = 2;
    /**
     * Holds +touchSlop or -touchSlop, matching the drag's sign, and is subtracted from the drag so
     * the view starts moving from 0 instead of jumping by the slop.
     */
    private int slopOffset;
    /**
     * Both start at 1 rather than 0; a viewSize of 1 or less makes onTouch measure the view again,
     * and viewSize is also a divisor in computeAlpha.
     */
    private int dismissThreshold = 1;
    private int viewSize = 1;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * The platform's short animation time, used by the slide-out, the return and the collapse
     * animations.
     */
    private final long animationDuration;

    // Fixed properties
    private final DismissListener dismissListener;
    private final DismissChecker dismissChecker;
    private final View view;
    private final int swipeDirection;
    private final SwipeCallback swipeCallback;
    /**
     * True only for swipeDirection 5; it picks X or Y for deltas, velocities, translation and the
     * measured size.
     */
    private final boolean horizontal;
    /**
     * When true, a move starts a swipe only if the motion across the axis is under half the motion
     * along it.
     */
    private boolean horizontalDominant;

    // Transient properties
    private float startX;
    private float startY;
    /**
     * Becomes true once a move passes the slop test, and stays true until the gesture ends; both
     * release rules require it.
     */
    private boolean swiping;
    /**
     * Non-null from ACTION_DOWN until the gesture ends or is rejected, which is what isTracking
     * reports.
     */
    private VelocityTracker velocityTracker;
    private boolean dismissing;
    private boolean restoring;

    /**
     * Receives every alpha value written to the view, in the range 0 to 1, and decides after the
     * slide-out whether the view collapses.
     */
    public interface SwipeCallback {
        void onSwipeProgress(float alpha);

        boolean shouldCollapse();
    }

    /**
     * The callback interface used by {@link SwipeDismissTouchListener} to inform its client
     * about a successful dismissal of the view for which it was created.
     */
    public interface DismissListener {
        /*
         * Called when the user has indicated they would like to dismiss the view.
         */
        void onDismiss();
    }

    /**
     * Consulted on every event; returning false snaps back any tracked gesture and leaves the
     * event unhandled.
     */
    public interface DismissChecker {
        boolean isDismissEnabled(MotionEvent event);
    }

    public SwipeDismissTouchListener(View view, DismissListener dismissListener, DismissChecker dismissChecker, int swipeDirection) {
        this(view, dismissListener, dismissChecker, null, swipeDirection);
    }

    public SwipeDismissTouchListener(View view, DismissListener dismissListener, DismissChecker dismissChecker, SwipeCallback swipeCallback, int swipeDirection) {
        this(view, dismissListener, dismissChecker, swipeCallback, swipeDirection, true);
    }

    /**
     * Only platform constants are read here; the view's size is measured later, on its first
     * touch.
     */
    public SwipeDismissTouchListener(View view, DismissListener dismissListener, DismissChecker dismissChecker, SwipeCallback swipeCallback, int swipeDirection, boolean horizontalDominant) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationDuration = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.view = view;
        this.dismissListener = dismissListener;
        this.dismissChecker = dismissChecker;
        this.swipeCallback = swipeCallback;
        this.horizontal = swipeDirection == 5;
        this.swipeDirection = swipeDirection;
        this.horizontalDominant = horizontalDominant;
    }

    /**
     * Must be non-zero, since onTouch divides by it; it only takes effect while viewSize is still
     * 1 or less.
     */
    public void setThresholdDivisor(int thresholdDivisor) {
        this.thresholdDivisor = thresholdDivisor;
    }

    boolean isTracking() {
        return velocityTracker != null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Example: a horizontal view 800 wide with divisor 2 gives a threshold of 400 pixels.
        if (viewSize <= 1) {
            // Record the viewSize of the layout to know when to dismiss
            viewSize = horizontal ? this.view.getWidth() : this.view.getHeight();
            // Compute how far the user would have to swipe before the view is dismissed
            dismissThreshold = viewSize / thresholdDivisor;
        }
        // While the dismiss animation runs, every event is left unhandled.
        if (dismissing) {
            return false;
        }
        // The tracker is kept until the rejected gesture ends, so only ACTION_UP or ACTION_CANCEL
        // release it here.
        if (!dismissChecker.isDismissEnabled(event)) {
            if (isTracking()) {
                restorePosition();
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                    startX = 0;
                    startY = 0;
                    swiping = false;
                }
            }
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                startX = event.getRawX();
                startY = event.getRawY();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }

                float deltaY = event.getRawY() - startY;
                float deltaX = event.getRawX() - startX;
                velocityTracker.addMovement(event);
                // 1000 gives pixels per second, the same unit as the platform fling limits
                // compared below.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                float velocityX = velocityTracker.getXVelocity();

                float correctVelocity = towardDismiss(velocityY);
                float alongSwipeVelocity = alongSwipeAxis(velocityX);

                float deltaPosition = horizontal ? deltaX : deltaY;
                float velocity = horizontal ? velocityX : velocityY;
                // swipeVelocity is the velocity along the swipe axis and crossSwipeVelocity the one
                // across it; for directions other than 0 to 3 both are absolute values.
                float swipeVelocity = horizontal ? alongSwipeVelocity : correctVelocity;
                float crossSwipeVelocity = horizontal ? correctVelocity : alongSwipeVelocity;

                boolean dismiss = false;
                boolean dismissRight = false;
                // The distance rule is tried first. Example: threshold 400 and a drag of +450
                // dismisses toward the positive side whatever the fling speed.
                if (Math.abs(deltaPosition) > dismissThreshold && swiping) {
                    dismiss = true;
                    dismissRight = deltaPosition > 0;
                } else if (minFlingVelocity <= swipeVelocity && swipeVelocity <= maxFlingVelocity // min <= v <= max
                        && crossSwipeVelocity < swipeVelocity && swiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocity < 0) == (deltaPosition < 0);
                    // Example: delta -100 with velocity -1500 gives dismiss true and dismissRight
                    // false, so the view slides by -viewSize.
                    dismissRight = velocity > 0;
                }
                if (dismiss) {
                    // dismiss
                    ViewPropertyAnimator animator = this.view.animate();
                    // A full viewSize moves the view completely off its own extent along the axis.
                    int translation = dismissRight ? viewSize : -viewSize;
                    if (horizontal) {
                        animator.translationX(translation);
                    } else {
                        animator.translationY(translation);
                    }

                    // Set before the animation starts, so touches during it are dropped; cleared
                    // here or at the end of collapseAndDismiss.
                    dismissing = true;
                    animator.alpha(0).setDuration(animationDuration)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (swipeCallback != null && swipeCallback.shouldCollapse()) {
                                        collapseAndDismiss();
                                    } else {
                                        dismissListener.onDismiss();
                                        // In this branch the view keeps its slid-out translation
                                        // and zero alpha; only collapseAndDismiss resets them.
                                        dismissing = false;
                                    }
                                }
                            });
                } else {
                    // cancel
                    restorePosition();
                }
                // The tracker and start point are released whether or not the view was dismissed.
                velocityTracker.recycle();
                velocityTracker = null;
                startX = 0;
                startY = 0;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }

                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - startX;
                float deltaY = event.getRawY() - startY;

                // correctDeltaX is the motion along the swipe axis and correctDeltaY the motion
                // across it, whatever the orientation.
                float correctDeltaX = horizontal ? deltaX : deltaY;
                float correctDeltaY = horizontal ? deltaY : deltaX;

                // Example: touchSlop 16, 30 along and 10 across passes, since 10 < 15. Each
                // passing move sets slopOffset again, so reversing past the slop flips its sign.
                if (Math.abs(correctDeltaX) > touchSlop && (!horizontalDominant || Math.abs(correctDeltaY) < Math.abs(correctDeltaX) / 2)) {
                    swiping = true;
                    slopOffset = correctDeltaX > 0 ? touchSlop : -touchSlop;
                    // Stops the parent from taking the gesture over, for example to scroll, once a
                    // swipe has started.
                    this.view.getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (swiping) {
                    float translation = computeTranslation(correctDeltaX);
                    if (horizontal) {
                        this.view.setTranslationX(translation);
                    } else {
                        this.view.setTranslationY(translation);
                    }
                    float alpha = computeAlpha(correctDeltaX);
                    this.view.setAlpha(alpha);
                    if (swipeCallback != null) {
                        swipeCallback.onSwipeProgress(alpha);
                    }
                    // Moves are consumed only while swiping; other moves fall through and return
                    // false.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }
                // Only a drag that has moved the view needs animating back.
                if (swiping) {
                    restorePosition();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                startX = 0;
                startY = 0;
                swiping = false;
                break;
            }
        }

        return false;
    }

    /**
     * Example: a drag of 50 with slopOffset 16 gives a translation of 34.
     */
    private float computeTranslation(float delta) {
        float deltaX = delta - slopOffset;
        // Direction 1 only lets the view move towards positive offsets
        return (swipeDirection == 1 && !(deltaX > 0)) ? 0 : deltaX;
    }

    /**
     * Uses the raw drag without the slop offset. Example: delta 200, alphaFactor 2, viewSize 800
     * gives 1 - 0.5 = 0.5, clamped to 0 to 1.
     */
    private float computeAlpha(float delta) {
        delta = swipeDirection == 1 && !(delta > 0) ? 0 : delta;
        float coef = Math.abs(delta) * alphaFactor / viewSize;
        float result = 1 - coef;
        return Math.max(0, Math.min(1, result));
    }

    /**
     * Translation returns through the view's ViewPropertyAnimator, while alpha uses a separate
     * ValueAnimator so each step reaches swipeCallback. setListener(null) drops any listener left
     * on that shared animator, such as the dismiss listener.
     */
    private void restorePosition() {
        // Repeated calls during a return, for example one per rejected event, do not restart it.
        if (restoring) {
            return;
        }
        restoring = true;
        ViewPropertyAnimator animator = view.animate();
        if (horizontal) {
            animator.translationX(0f);
        } else {
            animator.translationY(0f);
        }
        animator
                .setDuration(animationDuration)
                .setListener(null);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(view.getAlpha(), 1).setDuration(animationDuration);
        valueAnimator.addUpdateListener(this::onAlphaAnimated);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                restoring = false;
            }
        });
        valueAnimator.start();
    }

    private void onAlphaAnimated(ValueAnimator valueAnimator) {
        float alpha = (float) valueAnimator.getAnimatedValue();
        view.setAlpha(alpha);
        if (swipeCallback != null) {
            swipeCallback.onSwipeProgress(alpha);
        }
    }

    /**
     * Directions 0 and 1 keep the sign, so when vertical only a positive Y velocity can reach the
     * minimum fling speed.
     */
    private float towardDismiss(float correctVelocityY) {
        switch (swipeDirection) {
            case 0:
            case 1:
                return correctVelocityY;
            default:
                return Math.abs(correctVelocityY);
        }
    }

    /**
     * Directions 2 and 3 keep the sign; when this is the cross velocity of a vertical swipe, a
     * negative value always passes the cross-below-along check.
     */
    private float alongSwipeAxis(float correctVelocityX) {
        switch (swipeDirection) {
            case 2:
            case 3:
                return correctVelocityX;
            default:
                return Math.abs(correctVelocityX);
        }
    }

    /**
     * Shrinks the dimension across the swipe axis, height for horizontal swipes and width
     * otherwise, from its current size to 1 through the layout params. At the end it calls
     * onDismiss, then restores alpha, translation and size.
     */
    private void collapseAndDismiss() {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        final int initialSize = horizontal ? view.getHeight() : view.getWidth();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialSize, 1)
                .setDuration(animationDuration);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onDismiss runs before the view is restored, while it is still collapsed and
                // transparent.
                dismissListener.onDismiss();
                view.setAlpha(1f);
                if (swipeCallback != null) {
                    swipeCallback.onSwipeProgress(1f);
                }
                if (horizontal) {
                    view.setTranslationX(0f);
                    params.height = initialSize;
                } else {
                    view.setTranslationY(0f);
                    params.width = initialSize;
                }
                view.setLayoutParams(params);
                // Cleared last, so touches stay ignored until the view is fully restored.
                dismissing = false;
            }
        });
        valueAnimator.addUpdateListener((ValueAnimator valueAnimator1) -> onSizeAnimated(params, valueAnimator1));
        valueAnimator.start();
    }

    /**
     * The same params object is written every frame, and setLayoutParams is called again so each
     * new size is laid out.
     */
    private void onSizeAnimated(ViewGroup.LayoutParams params, ValueAnimator valueAnimator) {
        Integer value = (Integer) valueAnimator.getAnimatedValue();
        if (horizontal) {
            params.height = value;
        } else {
            params.width = value;
        }
        view.setLayoutParams(params);
    }
}
