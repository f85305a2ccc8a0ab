/*
 * Submits feedback in two network steps. A background task first sends the form text and
 * environment versions through the REST client, then uses the returned upload info to upload a
 * report built from the attached files. One success callback is passed from submitFeedback through
 * createFeedback into uploadReport, and every early exit reports false through it.
 */
package ru.yandex.blackwolf.feedback.form

import ru.yandex.blackwolf.api.RestApiClient
import ru.yandex.blackwolf.api.feedback.UploadInfo
import ru.yandex.blackwolf.api.uploader.UploaderApi
import ru.yandex.blackwolf.util.FeatureFlags
import ru.yandex.blackwolf.util.MainThread

class FeedbackManager(
    private val restApi: RestApiClient,
    private val uploaderApi: UploaderApi,
    private val errorReportGenerator: FeedbackTextFormatter,
    private val environmentInfo: EnvironmentInfo,
) {
    private fun uploadReport(
        uploadInfo: UploadInfo?,
        params: FeedbackUploadParams,
        callback: (success: Boolean) -> Unit,
    ) {
        // A missing upload info means the feedback request gave no upload target, so the chain
        // stops with false and nothing is uploaded.
        if (uploadInfo == null) {
            callback(false)
            return
        }
        val error: String
        try {
            // The report is built only from the attached files; the message and email went out in
            // the earlier sendFeedback call.
            error = errorReportGenerator.formatField(params.userFiles, true)
        } catch (e: RuntimeException) {
            if (FeatureFlags.INSTANCE.isEnabled) {
                println("FeedbackManager: " + "Error while generating error report: $e")
            }
            callback(false)
            return
        }

        // The uploader receives the same callback, so its result becomes the overall result.
        uploaderApi.upload(uploadInfo.upload_link, error, callback)
    }

    private fun createFeedback(
        params: FeedbackUploadParams,
        callback: (success: Boolean) -> Unit,
    ) {
        restApi.sendFeedback(
            replyEmail = params.replyEmail,
            subject = params.subject,
            message = params.message,
            appVersion = environmentInfo.appVersion,
            osVersion = environmentInfo.osVersion,
            handleResult = { uploadInfo ->
                uploadReport(uploadInfo, params, callback)
            }
        )
    }

    fun submitFeedback(
        params: FeedbackUploadParams,
        handleResult: (success: Boolean) -> Unit,
    ) {
        MainThread.instance.runInBackgroundThenMain({
            createFeedback(
                params,
                it
            )
        }) { success ->
            handleResult(success)
        }
    }
}
