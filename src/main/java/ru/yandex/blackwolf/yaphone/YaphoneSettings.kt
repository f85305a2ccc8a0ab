/*
 * Watches the global device-provisioned setting and turns each change into a provisioning-check
 * request. start registers the observer only when AviaryUtils.isYPhone holds, the marker store is
 * active, the device is not yet provisioned, and the active account has a uid. ProvisioningCommand
 * rereads isDeviceProvisioned and calls stop once the device is provisioned. The same marker store
 * is read here and cleared by the auto-upload command.
 */
package ru.yandex.blackwolf.yaphone

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.provider.Settings
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.Credentials2
import ru.yandex.blackwolf.CredentialsManager
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.prefs.ToggleStore
import ru.yandex.blackwolf.utils.AviaryUtils

/**
 * With a null Handler, onChange runs on the thread that delivers the notification rather than on a
 * looper thread.
 */
@Singleton
class YaphoneSettings @Inject constructor(
    private val commandStarter: RequestListener,
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val yandexPhoneAutouploadSettings: ToggleStore,
    private val credentialsManager: CredentialsManager
) : ContentObserver(null) {
    private fun logNotRegistered(activeAccount: Credentials2?) {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "Not registered! Active account = $activeAccount")
        }
    }

    private fun registerProvisionObserver() {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "Registered for device_provisioned")
        }
        // Passing true also reports changes to descendant URIs of the setting.
        val uriFor = Settings.Global.getUriFor(Settings.Global.DEVICE_PROVISIONED)
        contentResolver.registerContentObserver(uriFor, true, this)
    }

    fun start() {
        // An already provisioned device registers nothing, since no change would be needed to
        // trigger the check.
        if (AviaryUtils.isYPhone(context) && yandexPhoneAutouploadSettings.isActive && !isDeviceProvisioned) {
            val activeAccount = credentialsManager.activeCredentials
            // A missing account and an account without a uid are treated alike: the miss is logged
            // and no observer is registered.
            if (activeAccount == null) {
                logNotRegistered(activeAccount)
                return
            }
            if (activeAccount.uid == null) {
                logNotRegistered(activeAccount)
                return
            }
            registerProvisionObserver()
        }
    }

    val isDeviceProvisioned: Boolean
        get() {
            // A value of 1 means provisioned. getInt without a default throws
            // SettingNotFoundException if the setting is absent.
            var isDeviceProvisioned = Settings.Global.getInt(
                contentResolver,
                Settings.Global.DEVICE_PROVISIONED
            ) == 1
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(
                    TAG,
                    "Check provision device_provisioned = $isDeviceProvisioned"
                )
            }
            return isDeviceProvisioned
        }

    /**
     * Called by ProvisioningCommand after it queues the auto-upload request.
     */
    fun stop() {
        contentResolver.unregisterContentObserver(this)
    }

    /**
     * The new value is not read here; the queued provisioning command rereads it, so spurious
     * notifications only cost a check.
     */
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "notified about device_provisioned changed")
        }
        commandStarter.onRequest(CheckYandexPhoneProvisioningCommandRequest())
    }

    companion object {
        private val TAG = "YandexPhoneProvisionObserver"
    }
}
