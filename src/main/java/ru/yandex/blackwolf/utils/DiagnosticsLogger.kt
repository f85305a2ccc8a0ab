/*
 * List helpers: subList from a position to the end, and concat, which returns either list alone
 * when the other is null and null only if both are.
 */
package ru.yandex.blackwolf.utils

fun <T : Any> List<T>.subList(position: Int): List<T> {
    return this.subList(position, this.size)
}

/**
 * Склеивает два списка
 */

fun <T : Any> concat(left: List<T>?, right: List<T>?): List<T>? {
    return if (left != null) {
        if (right != null) {
            left.plus(right)
        } else {
            left
        }
    } else {
        return right
    }
}
