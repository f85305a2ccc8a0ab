/*
 * Shows or hides a floating action button from the vertical nested scrolling of a sibling inside a
 * CoordinatorLayout. The three overrides at the end only forward to nestedPreScroll, nestedScroll
 * and acceptsNestedScroll. The two scroll paths both pass a distance to updateFabVisibility, which
 * compares it against two thresholds read once from dimension resources. FabAnimator performs the
 * actual show or hide.
 */
package ru.yandex.blackwolf.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ru.yandex.blackwolf.R

class HidingFabBehavior @JvmOverloads constructor(
    private val context: Context? = null,
    attrs: AttributeSet? = null
) : FloatingActionButton.Behavior(context, attrs) {

    /**
     * Pixel distance a single scroll step must exceed, downward, to hide the button.
     */
    private val hideThreshold: Int
    /**
     * Translation the button rests at when hidden. It is compared exactly against translationY in
     * nestedPreScroll.
     */
    private val fabHiddenTranslationY: Float
    /**
     * Always zero or negative. Integer division truncates toward zero, so a hideThreshold of 10
     * gives -2, and one of 40 gives -10.
     */
    private val showThreshold: Int

    init {
        hideThreshold = context?.resources?.getDimension(R.dimen.fab_hide_threshold)?.toInt() ?: 0
        fabHiddenTranslationY = context?.resources?.getDimension(R.dimen.fab_hidden_translation_y) ?: 0f

        // scrolling back up by a quarter of the hide threshold shows the button again
        showThreshold = -hideThreshold / 4
    }

    /**
     * Steps between showThreshold and hideThreshold, inclusive, change nothing. With hideThreshold
     * 40, a dy of 5 keeps the current state, 41 hides and -11 shows.
     */
    private fun updateFabVisibility(dy: Int, child: FloatingActionButton) {
        when {
            dy > hideThreshold -> FabAnimator.hide(child)
            dy < showThreshold -> FabAnimator.show(child)
        }
    }

    fun nestedScroll(coordinatorLayout: CoordinatorLayout,
    child: FloatingActionButton,
    target: View,
    dxConsumed: Int,
    dyConsumed: Int,
    dxUnconsumed: Int,
    dyUnconsumed: Int,
   type: Int) {

        // Only the consumed vertical distance decides hide or show.
        super.onNestedScroll(coordinatorLayout, child, target,
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        updateFabVisibility(dyConsumed, child)
        // Leftover scroll means the target could not move any further, so the button is shown
        // whatever the direction.
        if (dyUnconsumed != 0) {
            FabAnimator.show(child)
        }
    }

    fun nestedPreScroll(coordinatorLayout: CoordinatorLayout,
                        child: FloatingActionButton,
                        target: View,
                        dx: Int,
                        dy: Int,
                        consumed: IntArray,
                        type: Int) {

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        // Skips steps while the button sits between its shown (0) and hidden offsets, so a step
        // does not trigger another show or hide from a half-moved position.
        if (child.translationY == 0f || child.translationY == fabHiddenTranslationY) {
            updateFabVisibility(dy, child)
        }
    }

    fun acceptsNestedScroll(
            coordinatorLayout: CoordinatorLayout,
                            child: FloatingActionButton,
                            directTargetChild: View,
                            target: View,
                            nestedScrollAxes: Int): Boolean {

        // Exact equality, so a scroll flagged for both axes is rejected, and no later scroll
        // callbacks reach this behavior.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionButton, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        nestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionButton, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        nestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionButton, directTargetChild: View, target: View, nestedScrollAxes: Int): Boolean {
        return acceptsNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes)
    }
}
