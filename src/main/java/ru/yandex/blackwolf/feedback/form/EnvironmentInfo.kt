/*
 * Operating system and app version strings sent along with feedback requests.
 */
package ru.yandex.blackwolf.feedback.form

data class EnvironmentInfo(
    val osVersion: String,
    val appVersion: String
)
