/*
 * Holds the message text that FeedbackApi encodes as the JSON request body.
 */
package ru.yandex.blackwolf.api.feedback

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.disk.api.feedback.FeedbackBody")
data class FeedbackBody(
  val fos_support_text: String
)
