/*
 * Sets the elevations of the app bar and its toolbar from two inputs: the app bar's vertical
 * offset, which arrives through onOffsetChanged, and the scroll position of the content view last
 * passed to setScrollView. Each scroll listener, for RecyclerView, TileView or NestedScrollView,
 * only calls updateElevation. That method recomputes both elevations from the stored offset and
 * the current content view. The instance registers itself on the app bar when it is built, and
 * setScrollView swaps the listeners so that one content view at a time feeds it.
 */
package ru.yandex.blackwolf.ui

import android.content.res.Resources
import android.view.View
import android.widget.AbsListView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.DiskAppBarLayout
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.util.Diagnostics
import ru.yandex.blackwolf.widget.TileView

class AppBarShadowListener(private val appBar: DiskAppBarLayout,
        private val diagnostics: Diagnostics, resources: Resources) : AppBarLayout.OnOffsetChangedListener {
    private val toolbarContainer: View = appBar.findViewById(R.id.toolbar_container)
    private val bannerContainer: View = appBar.findViewById(R.id.banner)
    /**
     * When this is null, only the offset and the banner decide the shadow.
     */
    private var contentView: View? = null
    /**
     * This holds the last offset from the app bar: 0 when fully expanded, and negative as the bar
     * collapses.
     */
    private var verticalOffset = 0
    private val elevation: Int = resources.getDimensionPixelSize(R.dimen.action_bar_elevation)

    private val recyclerListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateElevation()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
    }

    private val absListListener = object : AbsListView.OnScrollListener {
        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int,
                totalItemCount: Int) {
            updateElevation()
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
    }

    private val nestedListener = NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
        updateElevation()
    }

    /**
     * Example: with a collapsed offset of -200, an offset of -200 meets the first condition. With
     * the banner gone, an offset of -50 meets the second. A content view that can still scroll up
     * meets the third. The toolbar container gets elevation whenever the offset is below 0,
     * whatever the shadow rule says.
     */
    private fun updateElevation() {
        val offsetRange = appBar.getCollapsedOffset()

        // Shows shadow when appBar is going to hide
        val hasShadow =
            verticalOffset <= offsetRange && offsetRange < 0 ||
            bannerContainer.visibility == View.GONE && verticalOffset < 0 ||
            contentView?.canScrollVertically(-1) ?: false

        toolbarContainer.elevation = if (verticalOffset < 0) elevation.toFloat() else 0f
        appBar.elevation = if (hasShadow) elevation.toFloat() else 0f
    }

    fun setScrollView(view: View?) {
        // remove previous listener
        val cv = contentView
        if (cv is RecyclerView) {
            cv.removeOnScrollListener(recyclerListener)
        }
        else if (cv is TileView) {
            cv.removeScrollListener(absListListener)
        }
        else if (cv is NestedScrollView) {
            // The cast selects the NestedScrollView overload, because a bare null would be
            // ambiguous with View's own setOnScrollChangeListener.
            cv.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        }
        contentView = view
        // Elevation is recomputed before the listener is attached, so the shadow matches the new
        // view's current position at once.
        updateElevation()
        if (view is RecyclerView) {
            view.addOnScrollListener(recyclerListener)
        }
        else if (view is TileView) {
            view.addScrollListener(absListListener)
        }
        else if (view is NestedScrollView) {
            view.setOnScrollChangeListener(nestedListener)
        }
        else if (view != null) {
            // Other views are still stored and checked on the next offset change, but their own
            // scrolling triggers no update.
            diagnostics.log("Appbar shadow is unsupported for view: $view")
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        this.verticalOffset = verticalOffset
        updateElevation()
    }

    init {
        appBar.addOnOffsetChangedListener(this)
    }
}
