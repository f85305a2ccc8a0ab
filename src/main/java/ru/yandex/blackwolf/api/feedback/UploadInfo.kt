/*
 * Parsed reply to a feedback upload, holding two resource links. fromJson decodes it with
 * NonstrictJson, and FeedbackApi turns any RuntimeException it throws into null.
 */
package ru.yandex.blackwolf.api.feedback

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.yandex.blackwolf.util.NonstrictJson
import ru.yandex.blackwolf.api.uploader.UploaderApi.ResourceLink

@Serializable
@SerialName("ru.yandex.disk.api.feedback.UploadInfo")
data class UploadInfo(
  val upload_link: ResourceLink,
  val operation_link: ResourceLink
) {

  companion object {
    fun fromJson(value: String): UploadInfo = NonstrictJson.decodeFromString(serializer(), value)
  }

}
