/*
 * Wraps an iterator so it yields a strictly increasing sequence under the comparator. After each
 * returned value, following elements that compare equal or lower are dropped.
 */
package ru.yandex.blackwolf.gallery.data.sync

import com.google.common.collect.Iterators
import java.util.Comparator

class DistinctIterator<T>(
    iterator: Iterator<T>,
    private val comparator: Comparator<T>
) : Iterator<T> {

    private val peekingIterator = Iterators.peekingIterator(iterator)
    private var lastValue: T? = null

    private fun skipDuplicates() {
        lastValue?.let {
            // Skipping happens lazily inside hasNext and next, so hasNext itself can consume
            // elements.
            while (peekingIterator.hasNext() && comparator.compare(it, peekingIterator.peek()) >= 0) {
                peekingIterator.next()
            }
        }
    }

    override fun hasNext(): Boolean {
        skipDuplicates()
        return peekingIterator.hasNext()
    }

    override fun next(): T {
        skipDuplicates()
        return peekingIterator.next().also { lastValue = it }
    }
}
