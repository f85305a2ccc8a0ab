/*
 * Base class for photo-unlimited onboarding steps. It turns a finish or postpone choice into
 * analytics events, command requests and an optional ChangeAutouploadActionParams. finishStep is
 * the public entry point: it passes the same connected flag to trackEvent and then to buildResult,
 * and subclasses can override both. postponeStep sends closedEventName and a postpone command. It
 * returns params only when photo settings were not set manually.
 */
package ru.yandex.blackwolf.onboarding.photounlim

import androidx.annotation.StringRes

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.campaign.photounlim.command.PostponePhotounlimCommandRequest
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.stats.AnalyticsAgent

abstract class PhotounlimDelegate(
    protected val analyticsAgent: AnalyticsAgent, protected val userSettings: UserSettings,
    protected val commandStarter: RequestListener) {

  /**
   * @return resource id for promo title
   */
  abstract fun provideTitleResId(): Int

  @StringRes
  val titleResId = R.string.photounlim_wizard_title
  @StringRes
  val descriptionResId = R.string.photounlim_wizard_description

  /**
   * unlimMode defaults to -1 when omitted, so createParams(0) yields uploadWhen 0 and unlimMode
   * -1.
   */
  protected fun createParams(uploadWhen: Int, unlimMode: Int = -1)
  = ChangeAutouploadActionParams(uploadWhen, unlimMode)

  protected abstract fun buildResult(connected : Boolean): ChangeAutouploadActionParams?

  abstract val promoEventName : String
  abstract val closedEventName : String

  protected open fun trackEvent(connected : Boolean) {
    analyticsAgent.sendEvent(promoEventName)
  }

  fun finishStep(connected : Boolean): ChangeAutouploadActionParams? {
    trackEvent(connected)
    return buildResult(connected)
  }

  open fun postponeStep(): ChangeAutouploadActionParams? {
    analyticsAgent.sendEvent(closedEventName)
    val autoUploadSettings = userSettings.promoSettings
    commandStarter.onRequest(PostponePhotounlimCommandRequest())
    //Only if settings don't set anything else - set current on
    if (!autoUploadSettings.isPhotoSettingsSetManually()) {
      return createParams(0)
    }
    return null
  }
}
