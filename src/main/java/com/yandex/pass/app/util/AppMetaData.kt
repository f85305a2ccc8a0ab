/*
 * Reads version numbers from an installed package's manifest meta-data through PackageManager, and
 * compares a content provider's read permission with the credentials-read permission constant.
 * Both version lookups fall back to 0 when the meta-data bundle or key is absent.
 */
package com.yandex.pass.app.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import com.yandex.pass.account.AccountTypeConstants
import com.yandex.pass.account.Logger2

object AppMetaData {
    @JvmStatic
    fun getAuthVersion(packageManager: PackageManager, packageName: String): Float {
        try {
            val appInfo =
                packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val bundle = appInfo.metaData
            return if (bundle != null && bundle.containsKey("com.yandex.auth.VERSION")) {
                bundle.getFloat("com.yandex.auth.VERSION", 0f)
            } else {
                0f
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger2.error("Can't find package with name $packageName", e)
            return 0f
        }

    }

    @JvmStatic
    fun hasMatchingReadPermission(info: ProviderInfo?): Boolean {
        // A null info puts null on the left side, so it matches only a null constant.
        return info?.readPermission == AccountTypeConstants.Broadcast.readCredentialsPermission
    }

    fun getInternalVersion(context: Context): Int {
        val pm = context.packageManager
        // This reads the caller's own package and catches no NameNotFoundException.
        val appInfo = pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)

        val metaData = appInfo?.metaData
        return metaData?.getInt("com.yandex.auth.INTERNAL_VERSION", 0) ?: 0
    }
}
