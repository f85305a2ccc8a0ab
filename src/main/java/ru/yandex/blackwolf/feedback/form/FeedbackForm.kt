/*
 * Mutable feedback form state holding the email, subject index, message and attached files.
 * Validity is recomputed on each read from FeedbackValidator's email pattern and minimum message
 * length checks.
 */
package ru.yandex.blackwolf.feedback.form

class FeedbackForm(
    var email: String? = null,
) {
    var subjectId: Int? = null
    var message: String? = null
    val files = AttachedFiles()

    private val isEmailValid: Boolean
        get() = FeedbackValidator.isValidEmail(email)

    private val isMessageLongEnough: Boolean
        get() = FeedbackValidator.isValidMessage(message)

    fun addFile(file: UserProvidedFile) = files.addFile(file)

    fun removeFile(file: UserProvidedFile) = files.removeFile(file)

    fun isValid(): Boolean = isEmailValid and isMessageLongEnough

    fun copy() = FeedbackForm(email)
}
