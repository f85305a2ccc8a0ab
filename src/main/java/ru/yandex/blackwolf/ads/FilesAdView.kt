/*
 * Ad view built on ConstraintLayout. inflate creates it from i_files_ad_banner. setAd gives the ad
 * to a lazily built LiteAccountFactory, which excludes call_to_action and maps icon to image, then
 * shows or hides the shadow views from the two flags. After each layout, touches on
 * feedback_touch_area within this view's hit rect are routed to the feedback button.
 */
package ru.yandex.blackwolf.ads

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.yandex.mobile.ads.nativeads.NativeAdException
import com.yandex.mobile.ads.nativeads.NativeGenericAd
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.R.id as Id
import ru.yandex.blackwolf.views.setVisible

class FilesAdView(context: Context, set: AttributeSet?) : ConstraintLayout(context, set),
    NativeAdView<FilesAdView> {

    companion object {
        /**
         * Inflating with a null root gives the view no parent layout params, and the cast requires
         * the layout's root to be a FilesAdView.
         */
        fun inflate(context: Context) =
            LayoutInflater.from(context)
                .inflate(R.layout.i_files_ad_banner, null) as FilesAdView
    }

    private val binder: LiteAccountFactory by lazy {
        LiteAccountFactory(
            this,
            LiteAccountFactory.ResIds(excludes = setOf(R.id.call_to_action)),
            LiteAccountFactory.ResIds(mapping = mapOf(R.id.icon to R.id.image))
        )
    }

    /**
     * The hit rect is this view's bounds in its parent's coordinates, and it is rebuilt on every
     * layout so it follows size changes.
     */
    private fun setupTouchDelegate() {
        val hitRect = Rect()
        getHitRect(hitRect)
        val delegate = TouchDelegate(hitRect, findViewById<ListenersRemovingButton>(Id.feedback))

        with(findViewById<View>(Id.feedback_touch_area)) {
            // The delegate is set in a posted task, so it takes effect after the current layout
            // pass.
            post {
                val feedbackTouchArea = this@FilesAdView.findViewById<View>(Id.feedback_touch_area)
                feedbackTouchArea.touchDelegate = delegate
            }
        }
    }

    override fun getAdView(): FilesAdView = this

    override fun onFinishInflate() {
        super.onFinishInflate()
        // A tap anywhere on the container runs the title's click handler.
        findViewById<View>(Id.container).setOnClickListener {
            findViewById<FadingTextView>(Id.title).callOnClick()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        setupTouchDelegate()
    }

    @Throws(NativeAdException::class)
    override fun setAd(ad: NativeGenericAd) {
        binder.bindAd(ad)
        // Shadow visibility is set only here, so the flags must be set before setAd to take
        // effect.
        findViewById<View>(Id.top_shadow).setVisible(topShadowEnabled)
        findViewById<View>(Id.bottom_shadow).setVisible(bottomShadowEnabled)
    }

    var topShadowEnabled: Boolean = false
    var bottomShadowEnabled: Boolean = false
}
