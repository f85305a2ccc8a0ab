/*
 * Reports whether a package is installed with its application enabled; any exception from the
 * lookup, such as the package being absent, yields false.
 */
package ru.yandex.blackwolf.utils

import android.content.Context

object PackageInstallChecker {
    fun isPackageEnabled(context: Context, packageName: String): Boolean {
        var isEnabled = false
        try {
            val info = context.packageManager.getPackageInfo(packageName, 0)
            isEnabled = info.applicationInfo.enabled
        } catch (ignored: Throwable) {
        }
        return isEnabled
    }
}
