/*
 * Sealed outcome: either a Value of any type T or an integer-coded Error.
 */
package ru.yandex.blackwolf.api.resources

sealed class Result2 {
    data class Value<T>(val value: T): Result2()
    data class Error(val code: Int): Result2()
}
