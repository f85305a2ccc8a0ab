/*
 * An iterator with no items: hasNext is always false and next always throws IllegalStateException.
 */
package ru.yandex.blackwolf.utils

class EmptyIterator<out T : Any> : Iterator<T> {
    override fun hasNext(): Boolean = false
    override fun next(): T = throwEmpty()

    fun throwEmpty(): Nothing = throw IllegalStateException("Attempt to get item from empty Iterator")
}
