/*
 * Implements the photo-onboarding step that turns on auto-upload. The base class's finishStep
 * calls trackEvent and then buildResult, both overridden here. The connected flag chooses the
 * analytics event to send. It also chooses which preparation command goes through commandStarter.
 * Media monitoring is requested in both cases. The result takes uploadWhen from
 * userSettings.promoSettings.photoUpload and sets unlimMode to 0.
 */
package ru.yandex.blackwolf.onboarding.photounlim

import javax.inject.Inject

import androidx.annotation.StringRes

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.autoupload.AutouploadMediaMonitoringCommandRequest
import ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandRequest
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.upload.PrepareAutouploadOnlyNewCommandRequest

class AutouploadPhotounlimStep @Inject constructor(analyticsAgent: AnalyticsAgent,
                                                            userSettings: UserSettings,
                                                            commandStarter: RequestListener)
  : PhotounlimDelegate(analyticsAgent, userSettings, commandStarter) {

  private val promoTitleResId = R.string.autoupload_new_photos
  private val shownEventName = "unlimited_photos/new_promo_2/showed"
  override val closedEventName = "unlimited_photos/new_promo_2/closed"
  override val promoEventName = "unlimited_photos/autoupload_on_any_way/promo_2"
  private val allNetworkTypeEventName = "unlimited_photos/new_promo_2/autoupload_on_all_nets"
  private val wifiEventName = "unlimited_photos/new_promo_2/autoupload_on_wifi"

  @StringRes
  override fun provideTitleResId(): Int {
    return promoTitleResId
  }

  override fun trackEvent(connected : Boolean) {
    super.trackEvent(connected)
    // This runs after the base promo event, so each finish sends two events: the Wi-Fi event when
    // connected is true, otherwise the all-networks event.
    analyticsAgent.sendEvent(if (connected) wifiEventName else allNetworkTypeEventName)
  }

  override fun buildResult(connected : Boolean): ChangeAutouploadActionParams? {
    // listen for new media
    if (connected) {
      commandStarter.onRequest(PrepareAutouploadOnlyNewCommandRequest())
    } else {
      commandStarter.onRequest(CheckAndStartAutouploadCommandRequest())
    }
    // This is sent after either preparation command, so media monitoring starts on both branches.
    commandStarter.onRequest(AutouploadMediaMonitoringCommandRequest())

    //Prepare result
    val autoUploadSettings = userSettings.promoSettings
    // This passes unlimMode 0 instead of createParams' default of -1, so this step never returns
    // null.
    return createParams(autoUploadSettings.photoUpload, 0)
  }
}
