/*
 * Holds an optional user id, login and picture value; any may be null.
 */
package ru.yandex.blackwolf.feed

internal data class Modifier(
        val uid: Long?,
        val login: String?,
        val userPic: String?)
