/*
 * Pairs any value with a revision number; data-class equality compares both.
 */
package com.yandex.notes.library.entity

data class ValueWithRevision<T>(
    val value: T,
    val revision: Long
)
