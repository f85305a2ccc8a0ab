/*
 * An AppBarLayout whose expand and collapse calls only set flags and request layout; its own
 * CoordinatorLayout behavior settles them during the next layout pass. Collapse moves the header
 * to an offset that depends on whether the collapsing toolbar is pinned, while expand only stops
 * the header from scrolling past that offset. After each layout the behavior saves the scroll
 * range and offset, so that after markLayoutPending a header beyond the collapsed offset shifts by
 * the range's growth. The measured height is the sum of the visible views given to
 * setHeightDependsViews.
 */
package com.google.android.material.appbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ui.DiskCollapsingToolbarLayout

class DiskAppBarLayout : AppBarLayout, CoordinatorLayout.AttachedBehavior {

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  private var expandRequested = false
  /**
   * If both flags are set before a layout, collapse wins because snapToCollapsed checks it first.
   */
  private var collapseRequested = false
  private var layoutPending = false
  /**
   * The default empty array makes onMeasure report zero height.
   */
  private var heightDependsViews: Array<out View> = emptyArray()
  /**
   * A null result is not cached, so the lookup repeats until the view is found.
   */
  private var cachedCollapsingToolbar: View? = null

  private fun hasFlag(flags: Int, flag: Int): Boolean = (flags and flag) != 0

  private fun getCollapsingToolbar(): View? {
    if (cachedCollapsingToolbar == null) {
      cachedCollapsingToolbar = findViewById<View>(R.id.collapsingToolbar)
    }
    return cachedCollapsingToolbar
  }

  private fun hasPendingRequest(): Boolean {
    return expandRequested || collapseRequested
  }

  private fun clearFlags() {
    expandRequested = false
    collapseRequested = false
  }

  fun expand() {
    resetPendingAction()
    expandRequested = true
    requestLayout()
  }

  fun collapse() {
    resetPendingAction()
    collapseRequested = true
    requestLayout()
  }

  override fun getBehavior(): CoordinatorLayout.Behavior<*> = AppBarBehavior()

  /**
   * With totalScrollRange 300 and a pinned toolbar of minimum height 56 this gives -244; unpinned
   * it gives -300.
   */
  fun getCollapsedOffset(): Int {
    return if (isCollapsingPinned) {
      -totalScrollRange + collapsedToolbarHeight
    } else {
      -totalScrollRange
    }
  }

  val collapsedToolbarHeight: Int
    get() = getChildAt(0).minimumHeight

  fun markLayoutPending() {
    layoutPending = true
    requestLayout()
  }

  val isCollapseRequested: Boolean
    get() = collapseRequested

  /**
   * A missing collapsing toolbar counts as pinned.
   */
  val isCollapsingPinned: Boolean
    get() = getCollapsingToolbar()?.let { view ->
      val params = view.layoutParams as LayoutParams
      val flags = params.scrollFlags
      hasFlag(flags, LayoutParams.SCROLL_FLAG_SCROLL) && !hasFlag(flags, LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)
    } ?: true

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    val newHeight = heightDependsViews
      .filter { it.visibility == View.VISIBLE }
      .sumOf { it.measuredHeight }

    setMeasuredDimension(measuredWidth, newHeight)
  }

  fun setHeightDependsViews(vararg views: View) {
    heightDependsViews = views
    val appBarLayout = getChildAt(0) as DiskCollapsingToolbarLayout
    appBarLayout.setHeightDependsViews(arrayOf(*views))
  }

  private class AppBarBehavior : AppBarLayout.BaseBehavior<DiskAppBarLayout>() {

    private var savedScrollRange = 0
    private var savedTopOffset = 0

    private fun restoreOffset(parent: CoordinatorLayout, abl: DiskAppBarLayout) {
      if (abl.layoutPending) {
        val expectedOffset = abl.getCollapsedOffset()
        val currentScrollRange = abl.totalScrollRange
        // Example: saved range 200 and offset -200, new range 220, pinned height 56. The collapsed
        // offset is -164, so the header moves to -220.
        if (savedTopOffset < expectedOffset && currentScrollRange > savedScrollRange) {
          // если сохраненное смещение меньше свернутого и диапазон прокрутки AppBarLayout увеличился -
          // сдвигаем на величину увеличения
          setHeaderTopBottomOffset(parent, abl, savedTopOffset - currentScrollRange + savedScrollRange)
        }
        // Cleared even without a shift, so each markLayoutPending affects only one layout.
        abl.layoutPending = false
      }
    }

    private fun saveState(abl: DiskAppBarLayout) {
      savedScrollRange = abl.totalScrollRange
      savedTopOffset = getTopBottomOffsetForScrollingSibling()
    }

    /**
     * Если был отправлен collapse - перейти в состояние [DiskAppBarLayout.getCollapsedOffset].
     * Если был отправлен expand - не дать смещению стать меньше [DiskAppBarLayout.getCollapsedOffset].
     * Если отправлено не было - ничего не делать.
     */
    private fun snapToCollapsed(parent: CoordinatorLayout, abl: DiskAppBarLayout) {
      if (abl.collapseRequested) {
        setHeaderTopBottomOffset(parent, abl, abl.getCollapsedOffset())
      } else if (abl.expandRequested) {
        val topAndBottomOffset = getTopBottomOffsetForScrollingSibling()
        val collapsedOffset = abl.getCollapsedOffset()
        // Offsets grow more negative as the header scrolls away, so this only pulls an
        // over-scrolled header back to the collapsed offset.
        if (topAndBottomOffset < collapsedOffset) {
          setHeaderTopBottomOffset(parent, abl, collapsedOffset)
        }
      }
      abl.clearFlags()
    }

    override fun onLayoutChild(
      parent: CoordinatorLayout,
      abl: DiskAppBarLayout,
      layoutDirection: Int
    ): Boolean {
      if (abl.hasPendingRequest()) {
        abl.resetPendingAction()
      }
      val result = super.onLayoutChild(parent, abl, layoutDirection)
      // Restoring before snapping lets a collapse request override the restored offset, and saving
      // last records this pass's final offset.
      restoreOffset(parent, abl)
      snapToCollapsed(parent, abl)
      saveState(abl)
      return result
    }

  }

}
