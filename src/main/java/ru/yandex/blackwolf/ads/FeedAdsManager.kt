/*
 * Decides whether feed ads are shown, picks the block ids for each feed position, and forwards
 * lifecycle calls to the matching FeedAdBlocks. The placements are rebuilt only when the id list
 * changes, and every rebuild creates new ad blocks through the factory. The factory receives this
 * manager as its default dismisser, so a block calling dismiss() posts FeedUpdated. A change in
 * the ads-enabled state found by refresh or onResume also posts FeedUpdated.
 */
package ru.yandex.blackwolf.ads

import javax.inject.Inject
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.feed.FeedAdBlock
import ru.yandex.blackwolf.feed.FeedAdsProvider
import ru.yandex.blackwolf.feed.FeedScreen
import ru.yandex.blackwolf.feed.FeedScreenProvider
import ru.yandex.blackwolf.feed.SubmitUpdatedAlbumCommandFactory
import ru.yandex.blackwolf.features.AdSettings
import ru.yandex.blackwolf.purchase.platform.PurchaseController2
import ru.yandex.blackwolf.settings.UserSettings

class FeedAdsManager @Inject constructor(
    adBlockBuilderFactory: AdBlockBuilder,
    private val featureToggle: AdSettings,
    private val eventSender: EventSink,
    private val userSettings: UserSettings,
    private val purchaseProvider: PurchaseController2
) : AdBlockDismisser, SubmitUpdatedAlbumCommandFactory, FeedScreenProvider, FeedAdsProvider {
    private var adsEnabled: Boolean = shouldShowAds()

    /**
     * The order of checks matters because the banner flag overrides everything below it. With
     * showBanner false, advertising enabled and purchaseProvider.isReady true, the result is
     * false.
     */
    private fun shouldShowAds() = when {
        featureToggle.showBanner -> true
        !userSettings.isAdvertisingEnabled -> false
        purchaseProvider.isReady -> false
        else -> true
    }

    /**
     * An empty list builds no blocks, so createAdBlock is not reached before adBlockBuilder is set
     * on the next line.
     */
    private var positions: AdPlacements = AdPlacements(emptyList())
    private val adBlockBuilder: AdBlockFactory2 = adBlockBuilderFactory.build(this)

    private fun createAdBlock(adBlockId: AdBlockId): AdBlock {
        val makeDiskAdBlock = adBlockBuilder.createBlockBuilder(adBlockId.blockId)
            .withAnalyticsKey(adBlockId.analyticsKey)
            .buildDiskAdBlock()
        return makeDiskAdBlock
    }


    private fun getPositions(): AdPlacements {
        val currentPositions = when {
            // When ads are off, the ids come from AdBlockItems instead of the feature settings.
            shouldShowAds() -> featureToggle.blockIds
            else -> AdBlockItems.getItems()
        }
        // Lists are compared by equality. If they match, the existing blocks and their state are
        // kept, and a new list replaces every block.
        if (positions.getPositions() != currentPositions) {
            positions = AdPlacements(currentPositions)
        }
        return positions
    }

    /**
     * Each read re-evaluates shouldShowAds and may rebuild the placements.
     */
    private val adItems: List<FeedAdBlock>
        get() = getPositions().getAds()

    private val adItemsByPosition: Map<Int, FeedAdBlock>
        get() = getPositions().getAdsByPosition()

    private fun updateAdsEnabled() {
        val newAdsEnabled = shouldShowAds()
        // An update is posted only when the state flips, and the new state is stored after
        // posting.
        if (adsEnabled != newAdsEnabled) {
            dismiss()
            adsEnabled = newAdsEnabled
        }
    }

    override fun dismiss() {
        eventSender.post(Events.FeedUpdated())
    }

    /**
     * Resets the ad at the detached position and at the next one, so detaching 3 resets 3 and 4.
     * Positions with no ad are skipped.
     */
    override fun onBlockDetached(position: Int) {
        adItemsByPosition[position]?.apply { resetAd() }
        adItemsByPosition[position + 1]?.apply { resetAd() }
    }

    internal fun getVisibleAds(): List<FeedAdBlock> {
        return adItems.filter { it.isReadyToShow() }
    }

    override fun getScreens(): Iterable<FeedScreen> {
        return getVisibleAds()
    }

    /**
     * The enabled state is checked first, so a flip posts an update before the blocks refresh.
     */
    fun refresh() {
        updateAdsEnabled()
        adItems.forEach { it.onRefresh() }
    }

    fun onResume() {
        updateAdsEnabled()
        adItems.forEach { it.onViewShown() }
    }

    fun onStop() {
        adItems.forEach { it.onAdPaused() }
    }

    private inner class AdPlacements(private val positions: List<AdBlockId>) {
        private val ads: List<FeedAdBlock> = positions.map { FeedAdBlock(it.position, createAdBlock(it)) }
        /**
         * Keyed by slot index. If two blocks share an index, associateBy keeps the last one.
         */
        private val adsByPosition = ads.associateBy { it.slot.index }

        fun getAds(): List<FeedAdBlock> {
            return ads
        }

        fun getAdsByPosition(): Map<Int, FeedAdBlock> {
            return adsByPosition
        }

        fun getPositions(): List<AdBlockId> {
            return positions
        }
    }
}
