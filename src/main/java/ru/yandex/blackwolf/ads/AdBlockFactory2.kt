/*
 * Builds ad blocks for screens and keeps each one it builds so that all of them can be refreshed
 * when connectivity returns. A caller chains createBlockBuilder(blockId), then withAnalyticsKey,
 * optionally setReadyListener, then buildDiskAdBlock or buildFilesAdBlock. That path inflates a
 * view, wraps it in an AdBlockContext inside an AdBlockController, and adds the controller to the
 * shared list. The context lends the controller the builder's ids, credentials, analytics,
 * diagnostics, router and ready listener by reading them through getters at call time. The factory
 * registers itself for events on construction, so on() gets connection messages with no further
 * setup.
 */
package ru.yandex.blackwolf.ads

import android.content.Context
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.google.common.eventbus.Subscribe
import com.yandex.mobile.ads.nativeads.NativeGenericAd
import java.util.concurrent.CopyOnWriteArrayList
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.Credentials2
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.events.ConnectivityMessages
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.Diagnostics

/**
 * Convenient AdBlock builder
 */
@AutoFactory
class AdBlockFactory2(
    @Provided eventSource: EventRegistrar,
    @Provided private val context: Context,
    @Provided private val analyticsAgent: AnalyticsAgent,
    @Provided private val diagnostics: Diagnostics,
    @Provided private val adRouter: AdBlockListener,
    @Provided private val credentials: Credentials2,
    private val readyChangedListener: AdBlockDismisser
) : Subscriber2 {

    /**
     * Copy-on-write lets on() iterate over the blocks while builders add new ones, with no
     * ConcurrentModificationException.
     */
    private val adBlocks = CopyOnWriteArrayList<AdBlock>()

    init {
        eventSource.register(this)
    }

    fun createDiskAdView(layoutId: Int): DiskAdView {
        return DiskAdView.inflate(layoutId, context)
    }

    fun createFilesAdView(): FilesAdView {
        return FilesAdView.inflate(context)
    }

    fun createBlockBuilder(blockId: String): BlockBuilder {
        return BlockBuilder(blockId)
    }

    @Subscribe
    fun on(event: ConnectivityMessages.ConnectionStateMessage) {
        // Only a change to connected triggers a refresh; a disconnect message is ignored.
        if (event.isConnected) {
            for (adBlock in adBlocks) {
                adBlock.onRefresh()
            }
        }
    }

    inner class BlockBuilder(private val blockId: String) {
        fun withAnalyticsKey(analyticsKey: String): AdBuilder {
            return AdBuilder(blockId, analyticsKey)
        }
    }

    inner class AdBuilder(private val blockId: String, private val analyticsKey: String) {

        /**
         * Starts as the factory-wide listener until setReadyListener replaces it. Contexts read it
         * through a getter, so replacing it later also changes what blocks already built from this
         * builder see.
         */
        private var readyListener: AdBlockDismisser

        init {
            readyListener = readyChangedListener
        }

        fun buildDiskAdBlock(layoutId: Int = R.layout.i_feed_ad_banner): AdBlock {
            return registerAdBlock(createDiskAdView(layoutId))
        }

        /**
         * The configurator runs before registration, so the controller is created around a view
         * that is already set up.
         */
        fun buildFilesAdBlock(viewConfigurator: (FilesAdView) -> Unit): AdBlock {
            val view = createFilesAdView()
            viewConfigurator(view)
            return registerAdBlock(view)
        }

        /**
         * Wraps the lambda in an AdBlockDismisser whose dismiss() calls it, and returns this
         * builder for chaining.
         */
        fun setReadyListener(listener: () -> Unit): AdBuilder {
            return setReadyListener(object : AdBlockDismisser {
                override fun dismiss() {
                    listener()
                }
            })
        }

        private fun setReadyListener(listener: AdBlockDismisser): AdBuilder {
            this.readyListener = listener
            return this
        }

        /**
         * Adding the controller to adBlocks is what lets connectivity changes reach it through
         * onRefresh().
         */
        private fun registerAdBlock(view: NativeAdView<*>): AdBlockController {
            return AdBlockController(AdBlockContext(view)).also { adBlocks.add(it) }
        }

        open inner class AdBlockContext(
            val view: NativeAdView<*>,
        ) {
            /**
             * Recomputed on each read. Null entries are dropped, so with no uid the map is empty,
             * and with uid 42 it is {"passportuid" to "42"}.
             */
            private val yandexParams: Map<String, String>
                get() = mapOf(
                    "passportuid" to credentials.uid?.toString(),
                )
                    .mapNotNull { (key, value) -> value?.let { key to it } }
                    .toMap()

            val analyticsKey: String
                get() = this@AdBuilder.analyticsKey

            init {
                if (DebugFlags.DEBUG) {
                    AppLog.verbose(
                        "AdBlock",
                        "About to create ad block with blockId = %s and analyticsKey = %s",
                        blockId,
                        analyticsKey
                    )
                }
            }

            /**
             * The analytics key is passed as the loader's debugKey, and the current Yandex
             * parameters are sent with the request.
             */
            fun createAdLoadRequest(consumer: (NativeGenericAd) -> Unit): FeedAdLoader {
                return FeedAdLoader(
                    blockId = blockId,
                    context = context,
                    debugKey = analyticsKey,
                    consumer = consumer,
                    parameters = yandexParams
                )
            }

            /**
             * These getters forward to the enclosing factory and builder instead of copying, so
             * each read returns the current value.
             */
            val analyticsAgent: AnalyticsAgent
                get() = this@AdBlockFactory2.analyticsAgent

            val readyListener: AdBlockDismisser
                get() = this@AdBuilder.readyListener

            val diagnostics: Diagnostics
                get() = this@AdBlockFactory2.diagnostics

            val adRouter: AdBlockListener
                get() = this@AdBlockFactory2.adRouter

            fun createAdViewHolder(): BannerAdContainer {
                return BannerAdContainer(view.adView)
            }
        }
    }
}
