/*
 * Sealed base for feed positions, ordered by the integer rank each subclass passes.
 */
package ru.yandex.blackwolf.feed

sealed class FeedPosition(private val value: Int) : Comparable<FeedPosition> {
    override fun compareTo(other: FeedPosition): Int {
        return value.compareTo(other.value)
    }
}
