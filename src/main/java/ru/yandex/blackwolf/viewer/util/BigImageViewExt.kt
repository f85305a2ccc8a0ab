/*
 * Extends BigImageView so that its still-image view is a single SubsamplingScaleImageView, created
 * with the widget and handed out both by the view factory and by getSSIV. One thumbnail child is
 * tracked by its id. Adding a new thumbnail first removes the old one, and removeThumbnailLater
 * removes the current thumbnail on a later pass of the view's message queue. On failure all
 * children are replaced by an inflated error layout. onFinish is overridden as empty and does not
 * call super, so the base handling for that step is skipped.
 */
package ru.yandex.blackwolf.viewer.util

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.piasy.biv.view.BigImageView
import com.github.piasy.biv.view.ImageViewFactory
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.viewer.R

class BigImageViewExt : BigImageView {

    private var thumbnailView: View? = null

    /**
     * One Runnable is reused for every post. It reads thumbnailView when it runs, not when it is
     * posted, so it removes whichever thumbnail is current at that moment.
     */
    private val removeThumbnailTask = ThumbnailRemover(this)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The still-image view, there from the start as the code expects of ssiv; the served BigImageView makes its main
     * view only when an image is shown, through its view factory, which hands out this one.
     */
    private val stillView = SubsamplingScaleImageView(context)

    /**
     * Kotlin runs initializers in declaration order, so stillView already exists when the factory
     * is installed here.
     */
    init {
        setImageViewFactory(object : ImageViewFactory() {
            // The same instance is returned on every call, so the view the base class adds is
            // always the one getSSIV returns.
            override fun createStillImageView(context: Context) = stillView
        })
    }

    override fun getSSIV(): SubsamplingScaleImageView = stillView

    override fun onFinish() {
        //do nothing
    }

    override fun removeView(view: View?) {
        super.removeView(view)

        if (view === thumbnailView) {
            if (DebugFlags.LOG_ENABLED) {
                AppLog.info("BigImageViewExt ${hashCode()}", "removeView() ${thumbnailView!!.hashCode()}")
            }
        }
    }

    fun removeThumbnailLater() {
        post(removeThumbnailTask)
    }

    override fun addView(child: View?) {
        // A child counts as the thumbnail only by this id. Any other child is added with no
        // tracking.
        val isThumbnailView = child != null && child.id == R.id.thumbnail_view
        if (isThumbnailView && thumbnailView != null) {
            // The old thumbnail is removed before super.addView, so at most one tracked thumbnail
            // is attached at a time.
            removeView(thumbnailView) //deletes old thumbnailView
        }

        super.addView(child)

        if (isThumbnailView) {
            thumbnailView = child
            if (DebugFlags.LOG_ENABLED) {
                AppLog.info("BigImageViewExt ${hashCode()}", "addView() ${thumbnailView!!.hashCode()}")
            }
        }
    }

    override fun onFail(e: Exception?) {
        removeAllViews()
        // attachToRoot is true, so the error layout's views become this widget's only children
        // after removeAllViews.
        LayoutInflater.from(context)
                .inflate(R.layout.v_viewer_error, this, true)
    }

    private class ThumbnailRemover(private val owner: BigImageViewExt) : Runnable {
        override fun run() {
            val view = owner.thumbnailView
            if (view != null) {
                owner.removeView(view)
            }
        }
    }
}
