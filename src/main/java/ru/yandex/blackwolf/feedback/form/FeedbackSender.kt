/*
 * Base for senders that format the attached files into a report on a background thread, then hand
 * the report and the message to the subclass's sendReport.
 */
package ru.yandex.blackwolf.feedback.form

import ru.yandex.blackwolf.util.FeatureFlags
import ru.yandex.blackwolf.util.MainThread

abstract class FeedbackSender(
    private val errorReportGenerator: FeedbackTextFormatter
) {
    protected abstract fun sendReport(report: String, message: String)

    fun submitForm(form: FeedbackForm) {
        // Both values are read on the calling thread before the background hop; a null message is
        // sent as an empty string.
        val message: String = form.message.orEmpty()
        val userFiles = form.files.toUserFiles()

        MainThread.instance.runInBackground {
            val report: String
            try {
                report = errorReportGenerator.formatField(userFiles, true)
            } catch (e: RuntimeException) {
                if (FeatureFlags.INSTANCE.isEnabled) {
                    println("FeedbackExportManager: " + "Error while generating error report: $e")
                }
                // A formatting failure ends the task silently: sendReport is not called and the
                // caller is not told.
                return@runInBackground
            }

            sendReport(report, message)
        }
    }
}
