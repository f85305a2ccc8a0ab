/*
 * Supplies the static image and texts for the albums onboarding screen. Showing or hiding it marks
 * the onboarding as opened in settings and resumes the startup flow.
 */
package ru.yandex.blackwolf.onboarding.albums

import javax.inject.Inject

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.StartupFlowController
import ru.yandex.blackwolf.onboarding.base.BaseOnboardingPresenter
import ru.yandex.blackwolf.onboarding.base.OnboardingViewResources
import ru.yandex.blackwolf.settings.SettingsManager

class AlbumsOnboardingPresenter @Inject constructor(
        private val launchPresenter: StartupFlowController,
        private val applicationSettings: SettingsManager
) : BaseOnboardingPresenter() {
    val config = OnboardingViewResources(
            imageRes = R.drawable.onboarding_gallery,
            titleRes = R.string.albums_onboarding_title,
            descriptionRes = R.string.albums_onboarding_description,
            actionButtonHasNextOnboardingRes = R.string.albums_onboarding_action_no_next_onboarding,
            actionButtonHasNotNextOnboardingRes = R.string.albums_onboarding_action_no_next_onboarding
    )

    /**
     * Settings are written before onResume is called.
     */
    private fun finishOnboarding() {
        applicationSettings.setAlbumsOnboardingWasOpened(true)
        launchPresenter.onResume()
    }

    /**
     * Only the show path sets the albums-should-be-opened flag; hiding just finishes, so that flag
     * stays unchanged there.
     */
    override fun onShow() {
        applicationSettings.setAlbumsShouldBeOpened(true)
        finishOnboarding()
    }

    override fun onHide() = finishOnboarding()
}
