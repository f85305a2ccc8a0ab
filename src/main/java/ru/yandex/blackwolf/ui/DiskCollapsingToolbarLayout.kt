/*
 * A collapsing toolbar whose measured height is the sum of the heights of a caller-supplied set of
 * views, counting only those that are currently visible. Children with the banner and
 * toolbar_container ids are captured in addView as they are attached. After each measure pass, the
 * banner's top margin is synced to the container's measured height.
 */
package ru.yandex.blackwolf.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.CollapsingToolbarLayout
import ru.yandex.blackwolf.R

class DiskCollapsingToolbarLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CollapsingToolbarLayout(context, attrs, defStyleAttr) {

    /**
     * Both lateinit views must have been added before the first measure, or updateBannerTopMargin
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var container: View
    private lateinit var banner: View
    private var heightDependentViews = arrayOf<View>()

    // Keeps the banner placed right below the toolbar container
    private fun updateBannerTopMargin() {
        val exp = banner.layoutParams as ViewGroup.MarginLayoutParams
        val topMargin = exp.topMargin
        val measuredHeight = container.measuredHeight
        // The params object is changed in place only when the height differs; no new layout is
        // requested here.
        if (topMargin != measuredHeight) {
            exp.topMargin = measuredHeight
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        when (child.id) {
            R.id.banner -> banner = child
            R.id.toolbar_container -> container = child
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateBannerTopMargin()
        var collapsingHeight = 0
        val visibleViews: MutableList<View> = ArrayList()
        // INVISIBLE and GONE views are both skipped; only VISIBLE counts.
        for (view in heightDependentViews) {
            if (view.visibility == View.VISIBLE) {
                visibleViews.add(view)
            }
        }
        for (view in visibleViews) {
            collapsingHeight += view.measuredHeight
        }
        // The width comes from the superclass pass, while the height replaces it. For example,
        // visible views of 56 and 48 with a third one GONE give 104, and an empty array gives 0.
        setMeasuredDimension(measuredWidth, collapsingHeight)
    }

    fun setHeightDependsViews(views: Array<View>) {
        heightDependentViews = views
    }
}
