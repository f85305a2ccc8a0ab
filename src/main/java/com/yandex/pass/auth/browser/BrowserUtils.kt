/*
 * Builds browser-related values for social login: the intent that opens the social browser screen,
 * redirect URLs derived from the app's package name, and the package of a preferred browser.
 * findDefaultBrowserPackage first accepts the system default handler for a bare https URI if it is
 * in the known list, and otherwise picks the known installed package that comes earliest in that
 * list.
 */
package com.yandex.pass.auth.browser

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.yandex.pass.internal.ui.browser.SocialBrowserActivity

object BrowserUtils {

    @JvmStatic
    @JvmOverloads
    fun createSocialBrowserIntent(context: Context, uri: Uri, targetPackageName: String? = null): Intent {
        return SocialBrowserActivity.createIntent(context, uri, targetPackageName)
    }

    @JvmStatic
    fun getSocialRedirectUrl(context: Context): String {
        return String.format("%s.%s://%s/", context.packageName, "passport", "social")
    }

    fun getSberbankRedirectUrl(context: Context): String {
        return String.format("%s.%s://%s/", context.packageName, "passport", "sberbank")
    }

    /**
     * On API 23 and above MATCH_ALL is added to MATCH_DEFAULT_ONLY so the package manager filters
     * the results less; older versions get MATCH_DEFAULT_ONLY alone.
     */
    val browserFlags: Int
        get() = if (Build.VERSION.SDK_INT >= 23) PackageManager.MATCH_ALL or PackageManager.MATCH_DEFAULT_ONLY else PackageManager.MATCH_DEFAULT_ONLY

    @JvmStatic
    fun findDefaultBrowserPackage(packageManager: PackageManager): String? {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
        val flags: Int = BrowserUtils.browserFlags
        val resolveInfo = packageManager.resolveActivity(intent, flags)
        var browser: BrowserPackage? = null
        if (resolveInfo != null) {
            val systemDefaultPackage = resolveInfo.activityInfo.packageName
            // Returns early only when the system default is itself a known package; an unknown
            // default falls through to the scan below.
            for (aPackageWeKnow in BrowserPackage.values()) {
                if (TextUtils.equals(systemDefaultPackage, aPackageWeKnow.packageName)) {
                    return systemDefaultPackage
                }
            }
        }

        val availableBrowsers = packageManager.queryIntentActivities(intent, flags)
        for (resolveInfoAvailable in availableBrowsers) {
            for (aPackageWeKnow in BrowserPackage.values()) {
                // Keeps the match with the lowest ordinal, so declaration order is the priority:
                // if the installed browsers match the third and fifth constants, the third wins
                // whatever order the query returns them in.
                if (resolveInfoAvailable.activityInfo.packageName == aPackageWeKnow.packageName &&
                    (browser == null || browser.ordinal > aPackageWeKnow.ordinal)
                ) {
                    browser = aPackageWeKnow
                }
            }
        }

        // Null when no installed activity matches any known package.
        return if (browser != null) browser.packageName else null
    }

    private enum class BrowserPackage(val packageName: String?) {
        YA_BRO("com.yandex.browser"),
        YA_BRO_BETA("com.yandex.browser.beta"),
        YA_BRO_ALPHA("com.yandex.browser.alpha"),
        CHROME("com.android.chrome"),
        CHROME_BETA("com.android.chrome.beta"),
        CHROME_DEV("com.android.chrome.dev")
    }
}
