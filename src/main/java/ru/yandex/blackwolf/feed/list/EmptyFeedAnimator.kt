/*
 * Fills animationLayout with a looping column of promo images that rise one slot at a time.
 * Construction registers a layout listener. The first layout with a positive height loads three
 * drawables on a background executor, then posts back to the view to create the image views and
 * start the first animator set. Each set moves every image up by one item height after a
 * one-second delay. Its end listener recycles the top image to the bottom and starts the next set,
 * until cancel() sets the cancelled flag and removes that listener.
 */
package ru.yandex.blackwolf.feed.list

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.util.AppExecutors
import ru.yandex.blackwolf.util.UiTools

class EmptyFeedAnimator(private val animationLayout: FrameLayout) {

    private var visibleCount = 0
    /**
     * Height of one image slot, drawable height plus topPadding, and also the distance each round
     * moves every image.
     */
    private var itemHeight = 0

    private var containerHeight = 0
    private var animatorSet: AnimatorSet? = null

    /**
     * Index of the last drawable handed out; starting at -1 makes the first nextDrawable() return
     * index 0.
     */
    private var imageIndex = -1

    /**
     * Written by cancel() and read inside the posted setup block and setDrawables, so the value
     * must be visible across threads.
     */
    @Volatile
    private var cancelled = false

    /**
     * Kept in top-to-bottom order, because scrollImages treats index 0 as the highest image.
     */
    private var imageViews = ArrayList<ImageView>()
    private var drawables: List<Drawable> = emptyList()

    private val topPadding: Int = context.resources.getDimensionPixelSize(R.dimen.empty_feed_image_top_padding)

    private val layoutListener: OnLayoutChangeListener = object : OnLayoutChangeListener {

        override fun onLayoutChange(container: View, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            val height = bottom - top
            // A zero height means the layout is not sized yet, so keep listening; once it is
            // sized, remove the listener so setup runs only once.
            if (height <= 0) {
                return
            } else {
                container.removeOnLayoutChangeListener(this)
            }

            AppExecutors.seldomExecutor.execute {
                loadPromoDrawables()

                // Views are created and animated back on the view's thread, and a cancel() made
                // while the drawables loaded skips setup entirely.
                container.post {
                    if (cancelled) {
                        return@post
                    }

                    setupImages(height)
                    animateImages()
                }
            }
        }
    }


    init {
        animationLayout.addOnLayoutChangeListener(layoutListener)
    }

    private fun setupImages(height: Int) {
        containerHeight = height
        // Example: a 180 px drawable with 20 px padding gives itemHeight 200, so a 1000 px
        // container gets 1000 / 200 + 2 = 7 images.
        itemHeight = drawables[0].intrinsicHeight + topPadding
        // two extra images so the column stays filled while scrolling
        visibleCount = containerHeight / itemHeight + 2

        val imageViews = ArrayList<ImageView>(10)

        for (i in 0 until visibleCount) {
            val imageView = ImageView(context)
            imageView.setImageDrawable(nextDrawable())
            // Images start stacked just below the container bottom, at y 1000, 1200, ... 2200 in
            // the example above.
            imageView.y = (containerHeight + itemHeight * i).toFloat()
            animationLayout.addView(imageView, createLayoutParams())
            imageViews.add(imageView)
        }

        this.imageViews = ArrayList(imageViews)
    }

    /**
     * Shares the monitor with cancel(), so drawables are not stored once cancel() has finished.
     */
    @Synchronized
    private fun setDrawables(drawables: List<Drawable>) {
        if (!cancelled) {
            this.drawables = drawables
        }
    }

    private fun createAnimatorSet(animators: List<Animator>): AnimatorSet {
        val animatorSet = AnimatorSet()
        animatorSet.duration = 1000
        animatorSet.startDelay = 1000
        animatorSet.playTogether(animators)
        animatorSet.interpolator = AccelerateInterpolator()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // With a zero scale each set would end at once and the chain would restart with no
                // pause, so the loop stops here instead.
                if (animationsDisabled()) {
                    return
                }
                scrollImages()
            }
        })
        return animatorSet
    }

    private val context: Context get() = animationLayout.context

    private fun nextDrawable(): Drawable {
        val drawablesCount = drawables.count()
        imageIndex++
        if (imageIndex >= drawablesCount) {
            imageIndex %= drawablesCount
        }
        return drawables[imageIndex]
    }

    private fun loadPromoDrawables() {
        // Runs on the background executor, and the !! makes a null drawable throw there.
        setDrawables(listOf(R.drawable.empty_feed_promo_1,
                R.drawable.empty_feed_promo_2,
                R.drawable.empty_feed_promo_3)
                .map { UiTools.getDrawable(context, it)!! })
    }

    private fun createLayoutParams(): FrameLayout.LayoutParams {
        // Landscape pins the column to the right edge, while portrait centers it.
        return FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                if (UiTools.isLandscape(context)) Gravity.RIGHT else Gravity.CENTER_HORIZONTAL)
    }

    private fun animateImages() {
        val animators = ArrayList<Animator>(10)

        imageViews.forEach { v ->
            animators.add(createOffsetAnimator(v, itemHeight))
        }

        createAnimatorSet(animators).apply {
            start()
            animatorSet = this
        }
    }


    private fun animationsDisabled(): Boolean {
        // A missing setting reads as 1, the system default, so only an explicit 0 counts as disabled.
        return readAnimatorDurationScale(context.contentResolver) == 0f
    }

    private fun scrollImages() {
        val container = animationLayout.parent as View
        // Returning without starting a new set ends the loop while the parent is hidden.
        if (container.visibility != View.VISIBLE) {
            return
        }

        // move the image that scrolled off the top to the bottom of the column
        val firstView = imageViews[0]
        // Once the top image has moved a full slot above the top edge, it returns to the container
        // bottom with the next drawable and goes to the end of the list.
        if (firstView.y <= -itemHeight) {
            imageViews.removeAt(0)
            firstView.y = containerHeight.toFloat()
            firstView.setImageDrawable(nextDrawable())
            imageViews.add(firstView)
        }

        val animators = ArrayList<Animator>(10)

        imageViews.forEach { v ->
            animators.add(createOffsetAnimator(v, itemHeight))
        }

        createAnimatorSet(animators).apply {
            start()
            animatorSet = this
        }
    }

    @Synchronized
    fun cancel() {
        cancelled = true
        animatorSet?.apply {
            // Listeners are removed first so that the end callback fired by cancel() or end()
            // cannot start another round.
            removeAllListeners()
            cancel()
            end()
        }
    }

    companion object {

        private fun readAnimatorDurationScale(contentResolver: ContentResolver): Float {
            return Settings.Global
                    .getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
        }
    }
}
