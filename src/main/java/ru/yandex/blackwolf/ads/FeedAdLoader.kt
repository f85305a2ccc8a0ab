/*
 * Wraps a native ad loader so that requests and results pass through a LoadOnce holder.
 * refreshAdSlot asks the holder to load, which calls requestAdFromLoader to send an AdRequest
 * built from parameters. A loaded ad comes back through onAdLoaded into the holder, which hands it
 * to consumeAd and then to the consumer. Both a failed load and cancelLoading clear the holder's
 * loadRequested flag.
 */
package ru.yandex.blackwolf.ads

import android.content.Context
import com.yandex.mobile.ads.AdRequest
import com.yandex.mobile.ads.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeGenericAd
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.utils.LoadOnce

private const val errorTag = "FeedAdapter"

class FeedAdLoader(blockId: String, private val context: Context,
                   private val debugKey: String, private val consumer: ((NativeGenericAd) -> Unit),
                   private val parameters: Map<String, String>) {

    /**
     * Both success callbacks given to createNativeAdLoader lead to onAdLoaded, so either kind of
     * loaded ad reaches the holder the same way.
     */
    private val adLoader: NativeAdLoader = createNativeAdLoader(blockId, context, this::onAdLoaded,
                                                          this::onAdLoaded, this::onAdFailedToLoad)

    /**
     * Declared after adLoader, so the loader already exists by the time the holder's load callback
     * can use it.
     */
    private val adHolder: LoadOnce<NativeGenericAd> = LoadOnce(this::requestAdFromLoader, this::consumeAd)

    private fun onAdFailedToLoad(adRequestError: AdRequestError) {
        // The flag is cleared before logging, so the holder does not stay marked as requested
        // after a failure.
        adHolder.loadRequested = false
        log(adRequestError.toString())
        // The error is written to AppLog only in debuggable builds.
        if (DebugFlags.isDebuggable) {
            AppLog.error(errorTag, "Error while loading $debugKey ads $adRequestError")
        }
    }

    private fun consumeAd(loaded: NativeGenericAd) {
        this.consumer(loaded)
    }

    private fun log(message: String) {
    }

    private fun requestAdFromLoader() {
        adLoader.loadAd(AdRequest.builder().withParameters(parameters).build())
        log("load add requested")
    }

    private fun onAdLoaded(ad: NativeGenericAd) {
        adHolder.onValueLoaded(ad)
    }

    fun resetAdSlot() {
        adHolder.activate()
    }

    fun refreshAdSlot() {
        adHolder.requestLoad()
    }

    fun cancelLoading() {
        adLoader.cancelLoading()
        // Cancelling the loader alone would leave the holder marked as requested, so the flag is
        // cleared here too.
        adHolder.loadRequested = false
    }

}
