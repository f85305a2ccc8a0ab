/*
 * Helpers for native ads. One builds a loader that sends app-install ads, content ads and load
 * errors to separate callbacks. The others move a view into a container and hide the container's
 * other children.
 */
package ru.yandex.blackwolf.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.yandex.mobile.ads.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdLoaderConfiguration
import com.yandex.mobile.ads.nativeads.NativeAppInstallAd
import com.yandex.mobile.ads.nativeads.NativeContentAd
import com.yandex.mobile.ads.nativeads.OnLoadListenerInternal
import ru.yandex.blackwolf.views.setVisible

internal fun createNativeAdLoader(
    blockId: String,
    context: Context,
    appInstallAdConsumer: (NativeAppInstallAd) -> Unit,
    contentAdConsumer: (NativeContentAd) -> Unit,
    errorConsumer: (AdRequestError) -> Unit
): NativeAdLoader {
    val configuration = NativeAdLoaderConfiguration.Builder(blockId, true).build()
    val loader = NativeAdLoader(context, configuration)
    // Each result type is passed to its own consumer, so only one of the three callbacks runs for
    // a given outcome.
    loader.setNativeAdLoadListener(object : OnLoadListenerInternal.SimpleOnLoadListenerInternal() {
        override fun onAppInstallAdLoaded(nativeAppInstallAd: NativeAppInstallAd) {
            appInstallAdConsumer.invoke(nativeAppInstallAd)
        }

        override fun onContentAdLoaded(nativeContentAd: NativeContentAd) {
            contentAdConsumer.invoke(nativeContentAd)
        }

        override fun onAdFailedToLoad(error: AdRequestError) {
            errorConsumer.invoke(error)
        }
    } as NativeAdLoader.OnImageAdLoadListener)
    return loader
}

internal fun reparentView(group: ViewGroup, view: View) {
    // The result is null when the view has no parent or its parent is not a ViewGroup.
    val parent = view.parent as? ViewGroup
    // A view that is already in the group is left in place. Otherwise it is removed from its old
    // parent first, because Android refuses to add a child that still has a parent.
    if (parent != group) {
        parent?.removeView(view)
        group.addView(view)
    }
}

internal fun hideSiblings(group: ViewGroup, exceptChild: View) {
    // Takes a snapshot of the children before changing their visibility.
    val children = (0 until group.childCount).map { group.getChildAt(it) }
    for (child in children) {
        // Passes true only for exceptChild and false for every other child.
        setVisible(child, child == exceptChild)
    }
}
