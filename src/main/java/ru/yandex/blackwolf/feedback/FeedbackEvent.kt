/*
 * Models feedback menu entries by string resource id; error entries add criticality and
 * recoverability flags, and improvement entries add a metrica id.
 */
package ru.yandex.blackwolf.feedback

import androidx.annotation.StringRes

internal sealed class FeedbackEvent(
        @StringRes val resourceId: Int
) {
    class ErrorAttrs(
            @StringRes resourceId: Int,
            private val isCritical: Boolean,
            private val isRecoverable: Boolean
    ) : FeedbackEvent(resourceId)

    class ImprovementAttrs(
            @StringRes resourceId: Int,
            val metricaId: String
    ) : FeedbackEvent(resourceId)
}
