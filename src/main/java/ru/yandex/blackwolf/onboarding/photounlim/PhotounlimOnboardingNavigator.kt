/*
 * Runs onboarding's settings-change and permission actions against the fragment that
 * FragmentActionRouter supplies. changeAutouploadMode builds one Settings from its arguments and
 * the separated-autoupload toggle. It then starts either the current or the legacy mode-change
 * action, as the mode toggle selects. requestPermission starts a permission request that carries
 * stats for the named permission.
 */
package ru.yandex.blackwolf.onboarding.photounlim

import javax.inject.Inject

import ru.yandex.blackwolf.features.AutoUploadModeToggle
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle
import ru.yandex.blackwolf.permission.PermissionsRequestAction
import ru.yandex.blackwolf.routers.FragmentActionRouter
import ru.yandex.blackwolf.settings.ChangeAutouploadModeAction
import ru.yandex.blackwolf.settings.LegacyChangeAutouploadModeAction

class PhotounlimOnboardingNavigator @Inject constructor(
    private val fragmentRouter: FragmentActionRouter,
    private val updatedChangeAutoUploadModeToggle: AutoUploadModeToggle,
    private val separatedAutouploadToggle: SeparatedAutouploadToggle
) {

  fun changeAutouploadMode(uploadWhen: Int, unlimMode: Int) {
    fragmentRouter.runWithFragment {
      // The third Settings value is 1 when the separated autoupload toggle is enabled, otherwise
      // 0.
      val settings = ChangeAutouploadModeAction.Settings(uploadWhen, unlimMode,
          if (separatedAutouploadToggle.enabled) 1 else 0)
      if (updatedChangeAutoUploadModeToggle.enabled) {
        ChangeAutouploadModeAction(it, settings).start()
      } else {
        LegacyChangeAutouploadModeAction(it, settings).start()
      }

    }
  }

  fun requestPermission(permission: String) {
    fragmentRouter.runWithFragment { PermissionsRequestAction(it).buildStatsParams(permission).start() }
  }
}
