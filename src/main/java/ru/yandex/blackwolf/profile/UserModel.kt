/*
 * Immutable value ProfilePresenter posts to describe the active account's user.
 */
package ru.yandex.blackwolf.profile

data class UserModel(
        val displayName: String,
        val fullName: String?,
        val avatarUrl: String?,
        val hasPlus: Boolean)
