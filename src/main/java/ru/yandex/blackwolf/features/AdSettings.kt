/*
 * Derives banner, feedback and ad block settings from flags; disableAds, or a non-release build
 * with debug enabled, turns all of them off.
 */
package ru.yandex.blackwolf.features

import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.ads.AdBlockId

class AdSettings(
  useEmptyBlockIds: Boolean,
  feedbackEnabled: Boolean,
  bannerEnabled: Boolean,
  bannerAllowed: Boolean,
  disableAds: Boolean
) {

  private val adsDisabled = isDebugOverride() || disableAds

  val showBanner = !adsDisabled && bannerAllowed && bannerEnabled

  /**
   * The order of these cases matters: a shown banner keeps the default ids even when
   * useEmptyBlockIds is set.
   */
  val blockIds = when {
    adsDisabled -> emptyBlockIds
    showBanner -> defaultBlockIds
    useEmptyBlockIds -> emptyBlockIds
    else -> defaultBlockIds
  }

  private val showFeedback = !adsDisabled && feedbackEnabled

  /**
   * This compares identity with the shared empty list.
   */
  fun hasBlockIds() = blockIds !== emptyBlockIds
  fun isFeedbackEnabled() = showFeedback

  private fun isDebugOverride() = !DebugFlags.isRelease && DebugFlags.isDebugEnabled

  companion object {

    private val defaultBlockIds = listOf(
        AdBlockId(2, "YOUR_AD_BLOCK_ID_1"),
        AdBlockId(5, "YOUR_AD_BLOCK_ID_2")
    )
    private val emptyBlockIds = emptyList<AdBlockId>()
  }
}
