/*
 * Builds a home-screen shortcut from a Config, asks the launcher to pin it, and reports whether it
 * is pinned or enabled. pinShortcut combines the label, the icon and a main-action intent flagged
 * with config.key, and registers config.receiverClass as the broadcast callback. Both status
 * checks read the platform ShortcutManager on Oreo and later, and return false on earlier
 * versions.
 */
package ru.yandex.blackwolf.shortcuts

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

open class ShortcutPinner(private val config: Config, protected val context: Context) {
    val oreoOrLater: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * The intent names no component, only the action, a true boolean extra under extraName and
     * this app's package, so it resolves only within this app.
     */
    private fun createLaunchIntent(extraName: String): Intent {
        return Intent(Intent.ACTION_MAIN)
                .putExtra(extraName, true)
                .setPackage(context.packageName)
    }

    private fun createIcon(@DrawableRes iconRes: Int): IconCompat {
        return IconCompat.createWithResource(context, iconRes)
    }

    private fun getLabel(@StringRes labelRes: Int): String {
        return context.resources.getString(labelRes)
    }

    /**
     * It is open so subclasses can replace this check; pinShortcut does not consult it itself.
     */
    open val isPinRequestSupported: Boolean
        get() = ShortcutManagerCompat.isRequestPinShortcutSupported(context)

    fun pinShortcut() {
        val shortcut = ShortcutInfoCompat.Builder(context, config.id)
                .setShortLabel(getLabel(config.labelRes))
                .setIcon(createIcon(config.iconRes))
                .setIntent(createLaunchIntent(config.key))
                .build()
        val pinShortcutReceiver = Intent(context, config.receiverClass)
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls for the same receiver reuse
        // one PendingIntent instead of creating another.
        val successCallback = PendingIntent.getBroadcast(context, 0, pinShortcutReceiver, PendingIntent.FLAG_UPDATE_CURRENT)
        // The system sends the broadcast to receiverClass only once the shortcut is pinned; the
        // returned boolean is ignored here.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, successCallback.intentSender)
    }

    fun isPinned(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The result is non-null asserted, so a missing service would throw
            // NullPointerException.
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            // This matches by id only, so a disabled pinned shortcut still counts; isEnabled adds
            // that check.
            for (shortcutInfo in shortcutManager.pinnedShortcuts) {
                if (shortcutInfo.id == config.id) {
                    return true
                }
            }
        }
        // Before Oreo the pinned list cannot be read, so false here can also mean unknown.
        return false
    }

    /**
     * Whether the pinned shortcut is enabled; like isPinned, only Oreo and later can tell.
     */
    fun isEnabled(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            return shortcutManager.pinnedShortcuts.any { it.id == config.id && it.isEnabled }
        }
        return false
    }
}
