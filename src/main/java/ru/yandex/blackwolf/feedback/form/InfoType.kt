/*
 * Lists the feedback sending states, each with its title, message, optional button text and
 * display flags. Only IN_PROGRESS shows progress and has neither button nor close. A state is
 * passed between screens as its name in a Bundle.
 */
package ru.yandex.blackwolf.feedback.form

import android.os.Bundle
import ru.yandex.blackwolf.R

enum class InfoType constructor(
    val titleKey: Int,
    val messageKey: Int,
    val buttonKey: Int?,
    val buttonRed: Boolean,
    val showProgress: Boolean,
    val showClose: Boolean
) {
    IN_PROGRESS(
        R.string.feedback_send_in_progress_title, R.string.feedback_send_in_progress_message, null,
        false, true,
        false
    ),
    ERROR(
        R.string.feedback_send_error_title, R.string.feedback_send_error_message, R.string.feedback_send_error_button,
        true, false, true
    ),
    SUCCESS(
        R.string.feedback_send_success_title, R.string.feedback_send_success_message,
        R.string.feedback_send_success_button, false, false, true
    ),
    IMPROVEMENT_CONSIDERED(
        R.string.feedback_improvement_considered_title, R.string.feedback_improvement_considered_message,
        R.string.feedback_improvement_considered_button, false, false, true
    );

    /**
     * A new Bundle is built on every access and holds only the constant's name under "type".
     */
    val bundle: Bundle
        get() {
            val bundle = Bundle()
            bundle.putString("type", name)
            return bundle
        }

    companion object {
        /**
         * Throws if the "type" key is missing or its value names no constant.
         */
        fun parse(bundle: Bundle): InfoType = valueOf(bundle.getString("type")!!)
    }
}
