/*
 * Returns the iterator's next element, or null once it is exhausted.
 */
package ru.yandex.blackwolf.utils

inline fun <T> Iterator<T>.nextOrNull(): T? {
    return if (hasNext()) next() else null
}
