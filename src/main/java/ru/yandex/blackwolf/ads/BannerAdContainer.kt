/*
 * Moves the banner view into a given frame layout as its only visible child. release() detaches
 * the banner from whatever parent currently holds it.
 */
package ru.yandex.blackwolf.ads

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class BannerAdContainer(private val bannerView: View) : AdBlockContainer {
    private fun getParentGroup(): ViewGroup? {
        return bannerView.parent as? ViewGroup
    }

    override fun attachTo(containerView: FrameLayout) {
        containerView.also { parentView ->
            reparentView(parentView, bannerView)
            hideSiblings(parentView, bannerView)
        }
    }

    override fun release() {
        getParentGroup()?.removeView(bannerView)
    }
}
