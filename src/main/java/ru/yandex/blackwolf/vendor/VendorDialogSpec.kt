/*
 * Contract for vendor-specific prompts. Each subclass supplies the dialog texts and analytics
 * event names, a check for whether the prompt fits the current device, and the intent that leads
 * to the matching settings screen.
 */
package ru.yandex.blackwolf.vendor

import android.content.Context
import android.content.Intent

abstract class VendorDialogSpec {

    abstract val configuration: DialogConfiguration

    abstract fun isApplicable(context: Context): Boolean

    abstract fun createSettingsIntent(context: Context): Intent

    /**
     * The text fields hold string resource ids, and a null dialogTitle means no title. The
     * analytics fields hold the names of the events for show, negative click and positive click.
     */
    data class DialogConfiguration(
        val dialogTag: String,
        val dialogTitle: Int?,
        val dialogMessage: Int,
        val dialogBtnPositiveLabel: Int,
        val dialogBtnNegativeLabel: Int,
        val analyticsShowEvent: String,
        val analyticsBtnNegativeClickEvent: String,
        val analyticsBtnPositiveClickEvent: String
    )
}
