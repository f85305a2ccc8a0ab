/*
 * Xiaomi prompt whose intent targets one MIUI powerkeeper activity through an explicit component,
 * passing this app's package name and label as extras. isApplicable builds that same intent and
 * checks that it resolves, so the prompt applies only on Xiaomi devices where that activity
 * exists. The configuration supplies the title, message, buttons and analytics events.
 */
package ru.yandex.blackwolf.vendor

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.util.DeviceUtils2
import ru.yandex.blackwolf.utils.ActivityResolver

internal class XiaomiPowerkeeperDialog : VendorDialogSpec() {

    override val configuration: DialogConfiguration
        get() = DialogConfiguration(
            dialogTag = "XiaomiPowerkeeperAlertDialog",
            dialogTitle = R.string.xiaomi_activity_control_dialog_title,
            dialogMessage = R.string.xiaomi_activity_control_dialog_message,
            dialogBtnPositiveLabel = R.string.xiaomi_activity_control_dialog_btn_positive,
            dialogBtnNegativeLabel = R.string.xiaomi_activity_control_dialog_btn_negative,
            analyticsShowEvent = "xiaomi_powerkeeper_dialog_show",
            analyticsBtnNegativeClickEvent = "xiaomi_powerkeeper_dialog_btn_negative_click",
            analyticsBtnPositiveClickEvent = "xiaomi_powerkeeper_dialog_btn_positive_click"
        )

    override fun isApplicable(context: Context): Boolean {
        // The resolve check reuses createSettingsIntent, so the intent that is checked always
        // matches the one that would be launched. It runs only after the Xiaomi check passes.
        return DeviceUtils2.isXiaomi() && ActivityResolver.isResolvable(
            context,
            createSettingsIntent(context)
        )
    }

    override fun createSettingsIntent(context: Context): Intent {
        return Intent().apply {
            component = ComponentName(
                "com.miui.powerkeeper",
                "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"
            )
            // The package name comes from the context, and the label comes from the app_name
            // string resource read through that context.
            putExtra("package_name", context.packageName)
            putExtra("package_label", context.getString(R.string.app_name))
        }
    }
}
