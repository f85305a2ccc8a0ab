/*
 * Checks a form's email and message and reports the outcome to a FeedbackFormView. Its companion
 * holds the email regex and message length checks that FeedbackForm also calls.
 */
package ru.yandex.blackwolf.feedback.form

class FeedbackValidator(
    private val data: FeedbackForm,
    private val subject: String,
    private val requireMessage: Boolean,
) {
    fun validate(delegate: FeedbackFormView) {
        val email = data.email
        val message = data.message

        // Without a matching email the view gets showLoading. With one, the message is checked
        // only when requireMessage is set, and a passing message yields upload params with the
        // fixed subject.
        if (email != null && isValidEmail(email)) {
            if (!requireMessage) {
                delegate.showSuccess()
                return
            }
            if (message != null && isValidMessage(message)) {
                return delegate.showFormField(
                    FeedbackUploadParams(
                        email,
                        subject,
                        message,
                        data.files.toUserFiles()
                    )
                )
            } else {
                delegate.showError()
                return
            }
        } else {
            delegate.showLoading()
        }
    }

    companion object {
        fun isValidEmail(s: String?): Boolean = s?.let {
            EmailValidator.getEmailRegex().matches(it)
        } ?: false

        /**
         * A 29-character message fails and a 30-character one passes; null fails.
         */
        fun isValidMessage(s: String?): Boolean =
            s?.let { it.length >= 30 } ?: false
    }
}
