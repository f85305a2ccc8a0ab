/*
 * Huawei prompt that offers to open the system settings. It applies only when the protected apps
 * feature reports support and the device's brand or manufacturer is Huawei. Its configuration has
 * no title, only a message and two buttons.
 */
package ru.yandex.blackwolf.vendor

import android.content.Context
import android.content.Intent
import android.provider.Settings

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.util.DeviceUtils2

internal class HuaweiProtectedAppsDialog : VendorDialogSpec() {

    /**
     * Each read builds a new configuration. Because it is a data class, successive instances still
     * compare equal.
     */
    override val configuration: DialogConfiguration
        get() = DialogConfiguration(
            dialogTag = "HuaweiSystemManagerAlertDialog",
            dialogTitle = null,
            dialogMessage = R.string.huawei_add_to_protected_dialog_message,
            dialogBtnPositiveLabel = R.string.huawei_add_to_protected_dialog_btn_positive,
            dialogBtnNegativeLabel = R.string.huawei_add_to_protected_dialog_btn_negative,
            analyticsShowEvent = "huawei_system_manager_dialog_show",
            analyticsBtnNegativeClickEvent = "huawei_system_manager_dialog_btn_negative_click",
            analyticsBtnPositiveClickEvent = "huawei_system_manager_dialog_btn_positive_click"
        )

    override fun isApplicable(context: Context): Boolean {
        // Both the feature check and at least one Huawei identity check must pass.
        return DeviceUtils2.HuaweiProtectedApps.isSupported() &&
            (DeviceUtils2.isHuaweiBrand() || DeviceUtils2.isHuaweiManufacturer())
    }

    override fun createSettingsIntent(context: Context): Intent {
        // Opens the general settings screen rather than a page for a particular app.
        return Intent(Settings.ACTION_SETTINGS)
    }
}
