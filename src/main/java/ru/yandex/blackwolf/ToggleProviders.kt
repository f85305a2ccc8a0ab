/*
 * Factory functions that turn experiment flags, device checks and other toggles into feature
 * toggles and settings objects. Most wrap a single experiment read. A few combine several inputs:
 * the badge toggle uses an experiment and device support, the auto-upload mode toggle uses four
 * toggles, and the ads and albums settings mix experiments with other values. Experiments are read
 * either with isEnabled or with getFlag, given an explicit second argument of false or
 * DebugFlags.defaultFlag.
 */
package ru.yandex.blackwolf

import android.content.Context
import ru.yandex.blackwolf.experiments.ExperimentsStorage
import ru.yandex.blackwolf.features.AdSettings
import ru.yandex.blackwolf.features.Android9WhitelistRequestToggle
import ru.yandex.blackwolf.features.AutoUploadModeToggle
import ru.yandex.blackwolf.features.BadgeFeatureToggle
import ru.yandex.blackwolf.features.BannersForTabletToggle
import ru.yandex.blackwolf.features.BatchSliceHeadersCountsToggle
import ru.yandex.blackwolf.features.DisableOptionsInFeedToggle
import ru.yandex.blackwolf.features.HuaweiBatteryPromotionToggle
import ru.yandex.blackwolf.features.InAppPurchaseToggle
import ru.yandex.blackwolf.features.NewFeedToggle
import ru.yandex.blackwolf.features.NewPublicViewerToggle
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle
import ru.yandex.blackwolf.features.SingleViewerToggles
import ru.yandex.blackwolf.features.UploadNotificationToggle
import ru.yandex.blackwolf.features.XiaomiBatteryPromotionToggle
import ru.yandex.blackwolf.gallery.AlbumsFeatureConfig
import ru.yandex.blackwolf.gallery.badge.BadgeAvailabilityChecker
import ru.yandex.blackwolf.util.UiTools

object ToggleProviders {
  
  @JvmStatic
  fun createAdsInFeedSettings(experiments:ExperimentsStorage,
                              context: Context,
                              adsAllowed: Boolean): AdSettings {
    // Arguments are positional. In order they are: the ads-off experiment, the files experiment,
    // the show-to-pro experiment, the caller's adsAllowed, and whether the context is a tablet.
    // Swapping two of these booleans would still compile.
    return AdSettings(
        experiments.isEnabled("disk_android_ads_in_feed_off"),
        experiments.getFlag("disk_ad_files_android_exp", false),
        experiments.isEnabled("disk_ad_show_to_pro"),
        adsAllowed,
        UiTools.isTablet(context)
    )
  }
  
  @JvmStatic
  fun createBadgeFeatureToggle(experiments: ExperimentsStorage,
                               deviceSupport: BadgeAvailabilityChecker): BadgeFeatureToggle {
    // The toggle is on only when both the experiment flag and the device check are true. Both are
    // always evaluated, because each is read into a local first.
    val badgeEnabled = experiments.getFlag("feature_badge", DebugFlags.defaultFlag)
    val deviceSupported = deviceSupport.isBadgeAllowed()
    return BadgeFeatureToggle(badgeEnabled && deviceSupported)
  }
  
  @JvmStatic
  fun createTabletBannersToggle(experiments: ExperimentsStorage): BannersForTabletToggle {
    return BannersForTabletToggle(experiments.getFlag("feature_toggle_banners_for_tablet", false))
  }
  
  @JvmStatic
  fun createBatteryPromotionToggle(separatedAutouploadToggle: SeparatedAutouploadToggle,
                                   android9WhitelistRequestToggle: Android9WhitelistRequestToggle,
                                   xiaomiToggle: XiaomiBatteryPromotionToggle,
                                   huaweiToggle: HuaweiBatteryPromotionToggle): AutoUploadModeToggle {
    // Enabled when at least one of the four toggles is enabled. For example, turning on only the
    // separated autoupload toggle still yields an enabled mode toggle.
    return AutoUploadModeToggle(
        separatedAutouploadToggle.enabled || android9WhitelistRequestToggle.enabled
            || xiaomiToggle.enabled || huaweiToggle.enabled)
  }
  
  @JvmStatic
  fun createGalleryAlbumsConfig(experiments: ExperimentsStorage,
                                readonlyAlbumsToggle: ReadonlyAlbumsToggle): AlbumsFeatureConfig {
    // The third argument comes from the readonly albums toggle, not from an experiment read here.
    return AlbumsFeatureConfig(experiments.isEnabled("feature_albums_cloudy_buckets"),
                               experiments.getFlag("disk_android_albums_unviewed_counters", DebugFlags.defaultFlag),
                               readonlyAlbumsToggle.enabled)
  }
  
  @JvmStatic
  fun createViewerLocalDataSettings(experimentsSettings: ExperimentsStorage): SingleViewerToggles {
    // The first four viewer options are always true; only the last depends on an experiment.
    return SingleViewerToggles(true,
                               true,
                               true,
                               true,
                               experimentsSettings.isEnabled(
                                   "viewer_local_data_in_files"))
  }

  /**
   * This toggle and the next two follow the same pattern: a single getFlag read with
   * DebugFlags.defaultFlag as the second argument.
   */
  @JvmStatic
  fun createXiaomiBatteryPromotionToggle(experiments: ExperimentsStorage): XiaomiBatteryPromotionToggle {
    return XiaomiBatteryPromotionToggle(experiments.getFlag("disk_android_xiaomi_battery_promotion", DebugFlags.defaultFlag))
  }

  @JvmStatic
  fun createHuaweiBatteryPromotionToggle(experiments: ExperimentsStorage): HuaweiBatteryPromotionToggle {
    return HuaweiBatteryPromotionToggle(experiments.getFlag("disk_android_huawei_battery_promotion", DebugFlags.defaultFlag))
  }

  @JvmStatic
  fun createAndroid9WhitelistToggle(experiments: ExperimentsStorage): Android9WhitelistRequestToggle {
    return Android9WhitelistRequestToggle(experiments.getFlag("disk_android_9_whitelist_request", DebugFlags.defaultFlag))
  }

  @JvmStatic
  fun createInAppPurchaseToggles(experiments: ExperimentsStorage): InAppPurchaseToggle {
    // Three independent experiments, passed to the toggle constructor in this order.
    return InAppPurchaseToggle(experiments.isEnabled("in_app_purchase"),
                               experiments.isEnabled("strikethrough_old_price"),
                               experiments.isEnabled("discount_description"))
  }

  @JvmStatic
  fun createDisableOptionsInFeedToggle(experiments: ExperimentsStorage): DisableOptionsInFeedToggle {
    return DisableOptionsInFeedToggle(experiments.getFlag("disk_android_disable_options_in_feed", DebugFlags.defaultFlag))
  }

  @JvmStatic
  fun createNewFeedToggle(experiments: ExperimentsStorage): NewFeedToggle {
    // This toggle and the public viewer toggle below use isEnabled, with no second argument.
    return NewFeedToggle(experiments.isEnabled("new_feed"))
  }

  @JvmStatic
  fun createUploadNotificationToggle(experiments: ExperimentsStorage): UploadNotificationToggle {
    return UploadNotificationToggle(experiments.getFlag("disk_android_upload_notification", DebugFlags.defaultFlag))
  }

  @JvmStatic
  fun createBatchSliceHeadersToggle(experiments: ExperimentsStorage): BatchSliceHeadersCountsToggle {
    return BatchSliceHeadersCountsToggle(experiments.getFlag("batch_slice_headers_counts", DebugFlags.defaultFlag))
  }

  @JvmStatic
  fun createNewPublicViewerToggle(experiments: ExperimentsStorage): NewPublicViewerToggle {
    return NewPublicViewerToggle(experiments.isEnabled("new_public_viewer"))
  }
}
