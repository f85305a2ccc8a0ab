/*
 * Holds a list of user-provided files and has an empty companion object.
 */
package ru.yandex.blackwolf.feedback.form

data class UserProvidedFiles(
    val files: List<UserProvidedFile>
) {
    companion object
}
