/*
 * Provides singleton feature toggles for injection. Each toggle wraps one boolean computed when
 * its method is called, from the experiments storage, from badge device support, or both.
 * Experiments are read either with isEnabled or with getFlag, which is given
 * DebugFlags.defaultFlag as its second argument, so changing a key or that argument changes what
 * the toggle reports.
 */
package ru.yandex.blackwolf

import javax.inject.Singleton
import ru.yandex.blackwolf.experiments.ExperimentsStorage
import ru.yandex.blackwolf.features.BadgeDeviceSupportToggle
import ru.yandex.blackwolf.features.GreenBLToggle
import ru.yandex.blackwolf.features.Http2Toggle
import ru.yandex.blackwolf.features.LimitedVideoToggle
import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle
import ru.yandex.blackwolf.features.StopTasksSchedulingToggle
import ru.yandex.blackwolf.gallery.badge.BadgeAvailabilityChecker
import ru.yandex.blackwolf.util.DeviceUtils2

object FeatureToggleModule {
  @Singleton
  @JvmStatic
  fun provideDeviceSupportFlag(deviceSupport: BadgeAvailabilityChecker): BadgeDeviceSupportToggle {
    return BadgeDeviceSupportToggle(deviceSupport.isBadgeAllowed())
  }

  @Singleton
  @JvmStatic
  fun provideGreenBlToggle(experiments: ExperimentsStorage): GreenBLToggle {
    return GreenBLToggle(experiments.isEnabled("green_bl"))
  }

  @Singleton
  @JvmStatic
  fun provideStopTasksSchedulingToggle(experiments: ExperimentsStorage): StopTasksSchedulingToggle {
    // Both conditions must hold. Because && short-circuits, the experiment flag is not read at all
    // when isAtLeastN is false.
    return StopTasksSchedulingToggle(DeviceUtils2.AndroidN.isAtLeastN() && experiments.getFlag("disk_android_stop_tasks_scheduling", DebugFlags.defaultFlag))
  }

  @Singleton
  @JvmStatic
  fun provideHttp2Toggle(experiments: ExperimentsStorage): Http2Toggle {
    return Http2Toggle(experiments.getFlag("http_2.0", DebugFlags.defaultFlag))
  }

  @Singleton
  @JvmStatic
  fun provideLimitedVideoToggle(experiments: ExperimentsStorage): LimitedVideoToggle {
    return LimitedVideoToggle(experiments.isEnabled("limited_video"))
  }

  @Singleton
  @JvmStatic
  fun provideSeparatedAutouploadToggle(experiments: ExperimentsStorage): SeparatedAutouploadToggle {
    return SeparatedAutouploadToggle(experiments.isEnabled("separated_autoupload"))
  }

  @Singleton
  @JvmStatic
  fun providePhotostreamSpecialDirToggle(experiments: ExperimentsStorage): PhotostreamDirDisabledToggle {
    return PhotostreamDirDisabledToggle(experiments.getFlag("disk_android_photostream_special_dir_disabled", DebugFlags.defaultFlag))
  }

  @Singleton
  @JvmStatic
  fun provideReadonlyAlbumsToggle(experiments: ExperimentsStorage): ReadonlyAlbumsToggle {
    return ReadonlyAlbumsToggle(experiments.isEnabled("readonly_albums"))
  }
}
