/*
 * Xiaomi prompt that points the user to this app's details page in the system settings. It applies
 * only on Xiaomi devices where the com.miui.core package is reported as enabled. The configuration
 * carries a title, a message, button labels and three analytics event names.
 */
package ru.yandex.blackwolf.vendor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.util.DeviceUtils2
import ru.yandex.blackwolf.utils.PackageInstallChecker

class XiaomiAutostartDialog : VendorDialogSpec() {

    override val configuration: DialogConfiguration
        get() = DialogConfiguration(
            dialogTag = "XiaomiBanAutostartAlertDialog",
            dialogTitle = R.string.xiaomi_autostart_dialog_title,
            dialogMessage = R.string.xiaomi_autostart_dialog_message,
            dialogBtnPositiveLabel = R.string.xiaomi_autostart_dialog_btn_positive,
            dialogBtnNegativeLabel = R.string.xiaomi_autostart_dialog_btn_negative,
            analyticsShowEvent = "xiaomi_ban_autostart_dialog_show",
            analyticsBtnNegativeClickEvent = "xiaomi_ban_autostart_dialog_btn_negative_click",
            analyticsBtnPositiveClickEvent = "xiaomi_ban_autostart_dialog_btn_positive_click"
        )

    override fun isApplicable(context: Context): Boolean {
        // Short-circuit evaluation means the package check runs only after the device is
        // identified as Xiaomi.
        return DeviceUtils2.isXiaomi() && PackageInstallChecker.isPackageEnabled(
            context,
            "com.miui.core"
        )
    }

    override fun createSettingsIntent(context: Context): Intent {
        return Intent().apply {
            // This settings action needs a package URI naming the app. For package "a.b", the data
            // is "package:a.b", built from the running context's package name.
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.parse("package:${context.packageName}")
        }
    }
}
