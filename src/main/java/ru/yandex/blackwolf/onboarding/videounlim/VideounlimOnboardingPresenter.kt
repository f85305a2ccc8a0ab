/*
 * Presenter for the video-unlimited onboarding screen. It supplies the screen's image, title,
 * message and button resources. Showing or hiding the screen both mark the onboarding as shown in
 * SettingsManager and then call onResume on StartupFlowController.
 */
package ru.yandex.blackwolf.onboarding.videounlim

import javax.inject.Inject

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.StartupFlowController
import ru.yandex.blackwolf.onboarding.base.BaseOnboardingPresenter
import ru.yandex.blackwolf.onboarding.base.OnboardingViewResources
import ru.yandex.blackwolf.settings.SettingsManager

class VideounlimOnboardingPresenter @Inject constructor(private val launchPresenter: StartupFlowController,
                                                        private val applicationSettings: SettingsManager) : BaseOnboardingPresenter() {
  val stepConfig = OnboardingViewResources(
      R.drawable.onboarding_videounlim,
      R.string.videounlim_promo_title,
      R.string.videounlim_promo_message,
      R.string.videounlim_promo_btn
  )

  /**
   * Sets the flag before resuming the startup flow; running it on both show and hide rewrites true
   * and calls onResume again.
   */
  private fun completeOnboarding() {
    applicationSettings.isVideoUnlimOnboardingWasShown = true
    launchPresenter.onResume()
  }

  override fun onShow() {
    completeOnboarding()
  }

  override fun onHide() {
    completeOnboarding()
  }
}
