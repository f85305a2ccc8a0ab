/*
 * Yields this throwable, then each cause in turn, stopping at a null cause.
 */
package ru.yandex.blackwolf.util

fun Throwable.thisAndCauses(): Sequence<Throwable> = generateSequence(this, Throwable::cause)
