/*
 * Names a file the user attached by its type and path; it is serializable.
 */
package ru.yandex.blackwolf.feedback.form

import kotlinx.serialization.Serializable

@Serializable
data class UserProvidedFile(val type: UserProvidedFileType, val path: String) {

    /**
     * The text after the last slash: "dir/a.png" gives "a.png".
     */
    val fileName: String
        get() = path.split("/").last()
}
