/*
 * Sends a feedback report by sharing its file through the system chooser. sendReport posts its
 * work to the main thread and runs it with an activity from the router. It turns the file path
 * into a content URI through the file provider and adds the user's message as share text.
 */
package ru.yandex.blackwolf.feedback.form

import androidx.core.app.ShareCompat
import androidx.core.content.DiskFileProvider
import java.io.File
import javax.inject.Inject
import ru.yandex.blackwolf.util.MainThread
import ru.yandex.blackwolf.util.FileProviderUtils
import ru.yandex.blackwolf.util.MediaTypes
import ru.yandex.blackwolf.routers.ActivityRouter

class FileSender @Inject constructor(
    private val router: ActivityRouter,
    errorReportGenerator: FeedbackTextFormatter
) : FeedbackSender(errorReportGenerator) {

    override fun sendReport(filePath: String, userMessage: String) {
        MainThread.instance.post {
            router.runWithActivity {
                // The authority must match the provider declared for the app, or getUriForFile
                // fails for this file.
                val crashFile = DiskFileProvider.getUriForFile(
                    it, FileProviderUtils.getAuthority(it), File(filePath))
                // The MIME type comes from the file path and the user's message goes as the share
                // text.
                ShareCompat.IntentBuilder.from(it)
                    .setStream(crashFile)
                    .setType(MediaTypes.getMimeType(filePath))
                    .setText(userMessage)
                    .startChooser()
            }
        }
    }
}
