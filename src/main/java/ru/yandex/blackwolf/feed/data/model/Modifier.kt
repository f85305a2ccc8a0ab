/*
 * Identifies a user by uid and login, either of which may be null.
 */
package ru.yandex.blackwolf.feed.data.model

data class Modifier(
        val uid: String?,
        val login: String?
)
