/*
 * Sends a feedback message with a PUT request and passes the parsed upload links, or null, to a
 * callback. The reply address, subject, versions and recipient type go in a parameter map, and the
 * message itself is encoded as a JSON body. Implementers supply recipientType; the request also
 * uses baseUrl, headers and settings.
 */
package ru.yandex.blackwolf.api.feedback

import kotlinx.serialization.json.Json
import ru.yandex.blackwolf.api.ApiRequestConfig
import ru.yandex.blackwolf.util.HttpRequest
import ru.yandex.blackwolf.util.Result2
import ru.yandex.blackwolf.util.Source

interface FeedbackApi : ApiRequestConfig {

  companion object {

    private const val PATH = "/v1/disk/clients/fos/resources/upload"
  }

  val recipientType: RecipientType

  fun sendFeedback(
    replyEmail: String,
    subject: String,
    message: String,
    appVersion: String,
    osVersion: String,
    handleResult: (UploadInfo?) -> Unit
  ) {
    val request = HttpRequest(
      baseUrl,
      PATH,
      mapOf(
        "reply_email" to replyEmail,
        "subject" to subject,
        "app_version" to appVersion,
        "os_version" to osVersion,
        "recipient_type" to recipientType.paramValue
      ),
      headers,
      Source.TextSource(Json.encodeToString(FeedbackBody.serializer(), FeedbackBody(message))),
      HttpRequest.Method.PUT
    )
    // Any result other than Response2 yields null, and so does a Response2 whose body fails to
    // parse, so callers cannot tell these cases apart.
    settings.execute(request) { response ->
      if (response !is Result2.Response2) {
        handleResult(null)
        return@execute
      }
      handleResult(response.uploadInfo())
    }
  }

  // Returns null when the response body can't be parsed
  private fun Result2.Response2.uploadInfo(): UploadInfo? =
    try {
      UploadInfo.fromJson(body)
    } catch (e: RuntimeException) {
      serializer.requestValue("FeedbackApi") { "Error while parsing response = $body" }
      null
    }

}
