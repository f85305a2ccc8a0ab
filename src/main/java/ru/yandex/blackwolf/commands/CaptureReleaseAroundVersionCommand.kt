/*
 * Stores the version code of the installed ru.yandex.blackwolf package in settings on each
 * execute, or null when that package is not installed.
 */
package ru.yandex.blackwolf.commands

import android.content.pm.PackageManager
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.settings.SettingsManager

class CaptureReleaseAroundVersionCommand @Inject constructor(
  private val packageManager: PackageManager,
  private val applicationSettings: SettingsManager
) : Command<CaptureReleaseAroundVersionCommandRequest>
{
  private fun getReleaseVersionCode(): Int?
  {
    try
    {
      return packageManager.getPackageInfo("ru.yandex.blackwolf", 0).versionCode
    }
    catch (e: PackageManager.NameNotFoundException)
    {
      AppLog.error(TAG, "getReleaseVersionAround(), release not found")
    }

    // Reached only after NameNotFoundException, so null means the package lookup failed.
    return null
  }

  override fun execute(request: CaptureReleaseAroundVersionCommandRequest)
  {
    // The request carries no data used here, and the version is read fresh on each call.
    applicationSettings.setReleaseAround(getReleaseVersionCode())
  }

  companion object
  {
    private val TAG = CaptureReleaseAroundVersionCommand::class.java.simpleName
  }
}
