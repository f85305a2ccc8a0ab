/*
 * Values for one feedback submission; attachments default to an empty list.
 */
package ru.yandex.blackwolf.feedback.form

data class FeedbackUploadParams(
    val replyEmail: String,
    val subject: String,
    val message: String,
    val userFiles: UserProvidedFiles = UserProvidedFiles(listOf()),
)
