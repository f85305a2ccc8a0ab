/*
 * Persists a feedback form draft in PrefsStore under four string keys. On save it maps the subject
 * index to a name through FileTypeMapper and writes the files as JSON; load reverses both.
 * clearDraft keeps the saved email, while clearAll removes it too.
 */
package ru.yandex.blackwolf.feedback.form

import ru.yandex.blackwolf.PrefsStore

class FormStorage(
    private val prefs: PrefsStore,
    private val menuKeyParserSerializer: FileTypeMapper,
) {
    fun load(): FeedbackForm {
        val form = FeedbackForm()
        // An empty stored subject or files string counts as absent; email and message are restored
        // as stored, even when empty.
        val subjectId = prefs.getString(FEEDBACK_SUBJECT)?.takeIf { it.isNotEmpty() }
        if (subjectId != null) {
            form.subjectId = menuKeyParserSerializer.toIndex(subjectId)
        }
        val filesJson = prefs.getString(FEEDBACK_FILES)?.takeIf { it.isNotEmpty() }

        form.email = prefs.getString(FEEDBACK_EMAIL)
        form.message = prefs.getString(FEEDBACK_MESSAGE)
        form.files.fromJson(filesJson)

        return form
    }

    fun save(form: FeedbackForm) {
        val subjectId = form.subjectId
        // With no subject chosen, null is written for the subject key.
        val subject: String? = if (subjectId != null) {
            menuKeyParserSerializer.toName(subjectId)
        } else {
            null
        }

        prefs.putString(FEEDBACK_SUBJECT, subject)
        prefs.putString(FEEDBACK_EMAIL, form.email)
        prefs.putString(FEEDBACK_MESSAGE, form.message)
        // The file list is always written, even when it is empty, as a JSON array.
        prefs.putString(FEEDBACK_FILES, form.files.toJson())

    }

    fun clearDraft() {
        prefs.putString(FEEDBACK_SUBJECT, null)
        prefs.putString(FEEDBACK_MESSAGE, null)
        prefs.putString(FEEDBACK_FILES, null)
    }

    fun clearAll() {
        prefs.putString(FEEDBACK_SUBJECT, null)
        prefs.putString(FEEDBACK_EMAIL, null)
        prefs.putString(FEEDBACK_MESSAGE, null)
        prefs.putString(FEEDBACK_FILES, null)
    }

    companion object {
        private const val FEEDBACK_SUBJECT = "FEEDBACK_SUBJECT"
        private const val FEEDBACK_EMAIL = "FEEDBACK_EMAIL"
        private const val FEEDBACK_MESSAGE = "FEEDBACK_MESSAGE"
        private const val FEEDBACK_FILES = "FEEDBACK_FILES"
    }
}
