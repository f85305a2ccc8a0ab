package ru.yandex.blackwolf.albums

import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import ru.yandex.blackwolf.util.SerialQueueWorker

/**
 * Потокобезопасный источник элементов для [SerialQueueWorker] на базе [List], списка
 * элементов для опроса, и [AtomicReference]. Выдает по одному элементу, пока не
 * исчерпает список
 */
internal class RotatingSupplier<out T : Any>(items: List<T>) : SerialQueueWorker.ItemSource<T> {
    /**
     * The list is replaced as a whole on each take rather than mutated in place.
     */
    private val items = AtomicReference(items.toList())
    private val lock = ReentrantLock()

    override fun next(): T? {
        // The lock makes read-then-replace one step, so two callers never receive the same
        // element.
        lock.withLock {
            val current = items.get()
            val first = current.firstOrNull()
            // Returns null once the list is exhausted, including for an empty initial list.
            return if (first != null) {
                items.set(current.drop(1))
                first
            } else null
        }
    }
}
