package ru.yandex.blackwolf.utils

/**
 * This list followed by [other]; a missing side counts as empty, and null comes back only when
 * both are missing.
 */
infix fun <T> List<T>?.merge(other: List<T>?): List<T>? = when {
    this == null -> other
    other == null -> this
    else -> this + other
}
